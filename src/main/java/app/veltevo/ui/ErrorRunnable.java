package app.veltevo.ui;

import app.core.DialogHelper;

/**
 * Failure of a Western Union send request (cost calculation, location lists) posted to the UI
 * thread: hides the loading dialog and shows the generic error. The kind tells which request
 * failed; every kind shows the same message.
 */
public class ErrorRunnable implements Runnable {
    public final SendRemittanceFragment fragment;
    public final int kind;

    public ErrorRunnable(SendRemittanceFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        DialogHelper.instance.hideLoading();
        DialogHelper.instance.showMessage(fragment.getContext(), "Ocurrió un inconveniente durante el proceso");
    }
}
