/*
 * Callable that performs one navigation action, chosen by caseId, on the target object it was
 * built with. Each case casts the target to one screen type. It then either finishes the host
 * activity or replaces the content frame with another fragment, in some cases with slide
 * animations or a back-stack entry. call() returns null in every case, so it is used only for its
 * effect.
 */
package app.migration;

import android.app.Activity;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.passwordreset.DocumentFormFragment;
import app.veltevo.ui.SendRemittanceFragment;
import app.torbetia.TorbeTiaFragment;
import app.withdrawal.WithdrawStep1Fragment;
import com.zentelix.bim.R;
import com.zentelix.bim.inicio.InicioFragment;
import com.zentelix.bim.splash.SplashActivity;
import credit.history.CreditHistoryStep2Fragment;
import credit.history.CreditHistoryStep3Fragment;
import briderex.PaymentMethodFragment;
import veltevo.RemittanceFormFragment;

import java.util.concurrent.Callable;

public final class NavigationCallable implements Callable {
    /**
     * Picks the case in call(). The target must be of the type that case casts to, or call()
     * throws ClassCastException. Any value outside 0 to 6 goes to the SendRemittanceFragment
     * branch.
     */
    public final int caseId;
    public final Object target;

    @Override // java.util.concurrent.Callable
    public final Object call() {
        int i = this.caseId;
        Object obj = this.target;
        switch (i) {
            case 0:
                ((FaceLivenessFragment) obj).getActivity().finish();
                return null;
            case 1: {
                DocumentFormFragment documentFormFragment = (DocumentFormFragment) obj;
                // The constants read in several cases play no part in what call() does.
                int defaultInt = DocumentFormFragment.DEFAULT_INT;
                Activity activity = documentFormFragment.getActivity();
                activity.finish();
                return null;
            }
            case 2: {
                int defaultCount = WithdrawStep1Fragment.DEFAULT_COUNT;
                FragmentActivity activity = ((WithdrawStep1Fragment) obj).getActivity();
                FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                // Replaced without a back-stack entry, so pressing back does not undo it.
                transaction.replace(R.id.content_frame, new InicioFragment());
                transaction.commit();
                return null;
            }
            case 3: {
                CreditHistoryStep2Fragment step2Fragment = (CreditHistoryStep2Fragment) obj;
                int defaultValue = CreditHistoryStep2Fragment.DEFAULT_VALUE;
                FragmentActivity activity = step2Fragment.getActivity();
                FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                // Slides in from the left and out to the right; no pop animations are given, and
                // no back-stack entry is added.
                transaction.setCustomAnimations(R.anim.from_left, R.anim.to_right);
                transaction.replace(R.id.content_frame, new InicioFragment());
                transaction.commit();
                return null;
            }
            case 4: {
                CreditHistoryStep3Fragment step3Fragment = (CreditHistoryStep3Fragment) obj;
                int defaultState = CreditHistoryStep3Fragment.DEFAULT_STATE;
                FragmentActivity activity = step3Fragment.getActivity();
                FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                transaction.setCustomAnimations(R.anim.from_left, R.anim.to_right);
                transaction.replace(R.id.content_frame, new PaymentMethodFragment());
                // Unlike cases 2, 3 and 6, this replacement goes on the back stack, so back
                // returns to the credit history step 3 screen.
                transaction.addToBackStack(null);
                transaction.commit();
                return null;
            }
            case 5: {
                SplashActivity splashActivity = (SplashActivity) obj;
                int loadingDelay = SplashActivity.LOADING_DELAY;
                // Case 5 finishes the splash activity itself rather than a fragment's host.
                splashActivity.finish();
                return null;
            }
            case 6: {
                RemittanceFormFragment remittanceFormFragment = (RemittanceFormFragment) obj;
                int defaultIndex = RemittanceFormFragment.DEFAULT_INDEX;
                FragmentActivity activity = remittanceFormFragment.getActivity();
                FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                transaction.replace(R.id.content_frame, new InicioFragment());
                transaction.commit();
                return null;
            }
            default: {
                SendRemittanceFragment sendRemittanceFragment = (SendRemittanceFragment) obj;
                int defaultFlag = SendRemittanceFragment.DEFAULT_FLAG;
                FragmentActivity activity = sendRemittanceFragment.getActivity();
                FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                // The default branch replaces the remittance screen with TorbeTiaFragment, again
                // without a back-stack entry.
                transaction.replace(R.id.content_frame, new TorbeTiaFragment());
                transaction.commit();
                return null;
            }
        }
    }

    /**
     * The target comes first and the case id second.
     */
    public NavigationCallable(Object obj, int callable) {
        this.caseId = callable;
        this.target = obj;
    }
}
