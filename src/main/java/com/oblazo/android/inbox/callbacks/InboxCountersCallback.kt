package com.oblazo.android.inbox.callbacks

import android.content.Context
import com.oblazo.android.commons.callbacks.BaseCallback
import com.oblazo.android.commons.models.ErrorModel
import com.oblazo.android.inbox.Utils.InboxErrorUtils
import com.oblazo.android.inbox.models.InboxErrorCode
import com.oblazo.android.inbox.models.InboxCounters
import com.oblazo.android.inbox.models.InboxErrorModel
import org.json.JSONObject

/**
 * Clase responsable de gestionar las respuestas del servidor con información sobre la cantidad de notificaciones
 */
@Suppress("unused")
public abstract class InboxCountersCallback(context: Context) : BaseCallback() {
    override fun onSuccess(json: JSONObject?) {
        // A null json is ignored, and neither onSuccess nor onError runs.
        if (json != null) {
            try {
                onSuccess(InboxCounters(json))
            } catch (e: Exception) {
                // Parse errors from InboxCounters, such as a non-integer counter, and exceptions
                // from the subclass's onSuccess are reported through onError.
                e.printStackTrace()
                showError(InboxErrorUtils.showError(InboxErrorCode.INBOX_GENERAL_ERROR, e.localizedMessage))
            }
        }
    }

    abstract fun onSuccess(inboxCounters: InboxCounters?)

    override fun onFail(errorModel: ErrorModel) {
        // A failure with no errorId is dropped, and onError is never called.
        errorModel.errorCode.errorId?.let {
            onError(it, errorModel.errorMessage.errorMessage, errorModel.descriptionMessage)
        }
    }

    fun showError(inboxErrorModel: InboxErrorModel) {
        inboxErrorModel.errorCode.errorId?.let {
            onError(
                it,
                inboxErrorModel.errorMessage.errorMessage,
                inboxErrorModel.descriptionMessage
            )
        }
    }
}
