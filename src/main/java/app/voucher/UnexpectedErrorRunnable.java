/*
 * Closes the shared progress dialog and shows a generic "try again" alert for the fragment. Both
 * are dialog calls, so it has to run on the UI thread.
 */
package app.voucher;

import app.core.DialogHelper;

public class UnexpectedErrorRunnable implements Runnable {
    public final PaymentVoucherFragment fragment;

    public UnexpectedErrorRunnable(PaymentVoucherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        DialogHelper.shared.hideProgress();
        DialogHelper.shared.showAlert(fragment.getContext(), "Ocurrió un problema inesperado. Vuelve a intentarlo.");
    }
}
