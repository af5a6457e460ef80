package passwordreset;

/**
 * The face check of a password reset (app.passwordreset.FaceLivenessFragment), under the name the
 * document step (app.migration.ResponseTask kind 7) opens it by.
 */
public class FaceLivenessFragment extends app.passwordreset.FaceLivenessFragment {

    public FaceLivenessFragment(String token, String document, String identifier) {
        super(token, document, identifier);
    }
}
