package com.oblazo.android.inbox.models

/**
 * Messages of the inbox module errors, paired by ordinal with [InboxErrorCode].
 */
enum class InboxErrorMessage(val errorMessage: String?) {
    INBOX_GENERAL_ERROR("Inbox general error"),
    INBOX_GET_PAGE_ERROR("There are no more notifications to get"),
    INBOX_EXTERNAL_ID_NO_REGISTERED("The external id is not registered"),
    INBOX_BAD_REQUEST("appKey or deviceId is null or has not a correct format"),
    INBOX_IS_REQUESTING_PAGE("A page is already being requested")
}
