/*
 * Handles replies to inbox requests. On a status from 200 to 299 it looks for an externalCode
 * field in data and, if one is there, saves it through CorePreferenceUtils.setExternalId before
 * calling onSuccess with data; any other status calls onFail. The request classes read the saved
 * id through getExternalId when they build their externalId query parameter.
 */
package com.oblazo.android.inbox.api.response

import android.content.Context

import com.oblazo.android.commons.api.responses.BaseResponse
import com.oblazo.android.commons.callbacks.BaseCallback
import com.oblazo.android.commons.utils.CorePreferenceUtils
import com.oblazo.android.commons.utils.ErrorUtils
import com.oblazo.android.inbox.Utils.InboxAuthListener

import org.json.JSONException
import org.json.JSONObject

/**
 * Response for inbox requests
 */
internal class InboxResponse(context: Context, callback: BaseCallback?) : BaseResponse(context, callback) {

    private val JSON_EXTERNAL_CODE = "externalCode"

    private var listener: InboxAuthListener? = null

    @Throws(JSONException::class)
    fun getExternalIdFromJson(json: JSONObject): String? {
        // The has check keeps getString from throwing on a missing key.
        return if (json.has(JSON_EXTERNAL_CODE)) json.getString(JSON_EXTERNAL_CODE) else null
    }

    override fun processData(code: Int, message: String?, json: JSONObject?) {
        super.processData(code, message, json)
        val statusCode = statusCode
        if (statusCode in 200..299) {
            try {
                val externalId: String? = getExternalIdFromJson(data)
                if (externalId != null) {
                    CorePreferenceUtils.setExternalId(context, externalId)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            callback?.onSuccess(data)
        } else {
            callback?.onFail(ErrorUtils.showError(statusCode, this.message))
        }
    }
}
