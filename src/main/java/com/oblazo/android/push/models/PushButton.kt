/*
 * Parses one push button from a JSONObject or its string form into a label, an action and topics,
 * and writes it back as JSON text in toString. Push builds each entry of its buttons list through
 * this constructor.
 */
package com.oblazo.android.push.models

import com.oblazo.android.commons.models.CorePushButton
import org.json.JSONArray
import org.json.JSONObject

/**
 * Push button
 */
class PushButton : CorePushButton {
    /**
     * Action of the button
     */
    var action: PushAction? = null

    /**
     * A null input gives a button with default fields; any parse exception is printed, and the
     * fields set before it are kept.
     */
    constructor(obj: Any?) {
        try {
            if (obj != null) {
                var json = JSONObject()
                json = if (obj is String) JSONObject(obj) else obj as JSONObject
                if (json.has("label")) {
                    label = json.getString("label")
                }
                if (json.has(PushAction.ACTION)) {
                    action = PushAction(json[PushAction.ACTION])
                }
                if (json.has("topics")) {
                    val objTopics = json["topics"]
                    // Topics may be an array, array text, or one bare topic string; for example
                    // "news" becomes ["news"].
                    val jsonButtons: JSONArray = if (objTopics is String) {
                        if (objTopics.contains("["))
                            JSONArray(objTopics)
                        else JSONArray("[\"" + objTopics + "\"]")
                    } else {
                        objTopics as JSONArray
                    }
                    // An empty array leaves topics unset.
                    if (jsonButtons.length() > 0) {
                        topics = arrayOfNulls(jsonButtons.length())
                        for (i in 0 until jsonButtons.length()) {
                            topics?.set(i, jsonButtons.getString(i))
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun toString(): String {
        val json = JSONObject()
        json.put("label", label)
        json.put(PushAction.ACTION, action.toString())
        // Null topics drop the key, because JSONObject.put with null removes it.
        json.put("topics", topics?.let { JSONArray(it.toList()) })
        return json.toString()
    }

    companion object {
        const val BUTTONS = "buttons" // Buttons object
    }
}
