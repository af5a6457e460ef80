/*
 * Runnable that closes VoucherFragment's loading dialog and replaces it with a fixed generic error
 * alert.
 */
package app.lormenex;

public class VoucherSendErrorTask implements Runnable {

    public final VoucherFragment fragment;

    public VoucherSendErrorTask(VoucherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.dialog.hideLoading();
        VoucherFragment frag = this.fragment;
        frag.dialog.showAlert(frag.getContext(),
                "Ocurrió un inconveniente durante el proceso");
    }
}
