package app.analytics;

import android.os.Bundle;

/* Library types (see below).
import events.EventNames;
import measurement.EventSource;
import receiver.EventReceiver;
*/

/**
 * Forwards measurement events to the client, but only those whose names the router allows.
 */
public final class EventForwarder {
    /* A Firebase Analytics connector listener that the shrinker placed in the app's package. The
       app never creates it and the library keeps its own copy, so its body is kept out of the
       build.
    public final EventRouter router;

    public EventForwarder(EventRouter router) {
        this.router = router;
    }

    @Override
    public final void onEvent(String category, String eventName, Bundle bundle, long timestamp) {
        // Only names already in the router's allowed set are forwarded; with an empty set, nothing
        // is.
        if (!this.router.allowedEvents.contains(eventName)) {
            return;
        }
        Bundle message = new Bundle();
        // Falls back to the raw event name when no mapping exists.
        String mappedName = EventNames.mapName(eventName);
        message.putString("events", mappedName != null ? mappedName : eventName);
        ((EventReceiver) router.client).onMessage(2, message);
    }
    */
}
