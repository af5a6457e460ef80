package app.payment6;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.zentelix.bim.utils.FormEditText;

import app.async.BackgroundTask;
import app.core.DialogHelper;
import app.core.InputTypes;
import payment.ServiceDetail;

/**
 * Caja Rural: looks a debt up by credit code for the service in company (BackgroundTask 18,
 * consultDebtURL with param_ordinal "1"). The reply is handled by the shared debt-reply task.
 */
public class CreditCodeFragment extends Fragment implements View.OnClickListener {
    public static final int DEFAULT_VALUE = 0;

    public DialogHelper dialogHelper = DialogHelper.instance;
    public ServiceDetail company;
    public FormEditText codeInput;
    public View continueButton;

    public CreditCodeFragment() {
    }

    public CreditCodeFragment(ServiceDetail company) {
        this.company = company;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String title = company == null ? "" : company.getService();
        LinearLayout column = CajaRuralViews.column(requireContext(), title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requireActivity().getSupportFragmentManager().popBackStack();
            }
        });
        CajaRuralViews.text(column, "Código de crédito");
        codeInput = new FormEditText(requireContext());
        codeInput.setProperties(InputTypes.alphaNumeric);
        column.addView(codeInput);
        continueButton = CajaRuralViews.button(column, "Continuar", this);
        return CajaRuralViews.root(column);
    }

    @Override
    public void onClick(View v) {
        dialogHelper.hideKeyboard(v);
        String code = codeInput.getText().toString().trim();
        if (code.isEmpty()) {
            dialogHelper.showMessage(getContext(), "Debes ingresar el código.");
            return;
        }
        dialogHelper.showLoading(getContext(), "Procesando");
        new Thread(new BackgroundTask(this, code, 18)).start();
    }
}
