/*
 * Carries a PaymentResult to StaticQrFragment.handlePaymentResult when run. kind is stored, but
 * both switch branches make the same call, so any value behaves alike.
 */
package app.payment;

import app.model.PaymentResult;

public final class PaymentResultTask implements Runnable {
    public final int kind;
    public final StaticQrFragment owner;
    public final PaymentResult result;

    public PaymentResultTask(StaticQrFragment staticQrFragment, PaymentResult paymentResult, int i) {
        this.kind = i;
        this.owner = staticQrFragment;
        this.result = paymentResult;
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
