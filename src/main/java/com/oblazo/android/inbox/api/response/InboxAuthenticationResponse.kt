/*
 * Handles the reply to the inbox authentication call. After the base class processes it, a status
 * from 200 to 299 reads the token field from data, hands it to CorePreferenceUtils.setAuthToken
 * and passes data to onSuccess; any other status calls onFail with the error ErrorUtils builds
 * from the status and message.
 */
package com.oblazo.android.inbox.api.response

import android.content.Context

import com.oblazo.android.commons.api.responses.BaseResponse
import com.oblazo.android.commons.callbacks.BaseCallback
import com.oblazo.android.commons.utils.CorePreferenceUtils
import com.oblazo.android.commons.utils.ErrorUtils

import org.json.JSONObject

/**
 * Response for inbox auth request
 */
internal class InboxAuthenticationResponse(
    context: Context, callback: BaseCallback?
) : BaseResponse(context, callback) {

    private val TOKEN: String = "token"

    override fun processData(code: Int, message: String?, json: JSONObject?) {
        super.processData(code, message, json)
        val statusCode = statusCode
        if (statusCode in 200..299) {
            // getString throws JSONException when the key is absent, and a null data gives a null
            // token.
            val token: String? = data?.getString(TOKEN)
            CorePreferenceUtils.setAuthToken(context, token)
            callback?.onSuccess(data)
        } else {
            callback?.onFail(ErrorUtils.showError(statusCode, this.message))
        }
    }
}
