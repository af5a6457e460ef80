package torbetia;

import app.veltevo.ui.SendRemittanceFragment;

/**
 * Same as ScrollTask; ResponseTask posts it under this name when the cost is shown but Continue
 * stays disabled (failure code "02").
 */
public final class ScrollFocusTask implements Runnable {
    public final ScrollTask task;

    public ScrollFocusTask(SendRemittanceFragment fragment, int kind) {
        this.task = new ScrollTask(fragment, kind);
    }

    @Override
    public void run() {
        task.run();
    }
}
