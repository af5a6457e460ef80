/*
 * Builds an inbox notification model from a push JSON payload, copying recognised keys into the
 * inherited CorePush fields. All parsing runs in the init block and only when the payload has an
 * appKey. Nested action and button values go to InboxPushAction and InboxPushButton, and the
 * layout string goes through parseLayout. Fields whose keys are absent keep their defaults.
 */
package com.oblazo.android.inbox.models

import android.content.Context
import com.oblazo.android.commons.models.CorePush
import com.oblazo.android.commons.models.Layout
import com.oblazo.android.commons.utils.SecretDataUtils
import java.security.PrivateKey
import org.json.JSONArray
import org.json.JSONObject

class InboxPush(context: Context?, json: JSONObject?) : CorePush() {
    val json: JSONObject?
    var action: InboxPushAction? = null
    /**
     * Stays null unless the payload has a non-empty buttons array; each element becomes one
     * InboxPushButton, in the same order.
     */
    var buttons: ArrayList<InboxPushButton?>? = null

    init {
        this.json = json
        // Without appKey nothing below runs, so action and buttons stay null.
        if (json != null && json.has("appKey")) {
            appKey = json.getString("appKey")
            // The id key fills both id and pushId, and a pushId key read later overrides only
            // pushId, so {"id":5,"pushId":9} gives id 5 and pushId 9.
            if (json.has("id")) {
                id = json.getInt("id")
                pushId = json.getInt("id")
            }
            if (json.has("title")) {
                title = json.getString("title")
            }
            if (json.has("body")) {
                body = json.getString("body")
            }
            if (json.has("icon")) {
                icon = json.getString("icon")
            }
            if (json.has("image")) {
                image = json.getString("image")
            }
            if (json.has("isDisposable")) {
                isDisposable = json.getBoolean("isDisposable")
            }
            if (json.has("gif")) {
                var array: JSONArray
                val value = json["gif"]
                array = JSONArray()
                // Protected in case gif is string
                if (value is String) {
                    // Text containing a bracket is parsed as a JSON array and any other text is
                    // wrapped as one element, so "a.gif" becomes ["a.gif"]; an empty array leaves
                    // gif unset.
                    array = if (value.contains("[")) {
                        JSONArray(value)
                    } else {
                        JSONArray("[\"" + value + "\"]")
                    }
                } else {
                    array = value as JSONArray
                }
                if (array.length() > 0) {
                    gif = java.util.ArrayList()
                    for (i in 0 until array.length()) {
                        if (gif != null) gif!!.add(array.getString(i))
                    }
                }
            }

            // Once appKey is present, action is always non-null; a missing action key passes null
            // to InboxPushAction.
            action = if (json.has(InboxPushAction.ACTION)) {
                InboxPushAction(json[InboxPushAction.ACTION])
            } else {
                InboxPushAction(null)
            }

            if (json.has(InboxPushButton.BUTTONS)) {
                var array: JSONArray
                val value = json[InboxPushButton.BUTTONS]
                array = JSONArray()
                // Protected in case buttons is string
                if (value is String) {
                    // Unlike gif, a string here is parsed directly and gets no single-value
                    // wrapping, so it must itself be JSON array text.
                    array = JSONArray(value as String?)
                } else {
                    array = value as JSONArray
                }
                if (array.length() > 0) {
                    buttons = ArrayList<InboxPushButton?>()
                    for (i in 0 until array.length()) {
                        if (buttons != null) buttons!!.add(
                            InboxPushButton(
                                array[i]
                            )
                        )
                    }
                }
            }

            layout = Layout.layout_native
            if (json.has("layout")) {
                val layoutStr = json.getString("layout")
                layout = parseLayout(layoutStr)
            }

            if (json.has("data")) {
                data = json.getString("data")
            }

            // True for Boolean true, for a String that Boolean.parseBoolean accepts
            // (case-insensitive "true"), or for a non-zero Int; "TRUE" and 2 give true, while "1"
            // gives false.
            isSilent = json.has("silent") && ((json["silent"] is Boolean &&
                    json.getBoolean("silent")) ||
                    (json["silent"] is String && java.lang.Boolean.parseBoolean(
                        json.getString("silent")
                    )) ||
                    (json["silent"] is Int && json.getInt("silent") != 0))

            // With a null context, securedData is left unset even when no securedKey is present.
            if (json.has("securedData") && context != null) {
                var secureData: String? = null
                var privateKey: PrivateKey?
                if (json.has("securedKey")) {
                    privateKey = SecretDataUtils().getPrivateKey(context)
                    val key: String = json.getString("securedKey")
                    val data: String = json.getString("securedData")
                    secureData = SecretDataUtils().decryptPush(privateKey, key, data)
                } else {
                    secureData = json.getString("securedData")
                }
                securedData = secureData
            }

            if (json.has("sendingId")) {
                sendingId = json.getString("sendingId")
            }
            if (json.has("campaignId")) {
                campaignId = json.getString("campaignId")
            }
            if (json.has("pushId")) {
                pushId = json.getInt("pushId")
            }
            // These ids accept an Int or a numeric String. A non-numeric String throws
            // NumberFormatException, and any other type, such as Long or Double, leaves the field
            // unchanged.
            if (json.has("journeyStateId")) {
                if (json["journeyStateId"] is Int) journeyStateId =
                    json.getInt("journeyStateId")
                else if (json["journeyStateId"] is String) journeyStateId =
                    Integer.parseInt(json.getString("journeyStateId"))
            }
            if (json.has("cjCurrentStateId")) {
                if (json["cjCurrentStateId"] is Int) cjCurrentStateId =
                    json.getInt("cjCurrentStateId")
                else if (json["cjCurrentStateId"] is String) cjCurrentStateId =
                    Integer.parseInt(json.getString("cjCurrentStateId"))
            }
            if (json.has("journeyExecution")) {
                if (json["journeyExecution"] is Int) journeyExecution =
                    json.getInt("journeyExecution")
                else if (json["journeyExecution"] is String) journeyExecution =
                    Integer.parseInt(json.getString("journeyExecution"))
            }
        }
    }

    /**
     * Matches enum names exactly and case-sensitively, so "full_width" gives full_width, while
     * "Full_Width" or an unknown value falls back to layout_native.
     */
    fun parseLayout(str: String): Layout {
        if (Layout.half_width.name == str) {
            return Layout.half_width
        } else if (Layout.full_width.name == str) {
            return Layout.full_width
        } else if (Layout.custom.name == str) {
            return Layout.custom
        }
        return Layout.layout_native
    }
}
