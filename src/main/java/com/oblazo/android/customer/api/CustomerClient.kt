/*
 * Checks the stored customer identifiers through CoreValidations, builds the endpoint URL from the
 * stored API base, and lets the CustomerRequest builder fill in its query string or body. It then
 * hands the request to the inherited get, post, put or delete call, with a CustomerResponse
 * wrapping the caller's callback. When a check fails, the callback's onFail receives a
 * BAD_REQUEST_SERVER_ERROR and no request is sent. Link and unlink check both the external id and
 * the app key; the other calls check only the external id.
 */
package com.oblazo.android.customer.api

import android.content.Context

import com.oblazo.android.commons.api.BaseClient
import com.oblazo.android.commons.models.ErrorCode
import com.oblazo.android.commons.utils.CorePreferenceUtils
import com.oblazo.android.commons.utils.CoreValidations
import com.oblazo.android.commons.utils.ErrorUtils
import com.oblazo.android.customer.api.requests.CustomerRequest
import com.oblazo.android.customer.api.responses.CustomerResponse
import com.oblazo.android.customer.callbacks.CustomerCallback
import com.oblazo.android.customer.callbacks.CustomerFieldCallback

/**
 * CustomerClient
 *
 * Customer client
 */
object CustomerClient  : BaseClient() {

    /**
     * Base URL used only when CorePreferenceUtils has no stored API URL for this context.
     */
    private const val URL_DEVICE_API: String = "https://device-api.push-service.example/v2"
    private const val ENDPOINT_CUSTOMER: String = "/customer"
    private const val ENDPOINT_CUSTOMER_LINK: String = "/customer/link"
    private const val ENDPOINT_CUSTOMER_EVENT_JOURNEY: String = "/event/custom"
    private const val ENDPOINT_PUSH: String = "/push"
    private const val ENDPOINT_EVENT: String = "/event"
    private const val ENDPOINT_CUSTOMER_FIELD: String = "/customer/field"

    /**
     * Get the API url
     *
     * @param context Context
     * @return Url string
     */
    private fun getApiURL(context: Context): String {
        // A stored URL takes precedence over the default; only a single trailing slash is
        // stripped, so the endpoint paths, which start with a slash, never produce a double slash.
        var url = CorePreferenceUtils.getApiURL(context) ?: URL_DEVICE_API
        url.substring(url.length - 1).let {
            if ("/" == it) {
                url = url.substring(0, url.length - 1)
            }
        }

        return url.replace(Regex("(?<=[^/])/v1(?=/|$)"), "/v2")
    }


    /**
     * POST /customer/link -> Link customer
     *
     * @param request CustomerRequest
     * @param callback callback
     */
    fun postCustomerLink(request: CustomerRequest, callback: CustomerCallback?) {
        // Both validations read from the request's context, and the first failure short-circuits
        // into onFail.
        if (!CoreValidations.isExternalIdFormat(request.context) || !CoreValidations.isAppKeyFormat(request.context)){
            callback?.onFail(ErrorUtils.showError(ErrorCode.BAD_REQUEST_SERVER_ERROR, null))
            return
        }

        val url = "${getApiURL(request.context)}$ENDPOINT_CUSTOMER_LINK"
        // The same body builder serves link and unlink, so the JSON sent by POST and DELETE is
        // identical and only the HTTP method differs.
        request.postAndDeleteCustomerLinkRequest().let {
            post(url, it, CustomerResponse(request.context, callback))
        }
    }

    /**
     * DELETE /customer/link -> Unlink customer
     *
     * @param request CustomerRequest
     * @param callback callback
     */
    fun deleteCustomerLink(request: CustomerRequest, callback: CustomerCallback?) {
        if (!CoreValidations.isExternalIdFormat(request.context) || !CoreValidations.isAppKeyFormat(request.context)) {
            callback?.onFail(ErrorUtils.showError(ErrorCode.BAD_REQUEST_SERVER_ERROR, null))
            return
        }

        val url = "${getApiURL(request.context)}$ENDPOINT_CUSTOMER_LINK"
        request.postAndDeleteCustomerLinkRequest().let {
            delete(url, it, CustomerResponse(request.context, callback))
        }
    }

    /**
     * GET /customer -> Get customer
     *
     * @param request CustomerRequest
     * @param callback callback
     */
    fun getCustomer(request: CustomerRequest, callback: CustomerCallback?) {
        // Unlike link and unlink, the app key format is not checked here.
        if (!CoreValidations.isExternalIdFormat(request.context)){
            callback?.onFail(ErrorUtils.showError(ErrorCode.BAD_REQUEST_SERVER_ERROR, null))
            return
        }

        val url = "${getApiURL(request.context)}$ENDPOINT_CUSTOMER"

        // Sets only the customerId query parameter, which is empty when no external id is stored.
        request.getCustomerRequest().let {
            get(url, it, CustomerResponse(request.context, callback))
        }
    }

    /**
     * GET /customer/field -> Get values from customer fields
     *
     * @param request CustomerRequest
     * @param callback callback
     */
    fun getCustomerField(request: CustomerRequest, callback: CustomerFieldCallback?) {
        if (!CoreValidations.isExternalIdFormat(request.context)){
            callback?.onFail(ErrorUtils.showError(ErrorCode.BAD_REQUEST_SERVER_ERROR, null))
            return
        }

        val url = "${getApiURL(request.context)}$ENDPOINT_CUSTOMER_FIELD"

        // The query carries customerId, the URL-encoded field names joined by commas, and the
        // fields JSON when they are set.
        request.getCustomerFieldRequest().let {
            get(url, it, CustomerResponse(request.context, callback))
        }
    }

    /**
     * PUT /customer/field -> Update values to customer fields
     *
     * @param request CustomerRequest
     * @param callback callback
     */
    fun putCustomerField(request: CustomerRequest, callback: CustomerCallback?) {
        if (!CoreValidations.isExternalIdFormat(request.context)){
            callback?.onFail(ErrorUtils.showError(ErrorCode.BAD_REQUEST_SERVER_ERROR, null))
            return
        }

        val url = "${getApiURL(request.context)}$ENDPOINT_CUSTOMER_FIELD"
        // PUT sends customerId in the query string and the fields object as the body.
        request.putCustomerFieldRequest().let {
            put(url, it, CustomerResponse(request.context, callback))
        }
    }

    /**
     * DELETE /customer/field -> Delete values from customer fields
     *
     * @param request CustomerRequest
     * @param callback callback
     */
    fun deleteCustomerField(request: CustomerRequest, callback: CustomerCallback?) {
        if (!CoreValidations.isExternalIdFormat(request.context)){
            callback?.onFail(ErrorUtils.showError(ErrorCode.BAD_REQUEST_SERVER_ERROR, null))
            return
        }

        val url = "${getApiURL(request.context)}$ENDPOINT_CUSTOMER_FIELD"
        // DELETE sends customerId in the query string and a body whose "fields" array lists the
        // names to remove.
        request.deleteCustomerFieldRequest().let {
            delete(url, it, CustomerResponse(request.context, callback))
        }
    }

}
