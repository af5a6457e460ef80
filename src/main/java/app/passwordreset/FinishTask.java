/*
 * A Callable that finishes the host activity of a FaceLivenessFragment and returns null. Both mode
 * branches do the same thing, so mode does not change the result, and the fragment must be
 * attached because getActivity() is used directly.
 */
package app.passwordreset;

import java.util.concurrent.Callable;

public final class FinishTask implements Callable{
    public final FaceLivenessFragment fragment;
    public final int mode;

    public FinishTask(FaceLivenessFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final Object call() {
        switch (mode) {
            case 0:
                fragment.getActivity().finish();
                break;
            default:
                fragment.getActivity().finish();
                break;
        }
        return null;
    }
}
