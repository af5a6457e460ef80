package com.oblazo.android.inapp.api.request

import android.content.Context
import com.oblazo.android.commons.api.requests.BaseRequest
import com.oblazo.android.commons.utils.CorePreferenceUtils
import org.json.JSONObject

/**
 * Request of an in-app event (print or click): {eventType, inAppId, version, actionId,
 * deviceId, externalCode}.
 */
class EventInAppRequest(context: Context) : BaseRequest(context) {
    var inAppId: Int? = null
    var actionId: Int? = null
    var version: Int? = null
    var eventType: String? = null

    fun getEventRequest(type: String): BaseRequest {
        eventType = type
        val json = JSONObject()
        json.put(PARAM_INAPP_EVENT_TYPE, eventType)
        json.put(PARAM_INAPP_ID, inAppId)
        json.put(PARAM_INAPP_PROPERTIES_VERSION, version)
        json.put(PARAM_ACTION_ID, actionId)
        json.put(PARAM_DEVICE_ID, CorePreferenceUtils.getDeviceId(context))
        json.put(PARAM_INAPP_EXTERNAL_CODE, CorePreferenceUtils.getExternalId(context))
        body = json
        return this
    }
}
