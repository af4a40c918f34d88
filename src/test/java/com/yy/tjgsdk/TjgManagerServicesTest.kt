/*
 * Drives TjgManagerServices against a MockWebServer and checks what each upload carries. The
 * companion object points the report setting at the mock server and sets the start-up flags before
 * any service exists. upload() takes one recorded request, decodes its data form field into a
 * ReportBean and parses each entry into StateData or EventData. The tests fire events and states,
 * then read the lists from the next upload, with an End event as the report that closes a batch.
 */
package com.yy.tjgsdk

import com.google.gson.Gson
import com.yy.base.env.RuntimeContext
import com.yy.tjgsdk.base.TjgManagerServices
import com.yy.tjgsdk.event.Event
import com.yy.tjgsdk.event.EventData
import com.yy.tjgsdk.event.EventStage
import com.yy.tjgsdk.state.StateData
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.QueueDispatcher
import java.net.URLDecoder
import java.util.concurrent.TimeUnit
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertNull

class TjgManagerServicesTest {
    companion object {
        val server = MockWebServer().apply {
            // With fail-fast on, each request gets an immediate error response instead of waiting
            // for a queued one; only the recorded requests matter here.
            dispatcher = QueueDispatcher().apply { setFailFast(true) }
            // Set inside the companion so it is in place before any report is sent; url() also
            // starts the server.
            System.setProperty("tjg.report.url", url("/report").toString())
            // The flags are global, so every test in the class runs with them set.
            RuntimeContext.sIsAppStartFinished = true
            RuntimeContext.sIsAppStartFinishAfterFiveSecond = true
        }
    }

    private val gson = Gson()

    /** The next upload's states and events, or null when none comes within [millis]. */
    private fun upload(millis: Long = 3000) = server.takeRequest(millis, TimeUnit.MILLISECONDS)?.let { request ->
        assertEquals("/report", request.path)
        // The body is form-encoded; everything after data= is the URL-encoded JSON batch.
        val data = URLDecoder.decode(request.body.readUtf8().substringAfter("data="), "UTF-8")
        val batch = gson.fromJson(data, ReportBean::class.java)
        // Returns a Pair, so destructuring with one name, as in (states), takes only the state
        // list.
        batch.state.map { gson.fromJson(it, StateData::class.java) } to batch.event.map { gson.fromJson(it, EventData::class.java) }
    }

    /**
     * onSdkInit comes before initService here; reportsWaitForSdkInit covers the opposite order.
     */
    private fun startedService() = TjgManagerServices().apply {
        onSdkInit()
        initService()
    }

    private fun loginEvent(service: TjgManagerServices) = service.obtianEvent("login_state", "login", 1).apply { category = "login_dispatcher" }

    @Test
    fun initServiceRegistersAndReportsTheStates() {
        val service = startedService()
        // An End event with no category moves no state, but its report sends the batch.
        service.fireEvent(Event("flush", 0), EventStage.End, "")
        val (states) = upload()!!
        for (name in listOf("login_state", "app_state", "game_state")) {
            assertEquals(name, service.getState(name)!!.stateName)
            // updateTs is zeroed on the copy because it holds a clock time; the rest must be id 1,
            // stage 1000 and reason "<name> init".
            assertEquals(StateData(name, 1, 1000, "$name init"), states.single { it.stateName == name }.copy(updateTs = 0))
        }
    }

    @Test
    fun endEventMovesItsStatesOn() {
        val service = startedService()
        val login = loginEvent(service)
        service.fireEvent(login, EventStage.End, "done")
        val (states, events) = upload()!!
        // The last state is login_state after the End event: its id goes from 1 to 2, its stage is
        // 3000 and lastEvent is "login".
        assertEquals(listOf(2, 3000, "login"), states.last().let { listOf(it.stateId, it.stage, it.lastEvent) })
        // The reference carries type 1 and id 2, the id after the move, not the 1 the state had
        // when the event was fired.
        assertEquals(listOf(Triple(1, "login_state", 2)), events.single().refStates.map { Triple(it.type, it.stateName, it.stateId) })
        assert(events.single().endTs > 0)
        // The fired event itself is expected in the dispatched list.
        assertEquals(listOf<Any>(login), service.getDispatchedEvent())
    }

    @Test
    fun updateKeepsTheStateId() {
        val service = startedService()
        val network = Event("network", 0)
        // This overload takes the state's name rather than a State.
        service.fireState("app_state", 2000, "online", network)
        service.fireEvent(Event("flush", 0), EventStage.End, "")
        val state = upload()!!.first.last()
        // The id stays 1: a plain update changes the stage, reason and lastEvent but not the id.
        assertEquals(StateData("app_state", 1, 2000, "online", "network"), state.copy(updateTs = 0))
        // The event passed to fireState gains no state reference.
        assertEquals(listOf(), network.event.refStates)
    }

    @Test
    fun reportsWaitForSdkInit() {
        val service = TjgManagerServices()
        service.initService()
        // 500 updates are queued before onSdkInit; all of them are expected to arrive in order in
        // one upload.
        repeat(500) { service.fireState("app_state", 2000, "", null) }
        service.reportQuene()
        service.fireEvent(Event("queued", 0), EventStage.End, "")
        // Nothing may go out before onSdkInit, either from reportQuene or from the End event.
        assertNull(upload(500))
        service.onSdkInit()
        service.reportQuene()
        val (states, events) = upload()!!
        // Expected order: the three init states, then the 500 updates, then "queued" as the only
        // event.
        assertEquals(listOf("login_state", "app_state", "game_state") + List(500) { "app_state" } + "queued", states.map { it.stateName } + events.single().name)
    }

    @Test
    fun eventUploadsTheBatchAndStartsANewOne() {
        // Called on RepotHandler directly, without a service; a state alone is only gathered, not
        // sent.
        RepotHandler.report(StateData("gathered"), RepotHandler.STATE)
        assertNull(upload(500))
        RepotHandler.report(EventData("first", 0), RepotHandler.EVENT)
        val (states, events) = upload()!!
        assertEquals(listOf("gathered", "first"), listOf(states.single().stateName, events.single().name))
        RepotHandler.report(EventData("second", 0), RepotHandler.EVENT)
        // The second batch has no states, so the first upload cleared the ones it sent.
        assertEquals(listOf(), upload()!!.first)
    }

    @Test
    fun unroutedOrUnfinishedEventsMoveNoState() {
        val service = startedService()
        // A dispatcher name that nothing registered makes getDispatcher throw rather than return
        // null.
        assertFailsWith<IllegalStateException> { service.getDispatcher("unknown_dispatcher") }
        val login = loginEvent(service)
        // A Start event is expected to send nothing.
        service.fireEvent(login, EventStage.Start, "")
        assertNull(upload(500))
        service.fireEvent(Event("unrouted", 0), EventStage.End, "")
        val (states, events) = upload()!!
        // All three states are still at stage 1000: neither the Start login event nor the unrouted
        // End event moved any of them.
        assertEquals(listOf(1000, 1000, 1000, "unrouted"), states.map { it.stage } + events.single().name)
        // The login event is listed even though it only reached Start; the unrouted event is left
        // out.
        assertEquals(listOf<Any>(login), service.getDispatchedEvent())
    }
}
