/*
 * Hides the shared progress dialog, then shows a generic retry alert in the fragment's context. It
 * touches dialogs, so it must run on the UI thread.
 */
package app.voucher;

import app.core.DialogHelper;

public class UnexpectedErrorAltRunnable implements Runnable {
    public final PaymentVoucherFragment fragment;
    public UnexpectedErrorAltRunnable(PaymentVoucherFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void run(){
        DialogHelper.shared.hideProgress();
        DialogHelper.shared.showAlert(fragment.getContext(), "Ocurrió un problema inesperado. Vuelve a intentarlo.");
    }
}
