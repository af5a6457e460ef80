package app.async;

// Hides the loading dialog and shows a generic error message
public class LoadFailureTask implements Runnable {
    public final PayLoanCompanyListFragment fragment;

    public LoadFailureTask(PayLoanCompanyListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.dialogs.hideLoading();
        fragment.dialogs.showMessage(fragment.getContext(), "Ocurrió un problema inesperado. Vuelve a intentarlo.");
    }
}
