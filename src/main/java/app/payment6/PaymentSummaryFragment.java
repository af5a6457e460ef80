package app.payment6;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zentelix.bim.R;
import com.zentelix.bim.utils.FormEditText;

import app.async.ServiceCallTask;
import app.core.DialogHelper;
import app.core.InputTypes;
import app.voucher2.FocusChangeListener;
import payment.DebtResponse;
import payment.ServiceDetail;

/**
 * Caja Rural amount step: the debt of the credit picked (its total), or another amount when
 * "pay another amount" (partialPayCheckBox) is ticked. Continue asks for the fee (ServiceCallTask
 * 17); its reply (BackgroundTask 19) opens the PIN step, CreditsListFragment, with the values kept
 * here.
 */
public class PaymentSummaryFragment extends Fragment implements View.OnClickListener {
    public static final int DEFAULT_VALUE = 0;

    public DialogHelper progressDialog = DialogHelper.instance;
    public ServiceDetail user;
    public String userName = "";
    public String clientName = "";
    public String serviceName = "";
    public String dniNumber = "";
    public String creditNumber = "";
    public String phoneNumber = "";
    public String receiptData = "";
    public String paymentDescription = "";
    public String instalment = "";

    public CheckBox partialPayCheckBox;
    public FormEditText amountInput;
    public View backButton;
    public View continueButton;

    /**
     * Used by the system when it re-creates the fragment; the fields come back in onCreate.
     */
    public PaymentSummaryFragment() {
    }

    public PaymentSummaryFragment(ServiceDetail service, DebtResponse debt, String creditNumber, String dni,
                                  String clientName, String description) {
        this.user = service;
        this.serviceName = service == null ? "" : service.getService();
        this.userName = service == null ? "" : service.getCompany();
        this.creditNumber = creditNumber;
        this.dniNumber = dni;
        this.clientName = clientName;
        this.paymentDescription = description;
        this.instalment = debt.getTotalDebt();
        this.receiptData = debt.getAdditionalData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("user", user);
        outState.putString("userName", userName);
        outState.putString("clientName", clientName);
        outState.putString("serviceName", serviceName);
        outState.putString("dniNumber", dniNumber);
        outState.putString("creditNumber", creditNumber);
        outState.putString("receiptData", receiptData);
        outState.putString("paymentDescription", paymentDescription);
        outState.putString("instalment", instalment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            user = (ServiceDetail) savedInstanceState.getSerializable("user");
            userName = savedInstanceState.getString("userName");
            clientName = savedInstanceState.getString("clientName");
            serviceName = savedInstanceState.getString("serviceName");
            dniNumber = savedInstanceState.getString("dniNumber");
            creditNumber = savedInstanceState.getString("creditNumber");
            receiptData = savedInstanceState.getString("receiptData");
            paymentDescription = savedInstanceState.getString("paymentDescription");
            instalment = savedInstanceState.getString("instalment");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_pay_caja_r_los_andes3, container, false);
        backButton = rootView.findViewById(R.id.btn_back);
        partialPayCheckBox = rootView.findViewById(R.id.checkBoxPayParcial);
        amountInput = rootView.findViewById(R.id.inputAmountToPay);
        continueButton = rootView.findViewById(R.id.btnContinue);
        ((TextView) rootView.findViewById(R.id.labelTitleFragment)).setText(serviceName);
        ((TextView) rootView.findViewById(R.id.labelClient)).setText("Cliente: " + clientName);
        ((TextView) rootView.findViewById(R.id.NumeroCredito)).setText("Crédito: " + creditNumber);
        ((TextView) rootView.findViewById(R.id.labelDescription)).setText(paymentDescription);
        ((TextView) rootView.findViewById(R.id.labelMontoCouta)).setText("Deuda: S/ " + instalment);
        amountInput.setProperties(InputTypes.currency);
        amountInput.setOnFocusChangeListener(new FocusChangeListener(this, 1));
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
        progressDialog.hideKeyboard(v);
        String amount = partialPayCheckBox.isChecked()
                ? progressDialog.cleanAmount(amountInput.getText().toString())
                : instalment;
        if (amount == null || amount.isEmpty()) {
            progressDialog.showMessage(getContext(), "Debes ingresar el monto.");
            return;
        }
        progressDialog.showLoading(getContext(), "Procesando");
        new Thread(new ServiceCallTask(this, amount, 17)).start();
    }
}
