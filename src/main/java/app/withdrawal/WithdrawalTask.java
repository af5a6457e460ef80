package app.withdrawal;

import app.payment.PaymentResult;

/**
 * Carries a PaymentResult to BNacionPinFragment.onPaymentResult as a Runnable. Both switch
 * branches make the same call, so the type value does not change what happens.
 */
public final class WithdrawalTask implements Runnable {
    public final int type;
    public final BNacionPinFragment fragment;
    public final PaymentResult request;

    public WithdrawalTask(BNacionPinFragment fragment, PaymentResult request, int type) {
        this.type = type;
        this.fragment = fragment;
        this.request = request;
    }

    @Override
    public final void run() {
        int type = this.type;
        BNacionPinFragment fragment = this.fragment;
        PaymentResult request = this.request;
        switch (type) {
            case 0:
                fragment.onPaymentResult(request);
                return;
            default:
                fragment.onPaymentResult(request);
                return;
        }
    }
}
