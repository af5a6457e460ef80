package push;

import app.dispatch2.TaggedFunctions;

import com.google.android.gms.tasks.OnCompleteListener;

/**
 * Listeners for the Firebase Messaging token request of the login screens.
 */
public final class TokenListeners {
    /**
     * Stores a received token in the device report (TaggedFunctions kind 15, which the QR login
     * screen passes directly).
     */
    @SuppressWarnings("unchecked")
    public static final OnCompleteListener<String> ON_TOKEN = TaggedFunctions.HANDLER_FIFTEEN;

    private TokenListeners() {
    }
}
