/*
 * Runnable that adds one to the owning FaceCaptureFragment's retryCount and then starts a new
 * thread running SubmitAccountChangeTask in mode 0. Mode 0 and every other mode do exactly the
 * same thing.
 */
package app.accountswitch;

public final class RetryCounterTask implements Runnable {
    public final FaceCaptureFragment owner;
    public final int mode;

    public RetryCounterTask(FaceCaptureFragment owner, int i) {
        this.mode = i;
        this.owner = owner;
    }

    @Override
    public final void run() {
        Thread t;
        switch(this.mode) {
            case 0:
                FaceCaptureFragment faceCaptureFragment = this.owner;
                // The count is raised before the new thread starts, so the submission it launches
                // already sees the new value.
                faceCaptureFragment.retryCount++;
                t = new Thread(new SubmitAccountChangeTask(faceCaptureFragment, 0));
                t.start();
                break;
            default:
                FaceCaptureFragment faceCaptureFragment1 = this.owner;
                faceCaptureFragment1.retryCount++;
                t = new Thread(new SubmitAccountChangeTask(faceCaptureFragment1, 0));
                t.start();
                break;
        }
    }
}
