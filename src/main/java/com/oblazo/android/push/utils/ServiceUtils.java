/*
 * Schedules and removes the SDK's background work: location updates through the fused location
 * provider, or through the HMS helper found by reflection when Google Play services are missing
 * and Harmony is enabled. It also sets alarms that wake WifiWakeLockReceiver and an exact alarm
 * that starts NightService at a random moment inside the maintenance window. registerServices is
 * the entry point: it reads the stored preferences and the two Configuration arguments to decide
 * which runtime permissions to request and which of these jobs to start. Push tokens come from
 * Firebase Messaging through getPushToken to the caller's callback, and registerPushToken stores a
 * token, uploads it with the device and broadcasts it on success. Every method is static, and
 * registerNightService records the time it scheduled in a static field.
 */
package com.oblazo.android.push.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.WorkSource;

import com.google.android.gms.location.LocationRequest;
import com.google.firebase.messaging.FirebaseMessaging;
import com.oblazo.android.commons.models.ErrorModel;
import com.oblazo.android.commons.utils.CorePreferenceUtils;
import com.oblazo.android.commons.utils.IntentUtils;
import com.oblazo.android.commons.utils.Log;
import com.oblazo.android.push.Configuration;
import com.oblazo.android.push.api.Client;
import com.oblazo.android.push.api.requests.DeviceRequest;
import com.oblazo.android.push.callbacks.DeviceCallback;
import com.oblazo.android.push.callbacks.PushTokenCallback;
import com.oblazo.android.push.models.Device;
import com.oblazo.android.push.models.Push;
import com.oblazo.android.push.models.PushErrorCode;
import com.oblazo.android.push.receivers.LocationReceiver;
import com.oblazo.android.push.receivers.WifiWakeLockReceiver;
import com.oblazo.android.push.services.NightService;
import com.oblazo.android.push.services.StatisticService;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import com.google.android.gms.common.GoogleApiAvailability;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.Geofence;


import com.google.android.gms.common.internal.Preconditions;


import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

import androidx.core.app.NotificationManagerCompat;

public class ServiceUtils {

    /**
     * Tag given to every Log instance created in this class.
     */
    private static final String TAG = "[IND]service";

