package com.yy.tjgsdk.base

import com.yy.tjgsdk.event.Event
import com.yy.tjgsdk.state.State
import com.yy.tjgsdk.state.StateData
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Every state subscribed to a dispatcher sees each event it routes.
 */
open class EventDispatcher : IDispatcher {
    private val states = CopyOnWriteArrayList<State<out StateData>>()

    override fun addState(st: State<out StateData>) {
        // addIfAbsent stops a state that registers twice from seeing each event twice.
        states.addIfAbsent(st)
    }

    /**
     * All subscribers get every event, whatever its name or evt.
     */
    override fun indexStates(evt: Event): List<State<out StateData>> = states

    /**
     * It adds no members to ITjgService.
     */
    interface IDispatcherCallBack : ITjgService
}
