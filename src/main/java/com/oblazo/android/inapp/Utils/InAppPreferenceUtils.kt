package com.oblazo.android.inapp.Utils

import android.content.Context
import com.oblazo.android.commons.utils.CorePreferenceUtils

/**
 * Preferences of the in-app module (same file as the core ones, keys "com.oblazo.inapp.prefs.*"):
 * the in-app API URL, the in-apps already shown (JSON array text of InApp), the subscribed
 * in-app topic codes (JSON array text) and the last in-app version received.
 */
internal class InAppPreferenceUtils : CorePreferenceUtils() {
    companion object {
        private const val PREFS_NAME = "com.oblazo.inapp.prefs"
        private const val PREFS_INAPP_API_URL = "$PREFS_NAME.inAppApiURL"
        private const val PREFS_INAPP_WAS_SHOWN = "$PREFS_NAME.inAppWasShown"
        private const val PREFS_INAPP_TOPIC_LIST = "$PREFS_NAME.inAppTopicList"
        private const val PREFS_INAPP_LAST_VERSION_ID = "$PREFS_NAME.lastVersionId"

        fun getInAppApiURL(context: Context?): String? = getString(context, PREFS_INAPP_API_URL)

        fun setInAppApiURL(context: Context?, value: String?): Boolean = setString(context, PREFS_INAPP_API_URL, value)

        fun getInAppWasShown(context: Context?): String? = getString(context, PREFS_INAPP_WAS_SHOWN)

        fun setInAppWasShown(context: Context?, value: String?): Boolean = setString(context, PREFS_INAPP_WAS_SHOWN, value)

        fun getInAppTopicList(context: Context?): String? = getString(context, PREFS_INAPP_TOPIC_LIST)

        fun setInAppTopicList(context: Context?, value: String?): Boolean = setString(context, PREFS_INAPP_TOPIC_LIST, value)

        fun getLastVersionId(context: Context?): Int = getInt(context, PREFS_INAPP_LAST_VERSION_ID)

        fun setLastVersionId(context: Context?, value: Int): Boolean = setInt(context, PREFS_INAPP_LAST_VERSION_ID, value)
    }
}
