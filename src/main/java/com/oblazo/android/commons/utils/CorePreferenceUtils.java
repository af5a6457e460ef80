package com.oblazo.android.commons.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.oblazo.android.commons.models.ExecutorType;
import com.oblazo.android.commons.models.LogLevel;

/**
 * Preference Utilities
 *
 */
public class CorePreferenceUtils {

    /**
     * Accessors now use local instances; these static fields are kept but no longer assigned.
     */
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;

    /**
     * All values below live in this one private preferences file. The key strings are persisted,
     * so changing one leaves any value stored under the old string unread.
     */
    private static final String PREFS_NAME = "com.oblazo.prefs";
    private static final String PREFS_DEFAULT_ACTIVITY = "com.oblazo.prefs.defaultActivity";
    private static final String PREFS_PUBLIC_KEY = "com.oblazo.prefs.publicKey";
    private static final String PREFS_DEVICE_ID = "com.oblazo.prefs.deviceId";
    private static final String PREFS_APP_KEY = "com.oblazo.prefs.appKey";
    private static final String PREFS_PRIVATE_KEY = "com.oblazo.prefs.privateKey";
    private static final String PREFS_PRODUCT_NAME = "com.oblazo.prefs.productName";
    private static final String PREFS_PRODUCT_VERSION = "com.oblazo.prefs.productVersion";
    private static final String PREFS_SERVICE_SYNC_TIME = "com.oblazo.prefs.serviceSyncTime";
    private static final String PREFS_MAINTENANCE_START = "com.oblazo.prefs.maintenanceStart";
    private static final String PREFS_MAINTENANCE_END = "com.oblazo.prefs.maintenanceEnd";
    private static final String PREFS_API_ENABLED = "com.oblazo.prefs.apiEnabled";
    private static final String PREFS_APPLICATION_ID = "com.oblazo.prefs.applicationId";
    private static final String PREFS_NAME_INBOX_API_URL = "com.oblazo.prefs.InboxAPpiURL";
    private static final String PREFS_INBOX_AUTH_MODE = "com.oblazo.prefs.inboxAuthMode";
    private static final String PRES_SECURE_SENDING_APP_PUBLIC_KEY = "com.oblazo.prefs.secureSendingAppPublicKey";
    private static final String PREFS_NAME_API_URL = "com.oblazo.prefs.apiURL";

    private static final String PREFS_AUTH_TOKEN = "com.oblazo.prefs.authToken";
    private static final String PREFS_EXTERNAL_ID = "com.oblazo.prefs.externalId";
    private static final String PREFS_PRIVATE_SECURED_DATA = "com.oblazo.prefs.privateSecuredData";
    private static final String PREFS_DEBUG = "com.oblazo.prefs.debug";
    private static final String PREFS_EXECUTOR_TYPE = "com.oblazo.prefs.executorType";
    private static final String PREFS_LOCATION_UPDATE_MINUTES = "com.oblazo.prefs.locationUpdateMinutes";
    private static final String PREFS_LOCATION_DISTANCE = "com.oblazo.prefs.locationDistance";
    private static final String PREFS_LOCATION_ACCURACY = "com.oblazo.prefs.locationAccuracy";
    private static final String PREFS_LOCATION_ENABLED = "com.oblazo.prefs.locationEnabled";
    private static final String PREFS_LOCATION_PERMISSION_ENABLED = "com.oblazo.prefs.locationPermissionEnabled";
    private static final String PREFS_LOG_LEVEL = "com.oblazo.prefs.logLevel";
    private static final String PREFS_LOCATION_LATITUDE = "com.oblazo.prefs.locationLatitude";
    private static final String PREFS_LOCATION_LONGITUDE = "com.oblazo.prefs.locationLongitude";
    private static final String PREFS_SERVICE_TIME_STAMP = "com.oblazo.prefs.serviceTimeStamp";
    private static final String PREFS_HARMONY_ENABLED = "com.oblazo.prefs.harmonyEnabled";

