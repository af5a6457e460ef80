package app.payment6;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.zentelix.bim.R;
import com.zentelix.bim.inicio.InicioFragment;
import com.zentelix.bim.utils.FormEditText;

import app.async.BackgroundTask;
import app.core.DialogHelper;
import app.core.InputTypes;
import app.dniquery.DniQueryDetail;
import app.dniquery.DniQueryResponse;
import payment.ServiceDetail;

/**
 * Start of the Caja Rural Los Andes credit payment: the holder's DNI (8 digits, prefilled when the
 * payment is repeated from the receipt) and the type of the user's account, which the profile
 * reply writes into typeAccountLabel. Continue looks the DNI up (BackgroundTask 17,
 * consultDniURL), which stores the parsed service and client in service and detail before its
 * reply reaches showDebt; the client's credits are then listed by CreditCodeFragment.
 */
public class CajaRuralPayFragment extends Fragment implements View.OnClickListener {
    public static final int REQUEST_CODE = 0;

    public String dni = "";
    public Gson config = new Gson();
    public ServiceDetail service;
    public DniQueryDetail detail;

    public TextView typeAccountLabel;
    public FormEditText dniInput;
    public View backButton;
    public View continueButton;

    /**
     * Used by the system when it re-creates the fragment; the fields come back in onCreate.
     */
    public CajaRuralPayFragment() {
    }

    public CajaRuralPayFragment(String dni) {
        this.dni = dni == null ? "" : dni;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("dni", dni);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            dni = savedInstanceState.getString("dni");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_pay_caja_r_los_andes1, container, false);
        backButton = rootView.findViewById(R.id.btnBackHome);
        typeAccountLabel = rootView.findViewById(R.id.labelTypeAccount);
        dniInput = rootView.findViewById(R.id.inputDNI);
        continueButton = rootView.findViewById(R.id.btnContinue);
        dniInput.setProperties(InputTypes.onlyNumbers, 8);
        dniInput.setText(dni);
        backButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            requireActivity().getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.from_left, R.anim.to_right)
                    .replace(R.id.content_frame, new InicioFragment())
                    .commit();
            return;
        }
        DialogHelper.instance.hideKeyboard(v);
        String value = dniInput.getText().toString();
        if (value.length() != 8) {
            DialogHelper.instance.showMessage(getContext(), "Debes ingresar correctamente el DNI.");
            return;
        }
        dni = value;
        DialogHelper.instance.showLoading(getContext(), "Procesando");
        new Thread(new BackgroundTask(this, value, 17)).start();
    }

    /** The DNI query reply (UI thread, app.task.ResultStepTask kind 12): the client's credits, or the server message. */
    public final void showDebt(DniQueryResponse response) {
        DialogHelper.instance.hideLoading();
        if ("COMPLETED".equals(response.getStatus()) && detail != null && service != null) {
            requireActivity().getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.from_right, R.anim.to_left, R.anim.from_left, R.anim.to_right)
                    .replace(R.id.content_frame, new CreditCodeFragment(service, detail, dni))
                    .addToBackStack(null)
                    .commit();
        } else {
            DialogHelper.instance.showMessage(getContext(), response.getMessage());
        }
    }
}
