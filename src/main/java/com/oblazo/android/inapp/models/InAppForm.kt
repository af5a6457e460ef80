package com.oblazo.android.inapp.models

import org.json.JSONObject

/**
 * Form of an in-app, sent by its page on submit: {"id": .., "inputs": [InAppFormInput...]}.
 */
class InAppForm(json: JSONObject) {
    var id: String? = if (json.has("id") && !json.isNull("id")) json.getString("id") else null
    var inAppInputs: ArrayList<InAppFormInput>? = null

    init {
        val inputs = json.optJSONArray("inputs") ?: json.optJSONArray("inAppInputs")
        if (inputs != null) {
            inAppInputs = ArrayList()
            for (i in 0 until inputs.length()) {
                inputs.optJSONObject(i)?.let { inAppInputs?.add(InAppFormInput(it)) }
            }
        }
    }
}
