package app.async;

import app.certificates.ServerResponse;
import payment.OperationResult;

/**
 * Passes the server response body and the operation result to PinEntryFragment.handleResponse. The
 * response must not be null when run, and every variant takes the same path.
 */
public final class PaymentResultTask implements Runnable {
    public final int variant;
    public final OperationResult detail;
    public final PinEntryFragment fragment;
    public final ServerResponse response;

    public PaymentResultTask(PinEntryFragment pinEntryFragment, ServerResponse serverResponse, OperationResult operationResult, int i) {
        this.variant = i;
        this.fragment = pinEntryFragment;
        this.response = serverResponse;
        this.detail = operationResult;
    }

    @Override
    public final void run() {
        switch (this.variant) {
            case 0:
                this.fragment.handleResponse(this.response.body, this.detail);
                return;
            default:
                this.fragment.handleResponse(this.response.body, this.detail);
                return;
        }
    }
}
