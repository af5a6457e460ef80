/*
 * Models a device record for the push platform. It gathers identity, app, OS, locale and carrier
 * details from stored push preferences and Android system APIs, serializes them to JSON for
 * sending, and reads them back from JSON. Every constructor first runs device(context) to load
 * preference and system values, and the JSON constructors then overwrite only the keys present in
 * their input. deviceCallback reports the stored state, and updatePreferencesDevice builds a
 * device carrying the new values that differ from the stored device JSON. Most failures are caught
 * and logged, so fields keep their earlier values.
 */
package com.oblazo.android.push.models

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.telephony.TelephonyManager
import com.oblazo.android.commons.models.CoreDevice
import com.oblazo.android.commons.utils.DeviceUtils
import com.oblazo.android.commons.utils.Log
import com.oblazo.android.commons.utils.Utils
import com.oblazo.android.push.utils.PushPreferenceUtils
import java.io.Serializable
import java.util.Locale
import java.util.TimeZone
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Machine representation in the push platform.
 */
class Device : CoreDevice, Serializable {

    /**
     * Excluded from Java serialization, so a deserialized Device has no context until one is
     * assigned again.
     */
    @Transient
    var context: Context

    /**
     * Runs after the superclass and field initializers, so every instance starts from preference
     * and system values before any JSON is applied.
     */
    constructor(context: Context) : super() {
        this.context = context
        device(context)
    }

    /**
     * Delegates to the context constructor first, so JSON keys override the loaded values and
     * absent keys keep them. An empty string leaves the device exactly as loaded.
     */
    constructor(context: Context, jsonString: String) : this(context) {
        device(context, jsonString)
    }

    /**
     * device(context, json) calls device(context) itself after the delegated constructor has
     * already done so. Only deviceId, externalApps and enabled then come from the JSON.
     */
    constructor(context: Context, json: JSONObject) : this(context) {
        device(context, json)
    }

    /**
     * Id of the device.
     */
    var deviceId: String? = null

    /**
     * toJson sends only the ids of these apps. Entries may be null.
     */
    var externalApps: Array<ExternalApp?>? = null

    /**
     * Token for the Push service
     */
    var pushToken: String? = null

    /**
     * Fills the device from the stored preferences and the system.
     * @param context Context of the application
     */
    fun device(context: Context) {
        // Warnings are emitted under this class's tag through writeLog.
        val log: Log = Log(TAG, context)
        deviceId = PushPreferenceUtils.getDeviceId(context)
        pushToken = PushPreferenceUtils.getPushToken(context)
        try {
            // Stored apps are loaded only while none are set, so a later call keeps an array that
            // is already assigned. The stored value is parsed as a JSON array string.
            if (externalApps == null && PushPreferenceUtils.getExternalApps(context) != null) {
                externalApps = ExternalApp.createArrayToPutMethod(context, JSONArray(PushPreferenceUtils.getExternalApps(context)))
            }
        } catch (e: JSONException) {
            // A parse failure leaves externalApps as it was, and the remaining fields still load.
            log.w(e.localizedMessage).writeLog()
            e.printStackTrace()
        } catch (e: NullPointerException) {
            log.w(e.localizedMessage).writeLog()
            e.printStackTrace()
        } catch (e: Exception) {
            log.w(e.localizedMessage).writeLog()
            e.printStackTrace()
        }
        // The platform label depends on the stored Harmony flag, while the version string is fixed
        // in code.
        platform = if (PushPreferenceUtils.getHarmonyEnabled(context)) "harmony" else "android"
        version = "5.5.0"
        productName = PushPreferenceUtils.getProductName(context)
        productVersion = PushPreferenceUtils.getProductVersion(context)
        osName = "Android"
        osVersion = Build.VERSION.RELEASE
        // Appends the API level. For example, release "13" with SDK_INT 33 becomes "13 (SDK:33)".
        osVersion = "$osVersion (SDK:${Build.VERSION.SDK_INT})"
        deviceBrand = Build.BRAND.uppercase(Locale.getDefault())
        deviceModel = Build.MODEL.uppercase(Locale.getDefault())
        // This default stays when the telephony service lookup or cast fails, or when the operator
        // name is null or empty.
        operator = "unknown"
        try {
            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            if (telephonyManager.networkOperatorName != null && telephonyManager.networkOperatorName != "") {
                operator = telephonyManager.networkOperatorName
            }
        } catch (e: Exception) {
            log.w(e.localizedMessage).writeLog()
            e.printStackTrace()
        }
        // Set to "tablet" or "mobile" based on Utils.isTablet.
        deviceType = if (Utils.isTablet(context)) "tablet" else "mobile"
        try {
            // If the package lookup fails, appVersion keeps its previous value.
            val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            appVersion = pInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            log.w(e.localizedMessage).writeLog()
            e.printStackTrace()
        } catch (e: Exception) {
            log.w(e.localizedMessage).writeLog()
            e.printStackTrace()
        }
        // Replaces any earlier externalCode, including a value set through setExternalCode.
        externalCode = PushPreferenceUtils.getExternalId(context)
        if (Locale.getDefault() != null) {
            locale = Locale.getDefault().toString()
        }
        if (TimeZone.getDefault() != null) {
            timeZone = TimeZone.getDefault().id
            // getOffset returns milliseconds and includes daylight saving at the current instant.
            // Dividing by 60000 gives whole minutes: UTC+2 gives 7,200,000 ms, which is 120, and
            // UTC-3:30 gives -210.
            timeOffset = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000
        }
    }

