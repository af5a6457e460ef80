package com.oblazo.android.push.models;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.PermissionChecker;

import androidx.core.app.NotificationManagerCompat;

/**
 * Pairs a permission type with its current granted or denied status.
 */
public class Permission {

    /**
     * Define log tag for permission class
     */
    private static final String TAG = "[IND]Permissions";

    /**
     * Permission type element
     */
    private PermissionType type;

    /**
     * Permission request status
     */
    private PermissionStatus status;

    /**
     * Permissions constructor
     *
     * @param type   Permission type.
     * @param status Permission status.
     */
    private Permission(PermissionType type, PermissionStatus status) {
        this.type = type;
        this.status = status;

    }

    /**
     * Helper function to check the push permission
     *
     * @return true if push permission is granted
     */
    private static boolean checkPushPermission(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Helper function to check the location permission
     *
     * @return true if location permission is granted
     */
    private static boolean checkLocationPermission(Context context) {
        // Only fine location counts, so a coarse-only grant yields denied.
        return PermissionChecker.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Helper function that returns an array with the required app permissions
     *
     * @return Array with push and location permission
     */
    public static Permission[] getPermissions(Context context) {
        // Index 0 is always push and index 1 location, which InitCallBack relies on. Any further
        // slots stay null.
        final Permission[] permissions = new Permission[PermissionType.values().length];
        permissions[0] = new Permission(PermissionType.push, requestPushPermission(context));
        permissions[1] = new Permission(PermissionType.location, requestLocationPermission(context));
        return permissions;
    }

    /**
     * Helper function to request the push permission
     *
     * @param context AppContext.
     * @return if permission has been granted or not
     */
    private static PermissionStatus requestPushPermission(Context context) {
        // Only reads the current state; nothing is requested from the user.
        return checkPushPermission(context) ? PermissionStatus.granted : PermissionStatus.denied;
    }

    /**
     * Helper function to request the location permission
     *
     * @param context AppContext.
     * @return if permission has been granted or not
     */
    private static PermissionStatus requestLocationPermission(Context context) {
        return checkLocationPermission(context) ? PermissionStatus.granted : PermissionStatus.denied;
    }

    @Override
    public String toString() {
        // With both fields set this gives, for example, "push permission: granted". Null fields
        // are skipped.
        String s = "";
        if (type != null) {
            s += type.name() + " permission: ";
        }
        if (status != null) {
            s += status.name();
        }
        return s;
    }

}
