package ui.fragments;

import registration.UnderageFragment;

/**
 * Shown by the registration's DNI step (app.changephone.ScreenTask kind 6) when the server answers
 * error code "06": the customer is under age. Same screen as UnderageFragment.
 */
public class ErrorMinorAgeFragment extends UnderageFragment {
}
