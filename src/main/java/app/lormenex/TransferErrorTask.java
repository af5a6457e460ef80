/*
 * Hides the progress dialog shown by DniStepOneFragment, then shows a generic failure message
 * through the same helper.
 */
package app.lormenex;

public class TransferErrorTask implements Runnable {
    public final DniStepOneFragment owner;

    public TransferErrorTask(DniStepOneFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.dialogs.hideProgress();
        owner.dialogs.showMessage(owner.getContext(), "Ocurri\u00f3 un inconveniente durante el proceso");
    }

}
