/*
 * Click handler that dismisses the given Dialog, whatever variant it was built with.
 */
package app.core;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissOnClickListener implements View.OnClickListener {
    public final int variant;
    public final Dialog dialog;

    public DialogDismissOnClickListener(Dialog dialog, int i) {
        this.variant = i;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Case 0 and default share one body, so any int gives the same result.
        switch (this.variant) {
            case 0:
            default:
                this.dialog.dismiss();
                return;
        }
    }
}
