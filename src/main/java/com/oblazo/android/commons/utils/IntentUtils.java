package com.oblazo.android.commons.utils;

import android.app.PendingIntent;
import android.os.Build;

/**
 * PendingIntent helpers.
 */
public class IntentUtils {

    /**
     * Adds FLAG_IMMUTABLE (required from Android 12) to the given PendingIntent flags, unless
     * FLAG_MUTABLE was asked for.
     */
    public static int getPendingIntentFlags(int flags) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && (flags & PendingIntent.FLAG_MUTABLE) == 0) {
            return flags | PendingIntent.FLAG_IMMUTABLE;
        }
        return flags;
    }
}
