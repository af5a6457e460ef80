package app.payment6;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import app.async.BackgroundTask;
import app.core.DialogHelper;
import payment.ServiceDetail;

/**
 * Caja Rural PIN step: shows the amount and fee of the instalment and pays it with the PIN typed
 * (BackgroundTask 20, payServiceURL). The reply goes to PaymentResultRunnable (receipt) or
 * NoResponseTask (error). credits lists the client's credits when the caller offers a choice;
 * selectedDebt is the debt picked, if any.
 */
public class CreditsListFragment extends Fragment implements View.OnClickListener {
    public static final int DEFAULT_VALUE = 0;

    /** One credit of the client, picked by its id. */
    public static class Credit {
        public String id = "";

        public String getId() {
            return id;
        }
    }

    public DialogHelper dialogs = DialogHelper.instance;
    public DialogHelper dialogHelper = dialogs;
    public ServiceDetail service;
    public payment.DebtItem selectedDebt;
    public List<Credit> credits = new ArrayList<>();
    public String userName = "";
    public String clientName = "";
    public String amount = "";
    public String commission = "";
    public String serviceName = "";
    public String dni = "";
    public String creditNumber = "";
    public String phoneNumber = "";
    public String paramOrdinal = "1";
    public String paramValue = "";
    public String extraData = "";
    public String paymentDescription = "";

    public EditText pinInput;
    public View continueButton;

    public CreditsListFragment() {
    }

    public CreditsListFragment(String userName, String clientName, String amount, String commission, String serviceName,
                               String dni, String creditNumber, String phoneNumber, ServiceDetail service,
                               String receiptData, String paymentDescription) {
        this.userName = userName;
        this.clientName = clientName;
        this.amount = amount;
        this.commission = commission;
        this.serviceName = serviceName;
        this.dni = dni;
        this.creditNumber = creditNumber;
        this.phoneNumber = phoneNumber;
        this.service = service;
        this.extraData = receiptData;
        this.paymentDescription = paymentDescription;
        this.paramValue = dni;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout column = CajaRuralViews.column(requireContext(), serviceName, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requireActivity().getSupportFragmentManager().popBackStack();
            }
        });
        CajaRuralViews.text(column, "Monto: S/ " + amount);
        CajaRuralViews.text(column, "Comisión: S/ " + commission);
        CajaRuralViews.text(column, "Ingresa tu contraseña");
        pinInput = new EditText(requireContext());
        pinInput.setInputType(18);
        column.addView(pinInput);
        continueButton = CajaRuralViews.button(column, "Pagar", this);
        return CajaRuralViews.root(column);
    }

    @Override
    public void onClick(View v) {
        dialogs.hideKeyboard(v);
        String pin = pinInput.getText().toString();
        String error = pin.isEmpty() ? "Debes ingresar tu contraseña."
                : (pin.length() == 4 || pin.length() == 6) ? "" : "Debes ingresar correctamente tu contraseña.";
        if (!error.isEmpty()) {
            dialogs.showMessage(getContext(), error);
            return;
        }
        continueButton.setEnabled(false);
        dialogs.showLoading(getContext(), "Procesando");
        new Thread(new BackgroundTask(this, pin, 20)).start();
    }
}
