package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;

import app.deeplink.DeepLinkHandler;
import app.device.DeviceData;
import app.menu.ServerResponse;
import app.payment.BackgroundTask;

import java.util.Date;
import java.util.UUID;

public final class DeviceInfo {
    public static final DeviceInfo INSTANCE = new DeviceInfo();
    public static final DeviceInfo NO_INSTANCE = null;

    public ServerResponse dataStore;
    public String qrCode = "";

    public String deviceId = "";
    public String legacyDeviceId = "";
    public String phoneNumber = "";
    public DeviceData deviceData = new DeviceData();

    public boolean connected;
    public String pin = "";
    public String serialNumber = "";
    public String buildTime = "";
    public String deviceModel = "";
    public String uniqueId = "";
    public boolean firstRun = false;
    public String hwidVersion = "";

    public void collectDeviceInfo(Activity activity) {
        String str = "";
        ld.j_2.f(activity, "ctx");
        try {
            WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService("wifi");
            String macAddress;
            if (wifiManager != null) {
                macAddress = wifiManager.getConnectionInfo().getMacAddress();
            } else {
                macAddress = "";
            }
            this.deviceData.setMacWifi(macAddress == null ? "" : macAddress);
            String imei;
            if (b0.b_2.a(activity, "android.permission.READ_PHONE_STATE") == 0) {
                TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService("phone");
                if (telephonyManager != null) {
                    int sdkInt = Build.VERSION.SDK_INT;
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
            deviceData.setSession(UUID.randomUUID().toString());
            deviceData.setAppVersion(DialogHelper.instance.getAppVersion(activity));
            deviceData.setDeviceClass((activity.getResources().getConfiguration().screenLayout & 15) >= 3 ? "Tablet" : "Smartphone");
            deviceData.setManufacturer(Build.MANUFACTURER);
            deviceData.setDeviceName(Build.DEVICE);
            deviceData.setBuildTime(DateFormat.format("MM/dd/yyyy hh:mm:ss", new Date(Long.parseLong(String.valueOf(Build.TIME)))).toString());
            deviceData.setProcessor(Build.HARDWARE);
            deviceData.setGoogleServicesId(AppUris.getGoogleServicesId(activity));
            String baseband = "";
            try {
                baseband = Build.getRadioVersion();
            } catch (Exception e) {
            }
            this.deviceData.setBasebandVersion(baseband);
            deviceData.setEmui(AppUris.getEmuiVersion());
            try {
                str = activity.getPackageManager().getPackageInfo("com.huawei.hwid", 0).versionName;
            } catch (Exception e) {
            }
            deviceData.setHmsCore(str);
            str = deviceData.getTelephoneId();
            ld.j_2.e(str, "this.deviceDataObj.idTel");
            deviceId = str;

        } catch (Exception e) {
        }
    }

    public void reset() {
        new Thread(new BackgroundTask(this, 13)).start();
        dataStore = null;
        connected = false;
        deviceId = "";
        legacyDeviceId = "";
        phoneNumber = "";
        pin = "";
        serialNumber = "";
        buildTime = "";
        deviceModel = "";
        uniqueId = "";
        hwidVersion = "";
        deviceData = new DeviceData();
        DeepLinkHandler.active = Boolean.FALSE;
    }

    public String toEncodedJson() {
        g7.k_2 gsonBuilder = new g7.k_2();
        gsonBuilder.i = false;
        g7.j_2 gson = gsonBuilder.a();
        String encodeStr = DialogHelper.instance.codi(gson.g(deviceData));
        ld.j_2.e(encodeStr, "instance.codi(gson.toJson(this.deviceDataObj))");
        return encodeStr;
    }

    public void register(Activity activity, String phone) {
        String str = "";
        ld.j_2.f(phone, "phoneNumber");
        phoneNumber = phone;
        String imei;
        if (b0.b_2.a(activity, "android.permission.READ_PHONE_STATE") == 0) {
            TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService("phone");
            if (telephonyManager != null) {
                if (Build.VERSION.SDK_INT >= 26) {
                    try {
                        imei = telephonyManager.getImei(0);
                    } catch (Exception e) {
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
        if (imei != null) {
            if (imei.trim().isEmpty()) {
                // Without a usable IMEI the id is derived from the phone number and device properties
                String phonePart = DialogHelper.instance.codi("51") + DialogHelper.instance.encodeSegment(phone);
                String osPart = DialogHelper.instance.codi(DialogHelper.instance.getOsVersion());
                String sdkPart = DialogHelper.instance.encodeSegment("" + Build.VERSION.SDK_INT);
                String lengthPart = DialogHelper.instance.encodeSegment(DialogHelper.instance.getLength(activity));
                String widthPart = DialogHelper.instance.codi(DialogHelper.instance.getWidth(activity));
                String combined = new StringBuilder(phonePart).append(DialogHelper.instance.getModel()).append(osPart).append(sdkPart).append(lengthPart).append(widthPart).toString();
                str = DialogHelper.instance.codi(combined);
            } else {
                str = imei;
            }
        }
        String oldID = str;
        ld.j_2.e(oldID, "getOldDeviceID(ctx, phoneNumber)");
        this.legacyDeviceId = oldID;
        this.deviceData.setOldId(DialogHelper.instance.codi(oldID));
        deviceData.setPhoneNumber(DialogHelper.instance.codi(phone));
    }

    public String getEncodedEmail() {
        String encodedKey = DialogHelper.instance.codi(phoneNumber + ":" + pin);
        ld.j_2.e(encodedKey, "instance.codi(\"$phone:$pin\")");
        return encodedKey;
    }

    public void clearQr(Context context) {
        ld.j_2.f(context, "ctx");
        reset();
        SharedPreferences prefs = context.getSharedPreferences("BIM_APP", Context.MODE_PRIVATE);
        ld.j_2.e(prefs, "ctx.getSharedPreferences\u2026P\", Context.MODE_PRIVATE)");
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("qr", null);
        edit.apply();
    }

    public void saveQr(Context context, String qr) {
        ld.j_2.f(context, "ctx");
        ld.j_2.f(qr, "QR");
        SharedPreferences prefs = context.getSharedPreferences("BIM_APP", Context.MODE_PRIVATE);
        ld.j_2.e(prefs, "ctx.getSharedPreferences\u2026P\", Context.MODE_PRIVATE)");
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("qr", qr);
        edit.apply();
    }

    public void setPin(String str) {
        ld.j_2.f(str, "<set-?>");
        pin = str;
    }

    public void setDeviceModel(String str) {
        ld.j_2.f(str, "<set-?>");
        deviceModel = str;
    }

    public void setHwidVersion(String str) {
        ld.j_2.f(str, "<set-?>");
        hwidVersion = str;
    }

    public void setUniqueId(String str) {
        ld.j_2.f(str, "<set-?>");
        uniqueId = str;
    }

    public void setBuildTime(String str) {
        ld.j_2.f(str, "<set-?>");
        buildTime = str;
    }

    public void setSerialNumber(String str) {
        ld.j_2.f(str, "<set-?>");
        serialNumber = str;
    }

    public void loadState(Context context) {
        String str = "";
        ld.j_2.f(context, "ctx");
        SharedPreferences prefs = context.getSharedPreferences("BIM_APP", Context.MODE_PRIVATE);
        ld.j_2.e(prefs, "ctx.getSharedPreferences\u2026P\", Context.MODE_PRIVATE)");
        firstRun = prefs.getInt("FIRSTTIMERUN", 0) != 0;
        str = String.valueOf(prefs.getString("qr", str));
        this.qrCode = str;
    }
}
