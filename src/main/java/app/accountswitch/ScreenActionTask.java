package app.accountswitch;

import android.app.Activity;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.FragmentManager;

import com.zentelix.bim.R;

import payments.PaymentsFragment;

import java.util.concurrent.Callable;

/**
 * Type 0 calls finish on the activity returned by l(). Type 1 builds a PaymentsFragment
 * transaction for content_frame. Any other type sets owner.pinState to "1". call always returns
 * null.
 */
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
                Activity hostActivity = this.owner.l();
                hostActivity.finish();
                return null;
            case 1:
                FragmentManager fragmentManager = this.owner.l().getSupportFragmentManager();
                BackStackRecord fragmentTransaction = new BackStackRecord(fragmentManager);
                PaymentsFragment paymentsFragment = new PaymentsFragment();
                fragmentTransaction.h(R.id.content_frame, paymentsFragment);
                fragmentTransaction.d(null);
                fragmentTransaction.f();
                return null;
            default:
                this.owner.pinState = "1";
                return null;
        }
    }
}
