package points;

/**
 * The server environments the app can be built for: D (development), T (test) and P
 * (production). The app runs against P; callers compare the current environment with the test
 * one under several names to pick an endpoint entry.
 */
public enum Environment {
    D, T, P;

    /** The environment the app runs in. */
    public static final Environment CURRENT = P;
    public static final Environment current = P;
    public static final Environment PRODUCTION = P;

    /** The test environment. */
    public static final Environment TEST = T;
    public static final Environment test = T;
    public static final Environment testing = T;
    public static final Environment expected = T;
    public static final Environment STAGING = T;
}