    /**
     * Clear all the preferences
     *
     * @param context context from which we obtain the shared preferences
     */
    public static void clearPreferences(Context context) {
        // Removes every key in the file, including the app key and device id. commit writes
        // synchronously before returning.
        SharedPreferences.Editor editor = getEditor(context);
        if (editor != null) {
            editor.clear();
            editor.commit();
        }
    }

    /**
     * Return the Default Activity
     *
     * @param context context from which we obtain the shared preferences
     * @return default activity
     */
    public static String getDefaultActivity(Context context) {
        String rto = getString(context, PREFS_DEFAULT_ACTIVITY);
        return rto;
    }

    /**
     * Set the defaultActivity preference
     *
     * @param context         context from which we obtain the shared preferences
     * @param defaultActivity defaultActivity
     * @return boolean
     */
    public static boolean setDefaultActivity(Context context, String defaultActivity) {
        return setString(context, PREFS_DEFAULT_ACTIVITY, defaultActivity);

    }

    /**
     * Return the public key
     *
     * @param context context from which we obtain the shared preferences
     * @return public key
     */
    public static String getPublicKey(Context context) {
        String rto = getString(context, PREFS_PUBLIC_KEY);
        return rto;
    }

    /**
     * Set the publicKey preference
     *
     * @param context context from which we obtain the shared preferences
     * @param publicKey publicKey
     * @return boolean
     */
    public static boolean setPublicKey(Context context, String publicKey) {
        return setString(context, PREFS_PUBLIC_KEY, publicKey);
    }

    /**
     * Return the private key
     *
     * @param context context from which we obtain the shared preferences
     * @return Private key
     */
    public static String getPrivateKey(Context context) {
        return getString(context, PREFS_PRIVATE_KEY);
    }

    /**
     * Set the private key
     *
     * @param context    context from which we obtain the shared preferences
     * @param privateKey private key
     * @return boolean
     */
    public static boolean setPrivateKey(Context context, String privateKey) {
        return setString(context, PREFS_PRIVATE_KEY, privateKey);
    }

    /**
     * Return the product name
     *
     * @param context context from which we obtain the shared preferences
     * @return String name
     */
    public static String getProductName(Context context) {
        return getString(context, PREFS_PRODUCT_NAME);
    }

    /**
     * Set the Product Name
     *
     * @param context     context from which we obtain the shared preferences
     * @param productName Product name
     * @return boolean
     */
    public static boolean setProductName(Context context, String productName) {
        return setString(context, PREFS_PRODUCT_NAME, productName);
    }

    /**
     * Return the product version
     *
     * @param context context from which we obtain the shared preferences
     * @return string version
     */
    public static String getProductVersion(Context context) {
        return getString(context, PREFS_PRODUCT_VERSION);
    }

    /**
     * Set the version in the preferences
     *
     * @param context        context from which we obtain the shared preferences
     * @param productVersion Product version
     * @return boolean
     */
    public static boolean setProductVersion(Context context, String productVersion) {
        return setString(context, PREFS_PRODUCT_VERSION, productVersion);
    }

    /**
     * Return the serviceSyncTime in preferences
     *
     * @param context context from which we obtain the shared preferences
     * @return int
     */
    public static int getServiceSyncTime(Context context) {
        // 0 when never stored or when context is null.
        return getInt(context, PREFS_SERVICE_SYNC_TIME);
    }

    /**
     * Set the ServiceSyncTime in preferences
     *
     * @param context         context from which we obtain the shared preferences
     * @param serviceSyncTime serviceSyncTime
     * @return boolean
     */
    public static boolean setServiceSyncTime(Context context, int serviceSyncTime) {
        return setInt(context, PREFS_SERVICE_SYNC_TIME, serviceSyncTime);
    }

    /**
     * Return the deviceId
     *
     * @param context context from which we obtain the shared preferences
     * @return String
     */
    public static String getDeviceId(Context context) {

    	// null when no id has been stored yet or when context is null.
    	String mDeviceId = getString(context, PREFS_DEVICE_ID);

    	return mDeviceId;
    }

