// Stand-in for the host app's base library.
package com.yy.base.utils

object FP {
    fun empty(map: Map<*, *>?) = map == null || map.isEmpty()
}
