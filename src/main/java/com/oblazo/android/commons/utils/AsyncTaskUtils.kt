package com.oblazo.android.commons.utils

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Callable
import java.util.concurrent.Executor
import java.util.concurrent.Executors

class AsyncTaskUtils {
    //region Variables y constantes
    private val executor: Executor = Executors.newSingleThreadExecutor()
    private val handler: Handler

    interface Callback<R> {
        fun onComplete(result: R)
    }
    //endregion

    //region Constructores
    init {
        handler = Handler(Looper.getMainLooper())
    }
    //endregion

    //region Funcionalidad
    /**
     * Runs a callable async and returns a result.
     *
     * @param callable The [Callable] to execute
     * @param callback The [Callback] to be called when the task is completed.
     */
    fun <R> executeAsync(callable: Callable<R>, callback: Callback<R>) {
        executor.execute {
            val result = callable.call()
            handler.post { callback.onComplete(result) }
        }
    }
    //endregion
}
