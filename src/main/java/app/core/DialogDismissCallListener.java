/*
 * Click handler for a plain Dialog. It dismisses the dialog, then runs the optional Callable and
 * logs any exception the callable throws under the DialogDismissCallListener tag.
 */
package app.core;

import android.app.Dialog;
import android.util.Log;
import android.view.View;

import java.util.concurrent.Callable;

public final class DialogDismissCallListener implements View.OnClickListener {
    public final int variant;
    public final Dialog dialog;
    public final Callable callable;

    public DialogDismissCallListener(Dialog dialog, Callable callable, int i) {
        this.variant = i;
        this.dialog = dialog;
        this.callable = callable;
    }

    @Override
    public final void onClick(View view) {
        // Every variant takes the same path, so the constructor's number has no effect. Because
        // dismiss comes first, the dialog is already closed when the callable runs or fails.
        switch (this.variant) {
            case 0:
            default:
                Callable callable = this.callable;
                this.dialog.dismiss();
                if (callable != null) {
                    try {
                        callable.call();
                        return;
                    } catch (Exception e) {
                        Log.e("DialogDismissCallListener", "Dialog action failed", e);
                        return;
                    }
                }
                return;
        }
    }
}
