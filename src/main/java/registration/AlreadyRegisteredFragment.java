package registration;

/**
 * Shown when the registration request answers that the DNI is already registered.
 */
public class AlreadyRegisteredFragment extends RegistrationEndFragment {

    public AlreadyRegisteredFragment() {
        super("Tu DNI ya se encuentra registrado");
    }
}
