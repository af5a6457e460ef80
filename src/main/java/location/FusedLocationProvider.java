package location;

import android.app.Activity;
import android.location.Location;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.tasks.Task;

/**
 * The fused location client of Play services, as the login screen uses it for the device's last
 * known location.
 */
public class FusedLocationProvider extends FusedLocationProviderClient {

    public FusedLocationProvider(Activity activity) {
        super(activity);
    }

    /** The last known location; its result is null when none is known yet. */
    public Task<Location> lastLocation() {
        return getLastLocation();
    }
}
