package ui.fragments;

import android.os.Bundle;

import app.migration.CreatePinFragment;

/**
 * Password step of an account activation: opened by BimParaTi (action ACTIVACION, migracion other
 * than "1"), which has the login token as its "token" extra, and by the migration when a
 * simplified account is chosen, with the token. The user creates the 6-digit password, as in the
 * last migration step.
 */
public class PasswordFragment extends CreatePinFragment {

    public PasswordFragment() {
        super(null, null);
    }

    public PasswordFragment(String token) {
        super(token, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (token == null) {
            token = requireActivity().getIntent().getStringExtra("token");
            sessionToken = token;
        }
    }
}
