/*
 * Serves two callbacks for ShowTeldaDorActivity: the bim-point filter switches and the completion
 * of a location-settings Task. A switch toggle adds or removes a name in the activity's
 * selectedWelreLor list, and turning a switch on adds a name only if it is not already there. A
 * failed settings check that can be resolved launches its resolution screen with request code 111,
 * and the outcome comes back to the activity's onActivityResult.
 */
package app.teldador.tasks;

import android.app.PendingIntent;
import android.content.IntentSender;

import androidx.appcompat.widget.SwitchCompat;

import com.zentelix.bim.teldaDor.ShowTeldaDorActivity;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationSettingsResponse;
import app.points.FilterAdapter;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.Objects;

public final class PointsEventHandler implements OnCompleteListener, FilterAdapter.FilterListener {
    public final ShowTeldaDorActivity activity;

    public PointsEventHandler(ShowTeldaDorActivity showTeldaDorActivity) {
        this.activity = showTeldaDorActivity;
    }

    @Override
    public void onFilterToggled(String string, SwitchCompat switchcompat) {
        boolean a2;
        ShowTeldaDorActivity showTeldaDorActivity = this.activity;
        int i2 = ShowTeldaDorActivity.DEFAULT_RATIO_CODE;
        Objects.requireNonNull(showTeldaDorActivity);
        // The switch is read after it changed, so checked means add; the contains test stops a
        // repeated on-toggle from adding the same name twice.
        if (switchcompat.isChecked()) {
            a2 = showTeldaDorActivity.selectedWelreLor.contains(string);
            if (!a2) {
                showTeldaDorActivity.selectedWelreLor.add(string);
            }
        }
        else {
            // List.remove(Object) drops only the first equal entry and does nothing when the name
            // is absent.
            showTeldaDorActivity.selectedWelreLor.remove(string);
        }
    }

    @Override
    public void onComplete(Task result) {
        ShowTeldaDorActivity showTeldaDorActivity = this.activity;
        int i2 = ShowTeldaDorActivity.DEFAULT_RATIO_CODE;
        Objects.requireNonNull(showTeldaDorActivity);
        if (result.isSuccessful()) {
            LocationSettingsResponse response = (LocationSettingsResponse) result.getResult();
        } else {
            Exception error = result.getException();
            // A ResolvableApiException carries a PendingIntent that opens a system screen where
            // the user can change the failing location settings.
            if (error instanceof ResolvableApiException) {
                try {
                    PendingIntent pendingIntent = ((ResolvableApiException) error).getResolution();

                    if (pendingIntent != null) {
                        Objects.requireNonNull(pendingIntent, "null reference");
                        // Request code 111 identifies this result in onActivityResult; the null
                        // fill-in intent and the three zero flag values send the PendingIntent
                        // unchanged.
                        showTeldaDorActivity.startIntentSenderForResult(pendingIntent.getIntentSender(), 111, null, 0, 0, 0);
                    }
                } catch (IntentSender.SendIntentException e) {}

            } else if (error instanceof ApiException) {
                int statusCode = ((ApiException) error).getStatusCode();
            }
        }

    }
}