    /**
     * Set the DeviceId
     *
     * @param context  context from which we obtain the shared preferences
     * @param deviceId Device Id
     */
    public static void setDeviceId(Context context, String deviceId) {
        // Only a value that is non-null, not empty, not the literal text "null" and at least 8
        // characters long is stored. Anything else is dropped silently and the previous id stays.
        // For example "1234567" (7 characters) is ignored.
        if (deviceId != null
                && !deviceId.equals("")
                && !deviceId.equals("null")
                && deviceId.length() >= 8) {

            SharedPreferences.Editor editor = getEditor(context);
            if (editor != null) {
                // This setter uses apply, so the write finishes asynchronously and no success flag
                // is returned. The other setters use commit.
                editor.putString(PREFS_DEVICE_ID, deviceId).apply();
            }
        }
    }

    /**
     * Return the app key
     *
     * @param context context from which we obtain the shared preferences
     * @return String app key
     */
    public static String getAppKey(Context context) {
        // null when never set. BaseRequest reads this once per request, in its constructor.
        return getString(context, PREFS_APP_KEY);
    }

    /**
     * Set the app key
     *
     * @param context context from which we obtain the shared preferences
     * @param appKey  appKey
     * @return boolean
     */
    public static boolean setAppKey(Context context, String appKey) {
        // Only requests constructed after this call pick up the new key.
        return setString(context, PREFS_APP_KEY, appKey);
    }

    /**
     * Return the maintenance start date
     *
     * @param context context from which we obtain the shared preferences
     * @return String date
     */
    public static String getMaintenanceStart(Context context) {
        return getString(context, PREFS_MAINTENANCE_START);
    }

    /**
     * Return the maintenance end date
     *
     * @param context context from which we obtain the shared preferences
     * @return String maintenance date
     */
    public static String getMaintenanceEnd(Context context) {
        return getString(context, PREFS_MAINTENANCE_END);
    }

    /**
     * Set maintenance start
     *
     * @param context          context from which we obtain the shared preferences
     * @param maintenanceStart Maintenance start date
     * @return boolean
     */
    public static boolean setMaintenanceStart(Context context, String maintenanceStart) {
        return setString(context, PREFS_MAINTENANCE_START, maintenanceStart);
    }

    /**
     * Set maintenance end date
     *
     * @param context        context from which we obtain the shared preferences
     * @param maintenanceEnd maintenance end
     * @return boolean
     */
    public static boolean setMaintenanceEnd(Context context, String maintenanceEnd) {
        return setString(context, PREFS_MAINTENANCE_END, maintenanceEnd);
    }

    /**
     * Get the API enabled
     *
     * @param context context from which we obtain the shared preferences
     * @return API enabled
     */
    public static boolean getApiEnabled(Context context) {
        // getInt returns 0 for a missing key, so the API counts as enabled until -1 is stored. Any
        // value other than -1, such as 0 or 1, reads as enabled.
        return getInt(context, PREFS_API_ENABLED) != -1;
    }

    /**
     * Set API enabled
     *
     * @param context    context from which we obtain the shared preferences
     * @param apiEnabled API enabled
     * @return boolean
     */
    public static boolean setApiEnabled(Context context, int apiEnabled) {
        // Store -1 to make getApiEnabled return false; every other number makes it return true.
        return setInt(context, PREFS_API_ENABLED, apiEnabled);
    }

    /**
     * Get application ID
     *
     * @param context context from which we obtain the shared preferences
     * @return application ID
     */
    public static String getApplicationId(Context context) {
        return getString(context, PREFS_APPLICATION_ID);
    }

    /**
     * Set application ID
     *
     * @param context       context from which we obtain the shared preferences
     * @param applicationId Application id
     * @return boolean
     */
    public static boolean setApplicationId(Context context, String applicationId) {
        return setString(context, PREFS_APPLICATION_ID, applicationId);
    }

