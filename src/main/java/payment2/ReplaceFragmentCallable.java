package payment2;

import androidx.fragment.app.FragmentManager;

import com.zentelix.bim.R;

import java.util.concurrent.Callable;

import briderex.VirtualPaymentFragment;

/**
 * Action for the error dialog. Every mode replaces R.id.frame with a new VirtualPaymentFragment
 * and returns null.
 */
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
                // A null from l() throws here, and the frame is not replaced.
                final FragmentManager supportFragmentManager = fragment.l().getSupportFragmentManager();
                final androidx.fragment.app.a_2 backStackTransaction = new androidx.fragment.app.a_2(supportFragmentManager);
                // Each call creates a new VirtualPaymentFragment, so no earlier instance is
                // reused.
                backStackTransaction.h(R.id.frame, new VirtualPaymentFragment());
                backStackTransaction.f();
                return null;
            }
            case 1: {
                final BrideRexPresencialFragment fragment = this.owner;
                final int filterNone2 = BrideRexPresencialFragment.FILTER_NONE;
                final FragmentManager supportFragmentManager2 = fragment.l().getSupportFragmentManager();
                final androidx.fragment.app.a_2 backStackTransaction2 = new androidx.fragment.app.a_2(supportFragmentManager2);
                backStackTransaction2.h(R.id.frame, new VirtualPaymentFragment());
                backStackTransaction2.f();
                return null;
            }
            case 0: {
                final BrideRexPresencialFragment fragment = this.owner;
                final int filterNone3 = BrideRexPresencialFragment.FILTER_NONE;
                final FragmentManager supportFragmentManager3 = fragment.l().getSupportFragmentManager();
                final androidx.fragment.app.a_2 backStackTransaction3 = new androidx.fragment.app.a_2(supportFragmentManager3);
                backStackTransaction3.h(R.id.frame, new VirtualPaymentFragment());
                backStackTransaction3.f();
                return null;
            }
        }
    }
}
