/*
 * Builds a customer record whose customer and application ids start from values stored in
 * preferences. The JSON constructor overrides any fields present in a server response and saves a
 * received application id back to preferences. toString turns the record back into JSON under the
 * same keys.
 */
package com.oblazo.android.customer.models

import android.content.Context

import com.oblazo.android.commons.utils.CorePreferenceUtils

import org.json.JSONObject

/**
 * Customer data model
 */
class Customer(context: Context) {

    private val ID = "id"
    private val CUSTOMER_ID = "customerId"
    private val APPLICATION_ID = "applicationId"
    private val CREATED_AT = "createdAt"
    private val UPDATED_AT = "updatedAt"

    var id: String? = null
    var customerId: String? = CorePreferenceUtils.getExternalId(context)
    var applicationId: String? = CorePreferenceUtils.getApplicationId(context)
    var createdAt: String? = null
    var updatedAt: String? = null

    /**
     * Runs the primary constructor first, so keys missing from the JSON keep the stored ids, and
     * id, createdAt and updatedAt stay null.
     */
    constructor(context: Context, jsonObject: JSONObject?) : this(context) {
        if (jsonObject != null) {
            if (jsonObject.has(CUSTOMER_ID)) {
                customerId = jsonObject.getString(CUSTOMER_ID)
            }
            if (jsonObject.has(APPLICATION_ID)) {
                applicationId = jsonObject.getString(APPLICATION_ID)
                // Keeps the stored application id in step with the response, so Customer instances
                // created later start from this value.
                CorePreferenceUtils.setApplicationId(context, applicationId)
            }
            if (jsonObject.has(ID))
                id = jsonObject.getString(ID)
            if (jsonObject.has(CREATED_AT))
                createdAt = jsonObject.getString(CREATED_AT)
            if (jsonObject.has(UPDATED_AT))
                updatedAt = jsonObject.getString(UPDATED_AT)
        }
    }

    override fun toString(): String {
        val jsonObject = JSONObject().apply {
            put(ID, id)
            put(CREATED_AT, createdAt)
            put(UPDATED_AT, updatedAt)
            put(CUSTOMER_ID, customerId)
            put(APPLICATION_ID, applicationId)
        }

        return jsonObject.toString()
    }
}
