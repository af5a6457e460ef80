package com.oblazo.android.inbox.models

/**
 * Status of an inbox notification; status is the value used by the inbox API.
 */
enum class InboxStatus(val status: String) {
    SENT("sent"),
    CLICK("click"),
    DELETED("deleted")
}
