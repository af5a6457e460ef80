/*
 * Click handler that dismisses its AlertDialog; the variant decides whether a failure inside
 * dismiss reaches the caller.
 */
package app.core;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class AlertDismissSafeListener implements View.OnClickListener {
    public final int variant;
    public final AlertDialog alert;

    public AlertDismissSafeListener(AlertDialog alert, int i) {
        this.variant = i;
        this.alert = alert;
    }

    @Override
    public final void onClick(View view) {
        // With variants 0 and 1, an exception from dismiss escapes to the click dispatcher. Any
        // other value catches it and prints the stack trace.
        switch (this.variant) {
            case 0:
            case 1:
                this.alert.dismiss();
                return;
            default:
                AlertDialog alert = this.alert;
                try {
                    alert.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
        }
    }
}
