package app.analytics;

import android.os.Bundle;

/* Library types (see below).
import measurement.EventSource;
import receiver.EventReceiver;
*/

/**
 * Passes every ordinary event on to the bridge's client with its name, time and params.
 */
public final class AnalyticsEventForwarder {
    /* A Firebase Analytics connector listener that the shrinker placed in the app's package. The
       app never creates it and the library keeps its own copy, so its body is kept out of the
       build.
    public final AnalyticsBridge bridge;

    public AnalyticsEventForwarder(AnalyticsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public final void onEvent(String origin, String name, Bundle params, long timestamp) {
        // Events with no origin, from the "crash" origin, or with a reserved name are dropped.
        if (origin == null || origin.equals("crash") || ReservedEvents.names.contains(name)) {
            return;
        }
        Bundle message = new Bundle();
        message.putString("name", name);
        // The timestamp is passed through unchanged under this key.
        message.putLong("timestampInMillis", timestamp);
        message.putBundle("params", params);
        ((EventReceiver) bridge.client).onMessage(3, message);
    }
    */
}
