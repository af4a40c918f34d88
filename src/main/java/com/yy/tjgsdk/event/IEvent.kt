/*
 * An empty marker type, implemented by Event.
 */
package com.yy.tjgsdk.event

interface IEvent
