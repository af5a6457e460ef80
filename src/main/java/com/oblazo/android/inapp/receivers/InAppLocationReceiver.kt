/*
 * Handles location-update broadcasts for the in-app module, either passing the Intent by
 * reflection to a separately loaded helper class or, on the default path, comparing the newest fix
 * with the last saved coordinates. The saved latitude, longitude and distance threshold live in
 * CorePreferenceUtils and are shared with InAppLocationService, which makes the same comparison.
 * Nothing happens unless the app key validates, a device id is stored and the action equals
 * ACTION_LOCATION_UPDATE.
 */
package com.oblazo.android.inapp.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.location.Location

import com.google.android.gms.location.LocationResult
import com.oblazo.android.commons.utils.CorePreferenceUtils
import com.oblazo.android.commons.utils.CoreValidations
import com.oblazo.android.commons.utils.Log
import com.oblazo.android.commons.utils.Utils

import java.lang.reflect.InvocationTargetException

class InAppLocationReceiver : BroadcastReceiver() {

    companion object {
        private const val TAG = "InAppLocationReceiver"
        const val ACTION_LOCATION_UPDATE = "InAppLocationReceiver.Action.LOCATION_UPDATE"
    }

    override fun onReceive(context: Context, intent: Intent?) {
        val log = Log(TAG, context)
        // All four conditions must hold; a null intent, an unvalidated app key or a missing device
        // id ends the call silently, with no log.
        if (intent != null && CoreValidations.isValidated(CorePreferenceUtils.getAppKey(context)) && CorePreferenceUtils.getDeviceId(context) != null && ACTION_LOCATION_UPDATE == intent.action) {
            if (CorePreferenceUtils.getHarmonyEnabled(context)) {
                try {
                    val hmsServiceUtils =
                        Utils.isImplementedClass("com.oblazo.android.hms.utils.HMSServiceUtils")
                    // isImplementedClass yields null when the helper class is not part of the
                    // build, and that case is logged rather than thrown.
                    if (hmsServiceUtils != null) {
                        val locationHarmony = hmsServiceUtils.getDeclaredMethod(
                            "locationHarmony",
                            Context::class.java,
                            Intent::class.java,
                            Boolean::class.javaPrimitiveType
                        )
                        // The method is looked up with a (Context, Intent, boolean) signature;
                        // lookup and call failures are caught below and only printed, so the
                        // broadcast still completes normally.
                        locationHarmony.invoke(hmsServiceUtils, context, intent, true)
                    } else {
                        log.e("HMS is not implemented correctly: hmsServiceUtils is not found")
                            .writeLog()
                    }
                } catch (e: NoSuchMethodException) {
                    e.printStackTrace()
                } catch (e: InvocationTargetException) {
                    e.printStackTrace()
                } catch (e: IllegalAccessException) {
                    e.printStackTrace()
                }
            } else {
                val result = LocationResult.extractResult(intent)
                if (result != null) {
                    // A stored distance of 0 means unset and falls back to 100 metres; with 0
                    // stored, a fix 150 m from the saved point is logged with its coordinates,
                    // while a fix 40 m away logs that the change is not significant.
                    val locationDistance: Int =
                        if (CorePreferenceUtils.getLocationDistance(context) != 0) {
                            CorePreferenceUtils.getLocationDistance(context)
                        } else {
                            100
                        }
                    val location = Location("")
                    location.latitude =
                        CorePreferenceUtils.getLocationLatitude(context).toDouble()
                    location.longitude =
                        CorePreferenceUtils.getLocationLongitude(context).toDouble()
                    val lastLocation = result.lastLocation
                    if (lastLocation != null) {
                        if (lastLocation.distanceTo(location) >= locationDistance) {
                            log.d(
                                "Latitude: ${lastLocation.latitude} Longitude: ${lastLocation.longitude}"
                            ).writeLog()
                        } else {
                            log.d("Location change is not significant").writeLog()
                        }
                        // The saved point is overwritten on every fix, significant or not, so the
                        // next comparison is made against the latest fix rather than the last
                        // reported one.
                        CorePreferenceUtils.setLocationLatitude(
                            context,
                            lastLocation.latitude.toFloat()
                        )
                        CorePreferenceUtils.setLocationLongitude(
                            context,
                            lastLocation.longitude.toFloat()
                        )
                    }
                }
            }
        }
    }
}
