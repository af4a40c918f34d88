// Stand-in for the host app's base library: the flags the app sets once its start-up is done.
package com.yy.base.env

object RuntimeContext {
    @Volatile
    var sIsAppStartFinished = false
    @Volatile
    var sIsAppStartFinishAfterFiveSecond = false
}
