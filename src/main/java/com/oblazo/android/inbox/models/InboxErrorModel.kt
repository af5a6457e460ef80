package com.oblazo.android.inbox.models

/**
 * Data class responsable de generar el objeto con información del error
 * @property errorCode InboxErrorCode errorId,
 * @property errorMessage InboxErrorMessage errorMessage
 * @property descriptionMessage String descriptionMessage
 */
public data class InboxErrorModel(
    val errorCode: InboxErrorCode,
    val errorMessage: InboxErrorMessage,
    val descriptionMessage: String?
)