    /**
     * Get inbox API url
     *
     * @param context context from which we obtain the shared preferences
     * @return inbox API URL
     */
    public static String getInBoxApiURL(Context context) {
        return getString(context, PREFS_NAME_INBOX_API_URL);
    }

    /**
     * null when never set.
     */
    public static String getInboxAuthMode(Context context) {
        return getString(context, PREFS_INBOX_AUTH_MODE);
    }

    /**
     * get public key for encryption of encrypted sending
     * @param context Context
     * @return public key
     */
    public static String getSecureSendingAppPublicKey(Context context) {
        return getString(context, PRES_SECURE_SENDING_APP_PUBLIC_KEY);
    }

    /**
     * Get api rest url.
     * @param context Context
     * @return api rest url
     */
    public static String getApiURL(Context context) {
        return getString(context, PREFS_NAME_API_URL);
    }

    /**
     * Get authToken
     * @param context Context
     * @return authToken or null
     */
    public static String getAuthToken(Context context) {
        return getString(context, PREFS_AUTH_TOKEN);
    }

    /**
     * Get external Id
     * @param context Context
     * @return external Id or null.
     */
    public static String getExternalId(Context context) {
        return getString(context, PREFS_EXTERNAL_ID);
    }

    /**
     * Get secured data activated.
     * @param context Context
     * @return secured data activated or not
     */
    public static boolean getSecuredDataEnabled(Context context) {
        // false until explicitly enabled.
        return getBoolean(context, PREFS_PRIVATE_SECURED_DATA);
    }

    /**
     * Get error log debug activated.
     * @param context Context
     * @return error log debug activated
     */
    public static boolean getLogDebug(Context context) {
        return getBoolean(context, PREFS_DEBUG);
    }

    /**
     * Get the ExecutorType
     * @param context Context
     * @return ExecutorType
     */
    public static ExecutorType getExecutorType(Context context) {
        // This switch must stay in step with the numbers ExecutorType.getValue returns, since
        // setExecutorType stores that value. A missing key reads as 0. 0 and any number outside 1
        // to 5 map to EXECUTOR_THREAD.
        ExecutorType rto;
        int number = getInt(context, PREFS_EXECUTOR_TYPE);
        switch (number) {
            case 1:
                rto = ExecutorType.THREAD;
                break;
            case 2:
                rto = ExecutorType.ASYNC_RUNNABLE;
                break;
            case 3:
                rto = ExecutorType.ASYNC_BACKGROUND;
                break;
            case 4:
                rto = ExecutorType.ASYNC_EXECUTOR;
                break;
            case 5:
                rto = ExecutorType.EXECUTOR_RUNNABLE;
                break;
            default:
                rto = ExecutorType.EXECUTOR_THREAD;
                break;
        }
        return rto;
    }

    /**
     * Get location in minutes between updates.
     * @param context Context
     * @return location in minutes between updates
     */
    public static int getLocationUpdateMinutes(Context context) {
        // 0 when never stored, which cannot be told apart from an explicitly stored 0.
        return getInt(context, PREFS_LOCATION_UPDATE_MINUTES);
    }

    /**
     * Get location distance between updates
     * @param context Context
     * @return location distance between updates
     */
    public static int getLocationDistance(Context context) {
        return getInt(context, PREFS_LOCATION_DISTANCE);
    }

    /**
     * Get location accuracy between updates
     * @param context Context
     * @return location accuracy between updates
     */
    public static int getLocationAccuracy(Context context) {
        return getInt(context, PREFS_LOCATION_ACCURACY);
    }

    /**
     * Get location enabled
     * @param context Context
     * @return Location enabled or disabled
     */
    public static boolean getLocationEnabled(Context context) {
        // false until explicitly set, and also when context is null.
        return getBoolean(context, PREFS_LOCATION_ENABLED);
    }

