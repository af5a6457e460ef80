/*
 * Moves the activity's R.id.frame container to a new VirtualPaymentFragment and returns null. Mode
 * 0 first opens the system app-details settings page for this app's package. Every other mode only
 * swaps the fragment, including the mode 1 that ResultTask passes with its FAILED message.
 */
package app.welrelor;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import com.zentelix.bim.R;

import briderex.VirtualPaymentFragment;

import java.util.Objects;
import java.util.concurrent.Callable;

public final class SettingsCallable implements Callable {
    public final int mode;
    public final WelreLorFragment fragment;
    public SettingsCallable(WelreLorFragment welreLorFragment, int mode) {
        
        this.mode = mode;
        this.fragment = welreLorFragment;
    }
    @Override
    public final Object call() {
        switch (this.mode) {
            case 0: {
int defaultMode = WelreLorFragment.DEFAULT_MODE;
WelreLorFragment welreLorFragment = this.fragment;
Objects.requireNonNull(welreLorFragment);
Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
// Uri.fromParts builds a package:<name> URI, which the app-details settings action uses to
// identify the app. The settings page is started before the fragment swap is committed.
welreLorFragment.startActivity(intent.setData(Uri.fromParts("package", welreLorFragment.getActivity().getPackageName(), null)));
// Both steps need the fragment attached: getActivity() is dereferenced directly, so a detached
// fragment throws NullPointerException.
FragmentManager supportFragmentManager = this.fragment.getActivity().getSupportFragmentManager();
FragmentTransaction backStackRecord = supportFragmentManager.beginTransaction();
backStackRecord.replace(R.id.frame, new VirtualPaymentFragment());
backStackRecord.commit();
                return null;
            }
            default: {
int defaultMode = WelreLorFragment.DEFAULT_MODE;
FragmentManager supportFragmentManager = this.fragment.getActivity().getSupportFragmentManager();
FragmentTransaction backStackRecord = supportFragmentManager.beginTransaction();
backStackRecord.replace(R.id.frame, new VirtualPaymentFragment());
backStackRecord.commit();
                return null;
            }
        }
    }
}
