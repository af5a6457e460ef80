/*
 * Shows the generic error dialog for the BrideRexPresencialFragment, and mode picks what comes
 * after it. Mode 0 first stops location updates on the fragment's fused client, then passes a
 * ReplaceFragmentCallable to the dialog. Any other mode hides the loading indicator and passes a
 * SettingsCallable with mode 2. Both callables, as shown, replace the main frame with a
 * VirtualPaymentFragment.
 */
package payment2;

import java.util.Objects;

import app.core.DialogHelper;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;

public final class ErrorRunnable implements Runnable {
    public final int mode;
    public final BrideRexPresencialFragment owner;

    @Override
    public final void run() {
        switch (this.mode) {
            default: {
                final BrideRexPresencialFragment fragment = this.owner;
                final int filterNone = BrideRexPresencialFragment.FILTER_NONE;
                Objects.requireNonNull(fragment);
                DialogHelper.instance.hideLoading();
                DialogHelper.instance.showError(fragment.getActivity(), "Ocurrió un inconveniente durante el proceso", new SettingsCallable(fragment, 2));
                break;
            }
            case 0: {
                final BrideRexPresencialFragment fragment = this.owner;
                final FusedLocationProviderClient client = fragment.fusedLocationClient;
                final LocationCallback callback = fragment.locationCallback;
                // The updates are removed before the dialog appears, so no further location
                // results reach the callback while the error is shown.
                client.removeLocationUpdates(callback);
                DialogHelper.instance.showError(fragment.getActivity(), "Ocurrió un inconveniente durante el proceso", new ReplaceFragmentCallable(fragment, 0));
            }
        }
    }

    public ErrorRunnable(final BrideRexPresencialFragment owner, final int mode) {
        this.mode = mode;
        this.owner = owner;
    }
}
