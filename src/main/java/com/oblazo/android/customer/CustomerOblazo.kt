package com.oblazo.android.customer

import android.content.Context

import com.oblazo.android.commons.models.Channel
import com.oblazo.android.customer.api.CustomerClient
import com.oblazo.android.customer.api.requests.CustomerRequest
import com.oblazo.android.customer.callbacks.CustomerCallback
import com.oblazo.android.customer.callbacks.CustomerFieldCallback

import java.util.ArrayList

import org.json.JSONObject

/**
 * CustomerOblazo
 *
 * Customer methods
 */
object CustomerOblazo {

    /**
     * POST /customer/link -> Link customer
     *
     * @param context context
     * @param channel channel
     * @param callback callback
     */
    fun link(context: Context, channel: Channel, callback: CustomerCallback?) {
        // The request reads the external id and device id from preferences when built, so the link
        // body carries whatever ids are stored at this moment.
        CustomerRequest(context).apply {
            this.channel = channel
        }.let {
            CustomerClient.postCustomerLink(it, callback)
        }
    }

    /**
     * DELETE /customer/link -> Unlink customer
     *
     * @param context context
     * @param channel channel
     * @param callback callback
     */
    fun unlink(context: Context, channel: Channel, callback: CustomerCallback?) {
        // Unlink sends the same JSON body as link, only as a DELETE.
        CustomerRequest(context).apply {
            this.channel = channel
        }.let {
            CustomerClient.deleteCustomerLink(it, callback)
        }
    }

    /**
     * GET /customer -> Obtain customer
     *
     * @param context context
     * @param callback callback
     */
    fun getCustomer(context: Context, callback: CustomerCallback?) {
        CustomerClient.getCustomer(CustomerRequest(context), callback)
    }

    /**
     * GET /customer/field -> Get values from customer fields
     *
     * @param context context
     * @param fieldNames List of field names we want to get
     * @param callback callback
     */
    fun getCustomerInformation(context: Context, fieldNames: ArrayList<String>?, callback: CustomerFieldCallback?) {
        CustomerRequest(context).apply {

            // With null field names nothing is set, so the query carries only the customer id and
            // no fieldNames parameter.
            fieldNames?.let {
                this.fieldNames = it
            }

        }.let {
            CustomerClient.getCustomerField(it, callback)
        }
    }

    /**
     * PUT /customer/field -> Update values to customer fields
     *
     * @param context context
     * @param fields JSONObject map with the fields we want to upload
     * @param callback callback
     */
    fun updateValueToCustomerFields(context: Context, fields: JSONObject, callback: CustomerCallback?) {
        CustomerRequest(context).apply {
            // These fields become the whole PUT body; the request returns them as the body in
            // place of the link JSON.
            this.fields = fields
        }.let {
            CustomerClient.putCustomerField(it, callback)
        }
    }

    /**
     * DELETE /customer/field -> Delete values from customer fields
     *
     * @param context context
     * @param fieldNames List of field names we want to remove
     * @param callback callback
     */
    fun deleteValuesFromCustomerFields(context: Context, fieldNames: ArrayList<String>, callback: CustomerCallback?) {
        CustomerRequest(context).apply {

            // The names are sent as the body {"fields": [...]}, with the customer id in the query
            // string.
            this.fieldNames = fieldNames

        }.let {
            CustomerClient.deleteCustomerField(it, callback)
        }
    }
}
