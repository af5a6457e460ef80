package app.core;

import android.view.View;

import app.core.InfoDialog;

/**
 * Close button of an info/help dialog built with the app's dialog helper (InfoDialog): dismisses
 * that dialog. Callers pass a variant number; every variant closes.
 */
public final class CloseHelpListener implements View.OnClickListener {
    public final InfoDialog dialog;
    public final int variant;

    public CloseHelpListener(InfoDialog dialog, int variant) {
        this.dialog = dialog;
        this.variant = variant;
    }

    @Override
    public final void onClick(View view) {
        dialog.dialog.dismiss();
    }
}
