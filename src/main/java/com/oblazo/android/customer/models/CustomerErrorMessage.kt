package com.oblazo.android.customer.models

/**
 * Messages of the customer module errors, paired by ordinal with [CustomerErrorCode].
 */
enum class CustomerErrorMessage(val errorMessage: String?) {
    CUSTOMER_GENERAL_ERROR("Customer general error"),
    CUSTOMER_BAD_REQUEST("appKey or externalId is null or has not a correct format"),
    CUSTOMER_EXTERNAL_ID_NO_REGISTERED("The external id is not registered")
}
