package activationdata;

/**
 * app.session.ActivationSession under the name the token check (app.migration.ResponseTask kind
 * 13) creates it by.
 */
public class ActivationSession extends app.session.ActivationSession {
}
