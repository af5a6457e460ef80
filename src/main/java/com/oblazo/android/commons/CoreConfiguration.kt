package com.oblazo.android.commons

import android.content.Context
import com.oblazo.android.commons.models.LogLevel
import com.oblazo.android.commons.utils.CorePreferenceUtils

/**
 * Settings shared by the push and in-app configurations. updateConfiguration stores them in the
 * SDK preferences, where the rest of the SDK reads them.
 */
open class CoreConfiguration {
    var appKey: String? = null
    var defaultActivity: String? = null
    var productName: String? = null
    var productVersion: String? = null
    /**
     * Hours between visit events.
     */
    var serviceSyncTime: Int = 24
    var maintenanceStart: String? = null
    var maintenanceEnd: String? = null
    var logLevel: LogLevel = LogLevel.ERROR
    var locationEnabled: Boolean = false
    var locationAccuracy: Int = 0
    var locationDistance: Int = 0
    var locationUpdateMinutes: Int = 0
    var autoRequestPermissionLocation: Boolean = false
    var autoRequestPermissionTelephony: Boolean = false
    /**
     * Base URL of the device API; null keeps the stored one (or the built-in default).
     */
    var urlDeviceApi: String? = null

    open fun updateConfiguration(context: Context) {
        if (defaultActivity != null) {
            CorePreferenceUtils.setDefaultActivity(context, defaultActivity)
        }
        if (appKey != null) {
            CorePreferenceUtils.setAppKey(context, appKey)
        }
        if (productName != null) {
            CorePreferenceUtils.setProductName(context, productName)
        }
        if (productVersion != null) {
            CorePreferenceUtils.setProductVersion(context, productVersion)
        }
        CorePreferenceUtils.setServiceSyncTime(context, serviceSyncTime)
        if (maintenanceStart != null) {
            CorePreferenceUtils.setMaintenanceStart(context, maintenanceStart)
        }
        if (maintenanceEnd != null) {
            CorePreferenceUtils.setMaintenanceEnd(context, maintenanceEnd)
        }
        CorePreferenceUtils.setLogLevel(context, logLevel)
        if (urlDeviceApi != null) {
            CorePreferenceUtils.setApiURL(context, urlDeviceApi)
        }
        CorePreferenceUtils.setLocationEnabled(context, locationEnabled)
        CorePreferenceUtils.setLocationAccuracy(context, locationAccuracy)
        CorePreferenceUtils.setLocationDistance(context, locationDistance)
        CorePreferenceUtils.setLocationUpdateMinutes(context, locationUpdateMinutes)
    }
}
