/*
 * Reports a failed QrPaymentFragment request: it hides the loading dialog and shows a generic
 * error through the fragment's dialogs helper, the same instance whose loading dialog onClick
 * opened.
 */
package app.payment;

public final class PaymentErrorRunnable implements Runnable {

    public final int mode;

    public PaymentErrorRunnable(QrPaymentFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    public final QrPaymentFragment fragment;
    @Override

    public final void run() {

        // Mode 0 and every other mode run identical steps, so the mode never changes the outcome.
        switch (mode) {
            case 0:
                QrPaymentFragment fragment = this.fragment;

                fragment.dialogs.hideLoading();
                fragment.dialogs.showMessage(
                        fragment.getContext(),
                        "Ocurrió un inconveniente durante el proceso");
                break;
            default:
                fragment = this.fragment;

                fragment.dialogs.hideLoading();
                fragment.dialogs.showMessage(
                        fragment.getContext(),
                        "Ocurrió un inconveniente durante el proceso");
        }
    }
}
