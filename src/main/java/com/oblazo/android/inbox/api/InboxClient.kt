/*
 * Builds full URLs for the inbox REST endpoints and sends each request through the get, post and
 * put methods of BaseClient, wrapping the caller's callback in a response handler. Every public
 * method takes its Context from the request object and uses it both to read a configured base URL
 * and to construct the response handler. The notification path serves both reads and updates, and
 * the sendingId variants differ only by path and by the payload method called on InboxPushRequest.
 */
package com.oblazo.android.inbox.api

import android.content.Context

import com.oblazo.android.commons.api.BaseClient
import com.oblazo.android.commons.callbacks.BaseCallback
import com.oblazo.android.commons.utils.CorePreferenceUtils
import com.oblazo.android.inbox.api.request.InboxAuthenticationRequest
import com.oblazo.android.inbox.api.request.InboxCountersRequest
import com.oblazo.android.inbox.api.request.InboxPushRequest
import com.oblazo.android.inbox.api.response.InboxAuthenticationResponse
import com.oblazo.android.inbox.api.response.InboxResponse

import java.io.UnsupportedEncodingException

import org.json.JSONException

/**
 * Inbox Client.
 * Class that represent the client of application.
 */
internal class InboxClient : BaseClient() {

    private val TAG = "[IND]InAppApi.Client"

    /**
     * URL Base for Rest
     */
    private val URL_INBOX_BASE = "https://inbox-api.vendor.example/v1"


    private val ENDPOINT_INBOX_NOTIFICATIONS = "/notification"
    /**
     * The {sendingId} segment is appended as a literal placeholder, and this class does not
     * substitute it.
     */
    private val ENDPOINT_INBOX_NOTIFICATIONS_WITH_SENDINGID = "/notification/{sendingId}"
    private val ENDPOINT_INBOX_COUNTER = "/counters"
    private val ENDPOINT_INBOX_AUTH = "/auth/webhook"

    /**
     * A base URL saved in preferences takes precedence over the built-in default, and one trailing
     * slash is dropped so each endpoint, which starts with a slash, joins cleanly; for example, a
     * stored base ending in /v1/ plus /counters gives /v1/counters.
     */
    private fun getApiURL(context: Context): String {
        var baseUrl: String

        baseUrl = if (CorePreferenceUtils.getInBoxApiURL(context) != null) {
            CorePreferenceUtils.getInBoxApiURL(context)
        } else {
            URL_INBOX_BASE
        }
        var last = baseUrl.substring(baseUrl.length - 1)
        if ("/" == last) {
            baseUrl = baseUrl.substring(0, baseUrl.length - 1)
        }
        return baseUrl
    }


    @Throws(UnsupportedEncodingException::class)
    fun getInbox(pushRequest: InboxPushRequest, callback: BaseCallback?) {
        get(
            getApiURL(pushRequest.context!!) + ENDPOINT_INBOX_NOTIFICATIONS,
            pushRequest.getInboxPushRequest(),
            InboxResponse(pushRequest.context!!, callback)
        )
    }

    fun getInboxCounter(request: InboxCountersRequest, callback: BaseCallback?) {
        get(
            getApiURL(request.context!!) + ENDPOINT_INBOX_COUNTER,
            request.getInboxCounters(),
            InboxResponse(request.context!!, callback)
        )
    }

    fun getInboxPushWithSendingId(pushRequest: InboxPushRequest, callback: BaseCallback) {
        get(
            getApiURL(pushRequest.context!!) + ENDPOINT_INBOX_NOTIFICATIONS_WITH_SENDINGID,
            pushRequest.getInboxPushRequestWithSendingId(),
            InboxResponse(pushRequest.context!!, callback)
        )
    }

    /**
     * Authentication replies go to InboxAuthenticationResponse, while every other call here uses
     * InboxResponse.
     */
    fun postInboxAuth(request: InboxAuthenticationRequest, callback: BaseCallback?) {
        post(
            getApiURL(request.context!!) + ENDPOINT_INBOX_AUTH,
            request.postInboxAuth(),
            InboxAuthenticationResponse(request.context!!, callback)
        )
    }

    /**
     * Uses the same path as getInbox; only the HTTP verb and the payload from putInboxPushRequest
     * differ.
     */
    fun putInboxPush(pushRequest: InboxPushRequest, callback: BaseCallback) {
        put(
            getApiURL(pushRequest.context!!) + ENDPOINT_INBOX_NOTIFICATIONS,
            pushRequest.putInboxPushRequest(),
            InboxResponse(pushRequest.context!!, callback)
        )
    }

    @Throws(JSONException::class)
    fun putInboxPushWithSendingId(pushRequest: InboxPushRequest, callback: BaseCallback) {
        put(
            getApiURL(pushRequest.context!!) + ENDPOINT_INBOX_NOTIFICATIONS_WITH_SENDINGID,
            pushRequest.putInboxPushRequestWithSendingId(),
            InboxResponse(pushRequest.context!!, callback)
        )
    }
}