    /**
     * Checks whether Google Play services are available
     * @param context The context
     * @return true if they are available
     */
    public static boolean isGoogleServicesEnabled(final Context context) {
        // The availability call can throw; any exception is printed and treated as "not
        // available", so callers only ever get a boolean.
        int googlePlayStatus;
        try {
            googlePlayStatus = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // Only a status of 0 counts as available; every other status returns false.
        return googlePlayStatus == 0;
    }

    /**
     * Registers the location updates
     * @param context The context
     */
    @SuppressLint("MissingPermission")
    public static void registerLocationService(final Context context) {
        Log log = new Log(TAG, context);
        // Stored minutes become milliseconds, and 60000L makes the product 64-bit; for example, 15
        // minutes gives 60000 × 15 = 900,000 ms.
        long locationUpdateInterval = 60000L * (long)CorePreferenceUtils.getLocationUpdateMinutes(context);
        // The HMS branch runs only when Play services are unavailable and the Harmony preference
        // is on; every other case, including missing Play services with Harmony off, uses the
        // fused client below.
        if (!isGoogleServicesEnabled(context) && CorePreferenceUtils.getHarmonyEnabled(context)){
            try {
                // The helper is reached by class name through reflection, so this class holds no
                // compile-time reference to it; a null result is logged as a misconfiguration in
                // the else branch.
                @SuppressWarnings("rawtypes") Class hmsServiceUtils = com.oblazo.android.commons.utils.Utils.INSTANCE.isImplementedClass("com.oblazo.android.hms.utils.HMSServiceUtils");
                if (hmsServiceUtils != null) {
                    // The target must be declared with exactly (Context, boolean) parameters, or
                    // NoSuchMethodException is thrown and caught below.
                    @SuppressWarnings("unchecked")  Method registerLocationHarmonyService = hmsServiceUtils.getDeclaredMethod("registerLocationHarmonyService", Context.class, boolean.class);
                    // The Class object is passed as the receiver, which reflection ignores when
                    // the method is static; false is the boolean argument.
                    registerLocationHarmonyService.invoke(hmsServiceUtils, context, false);
                } else {
                    log.e("HMS is not implemented correctly: hmsServiceUtils is not found").writeLog();
                }
            } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
                // Reflection failures are only printed, so no location updates are registered, yet
                // the "registered" debug line below is still written.
                e.printStackTrace();
            }
        } else {
            FusedLocationProviderClient mFusedLocationClient = new FusedLocationProviderClient(context);
            LocationRequest mLocationRequest = getLocationRequest(locationUpdateInterval);
            Intent intent = new Intent(context, LocationReceiver.class);
            intent.setAction("LocationReceiver.Action.LOCATION_UPDATE");
            // Request code 50012, the receiver class and this action must match
            // unregisterLocationService exactly, because removal finds the update registration
            // through an equal PendingIntent; the flag value depends on whether the device runs
            // API level S or later.
            PendingIntent mLocationCallback = PendingIntent.getBroadcast(context, 50012, intent, android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S? 0x0A000000: PendingIntent.FLAG_UPDATE_CURRENT);
            // Updates arrive as broadcasts to LocationReceiver through the PendingIntent, so
            // delivery does not rely on a listener object held in this process.
            mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback);
        }
        // The interval is divided back into whole minutes for the log, so 900,000 ms is shown as
        // 15; this line runs on both branches.
        log.d("LocationService registered to " + (locationUpdateInterval / 60000) + " minutes").writeLog();
    }

    /**
     * Registers services
     * @param context The context
     */
    public static void registerServices(final Context context,
                                        Configuration config,
                                        Configuration configuration){
        new Log(TAG, context);

        //Look up the night service intent without creating it
        Intent intent = new Intent(context, NightService.class);
        // The NightService PendingIntent uses request code 50011, the same code
        // registerNightService schedules with.
        PendingIntent pendingIntent = PendingIntent.getService(context, 50011, intent, IntentUtils.getPendingIntentFlags( PendingIntent.FLAG_NO_CREATE));

        //check permission to notify
        ArrayList<String> permissions = new ArrayList<>();
        // The notification permission is queued only when auto-request is on and the stored push
        // state is -1, or is 0 while the system reports notifications enabled.
        if (config.getAutoRequestPushPermission() && (PushPreferenceUtils.Companion.getPushEnabled(context) == -1 || (PushPreferenceUtils.Companion.getPushEnabled(context) == 0 && NotificationManagerCompat.from(context).areNotificationsEnabled()))){
            // POST_NOTIFICATIONS is a runtime permission only from TIRAMISU on, so older devices
            // queue nothing; a check result other than 0 is treated as not granted.
            if ((android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) && androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != 0) {
                permissions.add(Manifest.permission.POST_NOTIFICATIONS);
            }
        } else if (PushPreferenceUtils.Companion.getPushEnabled(context) == 1 && !NotificationManagerCompat.from(context).areNotificationsEnabled()){
            PushPreferenceUtils.Companion.setPushEnabled(context, 0);
        }

        //location service
        if (configuration.isLocationEnabled()){
            // A result of 0 means fine location is granted, and updates start at once; otherwise
            // permissions are only queued when the context is an Activity, since requesting needs
            // one.
            boolean isLocationEnabled = androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == 0;
            if (isLocationEnabled) {
                registerLocationService(context);
            } else if (context instanceof Activity){
                if (config.getAutoRequestPermissionLocation()) {
                    permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
                }
                // The telephony permission is queued only inside this location branch, so it is
                // asked for only when location is enabled but not yet granted.
                if (config.getAutoRequestPermissionTelephony()){
                    permissions.add(Manifest.permission.CALL_PHONE);
                }
            }
        }
        //permissions request
        if (permissions.size() > 0 && context instanceof Activity){
            // All queued permissions go out in one request with code 50001, so the Activity's
            // result handler receives them together; a non-Activity context requests nothing.
            androidx.core.app.ActivityCompat.requestPermissions((Activity) context, permissions.toArray(new String[permissions.size()]), 50001);
        }

        //Register wifi activity service
        if (configuration.isNetworkEventsEnabled()) {
            // The Wi-Fi alarm is set only when the update interval is above 0 minutes, a
            // WifiManager exists, and both the Wi-Fi filter and network events preferences are
            // true.
            if (PushPreferenceUtils.Companion.getNetworkUpdateMinutes(context) > 0 && (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE) != null && PushPreferenceUtils.Companion.getWifiFilterEnabled(context) && PushPreferenceUtils.Companion.getNetworkEventsEnabled(context)) {
                registerWifiAlarmService(context);
            }
        } else {
            // Turning network events off in the configuration also clears the stored preference,
            // so later reads of getNetworkEventsEnabled return false.
            PushPreferenceUtils.Companion.setNetworkEventsEnabled(context, false);
        }
    }

    /**
     * Unregisters location service
     * @param context The context
     */
    public static void unregisterLocationService(final Context context){
        FusedLocationProviderClient mFusedLocationClient = new FusedLocationProviderClient(context);
        Intent intent = new Intent(context, LocationReceiver.class);
        intent.setAction("LocationReceiver.Action.LOCATION_UPDATE");
        // The PendingIntent is rebuilt with the same request code, action and flags as in
        // registerLocationService, so it matches the one the updates were registered with.
        PendingIntent mLocationCallback = PendingIntent.getBroadcast(context, 50012, intent, android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S? 0x0A000000: PendingIntent.FLAG_UPDATE_CURRENT);
        // Builds and runs the call that removes the location updates for this intent
        mFusedLocationClient.removeLocationUpdates(mLocationCallback);
    }

    /**
     * Checks if the push permission is granted
     * @param context The context
     */
    public static void checkPushPermission(final Context context){
        //check notifications
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Request code 50002 separates this single request from the combined request (50001)
            // that registerServices sends; older API levels skip the check.
            checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS, 50002);
        }
    }

    /**
     * Checks if a permission is granted and requests it otherwise
     * @param context The context
     * @param permission The type of permission
     * @param typeCode The request code
     */
    public static void checkSelfPermission(final Context context, final String permission, final int typeCode) {
        final Log log = new Log(TAG, context);
        try {
            // A result other than 0 is treated as not granted and leads to a request.
            if(androidx.core.content.ContextCompat.checkSelfPermission(context, permission) != 0) {
                ArrayList<String> permissions = new ArrayList<>();
                permissions.add(permission);
                // The context is cast to Activity; a Service or Application context throws
                // ClassCastException, which is caught and logged below.
                androidx.core.app.ActivityCompat.requestPermissions((Activity) context, permissions.toArray(new String[permissions.size()]), typeCode);
            } else {
                log.d(permission + " is granted").writeLog();
            }
        } catch (Exception e) {
            // Every failure, including a bad cast, is logged and never rethrown to the caller.
            log.e(e.getLocalizedMessage()).writeLog();
        }
    }

    /**
     * Gets the push token
     * @param context The context
     * @param callback The callback for getting the result
     */
    public static void getPushToken(final Context context, final PushTokenCallback callback){
        final Log log = new Log(TAG, context);
        try {
            String senderId = PushPreferenceUtils.Companion.getSenderId(context);
            // getToken runs asynchronously, so this method returns before either callback method
            // is called.
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(Task<String> task) {
                            // A completion listener also runs for failed tasks, so failures reach
                            // the caller here with PUSH_FCM_REGISTRATION; the message stays empty
                            // when the task carries no exception.
                            if (!task.isSuccessful()) {
                                String message = "";
                                if (task.getException() != null) {
                                    message = task.getException().getLocalizedMessage();
                                }
                                log.w("Fetching FCM registration token failed" + message).writeLog();
                                callback.onError(PushErrorUtils.INSTANCE.showError(PushErrorCode.PUSH_FCM_REGISTRATION, message));
                                return;
                            }

                            // Only a non-null result reaches onSuccess; a successful task with a
                            // null result calls neither onSuccess nor onError.
                            if (task.getResult() != null) {
                                final String token = task.getResult();
                                callback.onSuccess(token);
                            }
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            // This listener only logs, because the caller was already told about
                            // the failure through the completion listener above.
                            log.w("Fetching FCM registration token failed: " + e.getLocalizedMessage()).writeLog();
                        }
                    });
        } catch (Exception e) {
            // Only exceptions thrown synchronously while starting the request land here, and they
            // are reported as PUSH_TOKEN_ERROR with the method name prepended.
            callback.onError(PushErrorUtils.INSTANCE.showError(PushErrorCode.PUSH_TOKEN_ERROR, "getPushToken: " + e.getLocalizedMessage()));
        }
    }

    /**
     * Builds the location request object
     * @param locationUpdate The location update frequency
     */
    private static LocationRequest getLocationRequest(long locationUpdate) {
        // The interval must be non-negative, and the minimum distance is fixed at 0 metres; the
        // three checks mirror the argument checks of the newer constructor.
        Preconditions.checkArgument(locationUpdate >= 0L, "intervalMillis must be greater than or equal to 0");
        float minUpdateDistance = 0F;
        Preconditions.checkArgument(minUpdateDistance >= 0.0F, "minUpdateDistanceMeters must be greater than or equal to 0");
        Preconditions.checkArgument(locationUpdate >= 0L, "maxUpdateDelayMillis must be greater than or equal to 0");
        // Because -1L == -1L is always true, the fastest interval, the max update delay and the
        // max wait all equal the interval; for 900,000 ms, newLocationRequest sets interval,
        // fastest interval and max wait time to 900,000, and the Long.MAX_VALUE and
        // Integer.MAX_VALUE values leave expiry and update count unset.
        LocationRequest locationRequest = newLocationRequest(
                100,
                locationUpdate,
                (-1L == -1L) ? locationUpdate : Math.min(-1L , locationUpdate),
                Math.max(locationUpdate, locationUpdate),
                Long.MAX_VALUE,
                Long.MAX_VALUE,
                Integer.MAX_VALUE,
                minUpdateDistance,
                true,
                (-1L == -1L) ? locationUpdate : -1L,
                0,
                0,
                null,
                false,
                new WorkSource((WorkSource)null),
                null
        );

        return locationRequest;
    }

    /**
     * Builds a LocationRequest from the argument list of the newer play-services-location
     * constructor (priority, interval, fastest interval, max update delay, expiry time,
     * duration, max updates, min distance, wait for accurate location, max wait, granularity,
     * throttle, module id, bypass, work source, impersonation), with the setters of the
     * library on the class path. Arguments that library has no setter for are not used.
     */
    private static LocationRequest newLocationRequest(int priority, long intervalMillis,
            long minUpdateIntervalMillis, long maxUpdateDelayMillis, long expireAtMillis,
            long durationMillis, int maxUpdates, float minUpdateDistanceMeters,
            boolean waitForAccurateLocation, long maxWaitMillis, int granularity, int throttle,
            String moduleId, boolean bypass, WorkSource workSource, Object impersonation) {
        // Each setter returns the same request, so the chain configures one object; setMaxWaitTime
        // receives the max update delay argument.
        LocationRequest request = LocationRequest.create()
                .setPriority(priority)
                .setInterval(intervalMillis)
                .setFastestInterval(minUpdateIntervalMillis)
                .setMaxWaitTime(maxUpdateDelayMillis)
                .setSmallestDisplacement(minUpdateDistanceMeters);
        // Long.MAX_VALUE means no expiry, so the setter is skipped and the library default stays
        // in place.
        if (expireAtMillis != Long.MAX_VALUE) {
            request.setExpirationTime(expireAtMillis);
        }
        // Integer.MAX_VALUE means no limit on the number of updates, so setNumUpdates is skipped.
        if (maxUpdates != Integer.MAX_VALUE) {
            request.setNumUpdates(maxUpdates);
        }
        return request;
    }

    private static ArrayList<Geofence> mGeofenceList = new ArrayList<>();
    
    /**
     * Creates a new Push object having on its extra the Push object in string format
     * @param context The context
     * @param push The push object
     */
    public static void newPush(final Context context, final Push push) {
        Intent intent = new Intent();
        // The action is prefixed with the host app's package name, so each app using the SDK
        // broadcasts its own action.
        intent.setAction(context.getPackageName() + ".action.PUSH_RECEIVED");
        // Setting the package limits delivery to receivers inside this app.
        intent.setPackage(context.getPackageName());
        // The push travels as its toString() text, so receivers must parse that string form back.
        intent.putExtra("com.oblazo.android.EXTRA_PUSH", push.toString());
        context.sendBroadcast(intent);
    }

    /**
     * Registers a repeating alarm for the given action
     * @param context The context
     * @param action The action of the alarm intent
     * @param interval The repeating interval in milliseconds
     */
    public static void registerAlarmService(final Context context, final String action, final long interval) {
        final Log log = new Log(TAG, context);
        AlarmManager am = (AlarmManager) context.getSystemService(Service.ALARM_SERVICE);

        Intent intent = new Intent(context, WifiWakeLockReceiver.class);
        intent.setAction(action);
        // Request code 0 and WifiWakeLockReceiver are shared with registerWifiAlarmService, so
        // alarms differ only by action; calling this with the same action replaces the earlier
        // alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, IntentUtils.getPendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT));

        try {
            log.d("Service Utils->registerAlarmService");
            // The first trigger is the current time, so it fires almost at once and then repeats
            // every interval milliseconds, waking the device.
            am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), interval, pendingIntent);
        } catch (NullPointerException e) {
            // A NullPointerException here comes from a null AlarmManager and is only logged.
            log.e(e.toString());
        }
    }

    /**
     * Registers WIFI active service
     * @param context The context
     */
    private static void registerWifiAlarmService(final Context context) {
        final Log log = new Log(TAG, context);
        AlarmManager am = (AlarmManager) context.getSystemService(Service.ALARM_SERVICE);
        
        Intent intent = new Intent(context, WifiWakeLockReceiver.class);
        intent.setAction(WifiWakeLockReceiver.ACTION_NETWORK_ALARM);
        // Same request code and receiver as registerAlarmService with ACTION_NETWORK_ALARM, so an
        // alarm set there with that action is replaced by this one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, IntentUtils.getPendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT));
        
        try {
            log.d("Service Utils->registerWifiAlarmService").writeLog();
            // A one-shot alarm set to now makes WifiWakeLockReceiver run almost immediately; this
            // method sets no repeat.
            am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), pendingIntent);
        } catch (NullPointerException e) {
            log.e(e.toString());
        }
    }

    /**
     * Registers night active service
     * @param context The context
     */
    public static void registerNightService(final Context context, final Configuration configuration) {
        final Log log = new Log(TAG, context);
        final int serviceSyncTime = configuration.getServiceSyncTime();
        // The start and end must be "HH:mm" text; a missing part throws
        // ArrayIndexOutOfBoundsException and a non-number throws NumberFormatException, neither
        // caught here.
        final String maintenanceStart = configuration.getMaintenanceStart();
        final String maintenanceEnd = configuration.getMaintenanceEnd();
        
        AlarmManager am = (AlarmManager) context.getSystemService(Service.ALARM_SERVICE);
        
        Intent intent = new Intent(context, NightService.class);
        PendingIntent pendingIntent;
        // From API level O on, a foreground-service PendingIntent is used, because background
        // service starts are limited there; both use request code 50011.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            pendingIntent = PendingIntent.getService(context, 50011, intent, IntentUtils.getPendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT));
        } else {
            pendingIntent = PendingIntent.getForegroundService(context, 50011, intent, IntentUtils.getPendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT));
        }
        
        String[] nightTimeHour = maintenanceStart.split(":");
        String[] nightTimeEnd = maintenanceEnd.split(":");
        // Start is built in UTC: today plus serviceSyncTime days, at the start hour and minute,
        // keeping the seconds and milliseconds of the moment it is read; with a value of 1 and
        // "02:00", it is tomorrow at 02:00 UTC.
        Calendar alarmStartTime = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        alarmStartTime.setTimeInMillis(System.currentTimeMillis());
        alarmStartTime.add(Calendar.DATE, serviceSyncTime);
        alarmStartTime.set(Calendar.HOUR_OF_DAY, Integer.valueOf(nightTimeHour[0]));
        alarmStartTime.set(Calendar.MINUTE, Integer.valueOf(nightTimeHour[1]));
        
        // End is built the same way on the same day, so a "04:00" end gives a span of two hours
        // after start.
        Calendar alarmEndTime = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        alarmEndTime.setTimeInMillis(System.currentTimeMillis());
        alarmEndTime.add(Calendar.DATE, serviceSyncTime);
        alarmEndTime.set(Calendar.HOUR_OF_DAY, Integer.valueOf(nightTimeEnd[0]));
        alarmEndTime.set(Calendar.MINUTE, Integer.valueOf(nightTimeEnd[1]));
        
        long start = alarmStartTime.getTimeInMillis();
        long end = alarmEndTime.getTimeInMillis();
        // nextLong() can be negative and Java's % keeps the sign of the dividend, so the absolute
        // value is taken and the offset lies from 0 up to, but not including, end - start. For a
        // 02:00 to 04:00 window the span is 7,200,000 ms, so the offset falls between 0 and
        // 7,199,999. When start equals end the modulo divides by zero and throws ArithmeticException.
        long offset = Math.abs(new Random(System.currentTimeMillis()).nextLong() % (end - start));
        // Adding 1 places the alarm at least 1 ms after start; the largest offset, span minus 1,
        // lands exactly on end.
        long thresholdInMillis = offset + start + 1;
        
        // The default-zone Calendar holds the same instant and only changes how the time is
        // formatted in the log.
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(thresholdInMillis);
        // The chosen time is kept in the static field so it survives beyond this call.
        cal_nightService = date;
        
        if (am != null) {
            // Only when an AlarmManager exists is the alarm set and logged; otherwise the time is
            // still stored in cal_nightService.
            am.setExact(AlarmManager.RTC_WAKEUP, date.getTimeInMillis(), pendingIntent);
            // Locale.US keeps day and month names fixed whatever the device language.
            SimpleDateFormat dateFormat = new SimpleDateFormat("EE MMM dd HH:mm:ss zzz yyyy", Locale.US);
            log.d("NightService registered to " + dateFormat.format(date.getTime())).writeLog();
        }
    }

    /**
     * Last time scheduled by registerNightService, null until the first call; it is shared by all
     * callers in the process.
     */
    private static Calendar cal_nightService = null;

    /**
     * Registers the push token on the server
     * @param context The context
     * @param token The push token
     * @param requestCode The request code
     */
    public static void registerPushToken(final Context context, final String token, final int requestCode) {
        final Log log = new Log(TAG, context);
        // A null token is ignored without logging.
        if (token != null) {
            try {
                // The device id must be non-null, non-empty and not the literal text "null";
                // otherwise the token is not even stored.
                if (CorePreferenceUtils.getDeviceId(context) != null && !CorePreferenceUtils.getDeviceId(context).equals("null") && !CorePreferenceUtils.getDeviceId(context).equals("")) {
                    // The token is saved before the request is built and before the format check,
                    // so it stays stored even when the upload is skipped or fails.
                    PushPreferenceUtils.Companion.setPushToken(context, token);
                    DeviceRequest request = new DeviceRequest(context);
                    // The upload happens only when the request has a device whose id passes
                    // isDeviceIdFormat.
                    if (request.getDevice() != null && PushValidations.isDeviceIdFormat(request.getDevice().getDeviceId())) {
                        Client.putDevice(request, requestCode, new DeviceCallback(context) {
                            @Override
                            public void onSuccess(Device device) {
                                Intent intent = new Intent();
                                // On success the token is broadcast to this app's own receivers
                                // under a package-prefixed action, with the token in EXTRA_TEXT.
                                intent.setAction(context.getPackageName() + ".action.REGISTER_PUSH_TOKEN");
                                intent.setPackage(context.getPackageName());
                                intent.putExtra(Intent.EXTRA_TEXT, token);
                                context.sendBroadcast(intent);
                            }

                            @Override
                            public void onFail(ErrorModel errorModel) {
                                // Server failures are logged only; the stored token is not rolled
                                // back.
                                log.e(errorModel).writeLog();
                            }
                        });
                    } else {
                        log.w("deviceId has not correct format: " + (request.getDevice() != null ? request.getDevice().getDeviceId() : "")).writeLog();
                    }
                }
            } catch (Exception e) {
                // Any exception while building or sending the request is printed and not passed
                // on.
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts the statistic service with the extras of the given intent
     * @param context The context
     * @param intent The intent with the extra parameters to register the statistics
     */
    public static void registerStatistics(final Context context, final Intent intent){
        // The eight extras are copied under the same keys; missing integer extras become 0 and
        // missing string extras become null.
        Intent statisticsService = new Intent(context, StatisticService.class);
        statisticsService.putExtra("StatisticService.EXTRA_APP_KEY", intent.getStringExtra("StatisticService.EXTRA_APP_KEY"));
        statisticsService.putExtra("StatisticService.EXTRA_PUSH_ID", intent.getIntExtra("StatisticService.EXTRA_PUSH_ID", 0));
        statisticsService.putExtra("StatisticService.EXTRA_SENDING_ID", intent.getStringExtra("StatisticService.EXTRA_SENDING_ID"));
        statisticsService.putExtra("StatisticService.EXTRA_CAMPAIGN_ID", intent.getStringExtra("StatisticService.EXTRA_CAMPAIGN_ID"));
        statisticsService.putExtra("StatisticService.EXTRA_JOURNEY_STATE_ID", intent.getIntExtra("StatisticService.EXTRA_JOURNEY_STATE_ID", 0));
        statisticsService.putExtra("StatisticService.EXTRA_CJ_CURRENT_STATE_ID", intent.getIntExtra("StatisticService.EXTRA_CJ_CURRENT_STATE_ID", 0));
        statisticsService.putExtra("StatisticService.EXTRA_CLICKED_BUTTON", intent.getIntExtra("StatisticService.EXTRA_CLICKED_BUTTON", 0));
        statisticsService.putExtra("StatisticService.EXTRA_ACTION_TOPICS", intent.getStringExtra("StatisticService.EXTRA_ACTION_TOPICS"));
        context.startService(statisticsService);
    }
    
}
