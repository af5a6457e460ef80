/*
 * Builds HMSErrorModel values by pairing an HMSErrorCode with the HMSErrorMessage at the same
 * ordinal, so both enums must list their entries in matching order. Callers pass either the code
 * itself or its numeric error id.
 */
package com.oblazo.android.hms.utils

import com.oblazo.android.hms.models.HMSErrorCode
import com.oblazo.android.hms.models.HMSErrorMessage
import com.oblazo.android.hms.models.HMSErrorModel

internal object HMSErrorUtils {

    /**
     * Shows the models.HMSErrorModel with the given models.HMSErrorCode.
     */
    fun showError(
        errorCode: HMSErrorCode,
        messageDescription: String?
    ): HMSErrorModel {
        val index = errorCode.ordinal
        return HMSErrorModel(
            HMSErrorCode.values()[index],
            HMSErrorMessage.values()[index],
            messageDescription
        )
    }

    /**
     * Shows the models.HMSErrorModel with the given error id.
     */
    fun showError(
        errorId: Int?,
        messageDescription: String?
    ): HMSErrorModel {
        // An id that matches no code falls back to ordinal 0, the first code and message; if
        // several codes share an id, the loop keeps the last match.
        var index = 0
        for (error in HMSErrorCode.values()) {
            if (error.errorId == errorId) {
                index = error.ordinal
            }
        }
        return HMSErrorModel(
            HMSErrorCode.values()[index],
            HMSErrorMessage.values()[index],
            messageDescription
        )
    }
}
