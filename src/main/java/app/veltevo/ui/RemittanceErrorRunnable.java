package app.veltevo.ui;

/** The name ApiTask (location lists of the Western Union send screen) gives ErrorRunnable. */
public final class RemittanceErrorRunnable extends ErrorRunnable {
    public RemittanceErrorRunnable(SendRemittanceFragment fragment, int kind) {
        super(fragment, kind);
    }
}
