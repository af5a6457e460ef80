/*
 * Runs as the action attached to a message dialog, given the fragment and a kind. Kind 0 drops the
 * fragment's selected service, so a service reported as unavailable is no longer held. Any other
 * kind swaps the content frame to the home fragment. Both kinds return null.
 */
package app.async;

import androidx.fragment.app.FragmentTransaction;

import com.zentelix.bim.R;
import com.zentelix.bim.inicio.InicioFragment;

import java.util.concurrent.Callable;

public final class ClearSelectionTask implements Callable {
    // 0 clears the selected service, any other value returns to the home screen
    public final int action;
    public final PayLoanFragment fragment;

    public ClearSelectionTask(PayLoanFragment payLoanFragment, int i) {
        this.action = i;
        this.fragment = payLoanFragment;
    }

    @Override
    public final Object call() {
        PayLoanFragment payLoanFragment = this.fragment;
        switch (this.action) {
            case 0:
                payLoanFragment.selectedEntity = null;
                return null;
            default:
                // The replace is not added to the back stack, so pressing back does not return to
                // this fragment.
                FragmentTransaction backStackRecord = payLoanFragment.getActivity().getSupportFragmentManager().beginTransaction();
                backStackRecord.replace(R.id.content_frame, new InicioFragment());
                backStackRecord.commit();
                return null;
        }
    }
}
