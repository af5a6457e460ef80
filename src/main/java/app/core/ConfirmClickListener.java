package app.core;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import java.util.concurrent.Callable;

/**
 * "Yes" button of a confirmation dialog (the profile's close-account dialog): closes the dialog,
 * then runs the confirmed action. The helper is kept for callers that pass it; the action shows
 * its own progress.
 */
public final class ConfirmClickListener implements View.OnClickListener {
    public final DialogHelper helper;
    public final AlertDialog dialog;
    public final Callable action;

    public ConfirmClickListener(DialogHelper helper, AlertDialog dialog, Callable action) {
        this.helper = helper;
        this.dialog = dialog;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        if (action != null) {
            try {
                action.call();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
