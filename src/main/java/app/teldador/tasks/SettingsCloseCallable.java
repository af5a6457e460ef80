/*
 * Callable actions for the error paths of ShowTeldaDorActivity, chosen by kind. Kind 0 opens the
 * system app-details settings screen for this package, where app permissions are managed, and then
 * finishes the activity. Kind 1 and any other kind just finish the activity. Every kind returns
 * null.
 */
package app.teldador.tasks;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.zentelix.bim.teldaDor.ShowTeldaDorActivity;

import java.util.Objects;
import java.util.concurrent.Callable;

public final class SettingsCloseCallable implements Callable {
    public final int kind;
    public final ShowTeldaDorActivity activity;

    public SettingsCloseCallable(ShowTeldaDorActivity showTeldaDorActivity, int kind) {
        this.kind = kind;
        this.activity = showTeldaDorActivity;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0: {
                Activity showTeldaDorActivity = this.activity;
                int i2 = ShowTeldaDorActivity.DEFAULT_RATIO_CODE;
                Objects.requireNonNull(showTeldaDorActivity);
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                String packageName = showTeldaDorActivity.getPackageName();
                // Builds a package:<name> Uri, which the APPLICATION_DETAILS_SETTINGS action reads
                // to pick the app whose details it shows.
                Uri uri = Uri.fromParts("package", packageName, null);
                intent.setData(uri);
                showTeldaDorActivity.startActivity(intent);
                // Finishing right after startActivity means leaving the settings screen does not
                // return to this activity.
                showTeldaDorActivity.finish();
                return null;
            }
            case 1: {
                int i3 = ShowTeldaDorActivity.DEFAULT_RATIO_CODE;
                this.activity.finish();
                return null;
            }
            default: {
                int i4 = ShowTeldaDorActivity.DEFAULT_RATIO_CODE;
                this.activity.finish();
                return null;
            }
        }
    }
}
