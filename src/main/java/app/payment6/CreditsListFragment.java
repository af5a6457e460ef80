package app.payment6;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zentelix.bim.R;

import app.async.BackgroundTask;
import app.core.DialogHelper;
import app.home.ui.ActionClickListener;
import payment.ServiceDetail;
import ui.inicio.listeners.MultiClickListener;

/**
 * Caja Rural PIN step: shows the amount and fee of the payment and pays it with the PIN typed
 * (BackgroundTask 20, payServiceURL) for the credit code (paramValue). The reply goes to
 * PaymentResultRunnable (receipt) or NoResponseTask (error). selectedDebt is the debt picked, if
 * any. The header's home and menu buttons are ActionClickListener and MultiClickListener kind 2.
 */
public class CreditsListFragment extends Fragment implements View.OnClickListener {
    public static final int DEFAULT_VALUE = 0;

    public DialogHelper dialogs = DialogHelper.instance;
    public ServiceDetail service;
    public payment.DebtItem selectedDebt;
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
    public View backButton;
    public View continueButton;

    /**
     * Used by the system when it re-creates the fragment; the fields come back in onCreate.
     */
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
        this.paramValue = creditNumber;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("service", service);
        outState.putString("clientName", clientName);
        outState.putString("amount", amount);
        outState.putString("commission", commission);
        outState.putString("serviceName", serviceName);
        outState.putString("dni", dni);
        outState.putString("creditNumber", creditNumber);
        outState.putString("paramValue", paramValue);
        outState.putString("extraData", extraData);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            service = (ServiceDetail) savedInstanceState.getSerializable("service");
            clientName = savedInstanceState.getString("clientName");
            amount = savedInstanceState.getString("amount");
            commission = savedInstanceState.getString("commission");
            serviceName = savedInstanceState.getString("serviceName");
            dni = savedInstanceState.getString("dni");
            creditNumber = savedInstanceState.getString("creditNumber");
            paramValue = savedInstanceState.getString("paramValue");
            extraData = savedInstanceState.getString("extraData");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_pay_caja_r_los_andes4, container, false);
        backButton = rootView.findViewById(R.id.btn_back);
        pinInput = rootView.findViewById(R.id.inputPin);
        continueButton = rootView.findViewById(R.id.btnContinue);
        ((TextView) rootView.findViewById(R.id.labelTitleFragment)).setText(serviceName);
        ((TextView) rootView.findViewById(R.id.labelAmount)).setText("Monto: S/ " + amount);
        ((TextView) rootView.findViewById(R.id.labelCommission)).setText("Comisión: S/ " + commission);
        rootView.findViewById(R.id.LogoBIM).setOnClickListener(new ActionClickListener(this, 2));
        rootView.findViewById(R.id.btnMenu).setOnClickListener(new MultiClickListener(this, 2));
        backButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            requireActivity().getSupportFragmentManager().popBackStack();
            return;
        }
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
