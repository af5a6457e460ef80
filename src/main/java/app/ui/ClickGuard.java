package app.ui;

import android.os.SystemClock;

/**
 * Guard against double taps on buttons that start a request: a tap within INTERVAL_MS of the last
 * accepted one is reported as blocked, and only accepted taps restart the interval.
 */
public final class ClickGuard {
    public static final long INTERVAL_MS = 1000L;

    private static long lastClickTime = -INTERVAL_MS;

    private ClickGuard() {
    }

    /**
     * True when this tap comes too soon after the last accepted one and must be ignored.
     */
    public static synchronized boolean isDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        // A clock behind the last tap (a restarted elapsed clock) never blocks.
        if (now >= lastClickTime && now - lastClickTime < INTERVAL_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static boolean isClickBlocked() {
        return isDoubleClick();
    }

    public static boolean isBlocked() {
        return isDoubleClick();
    }
}
