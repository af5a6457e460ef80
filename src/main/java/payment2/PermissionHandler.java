/*
 * Handles two callbacks for the BrideRexPresencialFragment: the end of a location-settings check,
 * and toggles in the office filter list. If the task fails with a ResolvableApiException, it wraps
 * the resolution's IntentSender in an IntentSenderRequest. It then launches that request through
 * the fragment's locationPermissionLauncher so the user can change the settings. onItemChecked
 * does for offices what ItemCheckHandler does for agents. It keeps selectedOfficeIds, each item's
 * flag, and the office and service-type master switches in line with one another.
 */
package payment2;

import android.content.IntentSender;

import androidx.activity.result.IntentSenderRequest;
import androidx.appcompat.widget.SwitchCompat;

import java.util.Objects;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.ApiException;
import model.FilterItem;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class PermissionHandler implements OnCompleteListener,  FilterAdapter.FilterCheckListener {
    public final BrideRexPresencialFragment owner;

    public PermissionHandler(final BrideRexPresencialFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete(final Task task) {
        final BrideRexPresencialFragment fragment = this.owner;
        final int filterNone = BrideRexPresencialFragment.FILTER_NONE;
        Objects.requireNonNull(fragment);
        if (task.isSuccessful()) {
            final LocationSettingsResponse result = (LocationSettingsResponse)task.getResult();
        }
        else {
            final Exception exception = task.getException();
            // ResolvableApiException is tested before ApiException because it is a subclass, so
            // the general check would match it first.
            if (exception instanceof ResolvableApiException) {
                final IntentSender intentSender = ((ResolvableApiException)exception).getResolution().getIntentSender();
                final IntentSenderRequest intentSenderRequest = new IntentSenderRequest.Builder(intentSender).build();
                fragment.locationPermissionLauncher.launch(intentSenderRequest, null);
            }
            else if (exception instanceof ApiException) {
                final int statusCode = ((ApiException)exception).getStatusCode();
            }
        }
    }

    @Override
    public void onItemChecked(final FilterItem filterItem, final String s, final SwitchCompat switchCompat) {
        final BrideRexPresencialFragment fragment = this.owner;
        final int filterNone = BrideRexPresencialFragment.FILTER_NONE;
        Objects.requireNonNull(fragment);
        if (switchCompat.isChecked()) {
            filterItem.checked = true;
            if (!fragment.selectedOfficeIds.contains(s)) {
                fragment.selectedOfficeIds.add(s);
            }
        }
        else {
            // Both officesLoaded and agentsLoaded are held while the master switches are turned
            // off, so listeners guarded by either flag skip their work. Both are lowered
            // afterwards.
            fragment.officesLoaded = true;
            fragment.agentsLoaded = true;
            filterItem.checked = false;
            fragment.selectedOfficeIds.remove(s);
            fragment.officeSwitch.setChecked(false);
            fragment.serviceTypeSwitch.setChecked(false);
            fragment.officesLoaded = false;
            fragment.agentsLoaded = false;
        }
        if (fragment.allOfficesSelected()) {
            fragment.officeSwitch.setChecked(true);
        }
    }
}
