/*
 * Stores and reads the push module's settings as key-value preferences, using the string, int and
 * boolean helpers inherited from CorePreferenceUtils. Every accessor lives in the companion
 * object, so callers use it statically with a Context and no instance. Push-specific keys are
 * namespaced under one prefix. Device id, external id, harmony flag and product name and version
 * are delegated to CorePreferenceUtils, so they share storage with the core module rather than
 * this namespace. Most setters return the helper's Boolean result, while setPushToken and the
 * delegating setters return nothing.
 */
package com.oblazo.android.push.utils

import android.content.Context
import com.oblazo.android.commons.models.LayoutBasic
import com.oblazo.android.commons.utils.CorePreferenceUtils
import org.json.JSONObject

internal class PushPreferenceUtils: CorePreferenceUtils() {
    companion object {

        /**
         * Each key below is this prefix plus a suffix, e.g. the sender id key is
         * "com.oblazo.push.prefs.senderId"; changing the prefix or a suffix orphans values already
         * stored under the old key.
         */
        private const val PREFS_NAME = "com.oblazo.push.prefs"
        private const val PREFS_SENDER_ID = "$PREFS_NAME.senderId"
        private const val PREFS_PUSH_PERMISSION_ENABLED = "$PREFS_NAME.pushPermissionEnabled"
        private const val PREFS_AUTO_REQUEST_PUSH_PERMISSION = "$PREFS_NAME.autoRequestPushPermission"
        private const val PREFS_ALWAYS_LAUNCH_ON_INIT = "$PREFS_NAME.alwaysLaunchOnInit"
        private const val PREFS_LAYOUT_CUSTOM = "$PREFS_NAME.layoutCustom"
        private const val PREFS_PUSH_TOKEN = "$PREFS_NAME.pushToken"
        private const val PREFS_DEVICE_ENABLED = "$PREFS_NAME.deviceEnabled"
        private const val PREFS_DEVICE_JSON = "$PREFS_NAME.deviceJson"
        private const val PREFS_PUT_REQUEST_TIMESTAMP = "$PREFS_NAME.putRequestTimestamp"
        private const val PREFS_NETWORK_EVENTS_ENABLED = "$PREFS_NAME.networkEventsEnabled"
        private const val PREFS_WIFI_FILTER_ENABLED = "$PREFS_NAME.wifiFilterEnabled"
        private const val PREFS_NETWORK_UPDATE_MINUTES = "$PREFS_NAME.networkUpdateMinutes"
        /**
         * The key suffix is "externalApps", not the constant's name, so renaming to match would
         * lose stored data.
         */
        private const val PREFS_DEVICE_EXTERNAL_APPS_JSON = "$PREFS_NAME.externalApps"
        private const val PREFS_NETWORK_SSID = "$PREFS_NAME.networkSSID"


        fun getSenderId(context: Context?) : String?{
            return getString(context, PREFS_SENDER_ID)
        }
        fun setSenderId(context: Context?, value: String?) : Boolean{
            return setString(context, PREFS_SENDER_ID, value)
        }
        /**
         * Reads through getIntStatus rather than getInt, so the missing-key result may differ from
         * getNetworkUpdateMinutes, which uses getInt.
         */
        fun getPushEnabled(context: Context?) : Int{
            return getIntStatus(context, PREFS_PUSH_PERMISSION_ENABLED)
        }
        fun setPushEnabled(context: Context?, value: Int) : Boolean{
            return setInt(context, PREFS_PUSH_PERMISSION_ENABLED, value)
        }
        fun getAutoRequestPushPermission(context: Context?) : Boolean{
            return getBoolean(context, PREFS_AUTO_REQUEST_PUSH_PERMISSION)
        }
        fun setAutoRequestPushPermission(context: Context?, value: Boolean) : Boolean{
            return setBoolean(context, PREFS_AUTO_REQUEST_PUSH_PERMISSION, value)
        }
        /**
         * Unlike most accessors here, this pair takes a non-null Context.
         */
        fun getAlwaysLaunchOnInit(context: Context) : Boolean{
            return getBoolean(context, PREFS_ALWAYS_LAUNCH_ON_INIT)
        }
        fun setAlwaysLaunchOnInit(context: Context, value: Boolean) : Boolean{
            return setBoolean(context, PREFS_ALWAYS_LAUNCH_ON_INIT, value)
        }

        fun getLayoutBasic(context: Context?): LayoutBasic {
            val layout = getInt(context, PREFS_LAYOUT_CUSTOM)
            // Only an exact match with custom's value yields custom; any other stored int,
            // including whatever getInt returns when nothing was saved, falls back to
            // basic_native.
            return if (layout == LayoutBasic.custom.value) LayoutBasic.custom else LayoutBasic.basic_native
        }
        fun setLayoutBasic(context: Context?, value: LayoutBasic): Boolean {
            // The !! throws NullPointerException if the enum entry's value is null, so nothing is
            // written in that case.
            return setInt(context, PREFS_LAYOUT_CUSTOM, value.value!!)
        }

        fun getPushToken(context: Context?): String?{
            return getString(context, PREFS_PUSH_TOKEN)
        }
        /**
         * Writes through the editor directly instead of setString and reports no result; if
         * getEditor returns null, the safe calls skip the write and the token stays unchanged.
         */
        fun setPushToken(context: Context?, token: String?) {
            val editor = getEditor(context)
            editor?.putString(PREFS_PUSH_TOKEN, token)?.apply()
        }
        /**
         * These accessors pass straight through to CorePreferenceUtils, so a value set here is
         * visible to core code reading the same setting, and vice versa.
         */
        fun getDeviceId(context: Context?): String? {
            return CorePreferenceUtils.getDeviceId(context)
        }
        fun setDeviceId(context: Context?, deviceId: String?) {
            CorePreferenceUtils.setDeviceId(context, deviceId)
        }
        fun clearDeviceId(context: Context?) {
            // Clearing means storing null through setDeviceId, not removing a key defined in this
            // file.
            setDeviceId(context, null)
        }
        fun getExternalId(context: Context?): String? {
            return CorePreferenceUtils.getExternalId(context)
        }
        fun setExternalId(context: Context?, externalId: String?) {
            CorePreferenceUtils.setExternalId(context, externalId)
        }
        fun getHarmonyEnabled(context: Context?): Boolean {
            return CorePreferenceUtils.getHarmonyEnabled(context)
        }
        fun setHarmonyEnabled(context: Context?, enabled: Boolean) {
            CorePreferenceUtils.setHarmonyEnabled(context, enabled)
        }
        fun getProductName(context: Context?): String? {
            return CorePreferenceUtils.getProductName(context)
        }
        fun setProductName(context: Context?, productName: String?) {
            CorePreferenceUtils.setProductName(context, productName)
        }
        fun getProductVersion(context: Context?): String? {
            return CorePreferenceUtils.getProductVersion(context)
        }
        fun setProductVersion(context: Context?, productVersion: String?) {
            CorePreferenceUtils.setProductVersion(context, productVersion)
        }
        /**
         * getBoolean's result is returned as a plain Boolean by the other getters, so this
         * nullable return carries no separate missing-value state.
         */
        fun getDeviceEnabled(context: Context?) : Boolean?{
            return getBoolean(context, PREFS_DEVICE_ENABLED)
        }
        fun setDeviceEnabled(context: Context?, value: Boolean) : Boolean{
            return setBoolean(context, PREFS_DEVICE_ENABLED, value)
        }
        /**
         * The JSON is kept as its string form; getDeviceJson returns that raw string, and callers
         * must parse it again.
         */
        fun setDeviceJson(context: Context?, value: JSONObject): Boolean {
            return setString(context, PREFS_DEVICE_JSON, value.toString())
        }
        fun getDeviceJson(context: Context?): String?{
            return  getString(context, PREFS_DEVICE_JSON)
        }
        fun setExternalApps(context: Context?, value: String?) : Boolean{
            return setString(context, PREFS_DEVICE_EXTERNAL_APPS_JSON, value)
        }
        fun getExternalApps(context: Context?) : String?{
            return getString(context, PREFS_DEVICE_EXTERNAL_APPS_JSON)
        }
        fun getPutRequestTimestamp(context: Context?): Long {
            val timestamp = getString(context, PREFS_PUT_REQUEST_TIMESTAMP)
            // Kept as a string: 1700000000000L is saved as "1700000000000" and read back by
            // toLong. A missing value gives 0, while a non-numeric stored string makes toLong
            // throw NumberFormatException.
            return timestamp?.toLong() ?: 0
        }
        fun setPutRequestTimestamp(context: Context?, value: Long): Boolean {
            return setString(context, PREFS_PUT_REQUEST_TIMESTAMP, value.toString())
        }
        fun getNetworkEventsEnabled(context: Context?): Boolean {
            return getBoolean(context, PREFS_NETWORK_EVENTS_ENABLED)
        }
        fun setNetworkEventsEnabled(context: Context?, value: Boolean): Boolean {
            return setBoolean(context, PREFS_NETWORK_EVENTS_ENABLED, value)
        }
        fun getWifiFilterEnabled(context: Context?): Boolean {
            return getBoolean(context, PREFS_WIFI_FILTER_ENABLED)
        }
        fun setWifiFilterEnabled(context: Context?, value: Boolean): Boolean {
            return setBoolean(context, PREFS_WIFI_FILTER_ENABLED, value)
        }
        fun getNetworkUpdateMinutes(context: Context?): Int {
            return getInt(context, PREFS_NETWORK_UPDATE_MINUTES)
        }
        fun setNetworkUpdateMinutes(context: Context?, value: Int): Boolean {
            return setInt(context, PREFS_NETWORK_UPDATE_MINUTES, value)
        }

        /**
         * A null result means no SSID was ever stored; an empty string is a distinct, stored
         * value.
         */
        fun getNetworkSSID(context: Context?): String? {
            return getString(context, PREFS_NETWORK_SSID)
        }

        fun setNetworkSSID(context: Context?, value: String?): Boolean {
            return setString(context, PREFS_NETWORK_SSID, value)
        }


    }

}
