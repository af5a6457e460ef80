package app.analytics;

import java.util.HashSet;
import java.util.Set;

/* Library types (see below).
import connector.EventConnector;
import measurement.EventSource;
*/

public final class EventRouter {
    /* A Firebase Analytics connector listener that the shrinker placed in the app's package. The
       app never creates it and the library keeps its own copy, so its body is kept out of the
       build.
    public final EventConnector.Listener client;
    public final Set allowedEvents;

    public EventRouter(EventSource source, EventConnector.Listener client2) {
        this.client = client2;
        // The forwarder reads allowedEvents on each event, so names added later still apply.
        source.addListener(new EventForwarder(this));
        Set allowedEvents = new HashSet();
        this.allowedEvents = allowedEvents;
    }
    */
}
