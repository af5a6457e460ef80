/*
 * HistoryLoaderTask hands this Callable to showMessage as the error dialog's action. Both kind
 * values do the same thing: replace content_frame with InicioFragment using the back-direction
 * animations, then return null. getActivity() is dereferenced without a check, so the fragment
 * must still be attached when call runs.
 */
package credit.history;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentTransaction;

import com.zentelix.bim.R;
import com.zentelix.bim.inicio.InicioFragment;

import java.util.concurrent.Callable;

public final class HomeNavigationCallable implements Callable {
    @Override
    public final Object call() {
        // Kind 0 and any other value run identical steps, so kind does not change the outcome.
        switch (this.kind) {
            case 0:
                CreditHistoryTypeFragment homeFragment = this.fragment;
                int state = CreditHistoryTypeFragment.DEFAULT_STATE;
                FragmentTransaction homeTransaction = homeFragment.getActivity().getSupportFragmentManager().beginTransaction();
                homeTransaction.setCustomAnimations(R.anim.from_left, R.anim.to_right);
                homeTransaction.replace(R.id.content_frame, new InicioFragment());
                homeTransaction.commit();
                return null;
            default:
                CreditHistoryTypeFragment objects = this.fragment;
                int DEFAULT_STATE = CreditHistoryTypeFragment.DEFAULT_STATE;
                FragmentTransaction transaction = objects.getActivity().getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.from_left, R.anim.to_right);
                transaction.replace(R.id.content_frame, new InicioFragment());
                transaction.commit();
                return null;
        }
    }

    public HomeNavigationCallable(CreditHistoryTypeFragment creditHistoryTypeFragment, int kind) {
        this.kind = kind;
        this.fragment = creditHistoryTypeFragment;
    }

    public final int kind;

    public final CreditHistoryTypeFragment fragment;
}
