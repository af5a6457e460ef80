package com.oblazo.android.inapp.models

import org.json.JSONObject

/**
 * An in-app message as sent by the in-app API and kept in the local database:
 * {inAppId, version, name, showOnce, expiredDate ("yyyy-MM-dd'T'HH:mm:ss"), createdDate,
 * renewalTime, customData {key: value}, filters, schema {code, width, height},
 * properties {contentUrl, showTime, numberOfShows, numberOfClicks, dismissForever, layout, action},
 * inAppShow {timesShowed, timesClicked, wasDismissed}}. toString gives the same JSON back.
 */
class InApp(jsonString: String) {

    /**
     * Where the in-app is shown: code identifies it in the app, width and height (dp) size its
     * page.
     */
    class Schema(json: JSONObject?) {
        var code: String = json?.optString("code", "") ?: ""
        var width: Int = json?.optInt("width", 0) ?: 0
        var height: Int = json?.optInt("height", 0) ?: 0

        fun toJson(): JSONObject = JSONObject().put("code", code).put("width", width).put("height", height)
    }

    /**
     * Display rules; a limit of zero or less means unlimited.
     */
    class Properties(json: JSONObject?) {
        var contentUrl: String? = json?.optString("contentUrl")?.ifEmpty { null }
        var showTime: Int = json?.optInt("showTime", 0) ?: 0
        var numberOfShows: Int = json?.optInt("numberOfShows", 0) ?: 0
        var numberOfClicks: Int = json?.optInt("numberOfClicks", 0) ?: 0
        var dismissForever: Boolean = json?.optBoolean("dismissForever", false) ?: false
        var layout: String? = json?.optString("layout")?.ifEmpty { null }
        var action: InAppAction = InAppAction(json?.opt("action"))

        fun toJson(): JSONObject = JSONObject()
            .put("contentUrl", contentUrl)
            .put("showTime", showTime)
            .put("numberOfShows", numberOfShows)
            .put("numberOfClicks", numberOfClicks)
            .put("dismissForever", dismissForever)
            .put("layout", layout)
            .put("action", JSONObject(action.toString()))
    }

    /**
     * What the device did with the in-app so far.
     */
    class InAppShow(json: JSONObject?) {
        var timesShowed: Int = json?.optInt("timesShowed", 0) ?: 0
        var timesClicked: Int = json?.optInt("timesClicked", 0) ?: 0
        var wasDismissed: Boolean = json?.optBoolean("wasDismissed", false) ?: false

        fun toJson(): JSONObject = JSONObject()
            .put("timesShowed", timesShowed)
            .put("timesClicked", timesClicked)
            .put("wasDismissed", wasDismissed)
    }

    var inAppId: Int = 0
    var version: Int = 0
    var name: String? = null
    var isShowOnce: Boolean = false
    var expiredDate: String? = null
    var createdDate: String? = null
    var renewalTime: String? = null
    var customData: Map<String, String>? = null
    var filters: String? = null
    var schema: Schema
    var properties: Properties
    var inAppShow: InAppShow

    init {
        val json = if (jsonString.isBlank()) JSONObject() else JSONObject(jsonString)
        inAppId = json.optInt("inAppId", json.optInt("id", 0))
        version = json.optInt("version", 0)
        name = json.optString("name").ifEmpty { null }
        isShowOnce = json.optBoolean("showOnce", false)
        expiredDate = json.optString("expiredDate").ifEmpty { null }
        createdDate = json.optString("createdDate").ifEmpty { null }
        renewalTime = json.optString("renewalTime").ifEmpty { null }
        json.optJSONObject("customData")?.let { data ->
            val map = LinkedHashMap<String, String>()
            data.keys().forEach { key -> map[key] = data.optString(key) }
            customData = map
        }
        filters = json.opt("filters")?.takeIf { it != JSONObject.NULL }?.toString()
        schema = Schema(json.optJSONObject("schema"))
        properties = Properties(json.optJSONObject("properties"))
        inAppShow = InAppShow(json.optJSONObject("inAppShow"))
    }

    fun toJson(): JSONObject {
        val json = JSONObject()
        json.put("inAppId", inAppId)
        json.put("version", version)
        json.put("name", name)
        json.put("showOnce", isShowOnce)
        json.put("expiredDate", expiredDate)
        json.put("createdDate", createdDate)
        json.put("renewalTime", renewalTime)
        customData?.let { json.put("customData", JSONObject(it)) }
        json.put("filters", filters)
        json.put("schema", schema.toJson())
        json.put("properties", properties.toJson())
        json.put("inAppShow", inAppShow.toJson())
        return json
    }

    override fun toString(): String = toJson().toString()
}
