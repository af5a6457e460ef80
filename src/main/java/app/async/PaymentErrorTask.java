/*
 * Runs on the UI thread to report a failed service load. Kind 0 hides the loading dialog and shows
 * a generic error. Any other kind shows the message from paymentInfo, with a NavigationCallable
 * kind 7 action.
 */
package app.async;

import app.navigation.NavigationCallable;

public final class PaymentErrorTask implements Runnable {
    // 0 shows a generic error, any other value shows the server's message
    public final int action;
    public final PayLoanFragment fragment;

    public PaymentErrorTask(PayLoanFragment payLoanFragment, int i) {
        this.action = i;
        this.fragment = payLoanFragment;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                this.fragment.loader.hideLoading();
                this.fragment.loader.showMessage(this.fragment.getContext(), "Ocurri\u00f3 un inconveniente durante el proceso");
                return;
            default:
                // This branch leaves the loading dialog as it is; PaymentRequestTask hides it
                // before posting this task.
                this.fragment.loader.showMessageWithAction(this.fragment.getContext(), this.fragment.paymentInfo.getMessage(), new NavigationCallable(this.fragment, 7));
                return;
        }
    }
}
