/*
 * Closes step 1's progress dialog and shows a generic failure message. It touches the UI, so it
 * must run on the main thread.
 */
package app.receipt;

public class ShowPaymentErrorTask implements Runnable {

    public final PayNetflixStep1Fragment fragment;

    public ShowPaymentErrorTask(PayNetflixStep1Fragment context) {
        this.fragment = context;
    }

    @Override
    public void run() {
        fragment.dialogs.hideProgress();
        fragment.dialogs.showMessage(fragment.getContext(), "Ocurrió un inconveniente durante el proceso");
    }
}
