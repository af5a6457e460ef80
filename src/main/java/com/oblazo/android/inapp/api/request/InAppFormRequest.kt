package com.oblazo.android.inapp.api.request

import android.content.Context
import com.oblazo.android.commons.api.requests.BaseRequest
import com.oblazo.android.commons.utils.CorePreferenceUtils
import com.oblazo.android.inapp.models.InApp
import org.json.JSONObject

/**
 * Request with the fields of a submitted in-app form: {inAppId, version, form, deviceId,
 * externalCode}.
 */
class InAppFormRequest(context: Context, inApp: InApp, form: JSONObject?) : BaseRequest(context) {
    init {
        val json = JSONObject()
        json.put(PARAM_INAPP_ID, inApp.inAppId)
        json.put(PARAM_INAPP_PROPERTIES_VERSION, inApp.version)
        json.put(PARAM_INAPP_FORM, form ?: JSONObject())
        json.put(PARAM_DEVICE_ID, CorePreferenceUtils.getDeviceId(context))
        json.put(PARAM_INAPP_EXTERNAL_CODE, CorePreferenceUtils.getExternalId(context))
        body = json
    }
}
