// Stand-in for the host app's base library: a queue runs its tasks one at a time, each after its delay.
package com.yy.base.taskexecutor

import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

object YYTaskExecutor {
    fun createAQueueExcuter() = QueueExecutor()

    class QueueExecutor {
        private val executor = Executors.newSingleThreadScheduledExecutor { Thread(it).apply { isDaemon = true } }

        fun execute(task: Runnable, delayMillis: Long) {
            executor.schedule(task, delayMillis, TimeUnit.MILLISECONDS)
        }
    }
}
