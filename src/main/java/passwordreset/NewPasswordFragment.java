package passwordreset;

import app.passwordreset.PasswordResetFragment;

/**
 * PasswordResetFragment under the name the document step (app.migration.ResponseTask kind 7)
 * creates it by and its answer (kind 6) reads it by.
 */
public class NewPasswordFragment extends PasswordResetFragment {

    public NewPasswordFragment(String token) {
        super(token);
    }
}
