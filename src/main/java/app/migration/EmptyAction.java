package app.migration;

/**
 * The action that does nothing (NoOpCallable of this package), under the name ResponseTask uses.
 */
public final class EmptyAction {
    public static final NoOpCallable INSTANCE = NoOpCallable.INSTANCE;

    private EmptyAction() {
    }
}
