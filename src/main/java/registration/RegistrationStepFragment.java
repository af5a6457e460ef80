package registration;

import app.migration.CreatePinFragment;

/**
 * Registration step that follows a registration request answered COMPLETED for a new (not
 * migrated) customer: the user creates the 6-digit password, with the registration token, as in
 * the last migration step.
 */
public class RegistrationStepFragment extends CreatePinFragment {

    /**
     * Used by the system when it re-creates the fragment; the superclass restores the token.
     */
    public RegistrationStepFragment() {
        this(null);
    }

    public RegistrationStepFragment(String token) {
        super(token, null);
    }
}
