// Stand-in for the host app's base library: a server's answer.
package com.yy.appbase.http

class BaseResponseBean<T> {
    var code = 0
    var message: String? = null
    var data: T? = null
}
