package app.passwordreset;

/**
 * The first step of a password reset (document type, number and issue date), under the name the
 * reset screens open it by.
 */
public class ResetPassFragment extends DocumentFormFragment {
}
