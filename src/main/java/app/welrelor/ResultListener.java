/*
 * Routes Play services and Activity Result callbacks back to a WelreLorFragment. As the completion
 * listener of a location-settings check, it does nothing on success or on an unresolvable error.
 * For a resolvable error it launches the resolution through the fragment's settingsLauncher. As an
 * ActivityResultCallback, it passes the result to WelreLorFragment.handleActivityResult.
 */
package app.welrelor;

import android.content.IntentSender;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.IntentSenderRequest;

import app.points.SelectableFilterAdapter;

import java.util.Objects;

public final class ResultListener implements OnCompleteListener, SelectableFilterAdapter.SelectionListener, androidx.activity.result.ActivityResultCallback {
    public final WelreLorFragment fragment;
    public final int mode;
    public ResultListener(WelreLorFragment welreLorFragment, int mode) {
        this.mode = mode;
        this.fragment = welreLorFragment;
    }

    @Override
    public void onComplete(Task task) {
        WelreLorFragment welreLorFragment = this.fragment;
        int defaultMode = WelreLorFragment.DEFAULT_MODE;
        Objects.requireNonNull(welreLorFragment);
        if (task.isSuccessful()) {
            LocationSettingsResponse response = (LocationSettingsResponse) task.getResult();
            return;
        }
        Exception exception = task.getException();
        // ResolvableApiException is a subclass of ApiException, so the resolvable case has to be
        // told apart first. Testing ApiException alone would swallow errors the user could
        // resolve.
        if (!(exception instanceof ResolvableApiException)) {
            if (exception instanceof ApiException) {
                int statusCode = ((ApiException) exception).getStatusCode();
                return;
            }
            return;
        }
        // The error can be resolved by the user, so the resolution screen is launched
        IntentSender intentSender = ((ResolvableApiException) exception).getResolution().getIntentSender();
        IntentSenderRequest intentSenderRequest = new IntentSenderRequest.Builder(intentSender).build();
        welreLorFragment.settingsLauncher.launch(intentSenderRequest, null);
    }

    @Override
    public void onActivityResult(Object obj) {
        // The object must be an ActivityResult; anything else throws ClassCastException.
        WelreLorFragment.handleActivityResult(this.fragment, (ActivityResult) obj);
    }
}
