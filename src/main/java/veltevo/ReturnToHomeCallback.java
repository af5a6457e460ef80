/*
 * Alert action used by RemittanceTask's fallback mode: call hands a new transaction from the
 * owner's activity to FragmentNavigator.navigateHome for content_frame and returns null, so the
 * owner must still be attached.
 */
package veltevo;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import navigation.FragmentNavigator;

import com.zentelix.bim.R;

import java.util.concurrent.Callable;

public class ReturnToHomeCallback implements Callable {

    public final RemittanceFormFragment owner;

    @Override
    public Object call() {
        FragmentManager fm = owner.getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        FragmentNavigator.navigateHome(ft, R.id.content_frame);
        return null;
    }

    public ReturnToHomeCallback(RemittanceFormFragment fragment) {
        this.owner = fragment;
    }
}
