/*
 * Click handler that dismisses the AlertDialog it was built with.
 */
package app.core;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class AlertDismissOnlyListener implements View.OnClickListener {
    public final AlertDialog alertDialog;

    /**
     * The DialogHelper argument is accepted but not kept.
     */
    public AlertDismissOnlyListener(DialogHelper dialogHelper, AlertDialog alertDialog) {
        this.alertDialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        alertDialog.dismiss();
    }
}
