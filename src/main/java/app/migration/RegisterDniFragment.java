package app.migration;

import androidx.fragment.app.Fragment;

/**
 * The registration step that sends the registration request (IssuerFragment), under the name its
 * answer (app.tasks.BackgroundTask kind 12) reads it by, with what that answer hands to the next
 * step.
 */
public abstract class RegisterDniFragment extends Fragment {
    /** The registration token. */
    public String registrationInfo;
    /** The document number. */
    public String migrationInfo;
}
