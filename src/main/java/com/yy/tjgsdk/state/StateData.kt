/*
 * A mutable record; data-class copy and equality serve snapshots and comparisons.
 */
package com.yy.tjgsdk.state

data class StateData(
        val stateName: String,
        var stateId: Int = 0,
        var stage: Int = 0,
        var reason: String = "",
        var lastEvent: String? = null,
        var updateTs: Long = 0
)
