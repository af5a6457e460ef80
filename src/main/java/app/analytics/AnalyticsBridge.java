package app.analytics;

/* Library types (see below).
import connector.EventConnector;
import measurement.EventSource;
*/

public final class AnalyticsBridge {
    /* A Firebase Analytics connector listener that the shrinker placed in the app's package. The
       app never creates it and the library keeps its own copy, so its body is kept out of the
       build.
    public final EventConnector.Listener client;

    public AnalyticsBridge(EventSource source, EventConnector.Listener client2) {
        this.client = client2;
        // Registering in the constructor means events flow as soon as it exists.
        source.addListener(new AnalyticsEventForwarder(this));
    }
    */
}
