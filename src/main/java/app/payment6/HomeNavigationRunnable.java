package app.payment6;

import java.util.concurrent.Callable;

import com.zentelix.bim.R;
import com.zentelix.bim.inicio.InicioFragment;

import app.core.DialogHelper;

/**
 * Caja Rural DNI query failed (network or parse error): hides the loading dialog and shows the
 * generic error; kind 1 goes back to the home screen when the dialog is closed.
 */
public final class HomeNavigationRunnable implements Runnable {
    public final CajaRuralPayFragment fragment;
    public final int kind;

    public HomeNavigationRunnable(CajaRuralPayFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        DialogHelper.instance.hideLoading();
        if (kind == 1) {
            DialogHelper.instance.showMessage(fragment.getContext(), "Ocurrió un inconveniente durante el proceso", new Callable<Void>() {
                @Override
                public Void call() {
                    if (fragment.getActivity() != null) {
                        fragment.getActivity().getSupportFragmentManager().beginTransaction()
                                .setCustomAnimations(R.anim.from_left, R.anim.to_right)
                                .replace(R.id.content_frame, new InicioFragment())
                                .commit();
                    }
                    return null;
                }
            });
        } else {
            DialogHelper.instance.showMessage(fragment.getContext(), "Ocurrió un inconveniente durante el proceso");
        }
    }
}
