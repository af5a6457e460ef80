package app.payment6;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentelix.bim.R;
import com.zentelix.bim.utils.FormEditText;

import java.util.ArrayList;
import java.util.List;

import app.async.BackgroundTask;
import app.core.DialogHelper;
import app.core.InputTypes;
import app.dispatch.CallbackDispatcher;
import app.dniquery.DniQueryDetail;
import payment.DebtResponse;
import payment.ServiceDetail;

/**
 * Caja Rural: the credits of the DNI's holder, from the DNI query. A tapped credit (CallbackDispatcher
 * kind 15) or a typed credit code is looked up in company (BackgroundTask 18, consultDebtURL with
 * param_ordinal "1"); its debt reaches showDebt (app.task.ResultStepTask kind 13), which opens
 * the payment summary.
 */
public class CreditCodeFragment extends Fragment implements View.OnClickListener {
    public static final int DEFAULT_VALUE = 0;

    public DialogHelper dialogHelper = DialogHelper.instance;
    public ServiceDetail company;
    public String dni = "";
    public String clientName = "";
    public List<DniQueryDetail.Credit> credits = new ArrayList<>();

    public TextView titleLabel;
    public TextView clientLabel;
    public RecyclerView creditList;
    public FormEditText codeInput;
    public View backButton;
    public View continueButton;

    /**
     * Used by the system when it re-creates the fragment; the fields come back in onCreate.
     */
    public CreditCodeFragment() {
    }

    public CreditCodeFragment(ServiceDetail company, DniQueryDetail detail, String dni) {
        this.company = company;
        this.dni = dni;
        this.clientName = detail.clientName;
        if (detail.credits != null) {
            this.credits = detail.credits;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("company", company);
        outState.putString("dni", dni);
        outState.putString("clientName", clientName);
        outState.putSerializable("credits", credits == null ? null : new ArrayList<>(credits));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            company = (ServiceDetail) savedInstanceState.getSerializable("company");
            dni = savedInstanceState.getString("dni");
            clientName = savedInstanceState.getString("clientName");
            credits = (List<DniQueryDetail.Credit>) savedInstanceState.getSerializable("credits");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_pay_caja_r_los_andes2, container, false);
        backButton = rootView.findViewById(R.id.btn_back);
        titleLabel = rootView.findViewById(R.id.labelTitleFragment);
        clientLabel = rootView.findViewById(R.id.labelClient);
        creditList = rootView.findViewById(R.id.recyclerNumCreditos);
        codeInput = rootView.findViewById(R.id.inputCreditCode);
        continueButton = rootView.findViewById(R.id.btnContinue);
        titleLabel.setText(company == null ? "" : company.getService());
        clientLabel.setText("Cliente: " + clientName);
        CreditAdapter adapter = new CreditAdapter(credits);
        adapter.listener = new CallbackDispatcher(this, 15);
        creditList.setLayoutManager(new LinearLayoutManager(getContext()));
        creditList.setAdapter(adapter);
        codeInput.setProperties(InputTypes.alphaNumeric, 20);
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
        dialogHelper.hideKeyboard(v);
        String code = codeInput.getText().toString().trim();
        if (code.isEmpty()) {
            dialogHelper.showMessage(getContext(), "Debes ingresar el código.");
            return;
        }
        dialogHelper.showLoading(getContext(), "Procesando");
        new Thread(new BackgroundTask(this, code, 18)).start();
    }

    /** The debt of the credit code (UI thread): the payment summary, or the server message. */
    public final void showDebt(DebtResponse response, String code) {
        dialogHelper.hideLoading();
        if (!"COMPLETED".equals(response.getStatus())) {
            dialogHelper.showMessage(getContext(), response.getMessage());
            return;
        }
        String description = "";
        for (DniQueryDetail.Credit credit : credits) {
            if (credit.id.equals(code)) {
                description = credit.description;
            }
        }
        requireActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.from_right, R.anim.to_left, R.anim.from_left, R.anim.to_right)
                .replace(R.id.content_frame, new PaymentSummaryFragment(company, response, code, dni, clientName, description))
                .addToBackStack(null)
                .commit();
    }
}
