package com.oblazo.android.push.utils

import android.content.Context
import com.oblazo.android.commons.utils.CoreValidations
import com.oblazo.android.commons.utils.Log
import java.util.Calendar

internal object PushValidations {


    /**
     * Validates if deviceId is a valid format
     * @param deviceId String deviceId to check
     * @return true if valid format, false otherwise
     */
    @JvmStatic
    fun isDeviceIdFormat(deviceId: String?) : Boolean{
        // This rejects null, blank input, the literal text "null", and anything under 8
        // characters. For example, "abc1234" (7 characters) fails and "abcd1234" passes.
        return !(deviceId == null || deviceId.isBlank() || deviceId == "null" || deviceId.length < 8)
    }

    /**
     * The timestamp is in epoch milliseconds. The result is true once that moment is at or before
     * the current time, for example 1000 against a current time of 5000. A null timestamp is never
     * treated as exceeded.
     */
    fun isPutRequestExceed(timestamp: Long?): Boolean {
        if (timestamp == null)
            return false

        val currentDate = Calendar.getInstance()
        val currentTime = currentDate.timeInMillis
        return timestamp <= currentTime

    }

    /**
     * Validation Method for params
     * (appKey or deviceId) could not be null or empty
     * @param context Context of the App
     * @return true or false is the request is valid or not
     */
    fun isValidFormatRequest(context: Context): Boolean {
        val log = Log("[IND]Validations")
        val deviceId = PushPreferenceUtils.getDeviceId(context)
        // Both checks always run, without returning early, so each failing field logs its own
        // warning.
        var isValid = true
        if (!CoreValidations.isAppKeyFormat(context)) {
            //appKey could not be null or empty
            log.w("appKey is null or empty").writeLog()
            isValid = false
        }
        if (!PushValidations.isDeviceIdFormat(deviceId)) {
            //deviceId could not be null or empty
            log.w("deviceId is null or empty").writeLog()
            isValid = false
        }
        return isValid
    }


}
