/*
 * Callable that, when called, swaps the activity's content_frame for a new InicioFragment and
 * returns null. TorbeTiaTask hands it to showErrorWithCallback as the error dialog's callback. The
 * transaction adds nothing to the back stack. owner must still be attached, since getActivity() is
 * dereferenced without a check.
 */
package app.torbetia;

import androidx.fragment.app.FragmentManager;

import com.zentelix.bim.R;
import com.zentelix.bim.inicio.InicioFragment;

import java.util.concurrent.Callable;

public final class InicioFragmentCallable implements Callable {

    public final TorbeTiaFragment owner;
    public final int taskType;

    public InicioFragmentCallable(TorbeTiaFragment owner, int taskType) {
        this.taskType = taskType;
        this.owner = owner;
    }

    @Override
    public final Object call() {
        // Both task types go back to the start screen
        switch (taskType) {
            case 0: {
                FragmentManager fm = owner.getActivity().getSupportFragmentManager();
                androidx.fragment.app.FragmentTransaction transaction = fm.beginTransaction();
                transaction.replace(R.id.content_frame, new InicioFragment());
                transaction.commit();
                break;
            }
            default: {
                FragmentManager fm = owner.getActivity().getSupportFragmentManager();
                androidx.fragment.app.FragmentTransaction transaction = fm.beginTransaction();
                transaction.replace(R.id.content_frame, new InicioFragment());
                transaction.commit();
            }
        }
        return null;
    }
}
