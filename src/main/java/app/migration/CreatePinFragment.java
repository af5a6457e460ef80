package app.migration;

import android.os.Bundle;

import app.core.DialogHelper;

/**
 * The password step of a migration or an activation (MigrationPasswordFragment), under the name
 * ResponseTask opens it by; its request (ResponseTask kind 2) sends token as the "token" header
 * and encodes the fields with encoder.
 */
public class CreatePinFragment extends MigrationPasswordFragment {
    public String token;
    public final DialogHelper encoder = dialogHelper;

    /**
     * Used by the system when it re-creates the fragment; the fields come back in onCreate.
     */
    public CreatePinFragment() {
        this(null, null);
    }

    public CreatePinFragment(String token, String documentNumber) {
        super(token, documentNumber);
        this.token = token;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            token = savedInstanceState.getString("token");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("token", token);
    }
}
