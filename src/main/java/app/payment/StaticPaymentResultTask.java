/*
 * Hands a PaymentData to PayStaticQrFragment.handlePaymentResult when run, which then chooses step
 * two, the top-up dialog or an error from its status. kind does not change the call.
 */
package app.payment;

import app.model.PaymentData;

public final class StaticPaymentResultTask implements Runnable {
    public final int kind;
    public final PayStaticQrFragment owner;
    public final PaymentData result;

    public StaticPaymentResultTask(PayStaticQrFragment payStaticQrFragment, PaymentData paymentData, int i) {
        this.kind = i;
        this.owner = payStaticQrFragment;
        this.result = paymentData;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.owner.handlePaymentResult(this.result);
                return;
            default:
                this.owner.handlePaymentResult(this.result);
                return;
        }
    }
}
