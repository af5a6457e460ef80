/*
 * Click handler that dismisses a plain Dialog.
 */
package app.core;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissListener implements View.OnClickListener {
    public final int variant;
    public final Dialog dialog;

    public DialogDismissListener(Dialog dialog, int i) {
        this.variant = i;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Listed and unlisted variants all fall through to the single dismiss, so the value passed
        // in changes nothing.
        switch (this.variant) {
            case 0:
            case 1:
            case 2:
            default:
                this.dialog.dismiss();
                return;
        }
    }
}
