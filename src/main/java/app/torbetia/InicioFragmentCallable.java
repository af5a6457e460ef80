package app.torbetia;

import androidx.fragment.app.FragmentManager;

import com.zentelix.bim.R;
import com.zentelix.bim.inicio.InicioFragment;

import java.util.concurrent.Callable;

/**
 * Callable handed to an error dialog. It always returns null and replaces content_frame with a new
 * InicioFragment.
 */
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
            // Both branches do the same replacement, so any taskType leads to the start screen.
            case 0: {
                FragmentManager fm = owner.l().getSupportFragmentManager();
                androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(fm);
                transaction.h(R.id.content_frame, new InicioFragment());
                transaction.f();
                break;
            }
            default: {
                FragmentManager fm = owner.l().getSupportFragmentManager();
                androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(fm);
                transaction.h(R.id.content_frame, new InicioFragment());
                transaction.f();
            }
        }
        return null;
    }
}
