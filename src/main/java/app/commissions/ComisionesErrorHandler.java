/*
 * Closes the fragment's progress dialog, then shows a generic error message through the same
 * dialog helper in the fragment's current context.
 */
package app.commissions;

public class ComisionesErrorHandler implements Runnable {

    public final ComisionesFragment fragment;

    public ComisionesErrorHandler(ComisionesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.dialogHelper.hideProgress();
        fragment.dialogHelper.showMessage(
                fragment.getContext(),
                "Ocurrió un inconveniente durante el proceso"
        );
    }
}
