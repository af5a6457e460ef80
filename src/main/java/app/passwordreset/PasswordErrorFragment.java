package app.passwordreset;

/**
 * Reset entry after wrong passwords (action ERROR_CONTRA).
 */
public class PasswordErrorFragment extends PasswordNoticeFragment {

    public PasswordErrorFragment() {
        super("Ingresaste una contraseña incorrecta. Reiníciala para seguir usando Bim.");
    }
}
