/*
 * Builds InboxErrorModel values by pairing an InboxErrorCode with the InboxErrorMessage at the
 * same ordinal, so both enums must list their entries in the same order.
 */
package com.oblazo.android.inbox.Utils

import com.oblazo.android.inbox.models.InboxErrorCode
import com.oblazo.android.inbox.models.InboxErrorMessage
import com.oblazo.android.inbox.models.InboxErrorModel

object InboxErrorUtils {

    fun showError(
        errorCode: InboxErrorCode,
        messageDescription: String?
    ): InboxErrorModel {
        val position = errorCode.ordinal

        return InboxErrorModel(
            InboxErrorCode.values()[position],
            InboxErrorMessage.values()[position],
            messageDescription
        )
    }

    fun showError(
        errorId: Int?,
        messageDescription: String?
    ): InboxErrorModel {
        // An errorId that matches no code, including null, leaves position at 0 and returns the
        // first pair; if several codes share an id, the last one wins.
        var position = 0

        InboxErrorCode.values().forEach {
            if (it.errorId == errorId)
                position = it.ordinal
        }

        return InboxErrorModel(
            InboxErrorCode.values()[position],
            InboxErrorMessage.values()[position],
            messageDescription
        )
    }
}
