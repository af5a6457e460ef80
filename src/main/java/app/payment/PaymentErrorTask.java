/*
 * Shows a generic error on a StaticQrFragment when a payment step fails. run dismisses the owner's
 * dialog, shows "Ocurrió un inconveniente durante el proceso" and re-enables continueButton so the
 * user can try again. Every kind value takes this same path.
 */
package app.payment;

public final class PaymentErrorTask implements Runnable {
    public final int kind;
    public final StaticQrFragment owner;

    public PaymentErrorTask(StaticQrFragment staticQrFragment, int i) {
        this.kind = i;
        this.owner = staticQrFragment;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                StaticQrFragment fragment = this.owner;
                fragment.dialogs.dismiss();
                fragment.dialogs.showError(fragment.getContext(), "Ocurrió un inconveniente durante el proceso");
                fragment.continueButton.setEnabled(true);
                return;
            }
            default: {
                StaticQrFragment fragment = this.owner;
                fragment.dialogs.dismiss();
                fragment.dialogs.showError(fragment.getContext(), "Ocurrió un inconveniente durante el proceso");
                fragment.continueButton.setEnabled(true);
                return;
            }
        }
    }
}
