/*
 * Click handler that dismisses an AlertDialog and then runs a Callable. The variant given at
 * construction picks the branch. Every branch drops exceptions thrown by the callable.
 */
package app.core;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import java.util.concurrent.Callable;

public final class AlertDismissCallListener implements View.OnClickListener {
    public final int variant;
    public final AlertDialog alert;
    public final Callable callable;

    public AlertDismissCallListener(AlertDialog alert, Callable callable, int i) {
        this.variant = i;
        this.alert = alert;
        this.callable = callable;
    }

    @Override
    public final void onClick(View view) {
        // Variants 0 and 1 call the callable without a null check, so they need a non-null
        // callable. Variant 2 skips a null callable. Any other value also tolerates null and, in
        // addition, prints an exception thrown by dismiss itself.
        switch (this.variant) {
            case 0:
            case 1:
                AlertDialog alert = this.alert;
                Callable callable = this.callable;
                alert.dismiss();
                try {
                    callable.call();
                    return;
                } catch (Exception e) {
                    return;
                }
            case 2:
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
            default:
                AlertDialog alert3 = this.alert;
                Callable callable3 = this.callable;
                // The outer catch sees only exceptions from dismiss, because the inner catch
                // already absorbs the callable's.
                try {
                    alert3.dismiss();
                    if (callable3 != null) {
                        try {
                            callable3.call();
                            return;
                        } catch (Exception e3) {
                            return;
                        }
                    }
                    return;
                } catch (Exception e4) {
                    e4.printStackTrace();
                    return;
                }
        }
    }
}
