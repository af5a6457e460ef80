package app.analytics;

import connector.EventConnector;
import measurement.EventSource;

public final class AnalyticsBridge {
    public final EventConnector.Listener client;

    public AnalyticsBridge(EventSource source, EventConnector.Listener client2) {
        this.client = client2;
        // Registering in the constructor means events flow as soon as it exists.
        source.addListener(new AnalyticsEventForwarder(this));
    }
}
