/*
 * One-argument Kotlin function whose invoke discards its argument, calls
 * PaymentConfirmFragment.validateInputs for the stored fragment and returns Unit.
 */
package app.pay.receipt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class RefreshLambda extends Lambda implements Function1 {

    public final PaymentConfirmFragment owner;

    @Override
    public Object invoke(Object obj) {
        PaymentConfirmFragment.validateInputs(owner);
        return Unit.INSTANCE;
    }

    public RefreshLambda(PaymentConfirmFragment paymentConfirmFragment) {
        super(1);
        owner = paymentConfirmFragment;
    }
}
