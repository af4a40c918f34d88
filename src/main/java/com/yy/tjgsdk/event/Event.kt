/*
 * Wraps one EventData record. The builder-style methods fill in its state link, stage, reason and
 * referenced states. reportEvent then hands the record to RepotHandler as an EVENT.
 */
package com.yy.tjgsdk.event

import com.yy.tjgsdk.RepotHandler
import com.yy.tjgsdk.state.State
import com.yy.tjgsdk.state.StateData

/**
 * [category] names the dispatcher that routes the event to its states; null for none.
 */
class Event(name: String, type: Int) : IEvent {
    val event = EventData(name, type)
    var category: String? = null

    /**
     * A null state clears both stateName and stateId; returns this for chaining.
     */
    fun withState(st: State<out StateData>?): Event {
        event.stateName = st?.stateName
        event.stateId = st?.stateId
        return this
    }

    fun withStage(stage: EventStage, reason: String) {
        event.stage = stage
        event.reason = reason
    }

    /**
     * Copies the state's name and id as they are now, so later moves of the state leave the
     * reference unchanged.
     */
    fun withRefState(type: Int, st: State<out StateData>) {
        event.refStates.add(EventData.RefState(type, st.stateName, st.stateId))
    }

    fun reportEvent() {
        RepotHandler.report(event, RepotHandler.EVENT)
    }
}
