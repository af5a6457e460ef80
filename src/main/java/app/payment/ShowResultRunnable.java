/*
 * Carries a QrPaymentFragment, the returned PaymentData and a QR code, and its run passes both
 * values to the fragment's showResult.
 */
package app.payment;

import app.model.PaymentData;

public final class ShowResultRunnable implements Runnable {

    public final int mode;

    public ShowResultRunnable(QrPaymentFragment fragment, PaymentData transaction, String qrCode, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.transaction = transaction;
        this.qrCode = qrCode;
    }

    public final QrPaymentFragment fragment;
    public final PaymentData transaction;
    public final String qrCode;
    @Override

    public final void run() {

        // Every mode makes the same call, so the mode does not change the result.
        switch (mode) {
            case 0:
                this.fragment.showResult(this.transaction, this.qrCode);
                break;
            default:
                this.fragment.showResult(this.transaction, this.qrCode);
        }
    }
}
