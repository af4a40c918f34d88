/*
 * A plain EventDispatcher, so any event it indexes reaches every subscribed state.
 */
package com.yy.tjgsdk.dispatcher

import com.yy.tjgsdk.base.EventDispatcher

class AppDispatcher : EventDispatcher()
