/*
 * Builds one inbox push button from a JSON object or its string form. It fills the inherited label
 * and topics and wraps any nested action in an InboxPushAction. InboxPush creates one button per
 * element of the buttons array, and a null input leaves every field at its default.
 */
package com.oblazo.android.inbox.models

import com.oblazo.android.commons.models.CorePushButton
import org.json.JSONArray
import org.json.JSONObject

class InboxPushButton(button: Any?) : CorePushButton() {
    /**
     * Stays null when the button JSON has no action key.
     */
    var action: InboxPushAction? = null

    companion object {
        const val BUTTONS = "buttons"
    }

    init {
        if (button != null) {
            val json: JSONObject = if (button is String) {

                JSONObject(button)
            } else {
                button as JSONObject
            }

            if (json.has("label")) {
                label = json.getString("label")
            }

            if (json.has(InboxPushAction.ACTION)) {
                action = InboxPushAction(json[InboxPushAction.ACTION])
            }

            if (json.has("topics")) {
                var array: JSONArray
                val value = json["topics"]
                array = JSONArray()
                // Protected in case topics is string
                if (value is String) {
                    // A bracketed string is parsed as an array and other text becomes one topic,
                    // so "news" gives ["news"]; an empty array leaves topics unset.
                    array = if (value.contains("[")) {
                        JSONArray(value)
                    } else {
                        JSONArray("[\"" + value + "\"]")
                    }
                } else {
                    array = value as JSONArray
                }
                if (array.length() > 0) {
                    topics = Array<String>(array.length()) { "" }
                    for (i in 0 until array.length()) {
                        if (topics != null) topics!![i] = array.getString(i)
                    }
                }
            }
        }
    }
}
