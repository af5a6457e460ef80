/*
 * Serves as a dialog callback that leaves the BrideRexPresencialFragment. It replaces the content
 * of the activity's main frame with a new VirtualPaymentFragment. Mode 0, mode 1 and any other
 * mode run the same steps and return null, so the outcome does not depend on the mode passed in.
 */
package payment2;

import androidx.fragment.app.FragmentManager;

import com.zentelix.bim.R;

import java.util.concurrent.Callable;

import briderex.VirtualPaymentFragment;

public final class ReplaceFragmentCallable implements Callable {
    public final int mode;
    public final BrideRexPresencialFragment owner;

    public ReplaceFragmentCallable(final BrideRexPresencialFragment owner, final int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final Object call() {
        switch (this.mode) {
            default: {
                final BrideRexPresencialFragment fragment = this.owner;
                final int filterNone = BrideRexPresencialFragment.FILTER_NONE;
                // getActivity() must not be null here, so the callable has to run while the
                // fragment is still attached.
                final FragmentManager supportFragmentManager = fragment.getActivity().getSupportFragmentManager();
                final androidx.fragment.app.FragmentTransaction backStackTransaction = supportFragmentManager.beginTransaction();
                // replace removes the fragments currently in the frame and adds the new one. The
                // transaction is not added to the back stack, so Back does not reverse it.
                backStackTransaction.replace(R.id.frame, new VirtualPaymentFragment());
                // commit schedules the transaction asynchronously, and it throws if the activity's
                // state has already been saved.
                backStackTransaction.commit();
                return null;
            }
            case 1: {
                final BrideRexPresencialFragment fragment = this.owner;
                final int filterNone2 = BrideRexPresencialFragment.FILTER_NONE;
                final FragmentManager supportFragmentManager2 = fragment.getActivity().getSupportFragmentManager();
                final androidx.fragment.app.FragmentTransaction backStackTransaction2 = supportFragmentManager2.beginTransaction();
                backStackTransaction2.replace(R.id.frame, new VirtualPaymentFragment());
                backStackTransaction2.commit();
                return null;
            }
            case 0: {
                final BrideRexPresencialFragment fragment = this.owner;
                final int filterNone3 = BrideRexPresencialFragment.FILTER_NONE;
                final FragmentManager supportFragmentManager3 = fragment.getActivity().getSupportFragmentManager();
                final androidx.fragment.app.FragmentTransaction backStackTransaction3 = supportFragmentManager3.beginTransaction();
                backStackTransaction3.replace(R.id.frame, new VirtualPaymentFragment());
                backStackTransaction3.commit();
                return null;
            }
        }
    }
}
