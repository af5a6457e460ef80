/*
 * Fills the device fields inherited from CoreDevice once, in the constructor, using stored
 * preferences, Build values, the telephony service, the package manager, and the default locale
 * and time zone; toJson then serialises them. Lookups that can fail are caught and logged so that
 * construction goes on, leaving the affected field at its prior value.
 */
package com.oblazo.android.inapp.models

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.telephony.TelephonyManager

import com.oblazo.android.commons.models.CoreDevice
import com.oblazo.android.commons.utils.CorePreferenceUtils
import com.oblazo.android.commons.utils.Log
import com.oblazo.android.commons.utils.Utils

import java.util.Locale
import java.util.TimeZone

import org.json.JSONException
import org.json.JSONObject

/*** Class for managing information of a InApp device  */
class InAppDevice(context: Context) :
    CoreDevice() {
    private val TAG = "[IND]InAppDevice"
    private var log: Log? = Log(TAG, context)

    init {
        // The platform tag depends on a stored Harmony flag, not on the running OS.
        platform = if (CorePreferenceUtils.getHarmonyEnabled(context)) {
            "harmony"
        } else {
            "android"
        }
        productName = CorePreferenceUtils.getProductName(context)
        productVersion = CorePreferenceUtils.getProductVersion(context)
        osName = "Android"
        osVersion = Build.VERSION.RELEASE
        // For example, release "13" with SDK 33 gives "13 (SDK:33)".
        osVersion = osVersion + " (SDK:" + Build.VERSION.SDK_INT + ")"
        // Locale.ROOT keeps the uppercasing the same whatever the device language is.
        deviceBrand = Build.BRAND.uppercase(Locale.ROOT)
        deviceModel = Build.MODEL.uppercase(Locale.ROOT)
        // Stays "unknown" when the operator name is null or empty, or when the telephony lookup
        // throws.
        operator = "unknown"
        try {
            val telManager =
                context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            if (telManager.networkOperatorName != null && telManager.networkOperatorName != ""){
                operator = telManager.networkOperatorName
            }
        } catch (e:Exception) {
            log!!.w(e.localizedMessage).writeLog()
            e.printStackTrace()
        }
        deviceType = if (Utils.isTablet(context)) {
            "tablet"
        } else {
            "mobile"
        }
        try {
            appVersion = context.packageManager.getPackageInfo(context.getPackageName(), 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            log!!.w(e.localizedMessage).writeLog()
            e.printStackTrace()
        } catch (e: Exception) {
            log!!.w(e.localizedMessage).writeLog()
            e.printStackTrace()
        }
        externalCode = CorePreferenceUtils.getExternalId(context)
        if (Locale.getDefault() != null) {
            locale = Locale.getDefault().toString()
        }
        val tz = TimeZone.getDefault()
        if (tz != null){
            timeZone = tz.id
            // The offset is in minutes at the current instant, so daylight saving is included: an
            // offset of 7,200,000 ms gives 7200000 / 60000 = 120.
            timeOffset = tz.getOffset(System.currentTimeMillis()) / (1000 * 60)
        }
    }

    @Throws(JSONException::class)
    fun toJson(): JSONObject {
        val result = JSONObject()
        result.put("platform", platform)
        result.put("version", version)
        result.put("productName", productName)
        result.put("productVersion", productVersion)
        result.put("osName", osName)
        result.put("osVersion", osVersion)
        result.put("deviceBrand", deviceBrand)
        result.put("deviceModel", deviceModel)
        if (operator != null){
            result.put("operator", operator)
        }
        result.put("deviceType", deviceType)
        if (appVersion != null){
            result.put("appVersion", appVersion)
        }
        result.put("locale", locale)
        result.put("timeZone", timeZone)
        result.put("timeOffset", timeOffset)
        if (externalCode != null){
            result.put("externalCode", externalCode)
        }
        return result
    }
}