    /**
     * Parses the device from a JSON string
     * @param context Context of the application
     * @param stringJson Device representation as String
     */
    fun device(context: Context, stringJson: String) {
        val log: Log = Log(TAG, context)

        try {
            // Returns before parsing and keeps the values loaded by device(context).
            // updatePreferencesDevice relies on this to get a current device without applying any
            // JSON.
            if (stringJson == "") {
                return
            }
            // Malformed JSON throws here and is logged, so nothing is overridden. A wrong type on
            // a later key also stops parsing at that key: keys read before it are applied and keys
            // after it are not.
            val jsonObject = JSONObject(stringJson)
            if (jsonObject.has(JSON_DEVICE_ID)) {
                deviceId = getDeviceIdFromJson(jsonObject)
            }
            if (jsonObject.has("enabled")) {
                enabled = jsonObject.getBoolean("enabled")
            }
            // A non-empty array replaces the apps through createArrayToPutMethod. A missing or
            // empty array falls back to the stored apps string, rebuilt element by element with
            // ExternalApp(JSONObject).
            if (jsonObject.has(JSON_EXTERNAL_APPS) && jsonObject.getJSONArray(JSON_EXTERNAL_APPS).length() > 0) {
                externalApps = ExternalApp.createArrayToPutMethod(context, jsonObject.getJSONArray(JSON_EXTERNAL_APPS))
            } else {
                try {
                    if (PushPreferenceUtils.getExternalApps(context) != null) {
                        val listPrefApps: JSONArray = JSONArray(PushPreferenceUtils.getExternalApps(context))
                        // The array is sized first and filled in order. If an element is not an
                        // object, the failure is swallowed without logging, and the remaining
                        // slots stay null.
                        externalApps = arrayOfNulls(listPrefApps.length())
                        for (i in 0 until listPrefApps.length()) {
                            externalApps?.set(i, ExternalApp(listPrefApps.getJSONObject(i)))
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            if (jsonObject.has(JSON_PUSH_TOKEN)) {
                pushToken = jsonObject.getString(JSON_PUSH_TOKEN)
            }
            if (jsonObject.has("platform")) {
                platform = jsonObject.getString("platform")
            }
            if (jsonObject.has("version")) {
                version = jsonObject.getString("version")
            }
            if (jsonObject.has("productName")) {
                productName = jsonObject.getString("productName")
            }
            if (jsonObject.has("productVersion")) {
                productVersion = jsonObject.getString("productVersion")
            }
            if (jsonObject.has("osName")) {
                osName = jsonObject.getString("osName")
            }
            if (jsonObject.has("osVersion")) {
                osVersion = jsonObject.getString("osVersion")
            }
            if (jsonObject.has("deviceBrand")) {
                deviceBrand = jsonObject.getString("deviceBrand")
            }
            if (jsonObject.has("deviceModel")) {
                deviceModel = jsonObject.getString("deviceModel")
            }
            if (jsonObject.has("operator")) {
                operator = jsonObject.getString("operator")
            }
            if (jsonObject.has("deviceType")) {
                deviceType = jsonObject.getString("deviceType")
            }
            if (jsonObject.has("appVersion")) {
                appVersion = jsonObject.getString("appVersion")
            }
            if (jsonObject.has("locale")) {
                locale = jsonObject.getString("locale")
            }
            if (jsonObject.has("timeZone")) {
                timeZone = jsonObject.getString("timeZone")
            }
            if (jsonObject.has("timeOffset")) {
                // Read as whole minutes, the same unit device(context) computes.
                timeOffset = jsonObject.getInt("timeOffset")
            }
            if (jsonObject.has("externalCode")) {
                externalCode = jsonObject.getString("externalCode")
            }
        } catch (e: JSONException) {
            log.w(e.localizedMessage).writeLog()
            e.printStackTrace()
        } catch (e: Exception) {
            log.w(e.localizedMessage).writeLog()
            e.printStackTrace()
        }
    }

    /**
     * Loads the stored data, then applies the values of a JSON object
     * @param context Context of the application
     * @param json Device representation as Json
     */
    fun device(context: Context, json: JSONObject) {
        // Loads preference and system values first. The JSON then overrides only deviceId,
        // externalApps and enabled.
        device(context) // Load data from SharedPreferences
        val log: Log = Log(TAG, context)
        try {
            if (json.has(JSON_DEVICE_ID)) {
                deviceId = getDeviceIdFromJson(json)
            }
            if (json.has(JSON_EXTERNAL_APPS)) {
                // Apps are built with createArray, and the raw array is then written back to
                // preferences so later device(context) and deviceCallback calls see it. If
                // createArray throws, nothing is persisted.
                externalApps = ExternalApp.createArray(context, json.getJSONArray(JSON_EXTERNAL_APPS))
                PushPreferenceUtils.setExternalApps(context, json.getJSONArray(JSON_EXTERNAL_APPS).toString())
            }
            if (json.has("enabled")) {
                enabled = json.getBoolean("enabled")
                // Also persisted so deviceCallback reports the same flag.
                PushPreferenceUtils.setDeviceEnabled(context, enabled)
            }
        } catch (e: JSONException) {
            log.w(e.localizedMessage).writeLog()
            e.printStackTrace()
        } catch (e: Exception) {
            log.w(e.localizedMessage).writeLog()
            e.printStackTrace()
        }

    }

    /**
     * Set the external Code for the device, as an HMAC-SHA256 of both values.
     * @param externalCode The external Code for the device encode
     * @param appKeyProd App key.
     */
    fun setExternalCode(externalCode: String?, appKeyProd: String?) {
        // Replaces externalCode with DeviceUtils.hMac's HmacSHA256 result for the two inputs, so
        // toJson sends that value instead of the raw code. A later device(context) call overwrites
        // it with the stored external id.
        this.externalCode = DeviceUtils.hMac("HmacSHA256", externalCode, appKeyProd)
    }

    override fun toString(): String {
        var jsonData = JSONObject()
        try {
            // If toJson throws, the result falls back to "{}".
            jsonData = toJson()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return jsonData.toString()
    }

    fun toJson(): JSONObject {
        val deviceJson = JSONObject()
        try {
            // pushToken, operator and appVersion are written only when non-null. toJson never
            // writes deviceId or enabled.
            if (pushToken != null) {
                deviceJson.put(JSON_PUSH_TOKEN, pushToken)
            }
            // With org.json, putting a null value removes the key, so null fields below simply do
            // not appear in the output.
            deviceJson.put("platform", platform)
            deviceJson.put("version", version)
            deviceJson.put("productName", productName)
            deviceJson.put("productVersion", productVersion)
            deviceJson.put("osName", osName)
            deviceJson.put("osVersion", osVersion)
            deviceJson.put("deviceBrand", deviceBrand)
            deviceJson.put("deviceModel", deviceModel)
            if (operator != null) {
                deviceJson.put("operator", operator)
            }
            deviceJson.put("deviceType", deviceType)
            if (appVersion != null) {
                deviceJson.put("appVersion", appVersion)
            }
            deviceJson.put("locale", locale)
            deviceJson.put("timeZone", timeZone)
            deviceJson.put("timeOffset", timeOffset)
        } catch (e: JSONException) {
            e.printStackTrace()
            // This early return leaves externalApps and externalCode out when any field above
            // fails to serialize.
            return deviceJson
        }
        try {
            // Only app ids are sent. A null or empty array omits the key.
            if (externalApps != null && externalApps?.size ?: 0 > 0) {
                val arrayExternalApps = JSONArray()
                for (externalApp in externalApps!!) {
                    arrayExternalApps.put(externalApp?.id)
                }
                deviceJson.put(JSON_EXTERNAL_APPS, arrayExternalApps)
            }
        } catch (e: NullPointerException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            if (externalCode != null) {
                // This may be the hashed value from setExternalCode or the stored external id.
                deviceJson.put("externalCode", externalCode)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return deviceJson
    }

    companion object {
        private const val TAG = "[IND]Device"
        private const val JSON_DEVICE_ID = "deviceId"
        private const val JSON_PUSH_TOKEN = "pushToken"
        /**
         * These keys are shared by parsing, serialization and deviceCallback, so the stored and
         * sent formats stay aligned.
         */
        private const val JSON_EXTERNAL_APPS = "externalApps"

        /**
         * Get deviceId from JSON
         * @param json Normal parsing of the application JSON
         * @return Device Id, or NULL if not available
         */
        @Throws(JSONException::class)
        fun getDeviceIdFromJson(json: JSONObject): String? {
            // A missing key yields null instead of throwing.
            return if (json.has(JSON_DEVICE_ID)) json.getString(JSON_DEVICE_ID) else null
        }

        /**
         * @param context: current context
         *
         * @return current device stored in preferences and in JSON format
         */
        @Throws(JSONException::class)
        fun deviceCallback(context: Context?): JSONObject {
            val log: Log = Log(TAG, context)
            // Built only from preferences, with no system values. If the stored apps string fails
            // to parse, that key is omitted, while deviceId and enabled are still returned.
            val current = JSONObject()
            current.put(JSON_DEVICE_ID, PushPreferenceUtils.getDeviceId(context))
            current.put("enabled", PushPreferenceUtils.getDeviceEnabled(context))
            try {
                if (PushPreferenceUtils.getExternalApps(context) != null) {
                    val array = JSONArray(PushPreferenceUtils.getExternalApps(context))
                    current.put(JSON_EXTERNAL_APPS, array)
                }
            } catch (e: NullPointerException) {
                log.w(e.localizedMessage).writeLog()
                e.printStackTrace()
            } catch (e: Exception) {
                log.w(e.localizedMessage).writeLog()
                e.printStackTrace()
            }
            return current
        }

        fun updatePreferencesDevice(context: Context, newDevice: Device, status: Int): Device {
            // oldDevice starts from current preference and system values, because the empty string
            // skips parsing. It is the returned object and takes newDevice's values only where
            // they differ from the stored JSON.
            val oldDevice = Device(context, "")
            try {
                Device(context, "")
                // When present, stored JSON is parsed with Device(context, string), so keys
                // missing from storage take current system values for the comparison.
                val deviceString = PushPreferenceUtils.getDeviceJson(context)
                if (deviceString != null) {
                    val preferencesDevice = Device(context, deviceString)
                    if (newDevice.pushToken != preferencesDevice.pushToken) {
                        oldDevice.pushToken = newDevice.pushToken
                    }
                    if (newDevice.platform != preferencesDevice.platform) {
                        oldDevice.platform = newDevice.platform
                    }
                    // A null new externalCode is never copied, so it cannot clear the value.
                    if (newDevice.externalCode != null && newDevice.externalCode != preferencesDevice.externalCode) {
                        oldDevice.externalCode = newDevice.externalCode
                    }
                    if (newDevice.timeOffset != preferencesDevice.timeOffset) {
                        oldDevice.timeOffset = newDevice.timeOffset
                    }
                    if (newDevice.timeZone != preferencesDevice.timeZone) {
                        oldDevice.timeZone = newDevice.timeZone
                    }
                    if (newDevice.locale != preferencesDevice.locale) {
                        oldDevice.locale = newDevice.locale
                    }
                    // A status of -1 leaves enabled untouched. A status of 1 sets it true, and any
                    // other value, such as 0, sets it false.
                    if (status != -1) {
                        oldDevice.enabled = status == 1
                    }
                    if (newDevice.appVersion != preferencesDevice.appVersion) {
                        oldDevice.appVersion = newDevice.appVersion
                    }
                    if (newDevice.deviceType != preferencesDevice.deviceType) {
                        oldDevice.deviceType = newDevice.deviceType
                    }
                    if (newDevice.operator != preferencesDevice.operator) {
                        oldDevice.operator = newDevice.operator
                    }
                    if (newDevice.deviceModel != preferencesDevice.deviceModel) {
                        oldDevice.deviceModel = newDevice.deviceModel
                    }
                    if (newDevice.deviceBrand != preferencesDevice.deviceBrand) {
                        oldDevice.deviceBrand = newDevice.deviceBrand
                    }
                    if (newDevice.osName != preferencesDevice.osName) {
                        oldDevice.osName = newDevice.osName
                    }
                    if (newDevice.productVersion != preferencesDevice.productVersion) {
                        oldDevice.productVersion = newDevice.productVersion
                    }
                    if (newDevice.productName != preferencesDevice.productName) {
                        oldDevice.productName = newDevice.productName
                    }
                    if (newDevice.version != preferencesDevice.version) {
                        oldDevice.version = newDevice.version
                    }
                    // Apps are compared only when both arrays are non-null.
                    if (newDevice.externalApps != null && preferencesDevice.externalApps != null) {
                        var i = 0
                        var found = false
                        // Send the new apps when any of them is not among the stored ones
                        while (i < newDevice.externalApps?.size ?: 0) {
                            found = false
                            for (app in preferencesDevice.externalApps!!) {
                                if (newDevice.externalApps?.get(i)?.id == app?.id) {
                                    found = true
                                }
                            }
                            if (!found) {
                                // Setting i to the size ends the loop after the increment. For
                                // example, with stored ids [a,b] and new ids [a,c], a is found but
                                // c is not, so the whole new array is copied. New [a] against
                                // stored [a,b] copies nothing, because only a missing new id
                                // triggers the copy.
                                i = newDevice.externalApps?.size ?: 0
                                oldDevice.externalApps = newDevice.externalApps
                            }
                            i++
                        }
                    }
                }
                // Without stored device JSON, only status is applied.
                if (deviceString == null && status != -1) {
                    oldDevice.enabled = status == 1
                }
            } catch (e: Exception) {
                // Updates made before an exception remain, and oldDevice is still returned.
                e.printStackTrace()
            }
            return oldDevice
        }
    }
}
