package com.oblazo.android.inbox.models

/**
 * Error codes of the inbox module, paired by ordinal with [InboxErrorMessage].
 */
enum class InboxErrorCode(val errorId: Int?) {
    INBOX_GENERAL_ERROR(3000),
    INBOX_GET_PAGE_ERROR(3001),
    INBOX_EXTERNAL_ID_NO_REGISTERED(3002),
    INBOX_BAD_REQUEST(3003),
    INBOX_IS_REQUESTING_PAGE(3004)
}
