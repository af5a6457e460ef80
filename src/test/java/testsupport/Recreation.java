package testsupport;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.runner.lifecycle.ActivityLifecycleCallback;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.zentelix.bim.R;

import org.robolectric.android.controller.ActivityController;

/** Re-creates a host activity (a rotation) and keeps the screen the system restored into it. */
public final class Recreation {
    private Recreation() {
    }

    /**
     * Re-creates the host and returns the fragment the system restored in its content_frame. Its
     * onCreateView has run even when the host (HomeDrawerActivity) then replaces it with home, so
     * its fields show what the re-created screen was made with.
     */
    public static Fragment recreate(ActivityController<? extends FragmentActivity> host) {
        return recreate(host, R.id.content_frame);
    }

    /** The same for a host whose screens go into another container (containerId). */
    public static Fragment recreate(ActivityController<? extends FragmentActivity> host, int containerId) {
        Fragment[] restored = new Fragment[1];
        ActivityLifecycleCallback keep = (activity, stage) -> {
            if (stage == Stage.CREATED) {
                restored[0] = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(containerId);
            }
        };
        ActivityLifecycleMonitorRegistry.getInstance().addLifecycleCallback(keep);
        try {
            host.recreate();
        } finally {
            ActivityLifecycleMonitorRegistry.getInstance().removeLifecycleCallback(keep);
        }
        return restored[0];
    }
}
