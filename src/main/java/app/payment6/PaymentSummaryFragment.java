package app.payment6;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.zentelix.bim.utils.FormEditText;

import app.async.ServiceCallTask;
import app.core.DialogHelper;
import app.core.InputTypes;
import app.dniquery.DniQueryDetail;
import app.voucher2.FocusChangeListener;
import payment.ServiceDetail;

/**
 * Caja Rural amount step: the instalment of the credit found for the DNI, or another amount when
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
    public View continueButton;

    public PaymentSummaryFragment() {
    }

    public PaymentSummaryFragment(ServiceDetail service, DniQueryDetail detail, String dni) {
        this.user = service;
        this.serviceName = service == null ? "" : service.getService();
        this.userName = service == null ? "" : service.getCompany();
        this.dniNumber = dni;
        if (detail != null) {
            this.clientName = detail.clientName;
            this.creditNumber = detail.creditNumber;
            this.paymentDescription = detail.description;
            this.instalment = detail.amount;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout column = CajaRuralViews.column(requireContext(), serviceName, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requireActivity().getSupportFragmentManager().popBackStack();
            }
        });
        CajaRuralViews.text(column, "Cliente: " + clientName);
        CajaRuralViews.text(column, "Crédito: " + creditNumber);
        CajaRuralViews.text(column, paymentDescription);
        CajaRuralViews.text(column, "Cuota: S/ " + instalment);
        partialPayCheckBox = new CheckBox(requireContext());
        partialPayCheckBox.setText("Pagar otro monto");
        column.addView(partialPayCheckBox);
        amountInput = new FormEditText(requireContext());
        amountInput.setProperties(InputTypes.currency);
        amountInput.setOnFocusChangeListener(new FocusChangeListener(this, 1));
        column.addView(amountInput);
        continueButton = CajaRuralViews.button(column, "Continuar", this);
        return CajaRuralViews.root(column);
    }

    @Override
    public void onClick(View v) {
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
