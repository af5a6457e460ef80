/*
 * Builds PushErrorModel values by pairing the PushErrorCode and PushErrorMessage entries at the
 * same ordinal, so the two enums must list matching entries in the same order.
 */
package com.oblazo.android.push.utils

import com.oblazo.android.push.models.PushErrorCode
import com.oblazo.android.push.models.PushErrorMessage
import com.oblazo.android.push.models.PushErrorModel

object PushErrorUtils {

    fun showError(errorCode: PushErrorCode, messageDescription: String?): PushErrorModel {
        return PushErrorModel(
            PushErrorCode.values()[errorCode.ordinal],
            PushErrorMessage.values()[errorCode.ordinal],
            messageDescription
        )
    }

    fun showError(errorId: Int?, messageDescription: String?): PushErrorModel {
        // Scans every code: the last one whose errorId matches wins, and a null or unknown id
        // falls back to ordinal 0.
        val aux = intArrayOf(0)
        PushErrorCode.values().forEach {
            if (it.errorId == errorId) {
                aux[0] = it.ordinal
            }
        }
        return PushErrorModel(
            PushErrorCode.values()[aux[0]],
            PushErrorMessage.values()[aux[0]],
            messageDescription
        )
    }
}
