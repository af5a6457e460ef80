/*
 * Carries a JSON payload for the inbox authentication call; postInboxAuth copies whatever setJson
 * last stored into the inherited body and returns this same request for sending.
 */
package com.oblazo.android.inbox.api.request

import android.content.Context

import com.oblazo.android.commons.api.requests.BaseRequest

import org.json.JSONObject

/**
 * Request for the inbox authentication
 */
internal class InboxAuthenticationRequest(context: Context) : BaseRequest(context) {

    /**
     * Starts as an empty object, so calling postInboxAuth before setJson sends {}.
     */
    private var json: JSONObject = JSONObject()

    fun getJson(): JSONObject {
        return json
    }

    fun setJson(json: JSONObject) {
        this.json = json
    }

    fun postInboxAuth(): BaseRequest {
        this.body = getJson()
        return this
    }
}
