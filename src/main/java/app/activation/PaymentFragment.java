package app.activation;

import app.menu.ServerResponse;
import app.migration.ActivationFragment;

/**
 * The last screen of the CE activation, shown once the password is set: the same "account
 * activated" screen as the migration's (ActivationFragment), whose button opens the home screen.
 */
public class PaymentFragment extends ActivationFragment {

    /**
     * Used by the system when it re-creates the fragment; the screen needs no response.
     */
    public PaymentFragment() {
        super(null);
    }

    public PaymentFragment(ServerResponse response) {
        super(response);
    }
}
