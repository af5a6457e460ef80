package app.activation;

import app.menu.ServerResponse;
import app.migration.ActivationFragment;

/**
 * The last screen of the CE activation, shown once the password is set: the same "account
 * activated" screen as the migration's (ActivationFragment), whose button opens the home screen.
 */
public class PaymentFragment extends ActivationFragment {

    public PaymentFragment(ServerResponse response) {
        super(response);
    }
}
