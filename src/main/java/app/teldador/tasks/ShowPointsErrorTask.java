package app.teldador.tasks;

import com.zentelix.bim.teldaDor.ShowTeldaDorActivity;

import app.core.DialogHelper;
import com.google.android.gms.location.FusedLocationProviderClient;

/**
 * kind picks the failure path. 0 stops location updates before the error dialog; any other kind
 * hides the progress dialog first. Closing either dialog finishes the activity.
 */
public final class ShowPointsErrorTask implements Runnable {
    public final int kind;
    public final ShowTeldaDorActivity activity;

    public ShowPointsErrorTask(ShowTeldaDorActivity showpointsbimactivity, int kind) {
        this.kind = kind;
        this.activity = showpointsbimactivity;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                ShowTeldaDorActivity showpointsbimactivity = this.activity;
                ((FusedLocationProviderClient) showpointsbimactivity.locationClient).removeLocationUpdates(showpointsbimactivity.callback);
                String string = "Ocurri\u00f3 un inconveniente durante el proceso";
                DialogHelper.instance.showError(showpointsbimactivity, string, new SettingsCloseCallable(showpointsbimactivity, 1));
                return;
            }
            default: {
                ShowTeldaDorActivity showpointsbimactivity3 = this.activity;
                showpointsbimactivity3.dialogHelper.hideProgress();
                showpointsbimactivity3.dialogHelper.showError(showpointsbimactivity3, "Ocurri\u00f3 un inconveniente durante el proceso", new FinishActivityCallable(showpointsbimactivity3, 1));
                return;
            }
        }
    }
}
