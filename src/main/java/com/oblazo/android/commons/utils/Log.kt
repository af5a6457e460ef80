package com.oblazo.android.commons.utils

import android.content.Context
import com.oblazo.android.commons.models.ErrorModel
import com.oblazo.android.commons.models.LogLevel

/**
 * Chainable SDK logger: d/i/w/e collect lines and writeLog prints them to logcat under the tag,
 * skipping those below the stored log level (CorePreferenceUtils.getLogLevel). With "log debug"
 * on, lines are also appended to the SDK log file (see push.utils.FileUtils).
 */
class Log(private val tag: String, private val context: Context?) {

    private val lines = ArrayList<Pair<LogLevel, String>>()

    constructor(tag: String) : this(tag, null)

    fun d(message: String?): Log = add(LogLevel.DEBUG, message)

    fun i(message: String?): Log = add(LogLevel.INFO, message)

    fun w(message: String?): Log = add(LogLevel.WARNING, message)

    fun e(message: String?): Log = add(LogLevel.ERROR, message)

    fun e(errorModel: ErrorModel?): Log {
        return add(
            LogLevel.ERROR,
            errorModel?.let { "${it.errorCode.errorId} ${it.errorMessage.errorMessage}: ${it.descriptionMessage}" }
        )
    }

    private fun add(level: LogLevel, message: String?): Log {
        lines.add(Pair(level, message ?: "null"))
        return this
    }

    /**
     * Prints the collected lines and clears them.
     */
    fun writeLog() {
        val minimum = if (context != null) CorePreferenceUtils.getLogLevel(context) else LogLevel.DEBUG
        for ((level, message) in lines) {
            if (level.level < minimum.level) {
                continue
            }
            try {
                when (level) {
                    LogLevel.DEBUG -> android.util.Log.d(tag, message)
                    LogLevel.INFO -> android.util.Log.i(tag, message)
                    LogLevel.WARNING -> android.util.Log.w(tag, message)
                    else -> android.util.Log.e(tag, message)
                }
                if (context != null && CorePreferenceUtils.getLogDebug(context)) {
                    com.oblazo.android.push.utils.FileUtils.appendLog(context, "$level $tag: $message")
                }
            } catch (ignore: RuntimeException) {
                // logging must never break the caller
            }
        }
        lines.clear()
    }

    companion object {
        /**
         * Level for a stored number; unknown numbers give DEBUG.
         */
        @JvmStatic
        fun getLogLevel(level: Int): LogLevel {
            return LogLevel.values().firstOrNull { it.level == level } ?: LogLevel.DEBUG
        }
    }
}
