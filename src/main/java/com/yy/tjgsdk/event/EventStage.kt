/*
 * Start or End; State.onEvent passes on only End.
 */
package com.yy.tjgsdk.event

enum class EventStage {
    Start, End
}
