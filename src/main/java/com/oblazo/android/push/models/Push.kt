/*
 * Builds a push-notification model from a JSON payload, given as a string or JSONObject and
 * optionally with a Context, and turns it back into JSON text in toString. Every parsing
 * constructor ends in the (Context?, JSONObject?) constructor, which fills the inherited CorePush
 * fields only when the payload has "appKey". Without that key, or with a null payload, the object
 * keeps the defaults from the empty constructor. The Context is used only to read "securedData".
 * Several keys accept more than one JSON form, so payloads that send a string, array, Boolean or
 * number for the same field all parse.
 */
package com.oblazo.android.push.models

import android.content.Context
import com.oblazo.android.commons.models.CorePush
import com.oblazo.android.commons.models.Layout
import com.oblazo.android.commons.utils.SecretDataUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class Push : CorePush {
    /**
     * Set whenever the payload has "appKey", even when the payload has no "action" key; it stays
     * null only for payloads that are skipped.
     */
    var action: PushAction? = null
    /**
     * Starts empty and is replaced only when the payload holds a non-empty "buttons" array.
     */
    var buttons: ArrayList<PushButton> = ArrayList()

    /**
     * Empty Constructor
     */
    constructor() : super()

    /**
     * Constructor accepting a JSON String
     * @param jsonString JSON string to be parsed into the model
     */
    constructor(jsonString: String?) : this(if (jsonString != null) JSONObject(jsonString) else null)

    /**
     * Constructor accepting a JSONObject
     * @param json JSONObject to be parsed into the model
     */
    constructor(json: JSONObject?) : this(null, json)

    /**
     * Constructor accepting a Context plus a JSON String
     * @param jsonString JSON string to be parsed into the model
     * @param context Context object to assist with decryption
     */
    constructor(context: Context, jsonString: String?) : this(context, if (jsonString != null) JSONObject(jsonString) else null)

    /**
     * Constructor accepting a Context plus a JSONObject
     * @param json JSONObject to be parsed into the model
     * @param context Context object to assist with decryption
     */
    constructor(context: Context?, json: JSONObject?) : this() {
        // Everything below depends on "appKey", so a payload without it produces a Push with
        // default values and a null action.
        if (json != null && json.has("appKey")) {
            appKey = json.getString("appKey")
            // "id" fills both id and pushId; a later "pushId" key overrides pushId.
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
            // "gif" may be a JSON array, a string holding array text, or one bare string; for
            // example "a.gif" is wrapped as ["a.gif"].
            if (json.has("gif")) {
                val gifs = json["gif"]
                val gifsArray: JSONArray = if (gifs is String) {
                    if (gifs.contains("["))
                        JSONArray(gifs)
                    else JSONArray("[\"" + gifs + "\"]")
                } else {
                    gifs as JSONArray
                }
                // An empty array leaves gif as it was instead of setting an empty list.
                if (gifsArray.length() > 0) {
                    this.gif = ArrayList<String>()
                    for (i in 0 until gifsArray.length()) {
                        this.gif?.add(gifsArray.getString(i))
                    }
                }
            }
            // A missing key still yields a PushAction, built from null.
            if (json.has("action")) {
                val action = json["action"]
                this.action = PushAction(action)
            } else {
                this.action = PushAction(null)
            }

            // "buttons" may be a JSON array or a string holding array text; unlike "gif", a bare
            // single string is not wrapped.
            if (json.has("buttons")) {
                val buttons = json["buttons"]
                val jsonButtons: JSONArray = if (buttons is String) {
                    JSONArray(buttons)
                } else {
                    buttons as JSONArray
                }
                if (jsonButtons.length() > 0) {
                    this.buttons = ArrayList()
                    for (i in 0 until jsonButtons.length()) {
                        // Elements may be objects or strings, since PushButton parses both.
                        this.buttons?.add(PushButton(jsonButtons[i]))
                    }
                }
            }
            // Reset before the lookup so that a missing or unrecognised "layout" ends up as
            // layout_native.
            layout = Layout.layout_native
            if (json.has("layout")) {
                val strLayout = json.getString("layout")
                layout = parseLayout(strLayout)
            }
            if (json.has("data")) {
                data = json.getString("data")
            }
            // True only for Boolean true, a string that parseBoolean accepts ("true" in any case),
            // or a non-zero Int; for example 2 gives true, "yes" gives false, and a missing key
            // gives false.
            silent = json.has("silent") && ((json["silent"] is Boolean && json.getBoolean(
                "silent"
            )) || (json["silent"] is String &&
                    java.lang.Boolean.parseBoolean(
                        json.getString(
                            "silent"
                        )
                    )) || (json["silent"] is Int && json.getInt(
                        "silent"
                    ) != 0))
            // Read only when a Context is given; with "securedKey" the data is decrypted using the
            // private key that SecretDataUtils gets from the Context, otherwise the text is stored
            // unchanged.
            if (json.has("securedData") && context != null) {
                val decryptData: String? = if (json.has("securedKey")) {
                    val secretDataUtils = SecretDataUtils()
                    val privateKey = SecretDataUtils()
                        .getPrivateKey(context)
                    secretDataUtils.decryptPush(
                        privateKey,
                        json.getString("securedKey"),
                        json.getString("securedData")
                    )
                } else {
                    json.getString("securedData")
                }
                securedData = decryptData
            }
            if (json.has("sendingId")) {
                sendingId = json.getString("sendingId")
            }
            if (json.has("campaignId")) {
                campaignId = json.getString("campaignId")
            }
            // Read after "id", so an explicit "pushId" wins over the id copy.
            if (json.has("pushId")) {
                pushId = json.getInt("pushId")
            }
            // Accepts an Int or a string of decimal digits, for example "12" becomes 12; any other
            // type leaves the field unchanged.
            if (json.has("journeyStateId")) {
                if (json["journeyStateId"] is Int) {
                    journeyStateId = json.getInt("journeyStateId")
                } else if (json["journeyStateId"] is String) {
                    val value = json.getString("journeyStateId").toInt()
                    journeyStateId = value
                }
            }
            // Same Int-or-numeric-string handling as journeyStateId.
            if (json.has("cjCurrentStateId")) {
                if (json["cjCurrentStateId"] is Int) {
                    cjCurrentStateId = json.getInt("cjCurrentStateId")
                } else if (json["cjCurrentStateId"] is String) {
                    val value = json.getString("cjCurrentStateId").toInt()
                    cjCurrentStateId = value
                }
            }
            // Same Int-or-numeric-string handling as journeyStateId.
            if (json.has("journeyExecution")) {
                if (json["journeyExecution"] is Int) {
                    journeyExecution = json.getInt("journeyExecution")
                } else if (json["journeyExecution"] is String) {
                    val value = json.getString("journeyExecution").toInt()
                    journeyExecution = value
                }
            }
        }
    }

    /**
     * Matches the exact, case-sensitive constant name; for example "full_width" gives full_width,
     * while "FULL_WIDTH" or any unknown text gives layout_native.
     */
    fun parseLayout(str: String): Layout {
        return when (str) {
            Layout.half_width.name -> Layout.half_width
            Layout.full_width.name -> Layout.full_width
            Layout.custom.name -> Layout.custom
            else -> {
                Layout.layout_native
            }
        }
    }

    /**
     * Action and buttons are written as JSON strings rather than nested objects; the constructor
     * reads string forms back, so the output can be parsed again into a Push. A JSONException is
     * printed and the keys added before it are still returned.
     */
    override fun toString(): String {
        val json = JSONObject()
        try {
            json.put("appKey", appKey)
            json.put("id", id)
            json.put("title", title)
            json.put("body", body)
            json.put("isDisposable", isDisposable)
            if (icon != null) {
                json.put("icon", icon)
            }
            if (image != null) {
                json.put("image", image)
            }
            if(gif != null){
                // Written as an array, which the "gif" parsing accepts directly.
                var jsonArray = JSONArray()
                for (itemGif in gif!!){
                    jsonArray = jsonArray.put(itemGif)
                }
                json.put("gif", jsonArray)
            }
            if (action != null) {
                json.put("action", action.toString())
            }
            if (buttons != null) {
                val jsonArray = JSONArray()
                for (button in buttons!!) {
                    // Each button becomes its own JSON text, which PushButton parses back from a
                    // string.
                    jsonArray.put(button.toString())
                }
                json.put("buttons", jsonArray)
            }
            // Stored as the enum value; when the object is printed, this value becomes the text
            // that parseLayout matches by name.
            json.put("layout", layout)
            if (data != null) {
                json.put("data", data)
            }
            json.put("silent", silent)
            // JSONObject.put with a null value removes the key, so null values from here down
            // leave their keys out of the output.
            json.put("securedData", securedData)
            json.put("sendingId", sendingId)
            json.put("campaignId", campaignId)
            json.put("pushId", pushId)
            json.put("journeyStateId", journeyStateId)
            json.put("journeyExecution", journeyExecution)
            json.put("cjCurrentStateId", cjCurrentStateId)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return json.toString()
    }

    companion object {
        /**
         * Key to save the model object in the Intent Bundle
         */
        const val EXTRA_PUSH = "com.oblazo.android.EXTRA_PUSH"
        private const val ACTION = "action"
        private const val BUTTONS = "buttons"
    }
}
