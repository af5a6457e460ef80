/*
 * Runnable that hides the DialogHelper.shared progress dialog, the one VoucherFragment opens for
 * its favorite toggle, and shows a generic retry message in the fragment's context.
 */
package app.voucher;

import app.core.DialogHelper;

public class ProblemAlertTask implements Runnable {
    public final VoucherFragment fragment;

    public ProblemAlertTask(VoucherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        DialogHelper.shared.hideProgress();

        String errorMessage = "Ocurri\u00f3 un problema inesperado. Vuelve a intentarlo.";

        DialogHelper.shared.showMessage(fragment.getContext(), errorMessage);
    }
}
