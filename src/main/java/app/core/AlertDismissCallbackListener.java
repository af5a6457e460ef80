/*
 * Click handler that dismisses an AlertDialog and then, when a Callable was supplied, runs it and
 * drops any exception it throws.
 */
package app.core;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import java.util.concurrent.Callable;

public final class AlertDismissCallbackListener implements View.OnClickListener {
    public final int variant;
    public final AlertDialog alert;
    public final Callable callable;

    public AlertDismissCallbackListener(AlertDialog alert, Callable callable, int i) {
        this.variant = i;
        this.alert = alert;
        this.callable = callable;
    }

    @Override
    public final void onClick(View view) {
        // Both branches do the same thing, so the variant value changes nothing. Dismissing comes
        // first, so the dialog is already closed if the callable fails. A null callable simply
        // ends the click.
        switch (this.variant) {
            case 0:
                AlertDialog alert = this.alert;
                Callable callable = this.callable;
                alert.dismiss();
                if (callable != null) {
                    try {
                        callable.call();
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
                return;
            default:
                Callable callable2 = this.callable;
                this.alert.dismiss();
                if (callable2 != null) {
                    try {
                        callable2.call();
                        return;
                    } catch (Exception e2) {
                        return;
                    }
                }
                return;
        }
    }
}
