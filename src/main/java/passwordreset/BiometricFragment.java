package passwordreset;

/**
 * The new-password step that a password reset's face check opens when its identifier is
 * "FLUJO_NORMAL_BIOMETRIA" (app.changephone.ScreenTask kind 11), with the token the check
 * returned. It is the token-carrying new-password screen (NewPasswordFragment), so its answer
 * (app.migration.ResponseTask kind 6) is handled as for the document step.
 */
public class BiometricFragment extends NewPasswordFragment {
    /**
     * Used by the system when it re-creates the fragment; the superclass restores the token.
     */
    public BiometricFragment() {
        this(null);
    }

    public BiometricFragment(String token) {
        super(token);
    }
}
