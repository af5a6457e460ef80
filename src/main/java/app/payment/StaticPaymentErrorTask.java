/*
 * Reports a failed payment call on PayStaticQrFragment. run closes the owner's progress dialog and
 * shows the generic error message, and leaves the form as it is so the user can edit it and press
 * continue again. Every kind value does the same.
 */
package app.payment;

public final class StaticPaymentErrorTask implements Runnable {
    public final int kind;
    public final PayStaticQrFragment owner;

    public StaticPaymentErrorTask(PayStaticQrFragment payStaticQrFragment, int i) {
        this.kind = i;
        this.owner = payStaticQrFragment;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                PayStaticQrFragment fragment = this.owner;
                fragment.messageDialog.dismiss();
                fragment.messageDialog.showError(fragment.getContext(), "Ocurrió un inconveniente durante el proceso");
                return;
            }
            default: {
                PayStaticQrFragment fragment = this.owner;
                fragment.messageDialog.dismiss();
                fragment.messageDialog.showError(fragment.getContext(), "Ocurrió un inconveniente durante el proceso");
                return;
            }
        }
    }
}
