/*
 * Behaves exactly like HomeNavigationCallable: call() begins a transaction on the held fragment's
 * activity, passes it and the content frame id to FragmentNavigator.navigate, and returns null.
 */
package veltevo;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zentelix.bim.R;

import java.util.concurrent.Callable;

import navigation.FragmentNavigator;

public class SecondHomeNavigationCallable implements Callable<Void> {
    public final VeltevoStepTwoFragment fragment;

    @Override
    public Void call() {
        // This needs the fragment to be attached, because getActivity() returns null after
        // detachment.
        FragmentManager fragmentManager = this.fragment.getActivity().getSupportFragmentManager();
        FragmentNavigator.navigate(fragmentManager.beginTransaction(), R.id.content_frame);
        return null;
    }

    public SecondHomeNavigationCallable(VeltevoStepTwoFragment fragment) {
        this.fragment = fragment;
    }
}
