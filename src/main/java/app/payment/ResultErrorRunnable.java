/*
 * Reports a failed DynamicQrFragment request: it hides the loading dialog, shows a generic error
 * message and enables the fragment's continue button again, so the button can be pressed after the
 * failure.
 */
package app.payment;

public final class ResultErrorRunnable implements Runnable {

    public final int mode;

    public ResultErrorRunnable(DynamicQrFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    public final DynamicQrFragment fragment;

    @Override

    public final void run() {

        // Mode 0 and all other modes perform the same three steps.
        switch (mode) {
            case 0:
                DynamicQrFragment fragment = this.fragment;

                fragment.dialogs.hideLoading();
                fragment.dialogs.showMessage(
                        fragment.getContext(),
                        "Ocurrió un inconveniente durante el proceso");
                fragment.continueButton.setEnabled(true);
                break;
            default:
                fragment = this.fragment;

                fragment.dialogs.hideLoading();
                fragment.dialogs.showMessage(
                        fragment.getContext(),
                        "Ocurrió un inconveniente durante el proceso");
                fragment.continueButton.setEnabled(true);
        }
    }
}
