/*
 * Sets up the location and statistics services used by in-apps. registerServices checks or
 * requests location permission and then calls registerLocationService. That method asks the fused
 * location provider for periodic updates delivered to InAppLocationReceiver. When Play services
 * are missing and Harmony is enabled, it instead calls an HMS helper found by reflection.
 * registerInAppStatistics copies in-app extras from an incoming intent into a
 * StatisticInAppService start request.
 */
package com.oblazo.android.inapp.Utils

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build

import com.google.android.gms.location.LocationRequest
import com.oblazo.android.commons.utils.CorePreferenceUtils
import com.oblazo.android.commons.utils.Log
import com.oblazo.android.commons.utils.Utils
import com.oblazo.android.inapp.InAppConfiguration
import com.oblazo.android.inapp.receivers.InAppLocationReceiver
import com.oblazo.android.inapp.services.StatisticInAppService

import com.google.android.gms.location.FusedLocationProviderClient

import java.lang.reflect.InvocationTargetException

import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GoogleApiAvailabilityLight

import com.google.android.gms.common.internal.Preconditions


/**
 * Service utilities helper
 * */

object ServiceUtils{
    private const val TAG = "[IND]InAppServiceUtils"
    /**
     * Check if the google services are enabled or not
     *
     * @param context the context
     * @return true or false
     */
    fun isGoogleServicesEnabled(context: Context?): Boolean {
        // A null context or any exception from the availability check gives false. A result code
        // of 0 is ConnectionResult.SUCCESS.
        context?.let {
            try {
                val googleApiAvailability = GoogleApiAvailability.getInstance()
                val resultCode: Int = googleApiAvailability.isGooglePlayServicesAvailable(it, GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE)
                return resultCode == 0
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return false
    }

    @SuppressLint("MissingPermission")
    fun registerLocationService(context: Context?) {
        val logger = Log(TAG, context)
        // The preference is in minutes, so 15 gives 900000 ms. That one period is used as the
        // normal interval, the fastest interval and the maximum batching wait.
        val inAppPeriodInMillis: Long = CorePreferenceUtils.getLocationUpdateMinutes(context) * 60000L

        // The fused provider is used whenever Play services are available or Harmony is disabled.
        // The HMS path runs only when both conditions fail.
        if (isGoogleServicesEnabled(context) || !CorePreferenceUtils.getHarmonyEnabled(context)) {
            val fusedLocationProviderClient: FusedLocationProviderClient? = context?.let { FusedLocationProviderClient(it) }
            val locationRequest = LocationRequest().apply {
                setInterval(inAppPeriodInMillis)
                setFastestInterval(inAppPeriodInMillis)
                // A negative period, from a negative minutes preference, throws
                // IllegalArgumentException here and nothing is registered.
                Preconditions.checkArgument(inAppPeriodInMillis >= 0L, "illegal max wait time: %d", inAppPeriodInMillis)
                setMaxWaitTime(inAppPeriodInMillis)
                setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
            }
            val intent = Intent(context, InAppLocationReceiver::class.java).apply {
                action = "InAppLocationReceiver.Action.LOCATION_UPDATE"
            }
            // From Android 12 a PendingIntent must declare its mutability. Mutable lets the
            // provider attach location results. UPDATE_CURRENT with the fixed request code 50012
            // makes repeated registrations reuse and refresh one PendingIntent.
            val flag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT
            val pendingIntent = PendingIntent.getBroadcast(context, 50012, intent, flag)
            fusedLocationProviderClient?.requestLocationUpdates(locationRequest, pendingIntent)
        } else {
            try {
                // Looks up the HMS helper class and its registerLocationHarmonyService(Context)
                // method by name. Reflection failures are printed, not rethrown, so registration
                // silently does nothing.
                val hmsServiceUtils = Utils.isImplementedClass("com.oblazo.android.hms.utils.HMSServiceUtils")
                if (hmsServiceUtils != null) {
                    val method = hmsServiceUtils.getDeclaredMethod("registerLocationHarmonyService", Context::class.java)
                    method.invoke(hmsServiceUtils, context)
                } else {
                    logger.e("HMS is not implemented correctly: hmsServiceUtils is not found").writeLog()
                }
            } catch (e: NoSuchMethodException) {
                e.printStackTrace()
            } catch (e: InvocationTargetException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }
        }

        // Logged on every path, including when the HMS helper was not found.
        logger.d("LocationService registered to ${inAppPeriodInMillis / 60000L} minutes").writeLog()
    }

    /**
     * Missing id and version extras are forwarded as 0. The action extra is copied only when
     * present, so the service can tell it was absent.
     */
    fun registerInAppStatistics(context: Context, intent: Intent) {
        val inAppServiceIntent = Intent(context, StatisticInAppService::class.java)
        inAppServiceIntent.putExtra("StatisticInAppService.EXTRA_INAPP_ID", intent.getIntExtra("StatisticInAppService.EXTRA_INAPP_ID", 0))
        if(intent.hasExtra("StatisticInAppService.EXTRA_ACTION")){
            inAppServiceIntent.putExtra("StatisticInAppService.EXTRA_ACTION", intent.getStringExtra("StatisticInAppService.EXTRA_ACTION"))
        }
        inAppServiceIntent.putExtra("StatisticInAppService.EXTRA_INTENT_VERSION", intent.getIntExtra("StatisticInAppService.EXTRA_INTENT_VERSION", 0))
        inAppServiceIntent.putExtra("com.oblazo.android.EXTRA_INAPP", intent.getStringExtra("com.oblazo.android.EXTRA_INAPP"))
        context.startService(inAppServiceIntent)
    }

    /**
     * Does nothing unless location is enabled in the configuration. Without the permission, a
     * request is made only if the context is an Activity and at least one auto-request flag is
     * set. CALL_PHONE is requested together with location under request code 50001. Updates are
     * not registered in that call even if the user grants access.
     */
    fun registerServices(context: Context, configuration: InAppConfiguration) {
        if (configuration.locationEnabled) {
            val permissionCheck = androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                registerLocationService(context)
            } else if (context is Activity) {
                val listPermission: MutableList<String> = ArrayList()
                if (configuration.autoRequestPermissionLocation) {
                    listPermission.add(Manifest.permission.ACCESS_FINE_LOCATION)
                }
                if (configuration.autoRequestPermissionTelephony) {
                    listPermission.add(Manifest.permission.CALL_PHONE)
                }
                if (listPermission.size > 0) {
                    androidx.core.app.ActivityCompat.requestPermissions(context, listPermission.toTypedArray(), 50001)
                }
            }
        }
    }
}
