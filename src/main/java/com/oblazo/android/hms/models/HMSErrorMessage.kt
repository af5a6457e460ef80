package com.oblazo.android.hms.models

/**
 * Messages of the HMS push module errors, paired by ordinal with [HMSErrorCode].
 */
enum class HMSErrorMessage(val errorMessage: String?) {
    HMS_GENERAL_ERROR("HMS general error"),
    PUSH_RECEPTION_ERROR("The push could not be shown"),
    HMS_TOKEN_ERROR("The HMS push token could not be obtained")
}
