/*
 * Wraps a mutable StateData and changes it in place: the with methods set the stage, reason, id,
 * last event and update time. onReg subscribes the state to each named dispatcher through the
 * service, and onEvent passes only End events to the callback. stateSnap copies the data so a
 * report keeps the values of that moment.
 */
package com.yy.tjgsdk.state

import com.yy.tjgsdk.RepotHandler
import com.yy.tjgsdk.base.ITjgService
import com.yy.tjgsdk.event.Event
import com.yy.tjgsdk.event.EventStage

/**
 * A state listens to the dispatchers named in [dispatchers] and moves on with the events they route.
 */
open class State<T : StateData>(val state: T, private vararg val dispatchers: String) {
    val stateName get() = state.stateName
    val stateId get() = state.stateId
    /**
     * A data-class copy whose fields are all immutable values, so later changes to state leave the
     * snapshot as it was.
     */
    val stateSnap get() = state.copy()

    fun with(stage: Int, reason: String) {
        state.stage = stage
        state.reason = reason
    }

    fun withInit() {
        // Restarts the id at 1, whatever it was before.
        state.stateId = 1
        withUpdate()
    }

    fun withNext() {
        state.stateId++
        withUpdate()
    }

    fun withUpdate() {
        state.updateTs = System.currentTimeMillis()
    }

    fun withEvent(evt: Event) {
        state.lastEvent = evt.event.name
    }

    fun reportState(snap: StateData) {
        RepotHandler.report(snap, RepotHandler.STATE)
    }

    fun onReg(service: ITjgService) {
        // An unknown dispatcher name makes getDispatcher throw, which stops registration after any
        // dispatchers already added.
        dispatchers.forEach { service.getDispatcher(it).addState(this) }
    }

    fun onEvent(evt: Event, callback: OnEventHandlerCallback) {
        if (evt.event.stage == EventStage.End) {
            callback.onHandlerEvent(this, evt)
        }
    }

    interface OnEventHandlerCallback {
        fun onHandlerEvent(st: State<out StateData>, event: Event)
    }
}
