package app.payment;

import app.activation.PasswordFragment;
import app.passwordreset.PasswordResetFragment;

/**
 * UI-thread answer to a password request that failed before the server answered (network,
 * parsing), posted by app.tasks.BackgroundTask: the password fields are cleared and the generic
 * error is shown. kind 7 is the password reset (PasswordResetFragment), any other kind (16) the CE
 * activation's password step (app.activation.PasswordFragment).
 */
public final class ErrorRunnable implements Runnable {
    private static final String GENERIC_ERROR = "Ocurrió un inconveniente durante el proceso";

    public final Object target;
    public final int kind;

    public ErrorRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 7) {
            PasswordResetFragment fragment = (PasswordResetFragment) target;
            fragment.passwordInput.setText("");
            fragment.confirmPasswordInput.setText("");
            fragment.dialogHelper.hideLoading();
            fragment.dialogHelper.showMessage(fragment.getContext(), GENERIC_ERROR);
        } else {
            PasswordFragment fragment = (PasswordFragment) target;
            fragment.passwordInput.setText("");
            fragment.repeatPasswordInput.setText("");
            fragment.dialogHelper.hideLoading();
            fragment.dialogHelper.showErrorDialog(fragment.getContext(), GENERIC_ERROR);
        }
    }
}
