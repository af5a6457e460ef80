package com.oblazo.android.inbox.callbacks

import android.content.Context
import com.oblazo.android.commons.callbacks.BaseCallback
import com.oblazo.android.commons.models.ErrorModel
import com.oblazo.android.inbox.Utils.InboxErrorUtils
import com.oblazo.android.inbox.models.InboxErrorCode
import com.oblazo.android.inbox.models.InboxErrorModel
import com.oblazo.android.inbox.models.InboxNotification
import org.json.JSONObject

/**
 * Clase responsable de gestionar las respuestas del servidor ante las acciones de las notificaciones
 */
@Suppress("unused")
public abstract class InboxNotificationsCallback(val context: Context) : BaseCallback() {
    override fun onSuccess(json: JSONObject?) {
        val inboxNotification = try {
            // A null or malformed json makes this throw, and the caller then gets onError. lastAccess is null
            // here, so the notification's read flag stays false.
            InboxNotification(context, json as JSONObject, null)
        } catch (e: Exception) {
            e.printStackTrace()
            showError(InboxErrorUtils.showError(InboxErrorCode.INBOX_GENERAL_ERROR, e.localizedMessage))
            return
        }
        onSuccess(inboxNotification)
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
