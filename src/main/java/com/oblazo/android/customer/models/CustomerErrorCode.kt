package com.oblazo.android.customer.models

/**
 * Error codes of the customer module, paired by ordinal with [CustomerErrorMessage].
 */
enum class CustomerErrorCode(val errorId: Int?) {
    CUSTOMER_GENERAL_ERROR(4000),
    CUSTOMER_BAD_REQUEST(4001),
    CUSTOMER_EXTERNAL_ID_NO_REGISTERED(4002)
}
