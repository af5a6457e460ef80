package com.oblazo.android.inbox.models

/**
 * Inbox authentication mode stored in preferences; in WEBHOOK mode the inbox requests carry a
 * Bearer token obtained from /auth/webhook.
 */
enum class InboxAuthMode(val mode: String) {
    WEBHOOK("webhook")
}
