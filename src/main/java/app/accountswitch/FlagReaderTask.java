/*
 * Callable whose mode picks one of three static ints to read; it always returns null. Mode 0 reads
 * PinEntryFragment, mode 1 reads FaceCaptureFragment, and every other mode reads
 * FaceLivenessFragment. The three shared instances cover modes 0, 1 and 2.
 */
package app.accountswitch;

import app.migration.FaceLivenessFragment;

import java.util.concurrent.Callable;

public final class FlagReaderTask implements Callable {
    public static final FlagReaderTask PIN_FLAG_READER = new FlagReaderTask(0);
    public static final FlagReaderTask LIVENESS_FLAG_READER = new FlagReaderTask(1);
    public static final FlagReaderTask DEFAULT_FLAG_READER = new FlagReaderTask(2);
    public final int mode;

    public FlagReaderTask(int mode) {
        this.mode = mode;
    }

    // Reading a flag makes sure the class that owns it is initialized.
    @Override
    public final Object call() {
        // Example: new FlagReaderTask(7) takes the default branch, like mode 2.
        switch (this.mode) {
            case 0:
                int i = PinEntryFragment.PIN_FLAG;
                return null;
            case 1:
                int ii = FaceCaptureFragment.LIVENESS_FLAG;
                return null;
            default:
                int iii = FaceLivenessFragment.DEFAULT_VALUE;
                return null;
        }
    }
}
