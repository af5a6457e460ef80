/*
 * Hides the loading indicator and shows a fixed Spanish error message in the context of a
 * PaymentStep1Fragment. Both switch branches do the same work, so the value of kind does not
 * change what happens.
 */
package app.voucher2;

import java.util.Objects;

import app.core.DialogHelper;

public final class ErrorDialogRunnable implements Runnable {
    public final int kind;
    public final PaymentStep1Fragment owner;

    public ErrorDialogRunnable(PaymentStep1Fragment fragment, int kind) {
        this.kind = kind;
        this.owner = fragment;
    }
    
    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                PaymentStep1Fragment fragment = this.owner;
                int flag = PaymentStep1Fragment.DEFAULT_FLAG;
                // A null owner throws NullPointerException here, before either dialog call runs.
                Objects.requireNonNull(fragment);
                DialogHelper.INSTANCE.hideLoading();
                // getContext() returns null once the fragment is detached from its host.
                DialogHelper.INSTANCE.showMessage(fragment.getContext(), "Ocurrió un inconveniente durante el proceso");
                break;
            default:
                PaymentStep1Fragment current = this.owner;
                int currentFlag = PaymentStep1Fragment.DEFAULT_FLAG;
                Objects.requireNonNull(current);
                DialogHelper.INSTANCE.hideLoading();
                DialogHelper.INSTANCE.showMessage(current.getContext(), "Ocurrió un inconveniente durante el proceso");
                break;
        }
    }
    
}
