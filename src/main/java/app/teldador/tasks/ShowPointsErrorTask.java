/*
 * Tells the user about a failure in ShowTeldaDorActivity, with steps chosen by kind. Kind 0 stops
 * location updates and shows an error whose action is SettingsCloseCallable kind 1. Any other kind
 * hides the progress dialog and shows the same message with FinishActivityCallable, so both
 * actions end by finishing the activity.
 */
package app.teldador.tasks;

import com.zentelix.bim.teldaDor.ShowTeldaDorActivity;

import app.core.DialogHelper;
import com.google.android.gms.location.FusedLocationProviderClient;

public final class ShowPointsErrorTask implements Runnable {
    public final int kind;
    public final ShowTeldaDorActivity activity;

    public ShowPointsErrorTask(ShowTeldaDorActivity showTeldaDorActivity, int kind) {
        this.kind = kind;
        this.activity = showTeldaDorActivity;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                // The location callback is detached from the client first, so no further location
                // results arrive once the error is showing.
                ShowTeldaDorActivity showTeldaDorActivity = this.activity;
                ((FusedLocationProviderClient) showTeldaDorActivity.locationClient).removeLocationUpdates(showTeldaDorActivity.callback);
                String string = "Ocurri\u00f3 un inconveniente durante el proceso";
                DialogHelper.instance.showError(showTeldaDorActivity, string, new SettingsCloseCallable(showTeldaDorActivity, 1));
                return;
            }
            default: {
                ShowTeldaDorActivity showTeldaDorActivity3 = this.activity;
                // The progress dialog is hidden before the error dialog is shown, so the two are
                // not on screen together.
                showTeldaDorActivity3.dialogHelper.hideProgress();
                showTeldaDorActivity3.dialogHelper.showError(showTeldaDorActivity3, "Ocurri\u00f3 un inconveniente durante el proceso", new FinishActivityCallable(showTeldaDorActivity3, 1));
                return;
            }
        }
    }
}
