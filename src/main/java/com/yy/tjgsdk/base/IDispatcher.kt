/*
 * States subscribe through addState; indexStates picks the states an event should reach.
 */
package com.yy.tjgsdk.base

import com.yy.tjgsdk.event.Event
import com.yy.tjgsdk.state.State
import com.yy.tjgsdk.state.StateData

interface IDispatcher {
    fun addState(st: State<out StateData>)

    fun indexStates(evt: Event): List<State<out StateData>>
}
