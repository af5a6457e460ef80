package com.oblazo.android.inbox.api.request

import android.content.Context

import com.oblazo.android.commons.api.requests.BaseRequest
import com.oblazo.android.commons.utils.CorePreferenceUtils
import com.oblazo.android.inbox.models.InboxAuthMode
import java.net.URLEncoder

/**
 * Request for the inbox counters
 */
internal class InboxCountersRequest(context: Context) : BaseRequest(context) {

    private var externalId: String? = CorePreferenceUtils.getExternalId(context)

    init {
        this.context = context
        val externalIdPhone: String? = CorePreferenceUtils.getExternalId(context)
        if (externalIdPhone != null) {
            externalId = externalIdPhone
        }
        // The Bearer header is sent only in webhook auth mode with a stored token; otherwise no
        // Authorization header is added.
        if (CorePreferenceUtils.getInboxAuthMode(context) == InboxAuthMode.WEBHOOK.mode) {
            val authToken: String? = CorePreferenceUtils.getAuthToken(context)
            if (authToken != null)
                headers!!.put("Authorization", "Bearer $authToken")
        }
    }

    /**
     * Generates the query string of the request with the parameters loaded.
     *
     * @return - String with the query string for get request
     */
    private fun createQueryStringExternalId(): String {
        // A null externalId is written as the text "null", giving "externalId=null"; the value is
        // URL-encoded.
        var queryString = "externalId="
        queryString += "${externalId?.let { URLEncoder.encode(it, "utf-8") }}"
        return queryString
    }

    /**
     * Set all needed values for get inbox counters request
     *
     */
    fun getInboxCounters(): BaseRequest {
        // fill query string
        this.params = createQueryStringExternalId()
        return this
    }

    /**
     * In webhook mode the header carries the token stored at send time, so a request sent again
     * after a token refresh (the 401 retry) carries the new token.
     */
    override fun addHeaders(): Array<String>? {
        if (CorePreferenceUtils.getInboxAuthMode(context) == InboxAuthMode.WEBHOOK.mode) {
            CorePreferenceUtils.getAuthToken(context)?.let { headers!!["Authorization"] = "Bearer $it" }
        }
        return super.addHeaders()
    }

    fun setExternalId(externalId: String) {
        this.externalId = externalId;
    }
}
