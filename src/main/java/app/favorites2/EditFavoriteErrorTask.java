/*
 * Closes the shared loading dialog and shows a fixed error message in the edit-favourite
 * fragment's context. The dialog is hidden first, so it is gone before the error appears.
 */
package app.favorites2;

import com.zentelix.bim.pagarServicio.favoritos.EditarFavoritoFragment;

import app.core.DialogHelper;

public class EditFavoriteErrorTask implements Runnable{

    public final EditarFavoritoFragment fragment;

    public EditFavoriteErrorTask(EditarFavoritoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        DialogHelper.instance.hideLoading();
        DialogHelper.instance.showError(fragment.getContext(), "Ocurrió un problema inesperado. Vuelve a intentarlo.");
    }

}
