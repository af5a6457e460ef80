package com.oblazo.android.customer.callbacks

import android.content.Context

import com.oblazo.android.commons.callbacks.BaseCallback
import com.oblazo.android.commons.models.ErrorModel
import com.oblazo.android.customer.models.CustomerField

import org.json.JSONObject

abstract class CustomerFieldCallback(val context: Context) : BaseCallback() {

    /**
     * On success
     *
     * @param customerFields Customer Field List
     */
    abstract fun onSuccess(customerFields: ArrayList<CustomerField>)

    /**
     * On error
     *
     * @param customerFieldErrorModel Customer Field Error Model instance
     */
    abstract fun onError(customerFieldErrorModel: ErrorModel?)

    /**
     * On success
     *
     * @param jsonObject Json response
     */
    override fun onSuccess(jsonObject: JSONObject?) {
        // A null response gives an empty list rather than an error.
        val list = ArrayList<CustomerField>()

        if (jsonObject != null) {
            // getJSONArray throws JSONException when the key is missing or is not an array.
            val array = jsonObject.getJSONArray(CustomerField.CUSTOMER_FIELD_TAG)
            val size = array.length()
            for (i in 0 until size) {
                // The array holds only key strings, so each field's value stays null.
                val key = array.getString(i)

                list.add(
                    CustomerField(
                        key = key,
                        value = null
                    )
                )
            }
        }
        // Called even when nothing was parsed, so callers always get a list, possibly empty.
        onSuccess(list)
    }

    /**
     * On fail
     *
     * @param errorModel Error callback instance
     */
    override fun onFail(errorModel: ErrorModel?) {
        onError(errorModel)
    }

}
