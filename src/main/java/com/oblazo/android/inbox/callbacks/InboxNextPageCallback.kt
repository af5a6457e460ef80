/*
 * Receives a page of notifications together with the Inbox they belong to, and relays errors to
 * onError. Unlike the other callbacks, showError here forwards a null errorId as is, so onError
 * must accept a null id.
 */
package com.oblazo.android.inbox.callbacks

import android.content.Context
import com.oblazo.android.inbox.Inbox
import com.oblazo.android.inbox.models.InboxErrorModel
import com.oblazo.android.inbox.models.InboxNotification
import java.util.ArrayList

/**
 * Clase responsable de gestionar la petición de nuevas páginas de notificaciones
 */
@Suppress("unused")
public abstract class InboxNextPageCallback(val context: Context) {
    abstract fun onSuccess(
        inbox: Inbox,
        inboxNotificationList: ArrayList<InboxNotification>?
    )

    fun showError(inboxErrorModel: InboxErrorModel) {
        onError(
            inboxErrorModel.errorCode.errorId,
            inboxErrorModel.errorMessage.errorMessage,
            inboxErrorModel.descriptionMessage
        )
    }

    abstract fun onError(errorId: Int?, errorMessage: String?, descriptionMessage: String?)
}
