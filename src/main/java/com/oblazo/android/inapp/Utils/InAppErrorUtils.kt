/*
 * Wraps an error code, its matching message and an optional description into an InAppErrorModel,
 * given either the code itself or its numeric errorId.
 */
package com.oblazo.android.inapp.Utils

import com.oblazo.android.inapp.models.InAppErrorCode
import com.oblazo.android.inapp.models.InAppErrorMessage
import com.oblazo.android.inapp.models.InAppErrorModel

object InAppErrorUtils {
    fun showError(errorCode: InAppErrorCode, messageDescription: String?): InAppErrorModel {
        val codePos: Int = errorCode.ordinal
        // Code and message are paired by position, so InAppErrorMessage must list its entries in
        // the same order as InAppErrorCode.
        val inAppErrorCode: InAppErrorCode = InAppErrorCode.values()[codePos]
        val inAppErrorMessage: InAppErrorMessage = InAppErrorMessage.values()[codePos]
        return InAppErrorModel(inAppErrorCode, inAppErrorMessage, messageDescription)
    }

    fun showError(errorId: Int?, messageDescription: String?): InAppErrorModel {
        var codePos = 0
        // With no matching errorId the first entry (position 0) is used; if several match, the
        // last one wins.
        for (errorCode in InAppErrorCode.values()) {
            if (errorCode.errorId == errorId) {
                codePos = errorCode.ordinal
            }
        }
        val inAppErrorCode: InAppErrorCode = InAppErrorCode.values()[codePos]
        val inAppErrorMessage: InAppErrorMessage = InAppErrorMessage.values()[codePos]
        return InAppErrorModel(inAppErrorCode, inAppErrorMessage, messageDescription)
    }
}
