/*
 * Serves as a dialog callback that leaves the BrideRexPresencialFragment for a new
 * VirtualPaymentFragment in the activity's main frame. Mode 1 first opens the system screen with
 * this app's details, built from the package name, and then replaces the fragment. Mode 2 and any
 * other mode only do the replacement. Each mode returns null.
 */
package payment2;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentManager;

import com.zentelix.bim.R;

import java.util.concurrent.Callable;

import briderex.VirtualPaymentFragment;

public final class SettingsCallable implements Callable {
    public final int mode;
    public final BrideRexPresencialFragment owner;

    public SettingsCallable(final BrideRexPresencialFragment owner, final int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final Object call() {
        switch (this.mode) {
            default: {
                final BrideRexPresencialFragment fragment = this.owner;
                final int filterNone = BrideRexPresencialFragment.FILTER_NONE;
                final FragmentManager supportFragmentManager = fragment.getActivity().getSupportFragmentManager();
                final androidx.fragment.app.FragmentTransaction backStackTransaction = supportFragmentManager.beginTransaction();
                backStackTransaction.replace(R.id.frame, new VirtualPaymentFragment());
                // No addToBackStack is called, so Back does not undo the replacement, and commit
                // throws if the activity's state is already saved.
                backStackTransaction.commit();
                return null;
            }
            case 2: {
                final BrideRexPresencialFragment fragment = this.owner;
                final int filterNone2 = BrideRexPresencialFragment.FILTER_NONE;
                final FragmentManager supportFragmentManager2 = fragment.getActivity().getSupportFragmentManager();
                final androidx.fragment.app.FragmentTransaction backStackTransaction2 = supportFragmentManager2.beginTransaction();
                backStackTransaction2.replace(R.id.frame, new VirtualPaymentFragment());
                backStackTransaction2.commit();
                return null;
            }
            case 1: {
                final BrideRexPresencialFragment fragment = this.owner;
                final int filterNone3 = BrideRexPresencialFragment.FILTER_NONE;
                // The action string is the one behind
                // Settings.ACTION_APPLICATION_DETAILS_SETTINGS, and the "package" URI with the
                // app's own package name opens that screen for this app.
                final Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", fragment.getActivity().getPackageName(), (String)null));
                // The replacement is committed right after the settings activity starts, so coming
                // back from settings shows the VirtualPaymentFragment in the frame.
                fragment.startActivity(intent);
                final FragmentManager supportFragmentManager3 = fragment.getActivity().getSupportFragmentManager();
                final androidx.fragment.app.FragmentTransaction backStackTransaction3 = supportFragmentManager3.beginTransaction();
                backStackTransaction3.replace(R.id.frame, new VirtualPaymentFragment());
                backStackTransaction3.commit();
                return null;
            }
        }
    }
}
