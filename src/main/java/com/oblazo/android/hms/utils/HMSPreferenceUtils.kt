package com.oblazo.android.hms.utils

import android.content.Context

import com.oblazo.android.commons.models.LayoutBasic
import com.oblazo.android.commons.utils.CorePreferenceUtils

class HMSPreferenceUtils : CorePreferenceUtils() {
    companion object {
        private const val PREFS_NAME = "com.oblazo.push.prefs"
        private const val PREFS_PUSH_TOKEN = "$PREFS_NAME.pushToken"
        private const val PREFS_LAYOUT_CUSTOM = "$PREFS_NAME.layoutCustom"

        /**
         * Returns the pushToken stored.
         */
        fun getPushToken(context: Context?): String? {
            return getString(context, PREFS_PUSH_TOKEN)
        }

        /**
         * Returns if should use native or custom layout basic, by default is native layout
         */
        fun getLayoutBasic(context: Context?): LayoutBasic {
            val layoutBasic =  getInt(context, PREFS_LAYOUT_CUSTOM)
            return if (layoutBasic == LayoutBasic.custom.value) {
                LayoutBasic.custom
            } else {
                LayoutBasic.basic_native
            }
        }

        /**
         * Sets the given [pushToken] to the preferences.
         */
        fun setPushToken(context: Context?, pushToken: String?) {
            getEditor(context)
                ?.putString(PREFS_PUSH_TOKEN, pushToken)
                ?.apply()
        }

        /**
         * Sets the given [value] when showing push notification
         */
        fun setLayoutBasic(context: Context?, value: LayoutBasic): Boolean {
            return setInt(context, PREFS_LAYOUT_CUSTOM, value.value!!)
        }
    }
}
