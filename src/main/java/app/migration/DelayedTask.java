package app.migration;

/**
 * DocumentCheckTask under the name the migration face check's polling (ResponseTask kind 1) posts
 * it by: mode 3 counts one more attempt and checks the document again.
 */
public final class DelayedTask implements Runnable {
    private final DocumentCheckTask task;

    public DelayedTask(FaceLivenessFragment fragment, int mode) {
        this.task = new DocumentCheckTask(fragment, mode);
    }

    @Override
    public void run() {
        task.run();
    }
}
