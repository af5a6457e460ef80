package tasks;

/**
 * app.task.BackgroundTask for callers that give the owner first: its request kinds (those sent
 * from a screen's own input, such as 15 for the SMS token of TokenIngreso) read the owner from
 * the second constructor argument, so the two are passed on swapped.
 */
public final class BackgroundTask implements Runnable {
    private final app.task.BackgroundTask task;

    public BackgroundTask(Object owner, Object value, int kind) {
        this.task = new app.task.BackgroundTask(value, owner, kind);
    }

    @Override
    public void run() {
        task.run();
    }
}