    /**
     * Get location last latitude between updates
     * @param context Context
     * @return location last latitude between updates
     */
    public static float getLocationLatitude(Context context) {
        // 0 when nothing is stored, which cannot be told apart from a stored 0.0 coordinate.
        return getFloat(context, PREFS_LOCATION_LATITUDE);
    }

    /**
     * Get location last longitude between updates
     * @param context Context
     * @return location last longitude between updates
     */
    public static float getLocationLongitude(Context context) {
        return getFloat(context, PREFS_LOCATION_LONGITUDE);
    }

    /**
     * Get log level
     * @param context Context
     * @return Log Level
     */
    public static LogLevel getLogLevel(Context context) {
        // A missing key passes 0 to Log.getLogLevel.
        return Log.getLogLevel(getInt(context, PREFS_LOG_LEVEL));
    }

    /**
     * Set the executor type
     *
     * @param context Context
     * @param enabled executor type
     */
    public static boolean setExecutorType(Context context, ExecutorType enabled) {
        // enabled must not be null. The stored number is what getExecutorType decodes.
        return setInt(context, PREFS_EXECUTOR_TYPE, enabled.getValue());
    }

    /**
     * Set location in minutes between updates.
     * @return boolean
     */
    public static boolean setLocationUpdateMinutes(Context context, int locationUpdateMinutes) {
        return setInt(context, PREFS_LOCATION_UPDATE_MINUTES, locationUpdateMinutes);
    }

    /**
     * Set location distance between updates
     * @return boolean
     */
    public static boolean setLocationDistance(Context context, int locationDistance) {
        return setInt(context, PREFS_LOCATION_DISTANCE, locationDistance);
    }

    /**
     * Set location accuracy between updates
     * @return boolean
     */
    public static boolean setLocationAccuracy(Context context, int locationAccuracy) {
        return setInt(context, PREFS_LOCATION_ACCURACY, locationAccuracy);
    }

    /**
     * Set location enabled
     * @return boolean
     */
    public static boolean setLocationEnabled(Context context, boolean locationEnabled) {
        return setBoolean(context, PREFS_LOCATION_ENABLED, locationEnabled);
    }

    /**
     * Set location permission enabled
     * @return boolean
     */
    public static boolean setLocationPermissionEnabled(Context context, boolean locationEnabled) {
        return setBoolean(context, PREFS_LOCATION_PERMISSION_ENABLED, locationEnabled);
    }

    /**
     * Get if location permission is enabled
     * @return location permission enabled or not
     */
    public static boolean getLocationPermissionEnabled(Context context) {
        // false until explicitly set.
        return getBoolean(context, PREFS_LOCATION_PERMISSION_ENABLED);
    }

    /**
     * Set location last latitude between updates
     * @return boolean
     */
    public static boolean setLocationLatitude(Context context, float locationLatitude) {
        return setFloat(context, PREFS_LOCATION_LATITUDE, locationLatitude);
    }

    /**
     * Set location last longitude between updates
     * @return boolean
     */
    public static boolean setLocationLongitude(Context context, float locationLongitude) {
        return setFloat(context, PREFS_LOCATION_LONGITUDE, locationLongitude);
    }

    /**
     * Set inbox api url
     *
     * @param context  Context
     * @param inAppMessages inbox api url
     */
    public static boolean setInBoxApiURL(Context context, String inAppMessages) {
        return setString(context, PREFS_NAME_INBOX_API_URL, inAppMessages);
    }

    /**
     * Set public key for encryption of encrypted sending
     *
     * @param context  Context
     * @param secureSendingAppPublicKey key
     */
    public static boolean setSecureSendingAppPublicKey(Context context, String secureSendingAppPublicKey) {
        return setString(context, PRES_SECURE_SENDING_APP_PUBLIC_KEY, secureSendingAppPublicKey);
    }

    /**
     * Set inboxAuthMode
     *
     * @param context  Context
     * @param inboxAuthMode inbox auth mode
     */
    public static boolean setInboxAuthMode(Context context, String inboxAuthMode) {
        return setString(context, PREFS_INBOX_AUTH_MODE, inboxAuthMode);
    }

