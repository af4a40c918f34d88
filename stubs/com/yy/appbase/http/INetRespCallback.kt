// Stand-in for the host app's base library.
package com.yy.appbase.http

import okhttp3.Call

interface INetRespCallback<T> {
    fun onError(call: Call?, e: Exception?, id: Int)

    fun onResponse(res: String?, response: BaseResponseBean<T>?, code: Int)
}
