package com.yy.tjgsdk

/**
 * One batch of reports, uploaded as {"event":[...],"state":[...]}: each entry is a JSON string.
 */
class ReportBean {
    val event: MutableList<String> = ArrayList()
    val state: MutableList<String> = ArrayList()

    /**
     * Empties both lists so the bean can gather the next batch.
     */
    fun clear() {
        event.clear()
        state.clear()
    }
}
