package app.core;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Settings;

import java.lang.reflect.Method;

/**
 * Uris the app keeps (blank in this build) and the device ids the device report carries:
 * the telephone id (ANDROID_ID), the Google services id and the EMUI version.
 */
public final class AppUris {
    /** The app's uri (blank here), under the names callers use. */
    public static final Uri DEFAULT_URI = Uri.EMPTY;
    public static final Uri BASE_URI = DEFAULT_URI;
    public static final Uri appUri1 = DEFAULT_URI;
    public static final Uri privacyPoliciesUri = DEFAULT_URI;

    private static final Uri GSERVICES_URI = Uri.parse("content://com.google.android.gsf.gservices");

    private AppUris() {
    }

    /** The device's ANDROID_ID, or "" when it can't be read. */
    public static String getTelephoneId(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /** The Google services framework id (hex), or "" without Google services. */
    public static String getGoogleServicesId(Context context) {
        try (Cursor cursor = context.getContentResolver().query(GSERVICES_URI, null, null, new String[]{"android_id"}, null)) {
            if (cursor == null || !cursor.moveToFirst() || cursor.getColumnCount() < 2) {
                return "";
            }
            String value = cursor.getString(1);
            return value == null ? "" : Long.toHexString(Long.parseLong(value));
        } catch (Exception e) {
            return "";
        }
    }

    /** The EMUI version of Huawei devices ("ro.build.version.emui"), or "" elsewhere. */
    public static String getEmuiVersion() {
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class);
            Object value = get.invoke(null, "ro.build.version.emui");
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
