/*
 * Posted to the UI thread after a failed request: it hides the fragment's progress dialog and
 * shows one fixed error message. Every mode does exactly the same thing, so the mode only records
 * which request failed.
 */
package app.accountswitch;

public final class ProcessErrorRunnable implements Runnable {
    /**
     * The request runnables pass 0 to 3. Any other value takes the default branch, which behaves
     * the same.
     */
    public final int mode;
    public final LanleraVoucherFragment fragment;

    public ProcessErrorRunnable(LanleraVoucherFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        LanleraVoucherFragment target;
        switch (this.mode) {
            case 0:
                target = this.fragment;
                target.dialogs.hideProgress();
                target.dialogs.showMessage(target.getContext(), "Ocurrió un inconveniente durante el proceso");
                break;
            case 1:
                target = this.fragment;
                target.dialogs.hideProgress();
                target.dialogs.showMessage(target.getContext(), "Ocurrió un inconveniente durante el proceso");
                break;
            case 2:
                target = this.fragment;
                target.dialogs.hideProgress();
                target.dialogs.showMessage(target.getContext(), "Ocurrió un inconveniente durante el proceso");
                break;
            default:
                target = this.fragment;
                target.dialogs.hideProgress();
                target.dialogs.showMessage(target.getContext(), "Ocurrió un inconveniente durante el proceso");
        }

    }
}
