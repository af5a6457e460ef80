/*
 * Builds in-app event requests from an InApp and posts them through InAppClient. It covers clicks,
 * prints and form submissions, and it can hand form data by reflection to a customer-fields method
 * when those classes are present. Each send method creates one request and posts it at once, and
 * nothing is kept between calls.
 */
package com.oblazo.android.inapp.Utils

import android.content.Context

import com.oblazo.android.commons.utils.Utils
import com.oblazo.android.inapp.api.InAppClient
import com.oblazo.android.inapp.api.request.EventInAppRequest
import com.oblazo.android.inapp.api.request.InAppFormRequest
import com.oblazo.android.inapp.models.InApp

import java.util.UUID

import org.json.JSONObject

object EventUtils {

    /**
     * Returns a random version 4 UUID in its 36-character text form, so two calls practically
     * never collide.
     */
    fun generateId(): String {
        return UUID.randomUUID().toString()
    }

    /**
     * Sends nothing when inApp is null; the click request carries the id and version, plus the
     * action id when an action exists.
     */
    fun sendEventClick(context: Context, inApp: InApp?) {
        inApp?.let { inAppObject ->
            val eventInAppRequest = EventInAppRequest(context)
            eventInAppRequest.inAppId = inAppObject.inAppId
            var actionId: Int? = null
            inAppObject.properties?.let { properties ->
                properties.action?.let { action ->
                    actionId = action.actionId
                }
            }
            // Only action ids of zero or more are copied; for -1 the request keeps whatever
            // actionId it was built with.
            if (actionId != null && inAppObject.properties.action.actionId >= 0) {
                eventInAppRequest.actionId = inAppObject.properties.action.actionId
            }
            eventInAppRequest.version = inAppObject.version
            InAppClient.postEventClickRequest(eventInAppRequest)
        }
    }

    fun sendEventForm(context: Context, inApp: InApp?, jsonObject: JSONObject?) {
        inApp?.let {
            val formRequest = InAppFormRequest(context, inApp, jsonObject)
            InAppClient.postEventForm(formRequest)
        }
    }

    fun sendEventFormToCustomer(context: Context, json: JSONObject) {
        val utils = Utils
        // Both classes are looked up by name; if either lookup gives null, the method returns
        // without calling anything.
        val oblazoClass = utils.isImplementedClass("com.oblazo.android.Oblazo")
        val customerClass = utils.isImplementedClass("com.oblazo.android.customer.callbacks.CustomerCallback")
        if (oblazoClass != null && customerClass != null) {
            try {
                val assignOrUpdateValueToCustomerFields = oblazoClass.getDeclaredMethod(
                    "assignOrUpdateValueToCustomerFields",
                    Context::class.java, JSONObject::class.java,
                    customerClass)
                val oblazoInstance = oblazoClass.kotlin
                // objectInstance is the Kotlin object singleton, or null when the class is not an
                // object; null is passed as the callback, and any reflection failure is printed
                // and swallowed.
                assignOrUpdateValueToCustomerFields.invoke(oblazoInstance.objectInstance, context, json, null)
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }
    }

    fun sendEventPrint(context: Context, inApp: InApp) {
        val eventInAppRequest = EventInAppRequest(context)
        eventInAppRequest.inAppId = inApp.inAppId
        eventInAppRequest.version = inApp.version
        InAppClient.postEventPrintRequest(eventInAppRequest)
    }

}
