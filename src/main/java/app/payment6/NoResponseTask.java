package app.payment6;

/**
 * Caja Rural payment request failed (network or parse error): hides the loading dialog, shows the
 * generic error and re-enables the pay button.
 */
public final class NoResponseTask implements Runnable {
    public final CreditsListFragment fragment;

    public NoResponseTask(CreditsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.dialogs.hideLoading();
        fragment.dialogs.showMessage(fragment.getContext(), "Ocurrió un inconveniente durante el proceso");
        if (fragment.continueButton != null) {
            fragment.continueButton.setEnabled(true);
        }
    }
}
