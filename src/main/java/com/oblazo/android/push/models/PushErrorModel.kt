package com.oblazo.android.push.models

/**
 * Push error model
 */
data class PushErrorModel(
    val errorCode: PushErrorCode,
    val errorMessage: PushErrorMessage,
    val descriptionMessage: String?
)
