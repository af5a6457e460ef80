package registration;

/**
 * Shown when the registration request answers that the customer is under age.
 */
public class UnderageFragment extends RegistrationEndFragment {

    public UnderageFragment() {
        super("Para poder registrarte en Bim es necesario que seas mayor de edad");
    }
}
