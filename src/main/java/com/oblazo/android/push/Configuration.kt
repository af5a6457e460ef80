package com.oblazo.android.push

import android.content.Context
import com.oblazo.android.commons.CoreConfiguration
import com.oblazo.android.commons.models.LogLevel
import com.oblazo.android.commons.utils.CorePreferenceUtils
import com.oblazo.android.push.utils.PushPreferenceUtils
import org.json.JSONObject

/**
 * Configuration of the push module. The app builds one with [Builder] (app key and Firebase
 * sender id); init also reads one from the application answer of the server (the JSONObject
 * constructor), whose keys are the property names below. A key missing from that answer keeps
 * the default: platform enabled, location and network events off.
 */
class Configuration : CoreConfiguration {

    var senderId: String? = null
    var autoRequestPushPermission: Boolean = true
    var alwaysLaunchOnInit: Boolean = false
    var platformEnabled: Boolean = true
    var networkEventsEnabled: Boolean = false
    var wifiFilterEnabled: Boolean = false
    var networkUpdateMinutes: Int = 0
    var inboxApiUrl: String? = null
    var inboxAuthMode: String? = null
    var secureSendingAppPublicKey: String? = null
    var securedDataEnabled: Boolean = false
    var applicationId: String? = null

    constructor() : super()

    /**
     * Configuration sent by the server for this application.
     */
    constructor(json: JSONObject) : super() {
        platformEnabled = json.optBoolean("platformEnabled", true)
        serviceSyncTime = json.optInt("serviceSyncTime", serviceSyncTime)
        maintenanceStart = json.optString("maintenanceStart").ifEmpty { null }
        maintenanceEnd = json.optString("maintenanceEnd").ifEmpty { null }
        locationEnabled = json.optBoolean("locationEnabled", false)
        locationAccuracy = json.optInt("locationAccuracy", 0)
        locationDistance = json.optInt("locationDistance", 0)
        locationUpdateMinutes = json.optInt("locationUpdateMinutes", 0)
        networkEventsEnabled = json.optBoolean("networkEventsEnabled", false)
        wifiFilterEnabled = json.optBoolean("wifiFilterEnabled", false)
        networkUpdateMinutes = json.optInt("networkUpdateMinutes", 0)
        inboxApiUrl = json.optString("inboxApiUrl").ifEmpty { null }
        inboxAuthMode = json.optString("inboxAuthMode").ifEmpty { null }
        secureSendingAppPublicKey = json.optString("secureSendingAppPublicKey").ifEmpty { null }
        securedDataEnabled = json.optBoolean("securedDataEnabled", false)
        applicationId = json.optString("applicationId").ifEmpty { null }
    }

    fun isPlatformEnabled(): Boolean = platformEnabled

    fun isLocationEnabled(): Boolean = locationEnabled

    fun isNetworkEventsEnabled(): Boolean = networkEventsEnabled

    /**
     * Stores the app's settings (app key, sender id, permissions, URLs...).
     */
    override fun updateConfiguration(context: Context) {
        super.updateConfiguration(context)
        if (senderId != null) {
            PushPreferenceUtils.setSenderId(context, senderId)
        }
        PushPreferenceUtils.setAutoRequestPushPermission(context, autoRequestPushPermission)
        PushPreferenceUtils.setAlwaysLaunchOnInit(context, alwaysLaunchOnInit)
        if (inboxApiUrl != null) {
            CorePreferenceUtils.setInBoxApiURL(context, inboxApiUrl)
        }
    }

    /**
     * With fromServer, stores the settings the server sent (platform, sync, location, network
     * events, inbox, secured data); otherwise the same as updateConfiguration(context).
     */
    fun updateConfiguration(context: Context, fromServer: Boolean) {
        if (!fromServer) {
            updateConfiguration(context)
            return
        }
        CorePreferenceUtils.setApiEnabled(context, if (platformEnabled) 1 else -1)
        CorePreferenceUtils.setServiceSyncTime(context, serviceSyncTime)
        maintenanceStart?.let { CorePreferenceUtils.setMaintenanceStart(context, it) }
        maintenanceEnd?.let { CorePreferenceUtils.setMaintenanceEnd(context, it) }
        CorePreferenceUtils.setLocationEnabled(context, locationEnabled)
        CorePreferenceUtils.setLocationAccuracy(context, locationAccuracy)
        CorePreferenceUtils.setLocationDistance(context, locationDistance)
        CorePreferenceUtils.setLocationUpdateMinutes(context, locationUpdateMinutes)
        PushPreferenceUtils.setNetworkEventsEnabled(context, networkEventsEnabled)
        PushPreferenceUtils.setWifiFilterEnabled(context, wifiFilterEnabled)
        PushPreferenceUtils.setNetworkUpdateMinutes(context, networkUpdateMinutes)
        inboxApiUrl?.let { CorePreferenceUtils.setInBoxApiURL(context, it) }
        inboxAuthMode?.let { CorePreferenceUtils.setInboxAuthMode(context, it) }
        secureSendingAppPublicKey?.let { CorePreferenceUtils.setSecureSendingAppPublicKey(context, it) }
        CorePreferenceUtils.setSecuredDataEnabled(context, securedDataEnabled)
        applicationId?.let { CorePreferenceUtils.setApplicationId(context, it) }
    }

    /**
     * Builds the app's configuration.
     */
    class Builder(appKey: String?, senderId: String?) {
        private val configuration = Configuration()

        init {
            configuration.appKey = appKey
            configuration.senderId = senderId
        }

        fun setDefaultActivity(defaultActivity: String?): Builder {
            configuration.defaultActivity = defaultActivity
            return this
        }

        fun setAutoRequestPushPermission(value: Boolean): Builder {
            configuration.autoRequestPushPermission = value
            return this
        }

        fun setAutoRequestPermissionLocation(value: Boolean): Builder {
            configuration.autoRequestPermissionLocation = value
            return this
        }

        fun setAutoRequestPermissionTelephony(value: Boolean): Builder {
            configuration.autoRequestPermissionTelephony = value
            return this
        }

        fun setAlwaysLaunchOnInit(value: Boolean): Builder {
            configuration.alwaysLaunchOnInit = value
            return this
        }

        fun setLogLevel(level: LogLevel): Builder {
            configuration.logLevel = level
            return this
        }

        fun setProductName(productName: String?): Builder {
            configuration.productName = productName
            return this
        }

        fun setProductVersion(productVersion: String?): Builder {
            configuration.productVersion = productVersion
            return this
        }

        fun setUrlDeviceApi(urlDeviceApi: String?): Builder {
            configuration.urlDeviceApi = urlDeviceApi
            return this
        }

        fun setInboxApiUrl(inboxApiUrl: String?): Builder {
            configuration.inboxApiUrl = inboxApiUrl
            return this
        }

        fun build(): Configuration = configuration
    }
}
