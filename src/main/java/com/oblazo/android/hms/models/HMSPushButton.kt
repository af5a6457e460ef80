/*
 * Builds one push button from either a JSON string or a JSONObject, reading an optional label, a
 * nested action and a list of topics. The topics value may be a JSON array, a string holding a
 * JSON array, or a single plain topic string, and each form ends up as one array of strings.
 */
package com.oblazo.android.hms.models

import com.oblazo.android.commons.models.CorePushButton
import org.json.JSONArray
import org.json.JSONObject

/**
 * oblazo HMS PushButton
 */
class HMSPushButton : CorePushButton {
    /**
     * Button info
     */
    var action: HMSPushAction? = null

    /**
     * A null obj leaves label, action and topics at their defaults; a String is parsed as JSON
     * first, and any other value is cast to JSONObject.
     */
    constructor(obj: Any?) : super() {
        if (obj != null) {
            var jsonObject: JSONObject? = JSONObject()
            if (obj is String) {
                jsonObject = JSONObject(obj as String?)
            } else {
                jsonObject = obj as JSONObject?
            }
            if (jsonObject!!.has("label")) {
                label = jsonObject.getString("label")
            }
            if (jsonObject.has("action")) {
                action = HMSPushAction(jsonObject.get("action"))
            }
            if (jsonObject.has("topics")) {
                var `object` = jsonObject.get("topics")
                var topicsJsonArray: JSONArray? = JSONArray()
                if (`object` is String) {
                    // A string containing "[" is parsed as an array, so "[\"a\",\"b\"]" gives two
                    // topics, while "news" is wrapped to become the one-element array ["news"].
                    topicsJsonArray =
                        if (`object`.contains("[")) JSONArray(`object` as String) else JSONArray("[\"" + `object` as String + "\"]")
                } else {
                    topicsJsonArray = `object` as JSONArray
                }
                // An empty array leaves topics as it was rather than setting an empty array.
                if (topicsJsonArray!!.length() > 0) {
                    topics = arrayOfNulls<String>(topicsJsonArray.length())
                    for (i in 0 until topicsJsonArray.length()) {
                        topics?.set(i, topicsJsonArray.getString(i))
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Const
         */
        const val BUTTONS = "buttons"
    }
}
