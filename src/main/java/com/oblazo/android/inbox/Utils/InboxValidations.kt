package com.oblazo.android.inbox.Utils

import android.content.Context

import com.oblazo.android.commons.utils.CorePreferenceUtils
import com.oblazo.android.commons.utils.CoreValidations
import com.oblazo.android.commons.utils.Log

object InboxValidations {
    @JvmStatic
    fun isDeviceIdFormat(deviceId: String?): Boolean {
        var isValid = true
        when {
            // The literal text "null" is rejected like a missing value.
            deviceId == null || deviceId.isBlank() || deviceId == "null" -> {
                isValid = false
            }
            // At least 8 characters are required: "1234567" fails and "12345678" passes.
            deviceId.length < 8 -> {
                isValid = false
            }
        }
        return isValid
    }

    /**
     * Check if format of the following parameters are correct, deviceId, appKey,...
     * Check: DeviceId  is null?, is valid format? (8 characters)
     * appKey is null?, is valid format?
     */
    fun isValidFormatRequest(context: Context): Boolean {
        val log = Log("[IND]Validations")
        val deviceId = CorePreferenceUtils.getDeviceId(context)
        var isValid = true
        // Both checks always run, so a request missing both values logs both warnings.
        if (!CoreValidations.isAppKeyFormat(context)) {
            isValid = false
            log.w("appKey is null or empty").writeLog()
        }
        if (!isDeviceIdFormat(deviceId)) {
            isValid = false
            log.w("deviceId is null or empty").writeLog()
        }
        return isValid
    }
}
