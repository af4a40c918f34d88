/*
 * Contract for firing events and state changes, and for looking up states and dispatchers by name.
 */
package com.yy.tjgsdk.base

import com.yy.tjgsdk.event.Event
import com.yy.tjgsdk.event.EventStage
import com.yy.tjgsdk.event.IEvent
import com.yy.tjgsdk.state.State
import com.yy.tjgsdk.state.StateData

interface ITjgService {
    fun fireEvent(evt: Event, stage: EventStage, reason: String)

    /**
     * The event is optional here, and the stage is a plain Int rather than an EventStage.
     */
    fun fireState(st: State<out StateData>, stage: Int, reason: String, evt: Event?)

    fun getDispatchedEvent(): MutableList<IEvent>

    fun getState(name: String): State<StateData>?

    fun getDispatcher(name: String): IDispatcher
}
