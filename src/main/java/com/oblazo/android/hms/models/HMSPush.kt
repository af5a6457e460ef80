/*
 * Builds a push message from its JSON payload and renders it back to JSON. Every constructor ends
 * in the string constructor, which keeps the raw text and parses it into json. The context-taking
 * JSONObject constructor then calls push to copy payload keys into the inherited CorePush fields,
 * the action and the buttons. A payload is read only when it carries appKey. toString writes the
 * fields back under the same key names.
 */
package com.oblazo.android.hms.models

import android.content.Context

import com.oblazo.android.commons.models.CorePush
import com.oblazo.android.commons.models.Layout
import com.oblazo.android.commons.utils.SecretDataUtils

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class HMSPush : CorePush {

    var json: JSONObject? = null
    var action: HMSPushAction? = null
    var buttons: ArrayList<HMSPushButton>? = null
    private val jsonString: String?

    @Throws(JSONException::class)
    constructor(context: Context, jsonString: String?) : this(context, if (jsonString != null) { JSONObject(jsonString) } else { null })

    /**
     * Converts the JSONObject back to text for the string constructor, which parses it again into
     * json, and then fills the fields; a context must be passed for securedData to be read.
     */
    @Throws(JSONException::class)
    constructor(context: Context?, json: JSONObject?) : this(json?.toString()) {
        push(context, json)
    }

    /**
     * Only stores the raw text and the parsed json; no push fields are filled here.
     */
    @Throws(JSONException::class)
    constructor(jsonString: String?) {
        this.jsonString = jsonString
        if (jsonString != null) {
            json = JSONObject(jsonString)
        }
    }

    /**
     * Passes a null context, so push skips securedData for pushes built this way.
     */
    @Throws(JSONException::class)
    constructor(json: JSONObject?) : this(null, json)

    /**
     * Matches the exact enum names, case-sensitive: "full_width" gives full_width, while
     * "FULL_WIDTH" or any other unknown string falls back to layout_native.
     */
    fun parseLayout(str: String): Layout {
        val layout = when (str) {
            Layout.half_width.name -> Layout.half_width
            Layout.full_width.name -> Layout.full_width
            Layout.custom.name -> Layout.custom
            else -> Layout.layout_native
        }
        return layout
    }

    /**
     * Fill this push from the push JSONObject
     *
     * @param context Required to decrypt push
     * @param json    JSONObject of the push
     */
    @Throws(JSONException::class)
    fun push(context: Context?, json: JSONObject?) {
        if (json != null && json.has("appKey")) {
            appKey = json.getString("appKey")
            // The id key sets both the id and the push id; a later pushId key overrides the push
            // id.
            if (json.has("id")) {
                setId(json.getInt("id"))
                setPushId(json.getInt("id"))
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
                setDisposable(json.getBoolean("isDisposable"))
            }
            if (json.has("gif")) {

                val gifJson = json.get("gif")
                var gifArray = JSONArray()
                // Accepts a JSON array, a string holding a JSON array, or a single bare string.
                // For example, "a.gif" becomes ["a.gif"] and "[\"a\",\"b\"]" becomes two entries.
                // Any other value type fails the cast.
                when (gifJson) {
                    is String -> {
                        gifArray = when {
                            gifJson.contains("[") -> JSONArray(gifJson)
                            else -> JSONArray("[\"$gifJson\"]")
                        }
                    }
                    else -> {
                        gifArray = gifJson as JSONArray
                    }
                }
                // The gif list is replaced only when the array has entries, so an empty array
                // leaves the existing list as it was.
                if (gifArray.length() > 0) {
                    setGif(ArrayList())
                    for (position in 0 until gifArray.length()) {
                        getGif()?.add(gifArray.getString(position))
                    }
                }
            }

            // The action is always set, wrapping null when the payload has no action key.
            action = when {
                json.has(ACTION) -> HMSPushAction(json.get(ACTION))
                else -> HMSPushAction(null)
            }

            if (json.has(BUTTONS)) {
                val buttonsJson = json.get(BUTTONS)
                var buttonsArray = JSONArray()
                // Buttons come either as a JSON array or as a string holding one; each raw element
                // is handed to HMSPushButton.
                when (buttonsJson) {
                    is String -> {
                        buttonsArray = JSONArray(buttonsJson)
                    }
                    else -> {
                        buttonsArray = buttonsJson as JSONArray
                    }
                }
                if (buttonsArray.length() > 0) {
                    buttons = ArrayList()
                    for (position in 0 until buttonsArray.length()) {
                        buttons?.add(HMSPushButton(buttonsArray.get(position)))
                    }
                }
            }

            // Set before the key is read, so a missing layout key yields layout_native.
            layout = Layout.layout_native
            if (json.has("layout")) {
                val layoutStringValue = json.getString("layout")
                layout = parseLayout(layoutStringValue)
            }

            if (json.has("data"))
                data = json.getString("data")

            // True only for Boolean true, a string equal to "true" in any case, or a non-zero Int;
            // the string "1" gives false.
            setSilent(json.has("silent") &&
                    ((json.get("silent") is Boolean && json.getBoolean("silent")) ||
                            (json.get("silent") is String && json.getString("silent").toBoolean()) ||
                            (json.get("silent") is Int && json.getInt("silent") != 0)))

            // Secured data needs a context. With securedKey it is decrypted using the private key
            // taken from that context; otherwise the value is stored as given.
            if (json.has("securedData") && context != null) {
                var decryptSecured: String? = ""
                if (json.has("securedKey")) {
                    decryptSecured = SecretDataUtils().decryptPush(
                        SecretDataUtils().getPrivateKey(context),
                        json.getString("securedKey"),
                        json.getString("securedData")
                    )
                } else {
                    decryptSecured = json.getString("securedData")
                }
                setSecuredData(decryptSecured)
            }
            if (json.has("sendingId"))
                sendingId = json.getString("sendingId")
            if (json.has("campaignId"))
                campaignId = json.getString("campaignId")
            if (json.has("pushId"))
                setPushId(json.getInt("pushId"))

            if (json.has("journeyStateId")) {
                // The id may come as an Int or a numeric string. A non-numeric string throws
                // NumberFormatException, and other types such as Long leave the value unset.
                if (json.get("journeyStateId") is Int) {
                    setJourneyStateId(json.getInt("journeyStateId"))
                } else if (json.get("journeyStateId") is String) {
                    setJourneyStateId(json.getString("journeyStateId").toInt())
                }

            }
            if (json.has("cjCurrentStateId")) {
                if (json.get("cjCurrentStateId") is Int) {
                    setCjCurrentStateId(json.getInt("cjCurrentStateId"))
                } else if (json.get("cjCurrentStateId") is String) {
                    setCjCurrentStateId(json.getString("cjCurrentStateId").toInt())
                }

            }

            if (json.has("journeyExecution"))
                if (json.get("journeyExecution") is Int) {
                    setJourneyExecution(json.getInt("journeyExecution"))
                } else if (json.get("journeyExecution") is String) {
                    setJourneyExecution(json.getString("journeyExecution").toInt())
                }
        }
    }

    /**
     * Serializes the current fields; a JSONException is caught and printed, and whatever was put
     * so far is returned.
     */
    override fun toString(): String {
        val jsonObject = JSONObject()

        try {
            jsonObject.put("appKey", getAppKey())
            jsonObject.put("id", getId())
            jsonObject.put("title", getTitle())
            jsonObject.put("body", getBody())
            jsonObject.put("isDisposable", isDisposable())
            // Null icon, image and data are skipped here, and org.json also drops any other key
            // put with null, such as a missing title.
            if (getIcon() != null)
                jsonObject.put("icon", getIcon())
            if (getImage() != null)
                jsonObject.put("image", getImage())
            if (getGif() != null) {
                var gifArray = JSONArray()
                getGif()?.forEach { gifValue ->
                    gifArray = gifArray.put(gifValue)
                }
                jsonObject.put("gif", gifArray)
            }
            if (action != null) {
                // The action and each button are written as their toString text, so buttons become
                // an array of strings.
                jsonObject.put(ACTION, action.toString())
            }
            if (buttons != null) {
                val buttonsList = JSONArray()
                buttons?.forEach { button ->
                    buttonsList.put(button.toString())
                }
                jsonObject.put(BUTTONS, buttonsList)
            }
            jsonObject.put("layout", getLayout())
            if (getData() != null)
                jsonObject.put("data", getData())
            jsonObject.put("silent", getSilent())
            // Writes the value held after push, which is the decrypted text when a securedKey was
            // present.
            jsonObject.put("securedData", getSecuredData())
            jsonObject.put("sendingId", getSendingId())
            jsonObject.put("campaignId", getCampaignId())
            jsonObject.put("pushId", getPushId())
            jsonObject.put("journeyStateId", getJourneyStateId())
            jsonObject.put("journeyExecution", getJourneyExecution())
            jsonObject.put("cjCurrentStateId", getCjCurrentStateId())

        } catch (exception: JSONException) {
            exception.printStackTrace()
        }

        return jsonObject.toString()
    }

    companion object {
        const val EXTRA_PUSH = "com.oblazo.android.EXTRA_PUSH"
        private const val ACTION: String = "action"
        private const val BUTTONS: String = "buttons"
    }
}
