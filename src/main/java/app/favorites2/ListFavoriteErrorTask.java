/*
 * Closes the shared loading dialog and then shows a fixed error message in the favourites list
 * fragment's context. As a Runnable it can be posted to the UI thread from a worker.
 */
package app.favorites2;

import com.zentelix.bim.pagarServicio.favoritos.ListarFavoritosFragment;

import app.core.DialogHelper;

public class ListFavoriteErrorTask implements Runnable {

    public final ListarFavoritosFragment fragment;

    public ListFavoriteErrorTask(ListarFavoritosFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        DialogHelper.instance.hideLoading();
        DialogHelper.instance.showError(fragment.getContext(), "Ocurrió un problema inesperado. Vuelve a intentarlo.");
    }
}
