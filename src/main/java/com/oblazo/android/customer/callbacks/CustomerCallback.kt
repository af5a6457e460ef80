package com.oblazo.android.customer.callbacks

import android.content.Context

import com.oblazo.android.commons.callbacks.BaseCallback
import com.oblazo.android.commons.models.ErrorModel
import com.oblazo.android.customer.models.Customer

import org.json.JSONObject

abstract class CustomerCallback(val context: Context) : BaseCallback() {

    /**
     * On success
     *
     * @param customer Customer instance
     */
    abstract fun onSuccess(customer: Customer?)

    /**
     * On error
     *
     * @param errorModel Customer Error Model instance
     */
    abstract fun onError(errorModel: ErrorModel?)

    /**
     * On success
     *
     * @param jsonObject Json response
     */
    override fun onSuccess(jsonObject: JSONObject?) {
        // A null response still yields a Customer built from the stored external and application
        // ids, so onSuccess never receives null here.
        val customer = Customer(context)
        onSuccess(if (jsonObject != null) Customer(context = context, jsonObject = jsonObject) else customer)
    }

    /**
     * On fail
     *
     * @param errorModel Error callback instance
     */
    override fun onFail(errorModel: ErrorModel?) {
        // Failures are passed unchanged to the customer-specific onError.
        onError(errorModel)
    }

}
