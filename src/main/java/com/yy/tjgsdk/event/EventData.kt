package com.yy.tjgsdk.event

/**
 * What an event reports. Reporting one uploads the batch it closes.
 */
class EventData(val name: String, val type: Int) {
    /**
     * Set once, when the event is created, not when it is fired.
     */
    val startTs = System.currentTimeMillis()
    var stage: EventStage? = null
    var reason = ""
    var stateName: String? = null
    var stateId: Int? = null
    val refStates: MutableList<RefState> = ArrayList()
    /**
     * Stays 0 until set; the tests expect it set after an End.
     */
    var endTs = 0L

    class RefState(val type: Int, val stateName: String, val stateId: Int)
}
