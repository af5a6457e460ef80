/*
 * Closes the search screen's loading indicator and shows a generic retry message when loading
 * companies fails.
 */
package app.voucher;

public class LoadErrorTask implements Runnable {
    public final CompanySearchFragment fragment;

    @Override
    public void run() {
        this.fragment.loadingDialog.hideLoading();
        this.fragment.loadingDialog.showMessage(this.fragment.getContext(), "Ocurrió un problema inesperado. Vuelve a intentarlo.");
    }

    public LoadErrorTask(CompanySearchFragment fragment) {
        this.fragment= fragment;
    }
}
