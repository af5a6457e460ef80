/*
 * Maps an error code or a numeric error id to a CustomerErrorModel by pairing CustomerErrorCode
 * and CustomerErrorMessage entries at the same ordinal, so both enums must keep their entries in
 * matching order.
 */
package com.oblazo.android.customer.utils

import com.oblazo.android.customer.models.CustomerErrorCode
import com.oblazo.android.customer.models.CustomerErrorMessage
import com.oblazo.android.customer.models.CustomerErrorModel

object CustomerErrorUtils {
    fun showError(errorCode: CustomerErrorCode, messageDescription: String?): CustomerErrorModel {
        val index = errorCode.ordinal

        return CustomerErrorModel(CustomerErrorCode.values()[index], CustomerErrorMessage.values()[index], messageDescription)
    }

    fun showError(errorId: Int?, messageDescription: String?): CustomerErrorModel {
        var errorCode = 0

        // The last code with a matching errorId wins; with no match the index stays 0, which gives
        // the first entry of each enum.
        CustomerErrorCode.values().forEach { code ->
            if (code.errorId == errorId) {
                errorCode = code.ordinal
            }
        }
        return CustomerErrorModel(CustomerErrorCode.values()[errorCode],
                CustomerErrorMessage.values()[errorCode],
                messageDescription)

    }
}
