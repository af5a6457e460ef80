package app.changephone;

import androidx.fragment.app.Fragment;

/**
 * Host of the change-phone steps (ChangePhoneNumberActivity): each step hands it the next screen.
 * Callers name the same move onNext, onNavigate and onResult; all of them show the fragment.
 */
public interface ChangePhoneCallback {
    void showFragment(Fragment fragment);

    default void onNext(Fragment fragment) {
        showFragment(fragment);
    }

    default void onNavigate(Fragment fragment) {
        showFragment(fragment);
    }

    default void onResult(Fragment fragment) {
        showFragment(fragment);
    }
}
