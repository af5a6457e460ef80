/*
 * Closes the loading dialog and shows a generic error message on the fragment's activity, and is
 * posted to the UI thread when a transfer request fails. Type 0 stops there; any other type also
 * clears the send form through resetForm.
 */
package app.voucher2;

import app.core.DialogHelper;

public final class ErrorRunnable implements Runnable {
    public final int type;

    public final SendMoneyFragment fragment;

    public ErrorRunnable(SendMoneyFragment fragment, int i) {
        this.type = i;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        SendMoneyFragment fragment;
        switch (this.type) {
            case 0:
                fragment = this.fragment;

                int DEFAULT_MODE = SendMoneyFragment.DEFAULT_MODE;
                
                
                DialogHelper.INSTANCE.hideLoading();
                DialogHelper.INSTANCE.showMessage(
                    fragment.getActivity(),
                    "Ocurrió un inconveniente durante el proceso"
                );
            return;
            default:
                fragment = this.fragment;

                int DEFAULT_MODE2 = SendMoneyFragment.DEFAULT_MODE;
                
                DialogHelper.INSTANCE.hideLoading();
                DialogHelper.INSTANCE.showMessage(
                    fragment.getActivity(),
                    "Ocurrió un inconveniente durante el proceso"
                );
                // Runs after the message is shown, so the dialog and the reset happen in the same
                // UI-thread run; type 0 skips this and leaves the entered data in place.
                fragment.resetForm();
        }
    }
}
