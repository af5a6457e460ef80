/*
 * Closes the shared loading dialog and then shows a fixed error message in the add-favourite
 * fragment's context. As a Runnable it can be posted to the UI thread from a worker.
 */
package app.favorites2;

import app.core.DialogHelper;

public class AddFavoriteErrorTask implements Runnable {

    public final AddFavoriteFragment fragment;

    public AddFavoriteErrorTask(AddFavoriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        DialogHelper.instance.hideLoading();
        DialogHelper.instance.showError(fragment.getContext(),"Ocurrió un problema inesperado. Vuelve a intentarlo.");
    }
}
