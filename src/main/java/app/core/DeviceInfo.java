/*
 * Holds the process-wide session in public fields of one INSTANCE, reachable under many static
 * aliases. It stores device data, phone number, PIN, profile fields and a QR string.
 * collectDeviceInfo fills deviceData from system services and build properties. register sets the
 * phone and a legacy device id. toEncodedJson and getEncodedEmail turn that state into encoded
 * strings through DialogHelper.codi. reset starts a background task with a copy of the phone and
 * PIN, then clears the session. loadState, saveQr and clearQr move the QR string and first-run
 * flag to and from the BIM_APP preferences.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;
import kotlin.jvm.internal.Intrinsics;

import app.deeplink.DeepLinkHandler;
import app.device.DeviceData;
import app.menu.ServerResponse;
import app.payment.BackgroundTask;

import java.util.Date;
import java.util.UUID;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public final class DeviceInfo {
    /**
     * Created when the class loads, so every alias below refers to this one object. A separate new
     * DeviceInfo() is not shared with them.
     */
    public static final DeviceInfo INSTANCE = new DeviceInfo();
    public static final DeviceInfo NO_INSTANCE = null;

    /** The same session singleton under the names callers use. */
    public static final DeviceInfo instance = INSTANCE;
    public static final DeviceInfo current = INSTANCE;
    public static final DeviceInfo currentUser = INSTANCE;
    public static final DeviceInfo session = INSTANCE;
    public static final DeviceInfo shared = INSTANCE;
    public static final DeviceInfo defaultInstance = INSTANCE;
    public static final DeviceInfo DEFAULT = INSTANCE;
    public static final DeviceInfo storage = INSTANCE;
    public static final DeviceInfo user = INSTANCE;
    public static final DeviceInfo profile = INSTANCE;

    public static DeviceInfo getInstance() {
        return INSTANCE;
    }

    public ServerResponse dataStore;
    public String qrCode = "";

    public String deviceId = "";
    public String legacyDeviceId = "";
    public String phoneNumber = "";
    public DeviceData deviceData = new DeviceData();

    public boolean connected;
    public String pin = "";
    public String userProfile = "";
    public String userName = "";
    public String balance = "";
    public String issuer = "";
    /**
     * Set by loadState, which reads any non-zero stored FIRSTTIMERUN value as true.
     */
    public boolean firstRun = false;
    public String userId = "";
    /** Monthly transactions of the campaign credit offer ("0" when there is no offer). */
    public String monthlyTransactions = "";

    /**
     * Fills deviceData from the activity's services and Build fields, then copies the telephone id
     * into deviceId. An exception at any step silently skips the remaining steps: fields already
     * set keep their values and deviceId stays as it was.
     */
    public void collectDeviceInfo(Activity activity) {
        String str = "";
        // Rejects a null activity with an exception before anything is read.
        Intrinsics.checkNotNullParameter(activity, "ctx");
        try {
            // Both a missing WifiManager and a null MAC become "", so setMacWifi is never given
            // null.
            WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService("wifi");
            String macAddress;
            if (wifiManager != null) {
                macAddress = wifiManager.getConnectionInfo().getMacAddress();
            } else {
                macAddress = "";
            }
            this.deviceData.setMacWifi(macAddress == null ? "" : macAddress);
            String imei;
            // 0 is PackageManager.PERMISSION_GRANTED; without the permission the IMEI stays empty.
            if (androidx.core.content.ContextCompat.checkSelfPermission(activity, "android.permission.READ_PHONE_STATE") == 0) {
                TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService("phone");
                if (telephonyManager != null) {
                    int sdkInt = Build.VERSION.SDK_INT;
                    // Below API 23 the code calls getDeviceId(), from 23 to 25 getDeviceId(0), and
                    // from 26 getImei(0). Only the getImei path turns its own exception into "".
                    if (sdkInt < 26) {
                        imei = sdkInt >= 23 ? telephonyManager.getDeviceId(0) : telephonyManager.getDeviceId();
                    } else {
                        try {
                            imei = telephonyManager.getImei(0);
                        } catch (Exception e) {
                            imei = "";
                        }
                    }
                } else {
                    imei = "";
                }
            } else {
                imei = "";
            }
            deviceData.setImei(imei);
            deviceData.setTelephoneId(AppUris.getTelephoneId(activity));
            deviceData.setOsVersion(DialogHelper.instance.getOsVersion());
            deviceData.setModel(DialogHelper.instance.getModel());
            deviceData.setLength(DialogHelper.instance.getLength(activity));
            deviceData.setWidth(DialogHelper.instance.getWidth(activity));
            // A new random UUID on each call, so each collection reports a fresh session value.
            deviceData.setSession(UUID.randomUUID().toString());
            deviceData.setAppVersion(DialogHelper.instance.getAppVersion(activity));
            // The low four bits of screenLayout hold the size class. Values 3 (large) and 4
            // (xlarge) report Tablet; a normal phone at 2 reports Smartphone.
            deviceData.setDeviceClass((activity.getResources().getConfiguration().screenLayout & 15) >= 3 ? "Tablet" : "Smartphone");
            deviceData.setManufacturer(Build.MANUFACTURER);
            deviceData.setDeviceName(Build.DEVICE);
            // Build.TIME is milliseconds since the epoch, and the string round trip leaves the
            // number unchanged. hh is a 12-hour clock with no AM/PM marker.
            deviceData.setBuildTime(DateFormat.format("MM/dd/yyyy hh:mm:ss", new Date(Long.parseLong(String.valueOf(Build.TIME)))).toString());
            deviceData.setProcessor(Build.HARDWARE);
            deviceData.setGoogleServicesId(AppUris.getGoogleServicesId(activity));
            String baseband = "";
            try {
                // getRadioVersion can return null, which is passed on as is; only a thrown
                // exception keeps the "" default.
                baseband = Build.getRadioVersion();
            } catch (Exception e) {
            }
            this.deviceData.setBasebandVersion(baseband);
            deviceData.setEmui(AppUris.getEmuiVersion());
            try {
                // str stays "" when that package is absent, because getPackageInfo then throws.
                str = activity.getPackageManager().getPackageInfo("com.huawei.hwid", 0).versionName;
            } catch (Exception e) {
            }
            deviceData.setHmsCore(str);
            // deviceId takes the telephone id set earlier in this call. If that value is null, the
            // check throws, the outer catch swallows it, and deviceId keeps its previous value.
            str = deviceData.getTelephoneId();
            Intrinsics.checkNotNullExpressionValue(str, "this.deviceDataObj.idTel");
            deviceId = str;

        } catch (Exception e) {
        }
    }

    /** A copy of the session's phone and PIN for the logout request, which runs after reset clears them. */
    private DeviceInfo logoutCopy() {
        DeviceInfo copy = new DeviceInfo();
        copy.phoneNumber = phoneNumber;
        copy.pin = pin;
        return copy;
    }

    /**
     * qrCode, firstRun and monthlyTransactions survive reset; clearQr clears qrCode separately.
     */
    public void reset() {
        // The copy is taken before the fields below are cleared, so task variant 13 keeps the
        // phone and PIN it was given.
        new Thread(new BackgroundTask(logoutCopy(), 13)).start();
        dataStore = null;
        connected = false;
        deviceId = "";
        legacyDeviceId = "";
        phoneNumber = "";
        pin = "";
        userProfile = "";
        userName = "";
        balance = "";
        issuer = "";
        userId = "";
        // The old DeviceData is replaced rather than emptied, so code still holding it keeps its
        // values.
        deviceData = new DeviceData();
        DeepLinkHandler.active = Boolean.FALSE;
    }

    /**
     * Serializes deviceData with Gson, with HTML escaping off so characters such as < and = stay
     * literal, then passes the JSON through DialogHelper.codi.
     */
    public String toEncodedJson() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.disableHtmlEscaping();
        Gson gson = gsonBuilder.create();
        String encodeStr = DialogHelper.instance.codi(gson.toJson(deviceData));
        Intrinsics.checkNotNullExpressionValue(encodeStr, "instance.codi(gson.toJson(this.deviceDataObj))");
        return encodeStr;
    }

    /**
     * Stores the phone number and sets legacyDeviceId. That id is the IMEI when one is readable
     * and not blank; otherwise it is an encoded mix of phone, model, OS version, SDK level and
     * screen size. deviceData receives codi-encoded forms of both the id and the phone.
     */
    public void register(Activity activity, String phone) {
        String str = "";
        Intrinsics.checkNotNullParameter(phone, "phoneNumber");
        phoneNumber = phone;
        String imei;
        if (androidx.core.content.ContextCompat.checkSelfPermission(activity, "android.permission.READ_PHONE_STATE") == 0) {
            TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService("phone");
            if (telephonyManager != null) {
                if (Build.VERSION.SDK_INT >= 26) {
                    try {
                        imei = telephonyManager.getImei(0);
                    } catch (Exception e) {
                        // On API 26 and above, a failing getImei falls back to the secure
                        // ANDROID_ID setting, whereas collectDeviceInfo leaves the IMEI empty in
                        // that case.
                        imei = Settings.Secure.getString(activity.getContentResolver(), "android_id");
                    }
                } else {
                    try {
                        imei = telephonyManager.getDeviceId();
                    } catch (Exception e) {
                        imei = "";
                    }
                }
            } else {
                imei = "";
            }
        } else {
            imei = "";
        }
        if (imei == null) {
            imei = "";
        }
        if (imei != null) {
            if (imei.trim().isEmpty()) {
                // Without a usable IMEI the id is derived from the phone number and device properties
                String phonePart = DialogHelper.instance.codi("51") + DialogHelper.instance.encodeSegment(phone);
                String osPart = DialogHelper.instance.codi(DialogHelper.instance.getOsVersion());
                String sdkPart = DialogHelper.instance.encodeSegment("" + Build.VERSION.SDK_INT);
                String lengthPart = DialogHelper.instance.encodeSegment(DialogHelper.instance.getLength(activity));
                String widthPart = DialogHelper.instance.codi(DialogHelper.instance.getWidth(activity));
                // The parts are joined in a fixed order: phone, model, OS version, SDK level,
                // length, width. The model alone is appended raw, and the whole string is then
                // encoded once more. Reordering any part changes every derived id.
                String combined = new StringBuilder(phonePart).append(DialogHelper.instance.getModel()).append(osPart).append(sdkPart).append(lengthPart).append(widthPart).toString();
                str = DialogHelper.instance.codi(combined);
            } else {
                str = imei;
            }
        }
        String oldID = str;
        Intrinsics.checkNotNullExpressionValue(oldID, "getOldDeviceID(ctx, phoneNumber)");
        this.legacyDeviceId = oldID;
        this.deviceData.setOldId(DialogHelper.instance.codi(oldID));
        deviceData.setPhoneNumber(DialogHelper.instance.codi(phone));
    }

    public String getEncodedEmail() {
        // Phone and PIN are joined by a colon before encoding. For example, phone 5551234 and PIN
        // 1234 give "5551234:1234". Each credential getter below returns this same value.
        String encodedKey = DialogHelper.instance.codi(phoneNumber + ":" + pin);
        Intrinsics.checkNotNullExpressionValue(encodedKey, "instance.codi(\"$phone:$pin\")");
        return encodedKey;
    }

    public void clearQr(Context context) {
        Intrinsics.checkNotNullParameter(context, "ctx");
        reset();
        qrCode = "";
        // The same preferences file and "qr" key are used by saveQr and loadState.
        SharedPreferences prefs = context.getSharedPreferences("BIM_APP", Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(prefs, "ctx.getSharedPreferences\u2026P\", Context.MODE_PRIVATE)");
        SharedPreferences.Editor edit = prefs.edit();
        // Putting null removes the key, so a later loadState reads the "" default.
        edit.putString("qr", null);
        edit.apply();
    }

    public void saveQr(Context context, String qr) {
        Intrinsics.checkNotNullParameter(context, "ctx");
        Intrinsics.checkNotNullParameter(qr, "QR");
        SharedPreferences prefs = context.getSharedPreferences("BIM_APP", Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(prefs, "ctx.getSharedPreferences\u2026P\", Context.MODE_PRIVATE)");
        SharedPreferences.Editor edit = prefs.edit();
        // Only the preferences change here; qrCode in memory stays as it was until loadState reads
        // it back.
        edit.putString("qr", qr);
        edit.apply();
    }

    public void setPin(String str) {
        // These setters reject a null argument with an exception instead of storing it.
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        pin = str;
    }

    public void setBalance(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        balance = str;
    }

    public void setUserId(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        userId = str;
    }

    public void setIssuer(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        issuer = str;
    }

    public void setUserName(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        userName = str;
    }

    public void setUserProfile(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        userProfile = str;
    }

    public void loadState(Context context) {
        String str = "";
        Intrinsics.checkNotNullParameter(context, "ctx");
        SharedPreferences prefs = context.getSharedPreferences("BIM_APP", Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(prefs, "ctx.getSharedPreferences\u2026P\", Context.MODE_PRIVATE)");
        // A missing key reads as 0, so firstRun is false on a fresh install.
        firstRun = prefs.getInt("FIRSTTIMERUN", 0) != 0;
        // A missing key, including after clearQr, yields the "" default.
        str = String.valueOf(prefs.getString("qr", str));
        this.qrCode = str;
    }

    /** The session's "phone:PIN" credentials, encoded for a Basic Authorization header. */
    public String encodedCredentials() {
        return getEncodedEmail();
    }

    public String getEncodedCredentials() {
        return getEncodedEmail();
    }

    public String getBasicCredentials() {
        return getEncodedEmail();
    }

    public String basicCredentials() {
        return getEncodedEmail();
    }

    public String getCredentials() {
        return getEncodedEmail();
    }

    public String getAuthToken() {
        return getEncodedEmail();
    }

    /** The encoded device report sent as traza_app. */
    public String getTrace() {
        return toEncodedJson();
    }

    public String getAppTrace() {
        return toEncodedJson();
    }

    public String encodedTracker() {
        return toEncodedJson();
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /** Clears the session (see {@link #reset()}). */
    public void clear() {
        reset();
    }

    public void setMonthlyTransactions(String str) {
        // Stores the value with no null check; save and setCreditStatus write this same field.
        monthlyTransactions = str;
    }

    public void save(String str) {
        setMonthlyTransactions(str);
    }

    public void setCreditStatus(String str) {
        setMonthlyTransactions(str);
    }
}
