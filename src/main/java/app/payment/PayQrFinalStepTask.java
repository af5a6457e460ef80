package app.payment;

/**
 * Posted to the UI thread when sending the QR payment voucher fails (network or parse error):
 * hides the progress dialog and shows the generic error on the final QR step. Every kind does the
 * same.
 */
public final class PayQrFinalStepTask implements Runnable {
    public final PayQrFinalStepFragment fragment;
    public final int kind;

    public PayQrFinalStepTask(PayQrFinalStepFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        fragment.messageDialog.hideProgress();
        fragment.messageDialog.showMessage(fragment.getContext(), "Ocurrió un inconveniente durante el proceso");
    }
}
