package token;

import android.util.Log;

import platform.DefaultApp;

/**
 * Client of the app's event service: the splash sends one start event through it. No event
 * service is reachable from this build, so an event is only written to the log and its listener
 * is told it was not delivered.
 */
public final class TokenClient {
    private static final String TAG = "TokenClient";

    private static TokenClient instance;

    public final DefaultApp app;

    /**
     * Told once whether the event reached the service.
     */
    public interface Listener {
        void onResult(boolean delivered);
    }

    private TokenClient(DefaultApp app) {
        this.app = app;
    }

    public static synchronized TokenClient getInstance(DefaultApp app) {
        if (instance == null || instance.app != app) {
            instance = new TokenClient(app);
        }
        return instance;
    }

    public Event newEvent() {
        return new Event();
    }

    /**
     * One event, sent at most once.
     */
    public final class Event {
        private boolean sent;

        public void send(Listener listener) {
            if (sent) {
                throw new IllegalStateException("event already sent");
            }
            sent = true;
            Log.i(TAG, "event logged, not delivered: no event service");
            listener.onResult(false);
        }
    }
}
