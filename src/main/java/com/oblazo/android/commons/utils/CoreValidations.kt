/*
 * Decides whether stored or given strings hold usable values, rejecting null, empty and the
 * literal text "null".
 */
package com.oblazo.android.commons.utils

import android.content.Context
import android.text.TextUtils

object CoreValidations{
    const val TAG = "[IND]Validations"

    @JvmStatic
    fun isAppKeyFormat(context: Context): Boolean {
        val appKey = CorePreferenceUtils.getAppKey(context)
        // Blank keys and keys shorter than 4 characters also fail, e.g. "abc".
        return !(appKey.isNullOrBlank() || appKey == "null" || appKey.length < 4)
    }

    @JvmStatic
    fun isExternalIdFormat(context: Context): Boolean {
        val externalId = CorePreferenceUtils.getExternalId(context)
        return !(externalId.isNullOrBlank() || externalId == "null" || externalId.length < 8)
    }

    fun isValidated(value: String?):Boolean{
        // Only emptiness is tested, so whitespace-only text passes here.
        return value!=null && !TextUtils.isEmpty(value) && value != "null"
    }

}
