/*
 * Returns a JSONObject from a String by parsing, from a JSONObject unchanged, otherwise null.
 */
package com.oblazo.android.inapp.Utils

import org.json.JSONObject

object InAppModelUtils {

    fun convertToJsonObject(model: Any): JSONObject? {
        return when (model){
           is String -> JSONObject(model)
           is JSONObject -> model
            else -> null
        }
    }

}
