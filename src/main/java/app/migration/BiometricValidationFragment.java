package app.migration;

/**
 * The migration face check (FaceLivenessFragment of this package) as ResponseTask opens it after
 * a general account with biometrics is chosen.
 */
public class BiometricValidationFragment extends FaceLivenessFragment {
    /**
     * Used by the system when it re-creates the fragment; the fields come back in onCreate.
     */
    public BiometricValidationFragment() {
    }

    public BiometricValidationFragment(String token, String documentNumber) {
        super(token, documentNumber);
    }
}
