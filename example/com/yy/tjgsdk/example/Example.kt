// The host app's part: starts the SDK, fires a login and a game event, then uploads what was queued.
package com.yy.tjgsdk.example

import com.yy.base.env.RuntimeContext
import com.yy.tjgsdk.base.TjgManagerServices
import com.yy.tjgsdk.event.EventStage
import kotlin.system.exitProcess

fun main() {
    // Both start-up flags are set before the service is created, as the tests also do.
    RuntimeContext.sIsAppStartFinished = true
    RuntimeContext.sIsAppStartFinishAfterFiveSecond = true
    val service = TjgManagerServices()
    service.initService()
    val login = service.obtianEvent("login_state", "login", 1).apply { category = "login_dispatcher" }
    service.fireEvent(login, EventStage.Start, "login start")
    // Only the End stage moves login_state on; the Start before it moves no state.
    service.fireEvent(login, EventStage.End, "login done")
    Thread.sleep(500)
    val game = service.obtianEvent("game_state", "game_start", 2).apply { category = "game_dispatcher" }
    service.fireEvent(game, EventStage.End, "game started")
    Thread.sleep(500)
    // Reports made before onSdkInit are held; reportQuene then sends them.
    service.onSdkInit()
    service.reportQuene()
    // The upload is asynchronous, so this pause gives it time before exitProcess.
    Thread.sleep(1000)
    exitProcess(0)
}
