package app.migration;

/**
 * The migration face check (FaceLivenessFragment of this package) as ResponseTask opens it after
 * a general account with biometrics is chosen.
 */
public class BiometricValidationFragment extends FaceLivenessFragment {
    /** The document number, passed on to the password step. */
    public final String encoder;

    public BiometricValidationFragment(String token, String documentNumber) {
        super(token, documentNumber);
        this.encoder = documentNumber;
    }
}
