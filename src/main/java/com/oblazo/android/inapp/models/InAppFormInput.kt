package com.oblazo.android.inapp.models

import org.json.JSONObject

/**
 * One input of an in-app form: {"id": "email", "type": "text", "required": true}.
 */
class InAppFormInput(json: JSONObject) {
    var id: String? = if (json.has("id") && !json.isNull("id")) json.getString("id") else null
    var type: InAppFormType? = InAppFormType.fromValue(json.optString("type", null))
    var required: Boolean = json.optBoolean("required", false)
}
