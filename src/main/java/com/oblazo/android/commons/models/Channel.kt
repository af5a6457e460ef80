package com.oblazo.android.commons.models

/**
 * Channel a customer or topic belongs to; type is the value sent to the server.
 */
enum class Channel(val type: String) {
    PUSH("push"),
    INAPP("inapp"),
    INBOX("inbox")
}
