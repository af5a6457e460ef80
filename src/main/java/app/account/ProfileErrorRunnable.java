/*
 * Runs on the UI thread after a failed request from ProfileRequestRunnable. It hides the owner's
 * progress dialog and shows a generic failure message. Every mode value, including any value other
 * than 0 and 1, produces the same result.
 */
package app.account;

public final class ProfileErrorRunnable implements Runnable {
    /**
     * Set by the caller to the request's mode: 0 for the profile load, 1 for the unlink call.
     */
    public final int mode;
    public final ProfileFragment owner;

    public ProfileErrorRunnable(ProfileFragment fragment, int mode) {
        this.mode = mode;
        this.owner = fragment;
    }

    @Override public final void run() {
        switch (this.mode) {
            case 0:
                ProfileFragment fragment = this.owner;
                // The progress dialog is hidden first so the message is not left behind the
                // spinner.
                fragment.dialogs.hideProgress();
                fragment.dialogs.showMessage(fragment.getContext(), "Ocurrió un inconveniente durante el proceso");
                return;
            case 1:
                ProfileFragment fragment2 = this.owner;
                fragment2.dialogs.hideProgress();
                fragment2.dialogs.showMessage(fragment2.getContext(), "Ocurrió un inconveniente durante el proceso");
                return;
            default:
                ProfileFragment fragment3 = this.owner;
                fragment3.dialogs.hideProgress();
                fragment3.dialogs.showMessage(fragment3.getContext(), "Ocurrió un inconveniente durante el proceso");
        }
    }
}
