package com.oblazo.android.push.utils

import android.content.Context
import java.io.File

/**
 * SDK log file (files/oblazo/oblazo.log), written when log debug is on. logRotation, run by the
 * AlarmReceiver.Action.ALARM alarm, moves a file over 1 MB to oblazo.log.1.
 */
object FileUtils {

    private const val MAX_SIZE = 1024L * 1024L

    @JvmStatic
    fun getLogFile(context: Context): File {
        val dir = File(context.filesDir, "oblazo")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return File(dir, "oblazo.log")
    }

    @JvmStatic
    fun appendLog(context: Context, line: String) {
        try {
            getLogFile(context).appendText("${System.currentTimeMillis()} $line\n")
        } catch (ignore: Exception) {
        }
    }

    @JvmStatic
    fun logRotation(context: Context) {
        try {
            val file = getLogFile(context)
            if (file.exists() && file.length() > MAX_SIZE) {
                val old = File(file.parentFile, "oblazo.log.1")
                old.delete()
                file.renameTo(old)
            }
        } catch (ignore: Exception) {
        }
    }
}
