package veltevo;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.a_2;

import com.zentelix.bim.R;

import java.util.concurrent.Callable;

import navigation.FragmentNavigator;

/**
 * Same navigation as HomeNavigationCallable: FragmentNavigator on content_frame, fragment manager
 * looked up at call time, returns null.
 */
public class SecondHomeNavigationCallable implements Callable<Void> {
    public final VeltevoStepTwoFragment fragment;

    @Override
    public Void call() {
        FragmentManager fragmentManager = this.fragment.l().getSupportFragmentManager();
        FragmentNavigator.navigate(new a_2(fragmentManager), R.id.content_frame);
        return null;
    }

    public SecondHomeNavigationCallable(VeltevoStepTwoFragment fragment) {
        this.fragment = fragment;
    }
}
