package passwordreset;

import androidx.fragment.app.FragmentActivity;

import java.util.concurrent.Callable;

/**
 * Action of the "password restored" message: closes the reset screen, which returns to the login
 * screen that opened it, where the new password is used.
 */
public final class PasswordChangedAction implements Callable<Object> {
    public final NewPasswordFragment fragment;

    public PasswordChangedAction(NewPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object call() {
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            activity.finish();
        }
        return null;
    }
}
