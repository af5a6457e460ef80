package app.payment6;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zentelix.bim.utils.FormEditText;

import app.core.DialogHelper;
import app.core.InputTypes;

/**
 * Start of the Caja Rural Los Andes credit payment: the client's DNI (8 digits, prefilled when the
 * payment is repeated from the receipt) and the type of the user's account, which the profile
 * reply writes into typeAccountLabel. Continue looks the DNI up (DniQueryFragment).
 */
public class CajaRuralPayFragment extends Fragment implements View.OnClickListener {
    public static final int REQUEST_CODE = 0;

    public String dni = "";
    public TextView typeAccountLabel;
    public FormEditText dniInput;
    public View continueButton;

    public CajaRuralPayFragment() {
    }

    public CajaRuralPayFragment(String dni) {
        this.dni = dni == null ? "" : dni;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout column = CajaRuralViews.column(requireContext(), "Paga tu crédito Caja Rural Los Andes", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CajaRuralViews.home(CajaRuralPayFragment.this);
            }
        });
        typeAccountLabel = CajaRuralViews.text(column, "");
        CajaRuralViews.text(column, "DNI del titular del crédito");
        dniInput = new FormEditText(requireContext());
        dniInput.setProperties(InputTypes.onlyNumbers, 8);
        dniInput.setText(dni);
        column.addView(dniInput);
        continueButton = CajaRuralViews.button(column, "Continuar", this);
        return CajaRuralViews.root(column);
    }

    @Override
    public void onClick(View v) {
        DialogHelper.instance.hideKeyboard(v);
        String value = dniInput.getText().toString();
        if (value.length() != 8) {
            DialogHelper.instance.showMessage(getContext(), "Debes ingresar correctamente el DNI.");
            return;
        }
        CajaRuralViews.open(this, new DniQueryFragment(value));
    }
}
