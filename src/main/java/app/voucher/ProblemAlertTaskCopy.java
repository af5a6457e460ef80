/*
 * Runnable that closes the DialogHelper.shared progress dialog and then shows a generic retry
 * message using the VoucherFragment's context; the fragment's own dialogHelper is not touched.
 */
package app.voucher;

import app.core.DialogHelper;

public class ProblemAlertTaskCopy implements Runnable {
    public final VoucherFragment fragment;

    public ProblemAlertTaskCopy(VoucherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        DialogHelper.shared.hideProgress();

        String errorMessage = "Ocurri\u00f3 un problema inesperado. Vuelve a intentarlo.";

        DialogHelper.shared.showMessage(fragment.getContext(), errorMessage);
    }
}
