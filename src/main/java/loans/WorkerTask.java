package loans;

import app.async.BackgroundTask;

/**
 * app.async.BackgroundTask under the name the favourite-rename screen (EditarFavoritoFragment)
 * starts its request by (action 11).
 */
public final class WorkerTask implements Runnable {
    private final BackgroundTask task;

    public WorkerTask(Object target, Object argument, int action) {
        this.task = new BackgroundTask(target, argument, action);
    }

    @Override
    public void run() {
        task.run();
    }
}
