package app.core;

import android.view.View;

import androidx.viewpager2.widget.e_2;

import java.util.concurrent.Callable;

/**
 * Close button of an info dialog (e_2) filled by a screen with its own layout (the issuer step's
 * "what is an issuer" dialog): kind 1 closes the dialog and then calls onClose, when given.
 */
public final class DialogClickListener implements View.OnClickListener {
    public final e_2 dialog;
    public final Callable<?> onClose;
    public final int kind;

    public DialogClickListener(e_2 dialog, Callable<?> onClose, int kind) {
        this.dialog = dialog;
        this.onClose = onClose;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        dialog.v.dismiss();
        if (onClose != null) {
            try {
                onClose.call();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
