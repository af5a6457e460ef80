package com.oblazo.android.inapp.api

import android.content.Context
import com.oblazo.android.commons.api.BaseClient
import com.oblazo.android.commons.api.responses.BaseResponse
import com.oblazo.android.commons.callbacks.BaseCallback
import com.oblazo.android.commons.utils.ErrorUtils
import com.oblazo.android.commons.utils.Log
import com.oblazo.android.inapp.Utils.InAppPreferenceUtils
import com.oblazo.android.inapp.api.request.EventInAppRequest
import com.oblazo.android.inapp.api.request.InAppFormRequest
import com.oblazo.android.inapp.api.request.InAppRequest
import org.json.JSONObject

/**
 * Client of the in-app API (stored InAppConfiguration urlInAppApi, or the built-in default):
 * GET /inapp (the in-apps of the application), POST /inapp/event (print and click events) and
 * POST /inapp/form (form answers).
 */
object InAppClient : BaseClient() {

    private const val TAG = "[IND]InAppClient"
    private const val URL_INAPP_API = "https://device-api.pushservice.example/v2"
    private const val ENDPOINT_INAPP = "/inapp"
    private const val ENDPOINT_INAPP_EVENT = "/inapp/event"
    private const val ENDPOINT_INAPP_FORM = "/inapp/form"

    private fun getApiURL(context: Context): String {
        var url = InAppPreferenceUtils.getInAppApiURL(context) ?: URL_INAPP_API
        if (url.endsWith("/")) {
            url = url.substring(0, url.length - 1)
        }
        return url
    }

    /**
     * 2xx gives onSuccess(data), anything else onFail.
     */
    private class InAppResponse(context: Context, callback: BaseCallback?) : BaseResponse(context, callback) {
        override fun processData(code: Int, message: String?, json: JSONObject?) {
            super.processData(code, message, json)
            if (statusCode in 200..299) {
                callback?.onSuccess(data)
            } else {
                Log(TAG, context).w("status $statusCode: ${this.message}").writeLog()
                callback?.onFail(ErrorUtils.showError(statusCode, this.message))
            }
        }
    }

    fun getInApps(request: InAppRequest, callback: BaseCallback?) {
        get(getApiURL(request.context) + ENDPOINT_INAPP, request, InAppResponse(request.context, callback))
    }

    fun postEventPrintRequest(request: EventInAppRequest) {
        post(getApiURL(request.context) + ENDPOINT_INAPP_EVENT, request.getEventRequest("print"), InAppResponse(request.context, null))
    }

    fun postEventClickRequest(request: EventInAppRequest) {
        post(getApiURL(request.context) + ENDPOINT_INAPP_EVENT, request.getEventRequest("click"), InAppResponse(request.context, null))
    }

    fun postEventForm(request: InAppFormRequest) {
        post(getApiURL(request.context) + ENDPOINT_INAPP_FORM, request, InAppResponse(request.context, null))
    }
}
