package app.migration;

import app.menu.ServerResponse;

/**
 * StatusCheckTask under the name the password step's request (ResponseTask kind 2) posts its
 * answer by.
 */
public final class ProcessFragment implements Runnable {
    private final StatusCheckTask task;

    public ProcessFragment(MigrationPasswordFragment fragment, ServerResponse response, String pin, int mode) {
        this.task = new StatusCheckTask(fragment, response, pin, mode);
    }

    @Override
    public void run() {
        task.run();
    }
}
