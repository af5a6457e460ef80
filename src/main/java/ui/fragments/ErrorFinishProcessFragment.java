package ui.fragments;

import registration.RegistrationEndFragment;

/**
 * Shown when the registration's first step is given a foreign resident card (CE) instead of a
 * DNI: the registration in the app ends there.
 */
public class ErrorFinishProcessFragment extends RegistrationEndFragment {

    public ErrorFinishProcessFragment() {
        super("No es posible continuar el registro con Carnet de Extranjería.");
    }
}
