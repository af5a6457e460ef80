/*
 * Models an app listed on the console by id, name and Android package name, built directly or from
 * a JSON object. Both array builders walk a JSON array from a response and keep only those entries
 * whose androidCode names a package installed on this device, as checked through the
 * PackageManager. The PUT variant also accepts bare integer ids without any install check. The
 * storage lookup rebuilds the saved Device from its stored JSON and returns that device's external
 * apps.
 */
package com.oblazo.android.push.models;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.oblazo.android.commons.utils.Log;
import com.oblazo.android.push.utils.PushPreferenceUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExternalApp {
    /**
     * TAG for Log
     */
    private static final String TAG = "[IND]ExternalApps";
    /**
     * Id of the external app registered on the console
     */
    private int id;
    /**
     * String with app name
     */
    private String name;
    /**
     * String with external app android packageName
     */
    private String androidCode;

    private static final String JSON_ID = "id";
    private static final String JSON_NAME = "name";
    private static final String JSON_ANDROID_CODE = "androidCode";

    /**
     * ExternalApp Model Class
     *
     * @param id          external app registered on the console
     * @param name        external app name
     * @param androidCode external app android code
     */
    public ExternalApp(int id, String name, String androidCode) {
        this.id = id;
        this.name = name;
        this.androidCode = androidCode;
    }

    /**
     * @param json external app json object
     */
    public ExternalApp(JSONObject json) {
        // A null object or a missing key leaves the field at its default, so id stays 0 and name
        // or androidCode stays null. The PUT builder relies on this to create an id-only entry.
        try {
            if (json != null) {
                if (json.has(JSON_ID)) {
                    // The id may arrive as a JSON string or a number, so "42" and 42 both give id
                    // 42. A string that is not a number throws NumberFormatException, which the
                    // JSONException catch does not handle, so it reaches the caller.
                    if (json.get(JSON_ID) instanceof String) {
                        id = Integer.valueOf(json.getString(JSON_ID));
                    } else {
                        id = json.getInt(JSON_ID);
                    }
                }
                if (json.has(JSON_NAME)) {
                    name = json.getString(JSON_NAME);
                }
                if (json.has(JSON_ANDROID_CODE)) {
                    androidCode = json.getString(JSON_ANDROID_CODE);
                }
            }
        } catch (JSONException exception) {
            // A JSONException only prints its trace and leaves any fields not yet read at their
            // defaults.
            exception.printStackTrace();
        }
    }

    /**
     * Create the external apps array
     *
     * @param context  App context.
     * @param appsJson JSONArray in response
     * @return if externalApss are installed, return a list of them
     * @throws JSONException error creating json object
     */
    public static ExternalApp[] createArray(Context context, JSONArray appsJson) throws JSONException {
        Log log = new Log(TAG, context);
        ArrayList<ExternalApp> list = new ArrayList<>();
        try {
            // A null array gives an empty result, not null.
            if (appsJson != null) {
                for (int i = 0; i < appsJson.length(); i++) {
                    JSONObject externalAppJson = appsJson.getJSONObject(i);
                    // Entries without androidCode are skipped. getJSONObject throws JSONException
                    // for an element that is not an object, and that exception leaves through this
                    // method's throws clause.
                    if (externalAppJson.has(JSON_ANDROID_CODE)) {
                        PackageInfo packageInfo = null;
                        String androidCode = externalAppJson.getString(JSON_ANDROID_CODE);
                        try {
                            // Flags 0 only ask whether the package exists. NameNotFoundException
                            // means it is not installed, so the entry is logged and dropped.
                            packageInfo = context.getPackageManager().getPackageInfo(androidCode, 0);
                        } catch (PackageManager.NameNotFoundException e) {
                            log.w("Not found: " + androidCode).writeLog();
                        }
                        if (packageInfo != null) {
                            list.add(new ExternalApp(externalAppJson));
                        }
                    }
                }
            }
        } catch (NullPointerException e) {
            // A NullPointerException ends the loop, but the apps gathered so far are still
            // returned.
            e.printStackTrace();
        }
        ExternalApp[] externalApps = new ExternalApp[list.size()];
        for (int i = 0; i < list.size(); i++) {
            externalApps[i] = list.get(i);
        }
        return externalApps;
    }

    /**
     * Create the external apps array
     *
     * @param context  App context.
     * @param appsJson an array with client external apps
     * @return an array with client external apps using externalApps from the console
     */
    public static ExternalApp[] createArrayToPutMethod(Context context, JSONArray appsJson) {
        Log log = new Log(TAG, context);
        ArrayList<ExternalApp> list = new ArrayList<>();
        try {
            if (appsJson != null) {
                for (int i = 0; i < appsJson.length(); i++) {
                    ExternalApp externalApp;
                    String androidCode;
                    // An object element goes through the same androidCode and install checks as
                    // createArray, but a missing package is dropped silently here. Any other
                    // element is read as an id, so [7, {...}] yields an entry with id 7 and a null
                    // name and androidCode, whether or not that app is installed.
                    if (appsJson.get(i) instanceof JSONObject) {
                        JSONObject externalAppJson = appsJson.getJSONObject(i);
                        if (!externalAppJson.has(JSON_ANDROID_CODE)) {
                            continue;
                        }
                        PackageInfo packageInfo = null;
                        androidCode = externalAppJson.getString(JSON_ANDROID_CODE);
                        try {
                            packageInfo = context.getPackageManager().getPackageInfo(androidCode, 0);
                        } catch (PackageManager.NameNotFoundException ignored) {
                        }
                        if (packageInfo == null) {
                            continue;
                        }
                        externalApp = new ExternalApp(externalAppJson);
                    } else {
                        externalApp = new ExternalApp(null);
                        // getInt throws JSONException when the element is not numeric. The general
                        // catch below then ends the loop and keeps the entries already added.
                        externalApp.id = appsJson.getInt(i);
                    }
                    list.add(externalApp);
                }
            }
        } catch (NullPointerException e) {
            log.w(e.getLocalizedMessage()).writeLog();
            e.printStackTrace();
        }catch (Exception e){
            log.w(e.getLocalizedMessage()).writeLog();
            e.printStackTrace();
        }
        ExternalApp[] externalApps = new ExternalApp[list.size()];
        for (int i = 0; i < list.size(); i++) {
            externalApps[i] = list.get(i);
        }
        return externalApps;

    }

    /**
     * @param context AppContext.
     * @return Array of externalApps
     */
    public static ExternalApp[] getExternalAppsArrayFromStorage(Context context) {
        Device device = null;
        // Unlike the two builders, this returns null rather than an empty array when no device
        // JSON is stored.
        if (PushPreferenceUtils.Companion.getDeviceJson(context) != null) {
            device = new Device(context, PushPreferenceUtils.Companion.getDeviceJson(context));
        }
        if (device != null) {
            return device.getExternalApps();
        }
        return null;
    }

    public String getAndroidCode() {
        return androidCode;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
