package com.oblazo.android.hms.models

/**
 * Error codes of the HMS push module, paired by ordinal with [HMSErrorMessage].
 */
enum class HMSErrorCode(val errorId: Int?) {
    HMS_GENERAL_ERROR(5000),
    PUSH_RECEPTION_ERROR(5001),
    HMS_TOKEN_ERROR(5002)
}
