package com.oblazo.android.inapp.callbacks

import com.oblazo.android.inapp.models.InAppErrorModel

/**
 * Result of an in-app topic subscription change: the stored topic codes as a JSON array text.
 */
abstract class InAppTopicCallback {
    abstract fun onSuccess(topicCodes: String)
    abstract fun onError(error: InAppErrorModel)
}
