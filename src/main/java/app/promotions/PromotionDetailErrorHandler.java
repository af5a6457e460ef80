/*
 * Error path for loading a promotion detail. It hides the fragment's loading dialog, then shows a
 * fixed error message whose callback navigates within the content frame through FragmentNavigator,
 * just as GoHomeCallable does.
 */
package app.promotions;

import androidx.fragment.app.FragmentManager;

import com.zentelix.bim.R;

import java.util.concurrent.Callable;

public class PromotionDetailErrorHandler implements Runnable {

    public final PromotionDetailFragment fragment;

    public PromotionDetailErrorHandler(PromotionDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadingDialog.hideLoading();

        fragment.loadingDialog.showMessage(fragment.getContext(), "Ocurrió un inconveniente durante el proceso", new Callable () {
            @Override
            public Object call() {
                FragmentManager fragmentManager = fragment.getActivity().getSupportFragmentManager();
                navigation.FragmentNavigator.navigate(fragmentManager.beginTransaction(), R.id.content_frame);

                return null;
            }
        });
    }
}
