package constants;

import android.location.Location;
import android.util.Log;

import androidx.activity.result.ActivityResultCallback;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.Map;

import app.core.DeviceInfo;
import token.TokenClient;

/**
 * Shared stateless listeners handed to permission, location and event calls.
 */
public final class PermissionConstants {
    private static final String TAG = "PermissionConstants";

    private PermissionConstants() {
    }

    /**
     * Last known location, from the login screens: stored in the device report (as text) that
     * requests send as traza_app. A null location (none known yet) leaves the report as it is.
     */
    public static final OnSuccessListener<Location> LOCATION_LISTENER = new OnSuccessListener<Location>() {
        @Override
        public void onSuccess(Location location) {
            if (location != null) {
                DeviceInfo.instance.deviceData.setLatitude(String.valueOf(location.getLatitude()));
                DeviceInfo.instance.deviceData.setLongitude(String.valueOf(location.getLongitude()));
            }
        }
    };

    /**
     * Outcome of a multiple-permission request whose result needs no action (each permission is
     * checked again where it is used); it is only logged.
     */
    public static final ActivityResultCallback<Map<String, Boolean>> RESULT_CALLBACK = new ActivityResultCallback<Map<String, Boolean>>() {
        @Override
        public void onActivityResult(Map<String, Boolean> result) {
            Log.d(TAG, "permissions: " + result);
        }
    };

    /**
     * Result of a messaging-service start that was retried by binding after error 402: whatever
     * the bind gave, it is reported as 403 (fallback to bind).
     */
    public static final Continuation<Integer, Integer> FALLBACK = new Continuation<Integer, Integer>() {
        @Override
        public Integer then(Task<Integer> task) {
            return 403;
        }
    };

    /**
     * Start event outcome: only logged, the splash goes on either way.
     */
    public static final TokenClient.Listener DEFAULT = new TokenClient.Listener() {
        @Override
        public void onResult(boolean delivered) {
            Log.d(TAG, "start event delivered: " + delivered);
        }
    };
}
