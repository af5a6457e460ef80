/*
 * Hides the loading indicator, shows a fixed Spanish error message for a PaymentStep2Fragment, and
 * re-enables its continue button. Both switch branches do the same work, so kind does not change
 * what happens.
 */
package app.voucher2;

import java.util.Objects;

import app.core.DialogHelper;

public final class ErrorEnableRunnable implements Runnable {
    public final int kind;
    public final PaymentStep2Fragment fragment;

    public ErrorEnableRunnable(PaymentStep2Fragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }
    
    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                PaymentStep2Fragment fragment = this.fragment;
                // A null fragment throws NullPointerException here, before the dialog or button is
                // touched.
                Objects.requireNonNull(fragment);
                DialogHelper.INSTANCE.hideLoading();
                DialogHelper.INSTANCE.showMessage(fragment.getContext(), "Ocurrió un inconveniente durante el proceso");
                // onClick disables this button when the PIN is submitted, so turning it back on
                // here lets the user retry after the failure.
                fragment.continueButton.setEnabled(true);
                break;
            default:
                PaymentStep2Fragment current = this.fragment;
                Objects.requireNonNull(current);
                DialogHelper.INSTANCE.hideLoading();
                DialogHelper.INSTANCE.showMessage(current.getContext(), "Ocurrió un inconveniente durante el proceso");
                current.continueButton.setEnabled(true);
                break;
        }
    }

}
