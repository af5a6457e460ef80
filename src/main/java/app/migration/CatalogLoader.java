package app.migration;

import androidx.fragment.app.Fragment;

/**
 * The migration step that picks the account type (MigrationStepOneFragment), under the name its
 * answer (ResponseTask kind 0) reads it by, with what that answer hands to the next step.
 */
public abstract class CatalogLoader extends Fragment {
    /** The login token. */
    public String token;
    /** The document number, passed on to the face check and password steps. */
    public String encoder;
}
