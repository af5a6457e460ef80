package com.oblazo.android.inbox.models

import org.json.JSONObject

/**
 * Category of an inbox notification ({id, name, image}); missing keys stay null.
 */
class InboxCategory(json: JSONObject) {
    var id: Int? = null
    var name: String? = null
    var image: String? = null

    init {
        if (json.has("id") && !json.isNull("id")) {
            id = json.optInt("id")
        }
        if (json.has("name") && !json.isNull("name")) {
            name = json.getString("name")
        }
        if (json.has("image") && !json.isNull("image")) {
            image = json.getString("image")
        }
    }
}
