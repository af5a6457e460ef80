/*
 * Turns a successful server response into a token callback, and turns failures into onError calls.
 * On success it reads the "token" field and passes an empty string when that field is absent. A
 * null json produces no callback at all. Both failure paths forward the code, message and
 * description only when the error id is non-null.
 */
package com.oblazo.android.inbox.callbacks

import android.content.Context
import com.oblazo.android.commons.callbacks.BaseCallback
import com.oblazo.android.commons.models.ErrorModel
import com.oblazo.android.inbox.models.InboxErrorModel
import java.io.UnsupportedEncodingException
import org.json.JSONException
import org.json.JSONObject

/**
 * Clase responsable de gestionar las respuestas del servidor ante las acciones hacia el user autenticado
 */
@Suppress("unused")
public abstract class InboxAuthenticationCallback(context: Context) : BaseCallback() {
    private val TOKEN = "token"
    override fun onSuccess(json: JSONObject?) {
        if (json != null) {
            try {
                // getString throws if the token value is JSON null. Any exception, including the
                // ones the subclass's onSuccess declares, is only printed and never reaches
                // onError.
                onSuccess(if (json.has(TOKEN)) json.getString(TOKEN) else "")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    @Throws(UnsupportedEncodingException::class, JSONException::class)
    abstract fun onSuccess(token: String)

    override fun onFail(errorModel: ErrorModel) {
        // A null errorId skips onError entirely, so that failure is not reported to the subclass.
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
