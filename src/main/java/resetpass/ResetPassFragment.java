package resetpass;

/**
 * The first step of a password reset, under the name the login's reset screen
 * (LoginResetPassActivity) opens it by.
 */
public class ResetPassFragment extends app.passwordreset.ResetPassFragment {
}
