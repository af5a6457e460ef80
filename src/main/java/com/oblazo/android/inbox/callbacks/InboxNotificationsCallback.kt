package com.oblazo.android.inbox.callbacks

import android.content.Context
import com.oblazo.android.commons.callbacks.BaseCallback
import com.oblazo.android.commons.models.ErrorModel
import com.oblazo.android.inbox.models.InboxErrorModel
import com.oblazo.android.inbox.models.InboxNotification
import org.json.JSONObject

/**
 * Clase responsable de gestionar las respuestas del servidor ante las acciones de las notificaciones
 */
@Suppress("unused")
public abstract class InboxNotificationsCallback(val context: Context) : BaseCallback() {
    override fun onSuccess(json: JSONObject?) {
        try {
            // A null json makes the cast throw, and the exception is swallowed. lastAccess is null
            // here, so the notification's read flag stays false.
            onSuccess(InboxNotification(context, json as JSONObject, null))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    abstract fun onSuccess(inboxNotification: InboxNotification?)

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
