package stubs;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN (Robolectric shadow, used with @Config(shadows = StandInLocation.class)): the fused
 * location provider lives in Google Play services, a device service Robolectric has not got. This
 * one hands the callback the fixes of the device's GPS provider, i.e. whatever the test feeds to
 * Robolectric's ShadowLocationManager (simulateLocation). No fix of its own. Settings (shadow of
 * SettingsClient) answers the location-settings check from the GPS provider's state.
 */
@Implements(FusedLocationProviderClient.class)
public class StandInLocation {
    private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    @Implementation
    protected Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        LocationListener gps = fix -> callback.onLocationResult(LocationResult.create(List.of(fix)));
        listeners.put(callback, gps);
        gps().requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getFastestInterval(), 0f, gps, looper);
        return Tasks.forResult(null);
    }

    @Implementation
    protected Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener gps = listeners.remove(callback);
        if (gps != null) {
            gps().removeUpdates(gps);
        }
        return Tasks.forResult(null);
    }

    /** The settings check: GPS on passes; GPS off asks for the resolution that opens the location settings. */
    @Implements(SettingsClient.class)
    public static class Settings {
        @Implementation
        protected Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
            if (gps().isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                return Tasks.forResult(new LocationSettingsResponse());
            }
            PendingIntent turnOn = PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
                    new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE);
            return Tasks.forException(new ResolvableApiException(
                    new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, "GPS off", turnOn)));
        }
    }

    private static LocationManager gps() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }
}
