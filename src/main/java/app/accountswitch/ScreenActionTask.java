/*
 * Callable that performs one action on the owning FaceCaptureFragment, chosen by type, and always
 * returns null. Type 0 finishes the host activity. Type 1 replaces content_frame with
 * LanleraPayFragment on the back stack. Any other type sets pinState to "1". Types 0 and 1 call
 * getActivity, so the fragment must still be attached; they change the UI, so they belong on the
 * main thread.
 */
package app.accountswitch;

import android.app.Activity;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import com.zentelix.bim.R;

import app.payments.LanleraPayFragment;

import java.util.concurrent.Callable;

public final class ScreenActionTask implements Callable {
    public final int type;
    public final FaceCaptureFragment owner;

    public ScreenActionTask(FaceCaptureFragment owner, int i) {
        this.type = i;
        this.owner = owner;
    }

    @Override
    public final Object call() {
        switch(this.type) {
            case 0:
                Activity hostActivity = this.owner.getActivity();
                hostActivity.finish();
                return null;
            case 1:
                FragmentManager fragmentManager = this.owner.getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                LanleraPayFragment paymentsFragment = new LanleraPayFragment();
                fragmentTransaction.replace(R.id.content_frame, paymentsFragment);
                // With the back stack entry, popping the payments screen returns to the capture
                // screen.
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                return null;
            default:
                this.owner.pinState = "1";
                return null;
        }
    }
}
