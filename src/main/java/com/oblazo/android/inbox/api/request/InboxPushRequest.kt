package com.oblazo.android.inbox.api.request

import android.content.Context

import com.oblazo.android.commons.api.requests.BaseRequest
import com.oblazo.android.commons.utils.CorePreferenceUtils
import com.oblazo.android.inbox.models.InboxAuthMode
import com.oblazo.android.inbox.models.InboxStatus

import java.net.URLEncoder

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Request for the inbox pushes
 */
internal class InboxPushRequest(context: Context) : BaseRequest(context) {

    private var externalId: String?

    private var page: Int? = null

    private var pageSize: Int? = null

    private var dateFrom: String? = null

    private var dateTo: String? = null

    private var status: String? = null

    private var allStatus: Array<InboxStatus>? = null

    private var sendingIds: ArrayList<Int>? = null

    private var sendingId: Int = 0

    private var sendingIdTag: String

    init {
        this.externalId = CorePreferenceUtils.getExternalId(context)
        // This placeholder in path is replaced by sendingId in the WithSendingId builders.
        this.sendingIdTag = "{sendingId}"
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

    private fun createBodyJson(): JSONObject {
        val jsonObject = JSONObject()
        val jsonArray = JSONArray()

        try {
            // JSONObject.put with a null value removes the key, so without setStatus the body has
            // no status.
            jsonObject.put("status", status)

            // When sendingIds was never set, the body still carries an empty sendingIds array.
            sendingIds?.let {
                for (id in it.indices) {
                    jsonArray.put(it[id])
                }
            }

            jsonObject.put("sendingIds", jsonArray)
        } catch (ex: JSONException) {
            ex.printStackTrace()
        }

        return jsonObject
    }

    private fun createBodyStatusJson(): JSONObject {
        return JSONObject().put("status", status)
    }

    /**
     * Generates the query string of the request with the parameters loaded.
     *
     * @return - String with the query string for get request
     */
    private fun createQueryString(): String {
        // Each optional parameter ends with '&', and externalId and platform always come last, so
        // the string never ends in '&'. Example:
        // page=1&pageSize=10&externalId=abc&platform=android.
        var queryString = ""
        page?.let {
            queryString += "page=$it&"
        }
        pageSize?.let {
            queryString += "pageSize=$it&"
        }
        dateFrom?.let {
            queryString += "dateFrom=${URLEncoder.encode(it, "utf-8")}&"
        }
        dateTo?.let {
            queryString += "dateTo=${URLEncoder.encode(it, "utf-8")}&"
        }

        // Statuses are joined with commas, lower-cased, then URL-encoded; e.g. "a,b" becomes
        // "a%2Cb".
        allStatus?.let {
            val statusQuery = StringBuilder("")

            for (j in it.indices) {
                statusQuery.append(it[j])

                if (j != it.size - 1) {
                    statusQuery.append(",")
                }
            }
            queryString += "status=${URLEncoder.encode(statusQuery.toString().lowercase(), "utf-8")}&"
        }
        queryString += createQueryStringExternalId()

        return queryString
    }

    /**
     * Generates the query string of the request with the parameters loaded.
     *
     * @return - String with the query string for get request
     */
    private fun createQueryStringExternalId(): String {
        var queryString = "externalId="
        queryString += "${externalId?.let { URLEncoder.encode(it, "utf-8") }}&"
        // The platform is "harmony" when the stored Harmony flag is set, otherwise "android".
        val harmonyAvailable: Boolean = CorePreferenceUtils.getHarmonyEnabled(context)
        queryString += "platform="
        queryString += if (harmonyAvailable) "harmony" else "android"
        return queryString
    }

    /**
     * Set all needed values for get inbox push request
     *
     */
    fun getInboxPushRequest(): BaseRequest {
        // fill query string
        this.params = createQueryString()
        // The query is built from the fields at call time, so setters must be called before this.
        return this
    }

    /**
     * Set all needed values for get inbox push request filtered by sendingId
     *
     */
    fun getInboxPushRequestWithSendingId(): BaseRequest {
        // fill query string
        path!![sendingIdTag] = sendingId.toString()
        // The sendingId path placeholder is filled first; sendingId is 0 unless setSendingId was
        // called.
        this.params = createQueryStringExternalId()
        return this
    }

    /**
     * Set all needed values for put inbox push request
     *
     */
    fun putInboxPushRequest(): BaseRequest {
        this.params = createQueryStringExternalId()
        // The body is built at call time, so setStatus and setSendingIds must come first.
        this.body = createBodyJson()
        return this
    }

    /**
     * Set all needed values for put inbox push request filtered by sendingId
     *
     */
    fun putInboxPushRequestWithSendingId(): BaseRequest {
        // sendingId is 0 unless setSendingId was called.
        path!![sendingIdTag] = sendingId.toString()
        this.params = createQueryStringExternalId()
        // The body carries only status here, unlike putInboxPushRequest, which also sends
        // sendingIds.
        this.body = createBodyStatusJson()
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

    fun setPage(page: Int) {
        this.page = page;
    }

    fun setPageSize(pageSize: Int) {
        this.pageSize = pageSize;
    }

    fun setDateFrom(dateFrom: String) {
        this.dateFrom = dateFrom;
    }

    fun setDateTo(dateTo: String) {
        this.dateTo = dateTo;
    }

    fun setStatus(status: String) {
        this.status = status;
    }

    fun setAllStatus(allStatus: Array<InboxStatus>) {
        this.allStatus = allStatus;
    }

    fun setSendingIds(sendingIds: ArrayList<Int>) {
        this.sendingIds = sendingIds;
    }

    fun setSendingId(sendingId: Int) {
        this.sendingId = sendingId;
    }

}
