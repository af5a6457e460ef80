package com.oblazo.android.commons.models

/**
 * Error reported by the SDK core: a code, its paired message and an optional description.
 */
data class ErrorModel(
    val errorCode: ErrorCode,
    val errorMessage: ErrorMessage,
    val descriptionMessage: String?
)
