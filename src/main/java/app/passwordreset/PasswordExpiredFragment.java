package app.passwordreset;

/**
 * Reset entry for an expired password (action CONTRA_EXP, opened by the login screens when the
 * server says so).
 */
public class PasswordExpiredFragment extends PasswordNoticeFragment {

    public PasswordExpiredFragment() {
        super("Tu contraseña ha vencido. Reiníciala para seguir usando Bim.");
    }
}