    /**
     * Set api rest url
     *
     * @param context Context
     * @param api     Api url
     */
    public static boolean setApiURL(Context context, String api) {
        return setString(context, PREFS_NAME_API_URL, api);
    }

    /**
     * Set external id
     *
     * @param context Context
     * @param externalId external id
     */
    public static boolean setExternalId(Context context, String externalId) {
        return setString(context, PREFS_EXTERNAL_ID, externalId);
    }

    /**
     * Set authToken
     *
     * @param context Context
     * @param token authToken
     */
    public static boolean setAuthToken(Context context, String token) {
        return setString(context, PREFS_AUTH_TOKEN, token);
    }

    /**
     * Set secured data encryption enabled
     *
     * @param context Context
     * @param enabled secured data encryption enabled
     */
    public static boolean setSecuredDataEnabled(Context context, boolean enabled) {
        return setBoolean(context, PREFS_PRIVATE_SECURED_DATA, enabled);
    }

    /**
     * Set log debug activated
     *
     * @param context Context
     * @param debug log debug activated
     */
    public static boolean setLogDebug(Context context, boolean debug) {
        return setBoolean(context, PREFS_DEBUG, debug);
    }

    /**
     * Set logLevel
     *
     * @param context Context
     * @param level logLevel
     */
    public static boolean setLogLevel(Context context, LogLevel level) {
        // level must not be null. The stored number is passed back through Log.getLogLevel by
        // getLogLevel.
        return setInt(context, PREFS_LOG_LEVEL, level.getLevel());
    }

    /**
     * Get last service timestamp
     * @param context Context
     * @return last timestamp retrieved from service
     */
    public static long getServiceTimeStamp(Context context) {
        // 0 when no timestamp has been stored.
        return getLong(context, PREFS_SERVICE_TIME_STAMP);
    }

    /**
     * Get harmony enabled information
     * @param context Context
     * @return harmony enabled
     */
    public static boolean getHarmonyEnabled(Context context) {
        // false until explicitly set.
        return getBoolean(context, PREFS_HARMONY_ENABLED);
    }

    /**
     * Set last service timestamp
     * @param context Context
     */
    public static boolean setServiceTimeStamp(Context context, long value) {
        return setLong(context, PREFS_SERVICE_TIME_STAMP, value);
    }

    /**
     * Set harmony enabled information
     * @param context Context
     */
    public static boolean setHarmonyEnabled(Context context, boolean value) {
        return setBoolean(context, PREFS_HARMONY_ENABLED, value);
    }

    /**
     * Return the editor
     *
     * @param context Context
     * @return Editor instance
     */
    public static SharedPreferences.Editor getEditor(Context context) {
        // Returns a new editor on each call, or null when context is null. Changes made through it
        // take effect only after commit or apply.
        SharedPreferences prefs = getPreferences(context);
        if (prefs != null) {
            return prefs.edit();
        }
        return null;
    }

    /**
     * Return shared preferences
     *
     * @param context Context
     * @return Shared preference instance
     */
    private static SharedPreferences getPreferences(Context context) {
        // A null context yields null here. Every getter then returns its default and every setter
        // returns false.
        if (context != null) {
            return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        } else {
            return null;
        }
    }

    /**
     * Return a string value from preferences
     *
     * @param context Context
     * @param key     Key
     * @return string
     */
    public static String getString(Context context, String key) {
        // null when the key is missing or context is null.
        String rto = null;
        SharedPreferences prefs = getPreferences(context);
        if (prefs != null) {
            rto = prefs.getString(key, null);
        }
        return rto;
    }

