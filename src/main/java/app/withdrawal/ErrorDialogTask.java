/*
 * Hides the shared DialogHelper progress and shows a generic error message in BNacionPinFragment's
 * context. Case 0 and the default branch do the same thing, so every kind value gives the same
 * result.
 */
package app.withdrawal;

import app.core.DialogHelper;

public final class ErrorDialogTask implements Runnable{
    public final BNacionPinFragment fragment;
    public final int kind;

    public ErrorDialogTask(BNacionPinFragment pinFragment, int process){
        this.kind = process;
        this.fragment = pinFragment;
    }

    @Override
    public final void run() {
        switch(kind){
            case 0:
                DialogHelper.instance.hideProgress();
                DialogHelper.instance.showMessage(fragment.getContext(), "Ocurrió un inconveniente durante el proceso");
                break;

            default:
                DialogHelper.instance.hideProgress();
                DialogHelper.instance.showMessage(fragment.getContext(), "Ocurrió un inconveniente durante el proceso");
                break;
        }
    }

}
