// Stand-in for the host app's base library: an asynchronous HTTP call through OkHttp; method 2 POSTs the params as a form.
package com.yy.appbase.http

import com.google.gson.Gson
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

object HttpUtil {
    private val client = OkHttpClient()

    fun <T> httpReq(url: String, params: Map<String, String>, method: Int, callback: INetRespCallback<T>) {
        val request = Request.Builder().url(url)
        if (method == 2) {
            request.post(FormBody.Builder().apply { params.forEach { (k, v) -> add(k, v) } }.build())
        }
        client.newCall(request.build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                callback.onError(call, e, 0)
            }

            override fun onResponse(call: Call, response: Response) {
                val body = response.body?.string()
                val bean = runCatching { Gson().fromJson(body, BaseResponseBean::class.java) as BaseResponseBean<T>? }
                callback.onResponse(body, bean.getOrNull(), response.code)
            }
        })
    }
}
