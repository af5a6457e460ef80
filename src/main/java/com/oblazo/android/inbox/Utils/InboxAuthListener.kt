package com.oblazo.android.inbox.Utils

import org.json.JSONObject

/**
 * Implemented by the context (usually the Activity) that uses the inbox in webhook auth mode:
 * authConfig is the body posted to /auth/webhook to get the inbox token.
 */
interface InboxAuthListener {
    val authConfig: JSONObject
}
