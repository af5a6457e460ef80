/*
 * Handles the actions that a favourites list row reports through
 * FavoritesAdapter.FavoriteListener. "EDIT" replaces content_frame with an edit fragment for the
 * tapped service. "CONSULT" first requires the status "ACTIVO", then either starts a background
 * lookup for online services or opens the debt screen directly. Any other action string is
 * ignored, and action must be non-null because equals is called on it.
 */
package app.favorites2;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zentelix.bim.R;
import com.zentelix.bim.pagarServicio.favoritos.EditarFavoritoFragment;
import com.zentelix.bim.pagarServicio.favoritos.ListarFavoritosFragment;

import app.api.model.ServiceItem;
import app.core.DialogHelper;
import app.favorites.FavoritesAdapter;
import app.voucher.ServiceDebtFragment;

import java.util.Objects;

import app.core.util.TextJoiner;

public class FavoriteItemActionListener implements FavoritesAdapter.FavoriteListener {

    public final ListarFavoritosFragment fragment;

    public FavoriteItemActionListener(ListarFavoritosFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAction(ServiceItem service, String action) {
        if (action.equals("EDIT")) {
            FragmentManager fragmentManager = fragment.getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            Fragment fragmentNew = new EditarFavoritoFragment(service);
            fragmentTransaction.replace(R.id.content_frame, fragmentNew);
            fragmentTransaction.addToBackStack(null);
            // commitAllowingStateLoss lets the edit screen open even after the activity has saved
            // its state, but the transaction is lost if the activity is later restored.
            fragmentTransaction.commitAllowingStateLoss();
        } else if (action.equals("CONSULT")) {
            // An inactive service only gets an alert, and no screen is opened.
            if (!service.getStatus().equals("ACTIVO")) {
                DialogHelper.instance.showAlert(fragment.getContext(), fragment.getString(R.string.servicio_inactivo));
            } else {
                // An online consult shows the loading dialog and runs ResultStepTask on a worker
                // thread with the payment code and 11. All further steps belong to that task.
                if (service.getConsultMode().equals("online")) {
                    Fragment listFragment = fragment;
                    String paymentCode = service.paymentCode;
                    int defaultValue = ListarFavoritosFragment.DEFAULT_VALUE;
                    Objects.requireNonNull(listFragment);
                    DialogHelper.instance.showLoading(listFragment.getContext(), "Procesando");
                    new Thread(new app.task.ResultStepTask(listFragment, service, paymentCode, 11)).start();
                } else {
                    DialogHelper.instance.showLoading(fragment.getContext(),"Procesando");
                    Fragment listFragment = fragment;
                    Objects.requireNonNull(listFragment);
                    // Here the loading dialog is shown and hidden at once, because no request is
                    // made before the debt screen opens.
                    DialogHelper.instance.hideLoading();
                    // The label argument is built by TextJoiner from the first entry of
                    // getLabels() and ":". getLabels() must have at least one element or this line
                    // throws.
                    ServiceDebtFragment debtFragment = new ServiceDebtFragment(service, TextJoiner.join(new StringBuilder(), service.getLabels()[0], ":"), service.paymentCode, "FAVORITOS", service.serviceName);
                    FragmentManager fragmentManager = listFragment.getActivity().getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.content_frame, debtFragment);
                    fragmentTransaction.addToBackStack(null);
                    // Unlike the edit branch, this uses a plain commit, which throws if the
                    // activity has already saved its state.
                    fragmentTransaction.commit();
                }
            }
        }
    }

    /** Same as onAction; the row tap consults the favourite. */
    public void onConsult(ServiceItem service, String action) {
        onAction(service, action);
    }
}
