package app.migration;

import app.core.DialogHelper;

/**
 * The password step of a migration or an activation (MigrationPasswordFragment), under the name
 * ResponseTask opens it by; its request (ResponseTask kind 2) sends token as the "token" header
 * and encodes the fields with encoder.
 */
public class CreatePinFragment extends MigrationPasswordFragment {
    public String token;
    public final DialogHelper encoder = dialogHelper;

    public CreatePinFragment(String token, String documentNumber) {
        super(token, documentNumber);
        this.token = token;
    }
}
