/*
 * Handles geofence broadcasts whose action matches ACTION_GEOFENCE. It reads the GeofencingEvent
 * and, if the event carries an error code, logs it and stops. For an enter, exit or dwell
 * transition it builds a Spanish sentence from the triggering geofence request ids and shows it as
 * a local notification through Push and PushNotification. Any other transition value is only
 * logged as a warning.
 */
package com.oblazo.android.push.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.oblazo.android.commons.models.ErrorCode;
import com.oblazo.android.commons.utils.Log;
import com.oblazo.android.push.models.Push;
import com.oblazo.android.push.models.PushNotification;

import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * class to manage the geofences
 */
public class GeofenceTransitionsReceiver extends BroadcastReceiver {
    private static String TAG = "GeofenceTransitionsReceiver";
    /**
     * Evaluates to "GeofenceTransitionsReceiver.Action.GEOFENCE". Intents with any other action
     * are ignored entirely.
     */
    public static final String ACTION_GEOFENCE = TAG + ".Action.GEOFENCE";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_GEOFENCE.equals(action)) {
            Log log = new Log(TAG, context);
            GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);

            // -1 means the event carries no error
            if (geofencingEvent.getErrorCode() != -1) {
                String errorMessage = geofenceErrorMessages(geofencingEvent.getErrorCode());
                log.e(ErrorCode.GENERAL_ERROR.getErrorId() + ": Geofence Onreceive" + errorMessage).writeLog();
                return;
            }

            int geofenceTransition = geofencingEvent.getGeofenceTransition();
            // 1 = enter, 2 = exit, 4 = dwell
            if (geofenceTransition == 1 ||
                    geofenceTransition == 2 || geofenceTransition == 4) {
                // The raw List cast lets the triggering geofences be passed as List<Geofence>.
                String geofenceTransitionDetails = getGeofenceTransitionDetails(geofenceTransition, (List) geofencingEvent.getTriggeringGeofences());
                sendNotification(geofenceTransitionDetails, context);
                log.d("Geofence SendNotification " + geofenceTransitionDetails).writeLog();
            } else {
                log.w("Geofence Error: " + String.valueOf(geofenceTransition)).writeLog();
            }
        }
    }

    /**
     * Three status codes get their own text. Every other code returns "Unknown error".
     */
    private static String geofenceErrorMessages(int errorCode) {
        switch (errorCode) {
            case 1000:
                return "Geofences not available";
            case 1001:
                return "Too many Geofences";
            case 1002:
                return "Too many pending intents";
            default:
                return "Unknown error";
        }
    }

    /**
     * A phrase is picked by transition and followed by every triggering request id, joined with "
     * y de ". For example, exiting geofences "A" and "B" gives "Has salido de A y de B". For any
     * other value transition stays null, but onReceive only calls this for 1, 2 or 4.
     */
    private static String getGeofenceTransitionDetails(int geofenceTransition, List<Geofence> triggeringGeofences) {
        ArrayList<String> triggeringIDs = new ArrayList<>();
        String transition = null;
        for (Geofence geof : triggeringGeofences) {
            triggeringIDs.add(geof.getRequestId());
        }

        if (geofenceTransition == 1) {
            transition = "Est\u00e1s cerca de";
        } else if (geofenceTransition == 2) {
            transition = "Has salido de";
        } else if (geofenceTransition == 4) {
            transition = "Llevas 10 minutos dentro de";
        }

        return new StringBuilder().append(transition).append(" ").append(TextUtils.join(" y de ", triggeringIDs)).toString();
    }

    private void sendNotification(String transitionDetails, Context context) {
        try {
            // Builds the push payload as JSON text with a fixed title and a url action. The body
            // goes through JSONObject.quote, so quotes in the ids cannot break the JSON, and it
            // gets a trailing period. The id scales Math.random() to [1, 101) and truncates it,
            // giving 1 to 100.
            JSONObject json = new JSONObject("{\n" +
                    "    \"appKey\": \"1234\",\n" +
                    "    \"id\": " + (int) (Math.random() * 100 + 1) + ",\n" +
                    "    \"title\": \"Pushbell te vigila\",\n" +
                    "    \"body\": " + JSONObject.quote(transitionDetails + ".") + ",\n" +
                    "    \"action\": {\n" +
                    "        \"destroy\": \"true\",\n" +
                    "        \"type\": \"url\",\n" +
                    "        \"url\": \"https://pushbell.example\"\n" +
                    "    }\n" +
                    "}");
            Push push = new Push(json);
            PushNotification pushNotification = new PushNotification(push);
            pushNotification.showNotification(context);
        } catch (JSONException e) {
            // A malformed payload only prints its trace, and no notification is shown.
            e.printStackTrace();
        }
    }
}
