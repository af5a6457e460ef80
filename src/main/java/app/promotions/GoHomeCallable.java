/*
 * Callable given to a dialog as its callback. When called, it starts a transaction on the
 * fragment's activity and lets FragmentNavigator navigate within the content frame, then returns
 * null.
 */
package app.promotions;

import androidx.fragment.app.FragmentManager;

import com.zentelix.bim.R;

import java.util.concurrent.Callable;

public class GoHomeCallable implements Callable{

    public final PromotionDetailFragment fragment;

    public GoHomeCallable(PromotionDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object call() {
        FragmentManager fragmentManager = fragment.getActivity().getSupportFragmentManager();
        navigation.FragmentNavigator.navigate(fragmentManager.beginTransaction(), R.id.content_frame);
        return null;
    }
}
