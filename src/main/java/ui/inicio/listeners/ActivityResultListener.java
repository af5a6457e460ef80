/*
 * Receives an activity result and passes it, cast to ActivityResult, to
 * InicioFragment.handleQrResult together with the stored fragment. Every kind value takes the
 * default branch, so the kind given to the constructor changes nothing.
 */
package ui.inicio.listeners;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.zentelix.bim.inicio.InicioFragment;

public final class ActivityResultListener implements ActivityResultCallback {
    public final int kind;
    public final InicioFragment fragment;

    public ActivityResultListener(InicioFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onActivityResult(Object obj) {
        switch (this.kind) {
            default:
                InicioFragment.handleQrResult(this.fragment, (ActivityResult) obj);
        }
    }
}
