/*
 * Holds an HMS error's code, matching message and optional description.
 */
package com.oblazo.android.hms.models

data class HMSErrorModel(
    val errorCode: HMSErrorCode,
    val errorMessage: HMSErrorMessage,
    val descriptionMessage: String?
)
