/*
 * Holds a customer error's code, matching message and free-text description.
 */
package com.oblazo.android.customer.models

data class CustomerErrorModel(
    val errorCode: CustomerErrorCode?,
    val errorMessage: CustomerErrorMessage?,
    val descriptionMessage: String?
)
