package com.oblazo.android.inbox.callbacks

import android.content.Context
import com.oblazo.android.commons.callbacks.BaseCallback
import com.oblazo.android.commons.models.ErrorModel
import com.oblazo.android.inbox.Utils.InboxErrorUtils
import com.oblazo.android.inbox.models.InboxErrorCode
import com.oblazo.android.inbox.Inbox
import com.oblazo.android.inbox.models.InboxErrorModel
import org.json.JSONObject

/**
 * Clase responsable de gestionar las respuestas del servidor en las acciones de los inbox
 */
@Suppress("unused")
public abstract class InboxCallback(val context: Context) : BaseCallback() {
    override fun onSuccess(json: JSONObject?) {
        try {
            // A null json makes the cast throw. The exception is printed and reported through
            // onError.
            onSuccess(Inbox(context, json as JSONObject))
        } catch (e: Exception) {
            e.printStackTrace()
            showError(InboxErrorUtils.showError(InboxErrorCode.INBOX_GENERAL_ERROR, e.localizedMessage))
        }
    }

    abstract fun onSuccess(inbox: Inbox)

    override fun onFail(errorModel: ErrorModel) {
        // A failure with no errorId is dropped, and the caller gets no callback.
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
