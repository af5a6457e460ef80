package app.core;

import android.view.View;

import androidx.viewpager2.widget.e_2;

/**
 * Close button of an info/help dialog built with the app's dialog helper (androidx.viewpager2
 * .widget.e_2): dismisses that dialog. Callers pass a variant number; every variant closes.
 */
public final class CloseHelpListener implements View.OnClickListener {
    public final e_2 dialog;
    public final int variant;

    public CloseHelpListener(e_2 dialog, int variant) {
        this.dialog = dialog;
        this.variant = variant;
    }

    @Override
    public final void onClick(View view) {
        dialog.v.dismiss();
    }
}
