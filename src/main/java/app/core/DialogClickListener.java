package app.core;

import android.view.View;

import app.core.InfoDialog;

import java.util.concurrent.Callable;

/**
 * Close button of an info dialog (InfoDialog) filled by a screen with its own layout (the issuer step's
 * "what is an issuer" dialog): kind 1 closes the dialog and then calls onClose, when given.
 */
public final class DialogClickListener implements View.OnClickListener {
    public final InfoDialog dialog;
    public final Callable<?> onClose;
    public final int kind;

    public DialogClickListener(InfoDialog dialog, Callable<?> onClose, int kind) {
        this.dialog = dialog;
        this.onClose = onClose;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        dialog.dialog.dismiss();
        if (onClose != null) {
            try {
                onClose.call();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
