/*
 * Reacts to location-update broadcasts once an app key is validated and a device id is stored.
 * With Harmony enabled it hands the intent to an HMS helper found by reflection. Otherwise it
 * takes the last fix from the fused LocationResult and compares it with the last coordinates it
 * posted. Only when the move reaches the threshold does it send a location event through Client
 * and store the new fix as the reference.
 */
package com.oblazo.android.push.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.google.android.gms.location.LocationResult;
import com.oblazo.android.commons.utils.CorePreferenceUtils;
import com.oblazo.android.commons.utils.CoreValidations;
import com.oblazo.android.commons.utils.Log;
import com.oblazo.android.commons.utils.Utils;
import com.oblazo.android.push.api.Client;
import com.oblazo.android.push.api.requests.EventRequest;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Receiver for Location changes
 */
public class LocationReceiver extends BroadcastReceiver {
    /**
     * TAG for Log
     */
    private static final String TAG = "LocationReceiver";
    /**
     * Action Location update used on Location PendingIntent
     */
    public static final String ACTION_LOCATION_UPDATE = TAG + ".Action.LOCATION_UPDATE";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log log = new Log(TAG, context);
        if (intent != null) {
            // Both checks must pass before anything happens. Otherwise the intent is dropped
            // without logging.
            if (CoreValidations.INSTANCE.isValidated(CorePreferenceUtils.getAppKey(context)) && CorePreferenceUtils.getDeviceId(context) != null) {
                if (ACTION_LOCATION_UPDATE.equals(intent.getAction())) {
                    if (CorePreferenceUtils.getHarmonyEnabled(context)) {
                        try {
                            // Looking the class up by name avoids a compile-time dependency on it.
                            // A null result logs an error and nothing is posted. The method
                            // receives the context, the intent and false, and any reflection
                            // failure is only printed.
                            Class hmsServiceUtils = Utils.INSTANCE.isImplementedClass("com.oblazo.android.hms.utils.HMSServiceUtils");
                            if (hmsServiceUtils != null) {
                                Method locationHarmony = hmsServiceUtils.getDeclaredMethod("locationHarmony", Context.class, Intent.class, boolean.class);
                                locationHarmony.invoke(hmsServiceUtils, context, intent, false);
                            } else {
                                log.e("HMS is not implemented correctly: hmsServiceUtils is not found").writeLog();
                            }
                        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // extractResult returns null when the intent carries no location result,
                        // and then nothing is posted or stored.
                        LocationResult result = LocationResult.extractResult(intent);
                        if (result != null) {
                            int distanceToChange;
                            // A stored distance of 0 counts as unset and falls back to 100 metres.
                            // A stored 250 makes the threshold 250.
                            if (CorePreferenceUtils.getLocationDistance(context) != 0) {
                                distanceToChange = CorePreferenceUtils.getLocationDistance(context);
                            } else {
                                distanceToChange = 100;
                            }
                            // The provider name is empty because this Location only serves as the
                            // reference point for distanceTo.
                            Location locationPrevious = new Location("");
                            locationPrevious.setLatitude(CorePreferenceUtils.getLocationLatitude(context));
                            locationPrevious.setLongitude(CorePreferenceUtils.getLocationLongitude(context));

                            Location location = result.getLastLocation();
                            // The distance is in metres from the last posted fix. With a 100 m
                            // threshold, a device that moves 60 m and then another 60 m in the
                            // same direction posts on the second update, 120 m from the reference.
                            if (location.distanceTo(locationPrevious) >= distanceToChange) {
                                log.d("Latitude: " + location.getLatitude() + " Longitude: " + location.getLongitude()).writeLog();
                                EventRequest eventRequest = new EventRequest(context);
                                eventRequest.setLocation(location.getLatitude(), location.getLongitude());
                                Client.postEventLocation(eventRequest);
                                // Stored only when posted, so the comparison is always against
                                // the last fix sent. Each coordinate is kept as a float; near
                                // 40° latitude a float step is about 3.8e-6°, roughly 0.4 m.
                                CorePreferenceUtils.setLocationLatitude(context, (float) location.getLatitude());
                                CorePreferenceUtils.setLocationLongitude(context, (float) location.getLongitude());
                            } else {
                                log.d("Location change is not significant").writeLog();
                            }
                        }
                    }
                    CorePreferenceUtils.getLocationEnabled(context);
                }
            }
        }

    }
}
