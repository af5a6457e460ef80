/*
 * Carries a TransferOperationResponse to PaymentStep2Fragment.onTransferResult when it runs.
 * Because it is a Runnable, a background task can hand it to whichever thread should update the
 * fragment's views. Both values of kind make the same call.
 */
package app.voucher2;

import app.transfer.model.TransferOperationResponse;

public final class ResultRunnable implements Runnable {
    public final int kind;
    public final PaymentStep2Fragment fragment;
    public final TransferOperationResponse result;

    public ResultRunnable(PaymentStep2Fragment fragment, TransferOperationResponse result, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.result = result;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.fragment.onTransferResult(this.result);
                break;
            default:
                this.fragment.onTransferResult(this.result);
                break;
        }
    }
}
