/*
 * Finishes the activity that hosts the given ChangeDeviceFourthFragment. Both modes do the same
 * and return null, and the fragment must still be attached when call runs.
 */
package app.device.change;

import java.util.concurrent.Callable;

public final class FinishActivityTask implements Callable {
    public final int mode;
    public final ChangeDeviceFourthFragment fragment;
    @Override
    public final Object call() {
        switch (this.mode) {
            case 0:
                this.fragment.getActivity().finish();
                return null;
            default:
                this.fragment.getActivity().finish();
                return null;
        }
    }
    public FinishActivityTask(ChangeDeviceFourthFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }
}
