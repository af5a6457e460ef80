/*
 * Wraps a DynamicQrFragment and a PaymentResult in a Runnable whose run hands the result to
 * handlePaymentResult; mode 0 and every other mode make the same call.
 */
package app.payment;

import app.model.PaymentResult;

public final class ShowStatusRunnable implements Runnable {

    public final int mode;

    public ShowStatusRunnable(DynamicQrFragment fragment, PaymentResult status, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.status = status;
    }

    public final DynamicQrFragment fragment;
    public final PaymentResult status;
    @Override

    public final void run() {

        switch (mode) {
            case 0:
                this.fragment.handlePaymentResult(this.status);
                break;
            default:
                this.fragment.handlePaymentResult(this.status);
        }
    }
}
