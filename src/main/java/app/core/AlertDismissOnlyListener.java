package app.core;

import android.view.View;

import androidx.appcompat.app.g_2;

public class AlertDismissOnlyListener implements View.OnClickListener {
    public final g_2 alertDialog;

    public AlertDismissOnlyListener(DialogHelper dialogHelper, g_2 alertDialog) {
        this.alertDialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        alertDialog.dismiss();
    }
}
