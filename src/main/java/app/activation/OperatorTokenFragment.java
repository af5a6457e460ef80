package app.activation;

import android.Manifest;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ItemEventHandler;
import app.changephone.BackgroundTask;
import app.changephone.SessionRequestTask;
import app.core.DeviceInfo;
import app.core.DialogHelper;
import app.dispatch2.TaggedFunctions;
import app.session.ActivationSession;

import com.zentelix.bim.R;
import com.zentelix.bim.utils.CustomPinView;

import java.util.Map;

/**
 * Step where the user enters the six-digit token and picks an operator before the session request
 * is sent.
 */
public class OperatorTokenFragment extends Fragment implements View.OnClickListener {
    public ActivationSession session;

    public android.widget.Button continueButton;
    public android.widget.Button requestNewTokenButton;
    public ImageView infoButton;
    public RecyclerView operatorList;
    public ProgressBar progressBar;
    public CustomPinView tokenInput;
    public ViewGroup backContainer;
    public ItemEventHandler operatorAdapter;
    public String selectedOperator = "";
    public TextView phoneLabel;
    public TextView tokenCallLabel;
    public String activationKey;
    public final ActivityResultLauncher<String[]> permissionLauncher;

    /**
     * Used by the system when it re-creates the fragment; the fields come back in onCreate.
     */
    public OperatorTokenFragment() {
        this(null);
    }

    public OperatorTokenFragment(String activationKey) {
        // registerForActivityResult has to be called before the fragment is created, so the
        // launcher is set up in the constructor.
        permissionLauncher = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions(), TaggedFunctions.HANDLER_SIXTEEN);
        this.activationKey = activationKey;
    }

    public boolean startInResendMode;

    public OperatorTokenFragment(String activationKey, boolean resending) {
        // Resend mode registers a different result handler than the plain constructor.
        permissionLauncher = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions(), TaggedFunctions.PERMISSION_RESULT_HANDLER);
        this.activationKey = activationKey;
        this.startInResendMode = resending;
    }


    // Walks the permission results up to the first one that was not granted
    public static void checkAllGranted(Map<String, Boolean> grants) {
        for (Map.Entry<String, Boolean> grant : grants.entrySet()) {
            // A null value in the map would throw here on unboxing.
            if (!grant.getValue())
                return;
        }
    }
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (bundle != null) {
            this.activationKey = bundle.getString("activationKey");
            this.startInResendMode = bundle.getBoolean("startInResendMode");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("activationKey", this.activationKey);
        outState.putBoolean("startInResendMode", this.startInResendMode);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_activacion_ce1,
                container, false);
        phoneLabel = view.findViewById(R.id.labelPhone);
        continueButton = (Button) view.findViewById(R.id.btnContinuar);
        infoButton = view.findViewById(R.id.btnInfo);
        progressBar = view.findViewById(R.id.progressBar);
        tokenInput = view.findViewById(R.id.inputToken);
        requestNewTokenButton = view.findViewById(R.id.btnRequestNewToken);
        operatorList = view.findViewById(R.id.rvOperadores);
        backContainer = view.findViewById(R.id.back);
        TextView carnetLabel = view.findViewById(R.id.tvCarnet);
        TextView dniLabel = view.findViewById(R.id.tvDni);
        tokenCallLabel = view.findViewById(R.id.tvTokenCall);
        // Marks this step's place in the activation flow: 30 here, then 65 and 95 on the later
        // steps.
        progressBar.setProgress(30);
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        infoButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        requestNewTokenButton.setOnClickListener(this);
        backContainer.setOnClickListener(this);
        tokenCallLabel.setOnClickListener(this);
        if(startInResendMode)
            resetTokenInput();
        // Drops the first two characters, so the stored number needs at least two or substring
        // throws; e.g. "12345" shows "345".
        phoneLabel.setText(DeviceInfo.INSTANCE.phoneNumber.substring(2));
        OperatorListAdapter operators = new OperatorListAdapter(this);
        this.operatorAdapter = new ItemEventHandler(getContext(), operators);
        this.operatorList.setAdapter(this.operatorAdapter);
        // Four columns, one per operator in the list.
        this.operatorList.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        this.operatorAdapter.listener = new OperatorSelectListener(this);
        String[] permissions = {Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS};
        // Asks for SMS read and receive permissions every time the view is created.
        permissionLauncher.launch(permissions, null);
    }


    @Override
    public void onClick(View v) {
        if(v == continueButton){
            String token = tokenInput.getText().toString();
            String operator = selectedOperator;
            String errorMessage = "";
            // Length is checked before the operator, so with both problems only the token message
            // is produced.
            if (!(token.length() == 6)) {
                errorMessage = "Debes ingresar correctamente el token recibido.";
            } else if (operator.isEmpty()) {
                errorMessage = "Debes escoger el operador de tu celular.";
            }

            if (errorMessage.isEmpty()) {
                DialogHelper.INSTANCE.showLoading(getActivity(), "Procesando");
                new Thread(new SessionRequestTask(this, token, 19)).start();
                return;
            }

            // A full token reaches this branch only when no operator was chosen.
            if ((token.length() == 6)) {
                DialogHelper.INSTANCE.showWarning(getContext(), errorMessage);
                return;
            }
            // An incomplete token opens the info dialog instead of a warning
            DialogHelper.INSTANCE.showInfoDialog(getContext());
        }
        else if(v == infoButton){
            DialogHelper.INSTANCE.showInfoDialog(getContext());
        }
        else if(v == backContainer){
            getActivity().finish();
        }
        else if(v == requestNewTokenButton){
            tokenInput.setText("");
            DialogHelper.INSTANCE.showLoading(getActivity(), "Cargando");
            new Thread(new BackgroundTask(this, 9)).start();
            // The resend button stays disabled and grey until resetTokenInput turns it back on.
            requestNewTokenButton.setEnabled(false);
            requestNewTokenButton.setBackgroundResource(R.drawable.gray_button);
        }
        else if(v == tokenCallLabel){
            tokenInput.setText("");
            DialogHelper.INSTANCE.showLoading(getActivity(), "Procesando");
            String code = tokenInput.getText().toString();
            new Thread(new TokenRequestTask(this, code)).start();
        }
    }

    /**
     * Re-enables resend and disables continue, switching each button's background to match its
     * state.
     */
    public void resetTokenInput(){
        tokenInput.requestFocus();
        tokenInput.setText("");
        requestNewTokenButton.setEnabled(true);
        requestNewTokenButton.setBackgroundResource(R.drawable.button_rosado_corner_10);
        continueButton.setEnabled(false);
        continueButton.setBackgroundResource(R.drawable.gray_button);
    }
}
