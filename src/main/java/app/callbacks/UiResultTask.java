package app.callbacks;

import app.background.BackgroundTask;

/**
 * The UI half of a request, under the name app.task.BackgroundTask posts it by: the answer is
 * handled by app.background.BackgroundTask with the same target, argument and action.
 */
public final class UiResultTask implements Runnable {
    private final BackgroundTask task;

    public UiResultTask(Object target, Object argument, int action) {
        this.task = new BackgroundTask(target, argument, action);
    }

    @Override
    public void run() {
        task.run();
    }
}
