/*
 * Runnable that hands the HTTP status code of an OkHttp Response, together with a parsed
 * OperationResult, to the PIN entry fragment's handlePaymentResponse.
 */
package app.async;

import okhttp3.Response;
import payment.OperationResult;

public final class PaymentResultTask implements Runnable {
    public final int variant;
    public final OperationResult detail;
    public final PinEntryFragment fragment;
    public final Response response;

    public PaymentResultTask(PinEntryFragment pinEntryFragment, Response serverResponse, OperationResult operationResult, int i) {
        this.variant = i;
        this.fragment = pinEntryFragment;
        this.response = serverResponse;
        this.detail = operationResult;
    }

    @Override
    public final void run() {
        // Both branches make the same call, so the variant value does not change the outcome.
        switch (this.variant) {
            case 0:
                this.fragment.handlePaymentResponse(this.response.code(), this.detail);
                return;
            default:
                this.fragment.handlePaymentResponse(this.response.code(), this.detail);
                return;
        }
    }
}
