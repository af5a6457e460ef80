package app.dispatch;

import app.schedule.RequestTask;

/**
 * Shared UI-thread actions of dialogs.
 */
public final class DispatchTasks {
    /**
     * Posted by the CE activation's password step after an error with code 11, as the migration's
     * password step posts RequestTask.IDLE_THREE for the same error: it leaves the screen as it is.
     */
    public static final Runnable RETURN_HOME = RequestTask.IDLE_THREE;

    private DispatchTasks() {
    }
}
