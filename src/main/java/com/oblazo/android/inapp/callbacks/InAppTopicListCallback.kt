package com.oblazo.android.inapp.callbacks

import android.content.Context
import com.oblazo.android.commons.models.ErrorModel
import com.oblazo.android.inapp.models.InAppTopic

/**
 * Result of the in-app topic list.
 */
abstract class InAppTopicListCallback(val context: Context) {
    abstract fun onSuccess(topics: ArrayList<InAppTopic>?)
    abstract fun onFail(errorModel: ErrorModel)
}
