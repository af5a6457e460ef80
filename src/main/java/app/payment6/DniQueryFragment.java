package app.payment6;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import app.async.BackgroundTask;
import app.core.DialogHelper;
import app.dniquery.DniQueryDetail;
import app.dniquery.DniQueryResponse;
import payment.ServiceDetail;

/**
 * Caja Rural: looks up the credit of a DNI (BackgroundTask 17, consultDniURL) as soon as it is
 * shown, then shows the client and the instalment found. The request stores the parsed service and
 * debt in service and detail before its reply reaches showDebt. Continue goes to the amount step
 * (PaymentSummaryFragment).
 */
public class DniQueryFragment extends Fragment implements View.OnClickListener {
    public static final int DEFAULT_VALUE = 0;

    public String dni = "";
    public Gson config = new Gson();
    public ServiceDetail service;
    public DniQueryDetail detail;

    public TextView resultLabel;
    public View continueButton;

    public DniQueryFragment() {
    }

    public DniQueryFragment(String dni) {
        this.dni = dni;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout column = CajaRuralViews.column(requireContext(), "Tu crédito", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requireActivity().getSupportFragmentManager().popBackStack();
            }
        });
        CajaRuralViews.text(column, "DNI: " + dni);
        resultLabel = CajaRuralViews.text(column, "");
        continueButton = CajaRuralViews.button(column, "Continuar", this);
        continueButton.setEnabled(false);
        DialogHelper.instance.showLoading(getContext(), "Procesando");
        new Thread(new BackgroundTask(this, dni, 17)).start();
        return CajaRuralViews.root(column);
    }

    /** The DNI query reply (UI thread): the credit found, or the server message. */
    public final void showDebt(DniQueryResponse response) {
        DialogHelper.instance.hideLoading();
        if ("COMPLETED".equals(response.getStatus()) && detail != null && service != null) {
            resultLabel.setText("Cliente: " + detail.clientName + "\nCrédito: " + detail.creditNumber
                    + "\n" + detail.description + "\nCuota: S/ " + detail.amount);
            continueButton.setEnabled(true);
        } else {
            DialogHelper.instance.showMessage(getContext(), response.getMessage());
        }
    }

    @Override
    public void onClick(View v) {
        CajaRuralViews.open(this, new PaymentSummaryFragment(service, detail, dni));
    }
}
