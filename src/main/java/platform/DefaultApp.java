package platform;

/**
 * The app's default service instance, the one a service client is bound to when none is named
 * (as a Firebase-style "default app"). It holds no settings.
 */
public final class DefaultApp {
    private static final DefaultApp DEFAULT = new DefaultApp();

    private DefaultApp() {
    }

    public static DefaultApp getInstance() {
        return DEFAULT;
    }
}
