package app.core;

import android.view.View;

import androidx.appcompat.app.g_2;

public final class AlertDismissListener implements View.OnClickListener {
    public final int variant;
    public final g_2 alert;

    public AlertDismissListener(g_2 alert, int i) {
        this.variant = i;
        this.alert = alert;
    }

    @Override
    public final void onClick(View view) {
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
