/*
 * Runs the same distance check as InAppLocationReceiver, but as queued background work, reading
 * and updating the saved coordinates in CorePreferenceUtils for intents whose action equals
 * ACTION_LOCATION_UPDATE. Any exception in the handler is printed and swallowed, so a failure only
 * ends that one call.
 */
package com.oblazo.android.inapp.services

import android.content.Intent
import android.location.Location

import androidx.core.app.JobIntentService

import com.google.android.gms.location.LocationResult
import com.oblazo.android.commons.utils.CorePreferenceUtils
import com.oblazo.android.commons.utils.Log

/**
 * The type Location service.
 */
class InAppLocationService : JobIntentService() {

    companion object {
        private const val TAG = "LocationService"
        const val ACTION_LOCATION_UPDATE = "LocationService.Action.LOCATION_UPDATE"

    }

    override fun onHandleWork(intent: Intent) {
        try {
            val log = Log(TAG, applicationContext)
            if (ACTION_LOCATION_UPDATE == intent.action) {
                val result = LocationResult.extractResult(intent)
                if (result != null) {
                    // Zero means no distance is configured, so 100 metres is used instead; with
                    // 250 stored, a 120 m move counts as not significant.
                    val locationDistance: Int =
                        if (CorePreferenceUtils.getLocationDistance(applicationContext) != 0) {
                            CorePreferenceUtils.getLocationDistance(applicationContext)
                        } else {
                            100
                        }
                    val location = Location("")
                    location.latitude =
                        CorePreferenceUtils.getLocationLatitude(applicationContext).toDouble()
                    location.longitude =
                        CorePreferenceUtils.getLocationLongitude(applicationContext).toDouble()
                    val lastLocation = result.lastLocation
                    // A result with no last location is skipped with no log and no preference
                    // change.
                    lastLocation?.let {
                        if (lastLocation.distanceTo(location) >= locationDistance) {
                            log.d("Latitude: ${lastLocation.latitude} Longitude: ${lastLocation.longitude}")
                                .writeLog()
                            // The saved point moves only on a significant change, so small steps
                            // that add up past the threshold are eventually reported, measured
                            // from the last reported position.
                            CorePreferenceUtils.setLocationLatitude(
                                applicationContext,
                                lastLocation.latitude.toFloat()
                            )
                            CorePreferenceUtils.setLocationLongitude(
                                applicationContext,
                                lastLocation.longitude.toFloat()
                            )
                        } else {
                            log.d("Location change is not significant")
                                .writeLog()
                        }
                    }
                }
            }
            CorePreferenceUtils.getLocationEnabled(applicationContext)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
