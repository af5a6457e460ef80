package com.oblazo.android.inapp.models

import com.oblazo.android.commons.models.Channel

/**
 * A topic of the in-app channel (the in-app topics are kept on the device).
 */
data class InAppTopic(
    val code: String,
    val name: String,
    val visible: Boolean,
    val subscribed: Boolean,
    val parentCode: String,
    val channel: Channel
)
