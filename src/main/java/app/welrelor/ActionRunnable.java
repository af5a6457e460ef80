/*
 * Runnable whose mode picks one of three actions on a WelreLorFragment: 0 fades in the title, back
 * and button layouts, 1 stops location updates and shows an error dialog, and any other value
 * hides the loading indicator and shows the same error dialog. Each dialog gets a FrameCallable on
 * the owner, with mode 0 or 2.
 */
package app.welrelor;

import android.view.View;

import app.core.DialogHelper;

public final class ActionRunnable implements Runnable{

    public final int mode;
    public final WelreLorFragment owner;

    public ActionRunnable(WelreLorFragment owner, int mode){
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                WelreLorFragment owner = this.owner;
                // Alpha is zeroed before the views become visible, so they appear transparent and
                // then fade to full over 500 ms instead of popping in.
                owner.titleText.setAlpha(0f);
                owner.backLayout.setAlpha(0f);
                owner.buttonsLayout.setAlpha(0f);
                owner.titleText.setVisibility(View.VISIBLE);
                owner.backLayout.setVisibility(View.VISIBLE);
                owner.buttonsLayout.setVisibility(View.VISIBLE);
                owner.titleText.animate().alpha(1f).setDuration(500).start();
                owner.backLayout.animate().alpha(1f).setDuration(500).start();
                owner.buttonsLayout.animate().alpha(1f).setDuration(500).start();
                return;
            }
            case 1: {
                WelreLorFragment owner = this.owner;
                // stop location updates before reporting the error
                owner.locationClient.removeLocationUpdates(owner.locationCallback);
                DialogHelper.INSTANCE.showErrorDialog(owner.getActivity(), "Ocurrió un inconveniente durante el proceso",
                        new FrameCallable(owner,0)
                        );
                return;
            }
            default: {
                WelreLorFragment owner = this.owner;
                DialogHelper.INSTANCE.hideLoading();
                DialogHelper.INSTANCE.showErrorDialog(owner.getActivity(), "Ocurrió un inconveniente durante el proceso",
                        new FrameCallable(owner,2)
                );
                return;
            }
        }
    }
}
