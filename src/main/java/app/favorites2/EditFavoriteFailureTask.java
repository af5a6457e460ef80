/*
 * FavoriteRequestTask posts this when the edit request throws. It closes the loading dialog and
 * then shows a fixed error message in the edit fragment's context.
 */
package app.favorites2;

import com.zentelix.bim.pagarServicio.favoritos.EditarFavoritoFragment;

import app.core.DialogHelper;

public class EditFavoriteFailureTask implements Runnable{
    public final EditarFavoritoFragment fragment;

    public EditFavoriteFailureTask(EditarFavoritoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        DialogHelper.instance.hideLoading();
        DialogHelper.instance.showError(fragment.getContext(),"Ocurrió un problema inesperado. Vuelve a intentarlo.");
    }
}
