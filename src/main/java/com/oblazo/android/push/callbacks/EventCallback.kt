/*
 * Adapts BaseCallback for calls that need no response body. onSuccess drops the JSON and onFail
 * forwards to onError, while showError unpacks a PushErrorModel into a three-argument onError.
 */
package com.oblazo.android.push.callbacks

import android.content.Context
import com.oblazo.android.commons.callbacks.BaseCallback
import com.oblazo.android.commons.models.ErrorModel
import com.oblazo.android.push.models.PushErrorModel
import org.json.JSONObject

abstract class EventCallback(val context: Context) : BaseCallback() {

    override fun onSuccess(`object`: JSONObject?) {
        onSuccess()
    }

    abstract fun onSuccess()

    override fun onFail(errorModel: ErrorModel) {
        onError(errorModel)
    }

    abstract fun onError(errorModel: ErrorModel)

    /**
     * errorId must be non-null, or the !! throws NullPointerException.
     */
    open fun showError(pushErrorModel: PushErrorModel) {
        onError(
            pushErrorModel.errorCode.errorId!!,
            pushErrorModel.errorMessage.errorMessage,
            pushErrorModel.descriptionMessage
        )
    }
}
