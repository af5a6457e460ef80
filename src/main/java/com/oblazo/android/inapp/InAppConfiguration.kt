/*
 * Holds the in-app SDK's settings and copies them into shared preferences. A Builder creates an
 * instance with the app key and DEBUG log level, its setters change that instance, and build()
 * returns it. updateConfiguration(context) then saves the values, deciding along the way whether
 * the product is reported as android or harmony.
 */
package com.oblazo.android.inapp

import android.content.Context

import com.oblazo.android.commons.CoreConfiguration
import com.oblazo.android.commons.models.LogLevel
import com.oblazo.android.commons.utils.CorePreferenceUtils
import com.oblazo.android.commons.utils.Utils
import com.oblazo.android.inapp.Utils.InAppPreferenceUtils
import com.oblazo.android.inapp.Utils.ServiceUtils

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

class InAppConfiguration : CoreConfiguration() {
    /**
     * Default in-app API base URL; Builder.setUrlInAppApi replaces it, and updateConfiguration
     * writes it on every call.
     */
    private var urlInAppApi: String = "https://device-api.pushservice.example/v2"

    /**
     * productVersion starts empty rather than null, so the stored version is filled on the first
     * update even if no version is ever set.
     */
    init {
        productName = "android"
        productVersion = ""
    }

    override fun updateConfiguration(context: Context) {
        // The default activity is written only when one is set and it differs from the stored one.
        if (defaultActivity != null
                && (CorePreferenceUtils.getDefaultActivity(context) == null
                        || CorePreferenceUtils.getDefaultActivity(context) != defaultActivity)) {
            CorePreferenceUtils.setDefaultActivity(context, defaultActivity)
        }
        if (appKey != null) {
            CorePreferenceUtils.setAppKey(context, appKey)
        }
        // The product name and Harmony flag are decided only while no product name is stored; once
        // a name is saved, later calls leave both preferences as they are.
        if (CorePreferenceUtils.getProductName(context) == null && productName != null) {
            if (!ServiceUtils.isGoogleServicesEnabled(context)) {
                // Without Google services, HMSUtils is looked up by name and its
                // isHarmonyEnabled(Context) is called by reflection; when it returns true, the
                // product name becomes harmony before it is saved. If the lookup or the call
                // fails, the error is printed, Harmony is recorded as disabled and the current
                // name is kept.
                Utils.isImplementedClass("com.oblazo.android.hms.utils.HMSUtils")?.let { utilsClass ->
                    try {
                        val method: Method = utilsClass.getDeclaredMethod("isHarmonyEnabled", Context::class.java)
                        val harmonyEnabled = method.invoke(utilsClass, context) as Boolean
                        if (harmonyEnabled) {
                            CorePreferenceUtils.setHarmonyEnabled(context, true)
                            productName = "harmony"
                        } else {
                            CorePreferenceUtils.setHarmonyEnabled(context, false)
                        }
                    } catch (e: NoSuchMethodException) {
                        e.printStackTrace()
                        CorePreferenceUtils.setHarmonyEnabled(context, false)
                    } catch (e: InvocationTargetException) {
                        e.printStackTrace()
                        CorePreferenceUtils.setHarmonyEnabled(context, false)
                    } catch (e: IllegalAccessException) {
                        e.printStackTrace()
                        CorePreferenceUtils.setHarmonyEnabled(context, false)
                    }
                }
            } else {
                CorePreferenceUtils.setHarmonyEnabled(context, false)
            }
            CorePreferenceUtils.setProductName(context, productName)
        }
        if (CorePreferenceUtils.getProductVersion(context) == null && productVersion != null) {
            CorePreferenceUtils.setProductVersion(context, productVersion)
        }
        // Sync time and the maintenance window only fill unset preferences (0 or null), so a value
        // already stored wins over this configuration.
        if (CorePreferenceUtils.getServiceSyncTime(context) == 0) {
            CorePreferenceUtils.setServiceSyncTime(context, serviceSyncTime)
        }
        if (CorePreferenceUtils.getMaintenanceStart(context) == null) {
            CorePreferenceUtils.setMaintenanceStart(context, maintenanceStart)
        }
        if (CorePreferenceUtils.getMaintenanceEnd(context) == null) {
            CorePreferenceUtils.setMaintenanceEnd(context, maintenanceEnd)
        }
        // Log level, in-app URL and location settings, by contrast, are overwritten on every call.
        CorePreferenceUtils.setLogLevel(context, logLevel)
        //InApp configurations
        InAppPreferenceUtils.setInAppApiURL(context, urlInAppApi)
        //Location configurations
        CorePreferenceUtils.setLocationEnabled(context, locationEnabled)
        CorePreferenceUtils.setLocationAccuracy(context, locationAccuracy)
        CorePreferenceUtils.setLocationDistance(context, locationDistance)
        CorePreferenceUtils.setLocationUpdateMinutes(context, locationUpdateMinutes)
    }

    /**
     * The configuration is created in the init block, which runs at construction even though it
     * appears after the setters. build() returns that same instance, so setters called afterwards
     * still change it.
     */
    class Builder(appKey: String) {
        var configuration: InAppConfiguration

        fun setAutoRequestPermissionLocation(autoRequestPermissionLocation: Boolean): Builder {
            configuration.autoRequestPermissionLocation = autoRequestPermissionLocation
            return this
        }

        fun setAutoRequestPermissionTelephony(autoRequestPermissionTelephony: Boolean): Builder {
            configuration.autoRequestPermissionTelephony = autoRequestPermissionTelephony
            return this
        }

        fun setDefaultActivity(defaultActivity: String): Builder {
            configuration.defaultActivity = defaultActivity
            return this
        }

        fun setLocationEnabled(isLocationEnabled: Boolean): Builder {
            configuration.locationEnabled = isLocationEnabled
            // Enabling location also resets accuracy to 50, distance to 100 and the update
            // interval to 10 minutes, replacing anything set earlier; disabling leaves those
            // values unchanged.
            if (isLocationEnabled) {
                configuration.locationAccuracy = 50
                configuration.locationDistance = 100
                configuration.locationUpdateMinutes = 10
            }
            return this
        }
        fun setLogDebug(level: LogLevel): Builder {
            configuration.logLevel = level
            return this
        }
        fun setProductName(productName: String): Builder {
            configuration.productName = productName
            return this
        }
        fun setProductVersion(productVersion: String): Builder {
            configuration.productVersion = productVersion
            return this
        }
        fun setUrlDeviceApi(urlDeviceApi: String): Builder {
            configuration.urlDeviceApi = urlDeviceApi
            return this
        }
        fun setUrlInAppApi(urlInAppApi: String): Builder {
            configuration.urlInAppApi = urlInAppApi
            return this
        }
        fun build(): InAppConfiguration {
            return configuration
        }

        init {
            configuration = InAppConfiguration()
            configuration.appKey = appKey
            // Builders default to DEBUG logging until setLogDebug changes it.
            configuration.logLevel = LogLevel.DEBUG
        }
    }
}
