package app.voucher;

/**
 * Posted to the UI thread when the online debt query of PayServiceCompanyFragment fails (network
 * or parse error): hides the loading dialog and shows the generic error. Every kind does the same.
 */
public final class ServiceQueryErrorTask implements Runnable {
    public final PayServiceCompanyFragment fragment;
    public final int kind;

    public ServiceQueryErrorTask(PayServiceCompanyFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        fragment.loadingDialog.hideLoading();
        fragment.loadingDialog.showMessage(fragment.getContext(), "Ocurrió un inconveniente durante el proceso");
    }
}
