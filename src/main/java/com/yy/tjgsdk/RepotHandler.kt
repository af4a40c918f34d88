/*
 * Collects event and state records as JSON in one shared ReportBean and uploads them in batches.
 * Each report call queues a task, delayed five seconds until the app start flag is set, that
 * appends the JSON to the bean's event or state list by type. When the data is an EventData, the
 * whole bean is posted as the "data" parameter to the report URI and then cleared, so state
 * records wait for the next event.
 */
package com.yy.tjgsdk

import com.yy.appbase.envsetting.uriprovider.UriProvider
import com.yy.appbase.http.BaseResponseBean
import com.yy.appbase.http.HttpUtil
import com.yy.appbase.http.INetRespCallback
import com.yy.base.env.RuntimeContext
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.base.utils.json.JsonParser
import com.yy.tjgsdk.event.EventData
import okhttp3.Call

class RepotHandler {

    companion object {
        val EVENT = 0
        val STATE = 1
        private val mQueueExecutor = YYTaskExecutor.createAQueueExcuter()
        /**
         * Changed here only inside tasks run by mQueueExecutor, which orders each append before
         * the upload and clear that follow it.
         */
        val reportBean: ReportBean = ReportBean()

        fun report(data: Any, type: Int) {
            var delay = 0L
            if (!RuntimeContext.sIsAppStartFinishAfterFiveSecond) {
                delay = 5 * 1000
            }
            mQueueExecutor.execute(object : Runnable {
                override fun run() {
                    val jsonData = JsonParser.toJson(data)
                    // Any type other than EVENT, not just STATE, files the record under state.
                    if (type == EVENT) {
                        reportBean.event.add(jsonData)
                    } else {
                        reportBean.state.add(jsonData)
                    }
                    // an event flushes everything collected so far
                    if (data is EventData) {
                        HttpUtil.httpReq(UriProvider.TJG_REPORT,
                                java.util.LinkedHashMap<String, String>().apply {
                                    put("data", (JsonParser.toJson(reportBean)))
                                }, 2, object : INetRespCallback<Any> {
                            override fun onError(call: Call?, e: Exception?, id: Int) {
                            }

                            override fun onResponse(res: String?, response: BaseResponseBean<Any>?, code: Int) {
                            }
                        }
                        )
                        // Cleared right after the request is issued, without waiting for the
                        // response, so the next records start a new batch.
                        reportBean.clear()
                    }
                }
            }, delay)
        }
    }
}
