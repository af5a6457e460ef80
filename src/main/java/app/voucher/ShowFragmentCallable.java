/*
 * Replaces the activity's content_frame with the given fragment and adds that change to the back
 * stack when call() runs, using the host PaymentPinFragment's activity. commitAllowingStateLoss
 * lets the commit go through even after the activity's state has been saved, though then the
 * change may be lost if the activity is re-created.
 */
package app.voucher;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zentelix.bim.R;

import java.util.concurrent.Callable;

public final class ShowFragmentCallable implements Callable {
    public final PaymentPinFragment host;
    public final Fragment fragment;

    @Override
    public final Object call() {
        FragmentManager fragmentManager = this.host.getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.content_frame, this.fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commitAllowingStateLoss();
        return null;
    }

    public ShowFragmentCallable(PaymentPinFragment host, Fragment fragment) {
        this.host = host;
        this.fragment = fragment;
    }
}
