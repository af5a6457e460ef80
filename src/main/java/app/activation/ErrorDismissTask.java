package app.activation;

import androidx.fragment.app.Fragment;

import app.core.DialogHelper;

/**
 * Hides the loader and shows the generic error; every mode value, not only 0, gives the same
 * result.
 */
public final class ErrorDismissTask implements Runnable {
    public final int mode;
    public final PersonalDataFragment host;

    public ErrorDismissTask(PersonalDataFragment fragment, int mode) {
        this.mode = mode;
        host = fragment;
    }

    @Override
    public final void run() {
        int i = mode;
        switch (i) {
            case 0: {
                Fragment partial = host;
                DialogHelper.INSTANCE.hideLoading();
                DialogHelper.INSTANCE.showErrorDialog(partial.getContext(), "Ocurrió un inconveniente durante el proceso");
                return;
            }
            default: {
                DialogHelper.INSTANCE.hideLoading();
                DialogHelper.INSTANCE.showErrorDialog(host.getContext(), "Ocurrió un inconveniente durante el proceso");
                return;
            }
        }
    }
}
