package passwordreset;

import app.passwordreset.PasswordResetFragment;

/**
 * PasswordResetFragment under the name the document step (app.migration.ResponseTask kind 7)
 * creates it by and its answer (kind 6) reads it by.
 */
public class NewPasswordFragment extends PasswordResetFragment {

    /**
     * Used by the system when it re-creates the fragment; the superclass restores the token.
     */
    public NewPasswordFragment() {
        this(null);
    }

    public NewPasswordFragment(String token) {
        super(token);
    }
}
