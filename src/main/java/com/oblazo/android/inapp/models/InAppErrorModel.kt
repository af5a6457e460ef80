/*
 * Pairs an in-app error code and message with an optional description.
 */
package com.oblazo.android.inapp.models

data class InAppErrorModel(
    val errorCode: InAppErrorCode,
    val errorMessage: InAppErrorMessage,
    val descriptionMessage: String?
)
