/*
 * On ChangeDeviceFirstFragment, hides the loading dialog and shows a generic error; it touches
 * dialogs, so it must be posted to the UI thread.
 */
package app.device.change;

public final class ErrorRunnable implements Runnable {
    public final int kind;
    public final ChangeDeviceFirstFragment owner;

    public ErrorRunnable(ChangeDeviceFirstFragment owner, int kind){
        this.kind=kind;
        this.owner=owner;
    }

    @Override
    public void run() {
            ChangeDeviceFirstFragment changeDeviceFirstFragment = owner;
            changeDeviceFirstFragment.dialogs.hideLoading();
            changeDeviceFirstFragment.dialogs.showMessage(changeDeviceFirstFragment.getContext(), "Ocurrió un inconveniente durante el proceso");

    }
}
