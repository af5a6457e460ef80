package idle;

/**
 * Placeholder value of the "do nothing" kinds of app.schedule.RequestTask (the action posted for
 * migration error code "11"): referencing it has no effect.
 */
public final class IdleMarker {
    public static final IdleMarker INSTANCE = new IdleMarker();

    private IdleMarker() {
    }
}
