// Stand-in for the host app's base library: JSON through Gson.
package com.yy.base.utils.json

import com.google.gson.Gson

object JsonParser {
    private val gson = Gson()

    fun toJson(obj: Any?): String = gson.toJson(obj)
}
