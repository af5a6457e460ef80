package app.changephone;

import androidx.fragment.app.Fragment;

/**
 * ScreenTask under the name the CE activation's token step (OperatorTokenFragment) starts its
 * token check by (kind 19).
 */
public final class SessionRequestTask implements Runnable {
    private final ScreenTask task;

    public SessionRequestTask(Fragment fragment, Object value, int kind) {
        this.task = new ScreenTask(fragment, value, kind);
    }

    @Override
    public void run() {
        task.run();
    }
}
