/*
 * Holds one key and an optional value for a customer field.
 */
package com.oblazo.android.customer.models

import org.json.JSONException
import org.json.JSONObject

/**
 * Customer Field data model
 */
class CustomerField(
    key: String,
    value: String?
) {
    var customerFieldKey: String? = key
    var customerFieldValue: String? = value

    /**
     * To json
     *
     * @return As Json
     */
    @Throws(JSONException::class)
    fun toJson(): JSONObject {
        val json = JSONObject()

        // With a null key the object stays empty; org.json drops a key put with a null value, so a
        // key without a value also yields an empty object.
        customerFieldKey?.let {
            json.put(it, customerFieldValue)
        }

        return json
    }

    companion object {
        internal const val CUSTOMER_FIELD_TAG = "customerField"
    }
}
