package com.oblazo.android.inbox.callbacks

import android.content.Context
import com.oblazo.android.commons.models.ErrorModel
import com.oblazo.android.inbox.models.InboxErrorModel

/**
 * Clase responsable de gestionar las respuestas del servidor en las acciones base del inbox, es decir,
 * las notificaciones del usuario
 */
@Suppress("unused")
public abstract class InboxBaseCallback(val context: Context) {
    abstract fun onSuccess()

    /**
     * Unlike the BaseCallback subclasses, this passes a null errorId through, so onError always
     * runs.
     */
    fun onFail(errorModel: ErrorModel) {
        onError(
            errorModel.errorCode.errorId,
            errorModel.errorMessage.errorMessage,  errorModel.descriptionMessage
        )
    }

    /**
     * Any of the three arguments may be null.
     */
    abstract fun onError(errorId: Int?, errorMessage: String?, descriptionMessage: String?)

    fun showError(inboxErrorModel: InboxErrorModel) {
        onError(
            inboxErrorModel.errorCode.errorId,
            inboxErrorModel.errorMessage.errorMessage,
            inboxErrorModel.descriptionMessage
        )
    }
}
