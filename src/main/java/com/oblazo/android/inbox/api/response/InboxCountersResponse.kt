/*
 * Routes the inbox counters reply: once the base class has processed it, a status from 200 to 299
 * passes data to onSuccess, and any other status calls onFail with the error ErrorUtils builds
 * from the status and message.
 */
package com.oblazo.android.inbox.api.response

import android.content.Context

import com.oblazo.android.commons.api.responses.BaseResponse
import com.oblazo.android.commons.callbacks.BaseCallback
import com.oblazo.android.commons.utils.ErrorUtils
import com.oblazo.android.inbox.Utils.InboxAuthListener

import org.json.JSONObject

/**
 * Response for inbox counters requests
 */
internal class InboxCountersResponse(context: Context, callback: BaseCallback?) : BaseResponse(context, callback) {

    private var listener: InboxAuthListener? = null

    override fun processData(code: Int, message: String?, json: JSONObject?) {
        super.processData(code, message, json)
        val statusCode = statusCode
        // For example, 204 counts as success, while 401 goes to onFail.
        if (statusCode in 200..299) {
            callback?.onSuccess(data)
        } else {
            callback?.onFail(ErrorUtils.showError(statusCode, this.message))
        }
    }
}
