package com.oblazo.android.customer.api.requests

import android.content.Context

import com.oblazo.android.commons.api.requests.BaseRequest
import com.oblazo.android.commons.models.Channel
import com.oblazo.android.commons.utils.CorePreferenceUtils

import java.net.URLEncoder
import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * CustomerRequest
 *
 */
class CustomerRequest(context: Context) : BaseRequest(context) {
    var channel: Channel? = null
    var link: String? = null
    var fields: JSONObject? = null
    var fieldNames: ArrayList<String>? = null

    var customerId: String? = null
    var deviceId: String? = null

    /**
     * The ids are read once here. Later changes in preferences do not reach an already built
     * request.
     */
    init {
        this.context = context
        this.customerId = CorePreferenceUtils.getExternalId(context)
        this.deviceId = CorePreferenceUtils.getDeviceId(context)
    }

    /**
     * Create request for get customer
     *
     * params: query string -> customerId
     */
    fun getCustomerRequest(): BaseRequest {
        params = createQueryStringCustomerId()

        return this
    }

    /**
     * Create request for link and unlink customer
     *
     * body: json -> configuration with channel, link, customerId and deviceId
     */
    fun postAndDeleteCustomerLinkRequest(): BaseRequest {
        body = createBodyJson()

        return this
    }

    /**
     * Create request for get customer field
     *
     * params: query string -> customerId, fieldNames and fields
     */
    fun getCustomerFieldRequest(): BaseRequest {
        params = createQueryString()

        return this
    }

    /**
     * Create request for put customer field
     *
     * params: query string -> customerId
     * body: json -> fields to update
     */
    fun putCustomerFieldRequest(): BaseRequest {
        params = createQueryStringCustomerId()
        body = createBodyJson()

        return this
    }

    /**
     * Create request for delete customer field
     *
     * body: json with an array with the field names we want to delete
     */
    fun deleteCustomerFieldRequest(): BaseRequest {
        params = createQueryStringCustomerId()
        body = createDeleteBodyJson()

        return this
    }

    /**
     * Create the query string for the customer Id
     *
     * @return query string
     */
    private fun createQueryStringCustomerId(): String{
        // A null customer id gives an empty string, with no key and no separator.
        return customerId?.let { "customerId=${URLEncoder.encode(it, "UTF-8")}" } ?: ""
    }

    /**
     * Create the query string for the get customer field request
     *
     * @return query string
     */
    private fun createQueryString(): String {
        var query = ""
        // Later parts are prefixed with "&". With customer id "c1" and names [a, b] this gives
        // "customerId=c1&fieldNames=a,b". Without a customer id the query starts with "&".
        query += createQueryStringCustomerId()
        fieldNames?.apply {
            var names = ""
            for (index in indices) {
                // There is a comma between names but none after the last one.
                names += URLEncoder.encode(this[index], "UTF-8").plus(if (size == index + 1) "" else ",")
            }
            query += "&fieldNames=$names"
        }
        fields?.let {
            // The fields object is embedded as its URL encoded JSON text.
            query += "&fields=${URLEncoder.encode(it.toString(), "UTF-8")}"
        }
        return query
    }

    /**
     * Create the body json for the link and put customer field requests
     *
     * @return body json
     */
    private fun createBodyJson(): JSONObject{
        val json = JSONObject()
        try {
            json.apply {
                // The customer id, the channel type and the device id are added only when a
                // channel is set. The device id is skipped when null.
                channel?.apply {
                    put("customerId", customerId)
                    put("channel", this.type)
                    if (deviceId != null) {
                        put("deviceId", deviceId)
                    }
                }
                put("link", link)
                // When fields are set, this returns them as the whole body and the JSON built
                // above is discarded.
                fields?.let {array ->
                    return array
                }
            }
        } catch (e: JSONException) {
            // On a JSON error, the object built so far is returned.
            e.printStackTrace()
        }
        return json
    }

    /**
     * Create the body json for the delete customer field request
     *
     * @return body json
     */
    private fun createDeleteBodyJson(): JSONObject {
        // Null field names still give the body {"fields": []}.
        return JSONObject().apply {
            try {
                JSONArray().apply {
                    fieldNames?.let { names ->
                        for (index in names.indices) {
                            put(names[index])
                        }
                    }

                }.let {
                    put("fields", it)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }
}
