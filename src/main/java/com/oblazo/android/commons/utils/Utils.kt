package com.oblazo.android.commons.utils

import android.content.Context
import java.util.Calendar
import kotlin.math.pow
import kotlin.math.sqrt
import kotlin.reflect.KClass

internal object Utils {

    /**
     * Timestamp one week from now
     */
    fun getPutRequestTimeStamp(): Long {
        return Calendar.getInstance().getTimeInMillis() + (24 * 60 * 60 * 1000 * 7)
    }

    /**
     * Looks up a class by its name
     *
     * @param className fully qualified class name
     * @return the class, or null when it is not found
     */
    fun isImplementedClass(className: String): Class<*>? {
        var nameClass: Class<*>? = null
        try {
            nameClass = Class.forName(className)
        } catch (ignore: ClassNotFoundException) {
        }

        return nameClass
    }

    fun isImplementedKotlinClass(className: String): KClass<*>? {
        var nameClassKtx: KClass<*>? = null
        try {
            nameClassKtx = Class.forName(className).kotlin
        } catch (ignore: ClassNotFoundException) {
        }
        return nameClassKtx
    }

    /**
     * Set the next service timestamp from the service sync time (in hours)
     */
    fun setServiceTimeStamp(context: Context) {
        CorePreferenceUtils.setServiceTimeStamp(
            context,
            (Calendar.getInstance().getTimeInMillis()
                    + CorePreferenceUtils.getServiceSyncTime(context) * 60 * 60 * 1000)
        )
    }

    /**
     * Checks whether the service timestamp is unset or already passed
     * @return true if the service timestamp is exceeded
     */
    fun isServiceTimestampExceed(context: Context): Boolean {
        return CorePreferenceUtils.getServiceTimeStamp(context) == (0).toLong() || CorePreferenceUtils.getServiceTimeStamp(context) <= Calendar.getInstance().getTimeInMillis()
    }

    fun isTablet(context: Context): Boolean {
        val displayMetrics = context.resources.displayMetrics
        return if (displayMetrics != null) {
            val width = displayMetrics.widthPixels / displayMetrics.xdpi
            val height = displayMetrics.heightPixels / displayMetrics.ydpi
            val diagonalInches = sqrt(height.toDouble().pow(2.0) + width.toDouble().pow(2.0))
            diagonalInches >= 7.0
        } else false
    }



}
