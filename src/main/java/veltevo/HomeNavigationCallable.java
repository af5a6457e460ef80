/*
 * Callable whose call() opens a new transaction on the held fragment's activity and passes it,
 * with the content frame id, to FragmentNavigator.navigate; it returns null because the result
 * type is Void.
 */
package veltevo;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zentelix.bim.R;

import java.util.concurrent.Callable;

import navigation.FragmentNavigator;

public class HomeNavigationCallable implements Callable<Void> {
    public final VeltevoStepTwoFragment fragment;

    @Override
    public Void call() {
        // getActivity() is null once the fragment is detached, so call() only works while the
        // fragment is attached.
        FragmentManager fragmentManager = this.fragment.getActivity().getSupportFragmentManager();
        FragmentNavigator.navigate(fragmentManager.beginTransaction(), R.id.content_frame);
        return null;
    }

    public HomeNavigationCallable(VeltevoStepTwoFragment fragment) {
        this.fragment = fragment;
    }
}
