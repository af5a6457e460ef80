package analytics;

import android.content.Context;
import android.util.Log;

/**
 * Records the screens and steps the user goes through. There is no analytics service in this
 * build, so each entry goes to the log (tag "Analytics"). The context may be null (trackers
 * made before a fragment is attached).
 */
public class AnalyticsTracker {
    private static final String TAG = "Analytics";

    public final Context context;

    public AnalyticsTracker(Context context) {
        this.context = context;
    }

    /** A screen was shown. */
    public void trackScreen(String screenName) {
        Log.i(TAG, "screen: " + screenName);
    }

    public void logScreen(String screenName) {
        trackScreen(screenName);
    }

    public void logScreenView(String screenName) {
        trackScreen(screenName);
    }

    /** A step or action happened. */
    public void logEvent(String eventName) {
        Log.i(TAG, "event: " + eventName);
    }

    public void track(String eventName) {
        logEvent(eventName);
    }
}
