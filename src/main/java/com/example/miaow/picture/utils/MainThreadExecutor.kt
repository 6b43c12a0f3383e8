/*
 * Singleton Executor that runs every task on the Android main thread through a Handler bound to
 * the main Looper.
 */
package com.example.miaow.picture.utils

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

class MainThreadExecutor private constructor() : Executor {
    companion object {
        private val INSTANCE = MainThreadExecutor()

        fun get(): MainThreadExecutor = INSTANCE
    }

    private val handler = Handler(Looper.getMainLooper())

    override fun execute(runnable: Runnable) {
        // Returns at once; the task runs later, after messages already posted.
        handler.post(runnable)
    }
}
