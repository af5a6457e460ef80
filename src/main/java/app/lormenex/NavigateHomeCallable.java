/*
 * Alert action that sends the user from IntroAccountFragment to the home screen: call builds a
 * transaction from the fragment's activity, hands it to FragmentNavigator.goHome and returns null
 * as the Callable result.
 */
package app.lormenex;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import com.zentelix.bim.R;

import java.util.concurrent.Callable;

import navigation.FragmentNavigator;

public class NavigateHomeCallable implements Callable {
    public final IntroAccountFragment fragment;

    public NavigateHomeCallable(IntroAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object call() {
        FragmentManager fm = fragment.getActivity().getSupportFragmentManager();
        FragmentTransaction bt = fm.beginTransaction();
        FragmentNavigator.goHome(bt, R.id.content_frame);
        return null;
    }
}
