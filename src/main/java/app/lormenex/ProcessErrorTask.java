/*
 * Runnable that closes DniStepTwoFragment's loading dialog and replaces it with a fixed generic
 * error alert.
 */
package app.lormenex;

public class ProcessErrorTask implements Runnable {

    public final DniStepTwoFragment fragment;

    public ProcessErrorTask(DniStepTwoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.dialogs.hideLoading();
        DniStepTwoFragment frag = this.fragment;
        frag.dialogs.showAlert(frag.getContext(), "Ocurrió un inconveniente durante el proceso.");
    }
}
