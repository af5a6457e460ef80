/*
 * Builds ErrorModel values pairing an ErrorCode with the ErrorMessage at the same ordinal, plus a
 * description; both enums must list entries in matching order.
 */
package com.oblazo.android.commons.utils

import com.oblazo.android.commons.models.ErrorCode
import com.oblazo.android.commons.models.ErrorMessage
import com.oblazo.android.commons.models.ErrorModel

object ErrorUtils {
    /**
     * show Error with code and description additional
     */
    fun showError(
        errorCode: ErrorCode,
        messageDescription: String?
    ): ErrorModel {
        return ErrorModel(
            ErrorCode.values()[errorCode.ordinal],
            ErrorMessage.values()[errorCode.ordinal],
            messageDescription
        )
    }

    /**
     * show error with code and description additional
     */
    fun showError(
        errorId: Int?,
        messageDescription: String?
    ): ErrorModel {
        // Stays 0 when no errorId matches, including null, so unknown ids map to the first
        // entries.
        var indexError = 0
        // No break: duplicate ids resolve to the last match.
        for (codes in ErrorCode.values()) {
            if (codes.errorId == errorId) {
                indexError = codes.ordinal
            }
        }

        return ErrorModel(
            ErrorCode.values()[indexError],
            ErrorMessage.values()[indexError],
            messageDescription
        )
    }

}
