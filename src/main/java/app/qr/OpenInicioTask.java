/*
 * Puts a new InicioFragment into content_frame of the activity hosting a QrScanFragment, without
 * adding to the back stack. Every mode does the same and returns null. QrRequestTask hands an
 * instance to showAlert along with its error message.
 */
package app.qr;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import com.zentelix.bim.R;
import com.zentelix.bim.inicio.InicioFragment;

import java.util.concurrent.Callable;

public final class OpenInicioTask implements Callable {
    public final int mode;
    public final QrScanFragment fragment;

    public OpenInicioTask(QrScanFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final Object call() {
        switch (this.mode) {
            case 0:
                FragmentManager supportFragmentManager = this.fragment.getActivity().getSupportFragmentManager();
                FragmentTransaction backStackRecord = supportFragmentManager.beginTransaction();
                backStackRecord.replace(R.id.content_frame, new InicioFragment());
                // commit schedules the replace asynchronously, and throws IllegalStateException if
                // the activity's state has already been saved.
                backStackRecord.commit();
                return null;
            default:
                FragmentManager supportFragmentManager2 = this.fragment.getActivity().getSupportFragmentManager();
                FragmentTransaction backStackRecord2 = supportFragmentManager2.beginTransaction();
                backStackRecord2.replace(R.id.content_frame, new InicioFragment());
                backStackRecord2.commit();
                return null;
        }
    }
}
