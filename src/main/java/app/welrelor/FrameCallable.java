/*
 * Swaps the content of the activity's R.id.frame container for a new VirtualPaymentFragment when
 * call() runs, and returns null. Every case of the mode switch, default included, runs the same
 * steps, so mode does not change the outcome. ResultTask passes a FrameCallable with mode 3 to
 * DialogHelper.instance.showMessage as the callback for its generic error message.
 */
package app.welrelor;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import com.zentelix.bim.R;

import briderex.VirtualPaymentFragment;

import java.util.concurrent.Callable;

public final class FrameCallable implements Callable {
    public final int mode;
    @Override
    public final Object call() {
        // Mode 3 and any other value fall to the default branch, which does the same swap as cases
        // 0 to 2.
        switch (this.mode) {
            case 0: {
int defaultMode = WelreLorFragment.DEFAULT_MODE;
// getActivity() returns null once the fragment is detached, and this line then throws a
// NullPointerException instead of navigating.
FragmentManager supportFragmentManager = this.fragment.getActivity().getSupportFragmentManager();
FragmentTransaction backStackRecord = supportFragmentManager.beginTransaction();
// replace removes whatever fragment is in R.id.frame. Nothing is added to the back stack, so Back
// does not return to it.
backStackRecord.replace(R.id.frame, new VirtualPaymentFragment());
// commit() only schedules the transaction, and it throws IllegalStateException if the activity has
// already saved its state.
backStackRecord.commit();
                return null;
            }
            case 1: {
int defaultMode = WelreLorFragment.DEFAULT_MODE;
FragmentManager supportFragmentManager = this.fragment.getActivity().getSupportFragmentManager();
FragmentTransaction backStackRecord = supportFragmentManager.beginTransaction();
backStackRecord.replace(R.id.frame, new VirtualPaymentFragment());
backStackRecord.commit();
                return null;
            }
            case 2: {
int defaultMode = WelreLorFragment.DEFAULT_MODE;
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
    public final WelreLorFragment fragment;
    public FrameCallable(WelreLorFragment welreLorFragment, int mode) {
        
        this.mode = mode;
        this.fragment = welreLorFragment;
    }
}