    /**
     * Save or modify a String in preferences
     *
     * @param context Context
     * @param key     Key
     * @param value   value
     * @return boolean
     */
    public static boolean setString(Context context, String key, String value) {
        // commit writes synchronously and returns whether the write succeeded. The result is also
        // false when context is null. Passing a null value removes the key.
        SharedPreferences.Editor editor = getEditor(context);
        if (editor != null) {
            editor.putString(key, value);
            return editor.commit();
        }
        return false;
    }

    /**
     * Return an int value from preferences
     *
     * @param context Context
     * @param key     Key
     * @return int, 0 if missing
     */
    public static int getInt(Context context, String key) {
        // A missing key and a null context both give 0. SharedPreferences throws
        // ClassCastException when a key was stored with another type, so each key must be written
        // and read with a single type.
        int rto = 0;
        SharedPreferences prefs = getPreferences(context);
        if (prefs != null) {
            rto = prefs.getInt(key, 0);
        }
        return rto;
    }

    /**
     * Return an int value from preferences
     *
     * @param context Context
     * @param key     Key
     * @return int, -1 if missing
     */
    public static int getIntStatus(Context context, String key) {
        // Lets callers tell a missing key (-1) from a stored 0. A stored -1 reads the same as a
        // missing key.
        int rto = -1;
        SharedPreferences prefs = getPreferences(context);
        if (prefs != null) {
            rto = prefs.getInt(key, -1);
        }
        return rto;
    }

    /**
     * Save or modify a Integer in preferences
     *
     * @param context Context
     * @param key     Key
     * @param value   value
     * @return boolean
     */
    public static boolean setInt(Context context, String key, int value) {
        // Same contract as setString: a synchronous commit, and false when context is null.
        SharedPreferences.Editor editor = getEditor(context);
        if (editor != null) {
            editor.putInt(key, value);
            return editor.commit();

        }
        return false;
    }

    /**
     * Save or modify a Long in preferences
     *
     * @param context Context
     * @param key     Key
     * @param value   value
     * @return boolean
     */
    public static boolean setLong(Context context, String key, long value) {
        SharedPreferences.Editor editor = getEditor(context);
        if (editor != null) {
            editor.putLong(key, value);
            return editor.commit();

        }
        return false;
    }

    /**
     * Return a Long value from preferences
     *
     * @param context Context
     * @param key     Key
     * @return long
     */
    public static long getLong(Context context, String key) {
        // 0 when the key is missing or context is null.
        long rto = 0;
        SharedPreferences prefs = getPreferences(context);
        if (prefs != null) {
            rto = prefs.getLong(key, 0);
        }
        return rto;
    }

    /**
     * Save or modify a Float in preferences
     *
     * @param context Context
     * @param key     Key
     * @param value   value
     * @return boolean
     */
    public static boolean setFloat(Context context, String key, float value) {
        SharedPreferences.Editor editor = getEditor(context);
        if (editor != null) {
            editor.putFloat(key, value);
            return editor.commit();

        }
        return false;
    }

    /**
     * Return a Float value from preferences
     *
     * @param context Context
     * @param key     Key
     * @return float value
     */
    public static float getFloat(Context context, String key) {
        // 0 when the key is missing or context is null.
        float rto = 0;
        SharedPreferences prefs = getPreferences(context);
        if (prefs != null) {
            rto = prefs.getFloat(key, 0);
        }
        return rto;
    }

    /**
     * Save or modify a Boolean in preferences
     *
     * @param context Context
     * @param key     Key
     * @param value   value
     * @return boolean
     */
    public static boolean setBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = getEditor(context);
        if (editor != null) {
            editor.putBoolean(key, value);
            return editor.commit();

        }
        return false;
    }

    /**
     * Return a Boolean value from preferences
     *
     * @param context Context
     * @param key     Key
     * @return boolean
     */
    public static boolean getBoolean(Context context, String key) {
        // false when the key is missing or context is null, so every flag read through here
        // defaults to off.
        boolean rto = false;
        SharedPreferences prefs = getPreferences(context);
        if (prefs != null) {
            rto = prefs.getBoolean(key, false);
        }
        return rto;
    }

}
