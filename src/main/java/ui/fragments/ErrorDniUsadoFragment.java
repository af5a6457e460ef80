package ui.fragments;

import registration.AlreadyRegisteredFragment;

/**
 * Shown by the registration's DNI step (app.changephone.ScreenTask kind 6) when the server answers
 * error code "10": the DNI is already in use. Same screen as AlreadyRegisteredFragment.
 */
public class ErrorDniUsadoFragment extends AlreadyRegisteredFragment {
}
