package app.task;

/**
 * The UI half of a request, under the name app.background.BackgroundTask posts it by: the answer
 * is handled by BackgroundTask of this package with the same owner, value and kind.
 */
public final class UiTask implements Runnable {
    private final BackgroundTask task;

    public UiTask(Object owner, Object value, int kind) {
        this.task = new BackgroundTask(owner, value, kind);
    }

    @Override
    public void run() {
        task.run();
    }
}
