/*
 * Click handler that only dismisses its AlertDialog.
 */
package app.core;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class AlertDismissListener implements View.OnClickListener {
    public final int variant;
    public final AlertDialog alert;

    public AlertDismissListener(AlertDialog alert, int i) {
        this.variant = i;
        this.alert = alert;
    }

    @Override
    public final void onClick(View view) {
        // Listed and unlisted variant values all fall through to the same dismiss, so the number
        // passed to the constructor has no effect.
        switch (this.variant) {
            case 0:
            case 1:
            case 2:
            case 3:
            default:
                this.alert.dismiss();
                return;
        }
    }
}
