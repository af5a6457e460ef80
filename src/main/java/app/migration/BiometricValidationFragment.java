package app.migration;

import android.os.Bundle;

/**
 * The migration face check (FaceLivenessFragment of this package) as ResponseTask opens it after
 * a general account with biometrics is chosen.
 */
public class BiometricValidationFragment extends FaceLivenessFragment {
    /** The document number, passed on to the password step. */
    public String encoder;

    /**
     * Used by the system when it re-creates the fragment; the fields come back in onCreate.
     */
    public BiometricValidationFragment() {
    }

    public BiometricValidationFragment(String token, String documentNumber) {
        super(token, documentNumber);
        this.encoder = documentNumber;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            this.encoder = documentNumber;
        }
    }
}
