package app.core;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * "No" button of a confirmation dialog (the profile's close-account dialog): only closes it.
 */
public final class CancelClickListener implements View.OnClickListener {
    public final DialogHelper helper;
    public final AlertDialog dialog;

    public CancelClickListener(DialogHelper helper, AlertDialog dialog) {
        this.helper = helper;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
