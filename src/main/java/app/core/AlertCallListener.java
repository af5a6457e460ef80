/*
 * Click handler that dismisses the dialog, then runs the callable and ignores any exception it
 * throws.
 */
package app.core;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import java.util.concurrent.Callable;

public class AlertCallListener implements View.OnClickListener {
    public final AlertDialog alertDialog;
    public final Callable callable;

    /**
     * Only the dialog and the callable are kept; the DialogHelper argument is not stored.
     */
    public AlertCallListener(DialogHelper dialogHelper, AlertDialog alertDialog, Callable callable) {
        this.alertDialog = alertDialog;
        this.callable = callable;
    }

    @Override
    public void onClick(View view) {
        alertDialog.dismiss();
        try {
            this.callable.call();
        } catch (Exception e) {}
    }
}
