package app.activation;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import app.core.InfoDialog;

import app.core.DeviceInfo;
import app.core.DialogHelper;
import app.dispatch.DispatchTasks;
import app.menu.ServerResponse;
import app.session.ActivationSession;
import app.tasks.BackgroundTask;

import com.zentelix.bim.R;
import com.zentelix.bim.utils.CustomPinView;

import java.util.concurrent.Callable;

/**
 * Final step: choose a six-digit password and confirm it.
 */
public class PasswordFragment extends Fragment implements View.OnClickListener {
    public ActivationSession session;

    public CustomPinView passwordInput,
      repeatPasswordInput;
    public ImageView showPasswordButton,
      showRepeatPasswordButton,
      infoButton;
    public Button continueButton;
    public InfoDialog infoDialog;
    public DialogHelper dialogHelper = new DialogHelper();
    public String email = "",
        phone = "",
        carrier = "";

    public String activationKey;
    /** The session's consents and token, as the registration request (app.tasks kind 18) sends them. */
    public String promotions, terms, policies, token;

    /**
     * Used by the system when it re-creates the fragment; the fields come back in onCreate.
     */
    public PasswordFragment() {
        this(new ActivationSession());
    }

    public PasswordFragment(ActivationSession session) {
        this.session = session;
        // The personal-data step stored the CE number after the session was linked.
        session.linkNames();
        this.activationKey = session.activationId;
        this.email = session.email;
        this.phone = session.phone;
        this.carrier = session.carrier;
        this.promotions = session.promoAccepted;
        this.terms = session.termsAccepted;
        this.policies = session.dataPolicyAccepted;
        this.token = session.sessionToken;
    }

    /** process under the name the registration answer (app.tasks.BackgroundTask) calls. */
    public final void handleRegistrationResult(ServerResponse response, String password) {
        process(response, password);
    }

    public final void process(ServerResponse response, String password) {
        if (response.getStatus().equals("COMPLETED")) {
            DeviceInfo current = DeviceInfo.NO_INSTANCE;
            current = DeviceInfo.INSTANCE;

            // Success copies the response fields into the DeviceInfo singleton before the next
            // screen is shown.
            current.dataStore = response;
            current.connected = true;
            current.setPin(password);
            current.setUserId(response.getUserId());
            current.setUserProfile(response.getProfile());
            current.setUserName(response.getName());
            current.setBalance(response.getBalance());
            current.setIssuer(response.getIssuer());

            dialogHelper.hideLoading();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.from_bottom, R.anim.to_top, R.anim.from_top, R.anim.to_bottom);
            fragmentTransaction.replace(R.id.frame, new PaymentFragment(response));
            // Added to the back stack without a name.
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();

        } else {
            // On failure both fields are cleared, so the password has to be typed twice again.
            this.passwordInput.setText("");
            this.repeatPasswordInput.setText("");

            dialogHelper.hideLoading();
            // Error code 11 offers an action that returns home on the UI thread; any other error
            // only shows the message.
            if (response.getErrorCode().equals("11")) {
                Callable<Object> task = new Callable<Object>()
                {
                    @Override
                    public Object call() {
                        getActivity().runOnUiThread(DispatchTasks.RETURN_HOME);
                        return null;
                    }
                };
                DialogHelper.INSTANCE.showErrorWithAction(getContext(), response.getMessage(), task);
            } else {
                DialogHelper.INSTANCE.showErrorDialog(getContext(), response.getMessage());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            this.session = (ActivationSession) savedInstanceState.getSerializable("session");
            this.activationKey = savedInstanceState.getString("activationKey");
            this.email = savedInstanceState.getString("email");
            this.phone = savedInstanceState.getString("phone");
            this.carrier = savedInstanceState.getString("carrier");
            this.promotions = savedInstanceState.getString("promotions");
            this.terms = savedInstanceState.getString("terms");
            this.policies = savedInstanceState.getString("policies");
            this.token = savedInstanceState.getString("token");
        }
        // Back navigation is disabled on this screen
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
            }
        };
        // Bound to this fragment's lifecycle, so back is swallowed only while this fragment is
        // active.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("session", this.session);
        outState.putString("activationKey", this.activationKey);
        outState.putString("email", this.email);
        outState.putString("phone", this.phone);
        outState.putString("carrier", this.carrier);
        outState.putString("promotions", this.promotions);
        outState.putString("terms", this.terms);
        outState.putString("policies", this.policies);
        outState.putString("token", this.token);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.
                        fragment_activacion_ce3,
                container, false);
        this.passwordInput = (CustomPinView) view.findViewById(R.id.inputNewPass);
        this.repeatPasswordInput = (CustomPinView) view.findViewById(R.id.inputRepeatNewPass);
        this.showPasswordButton = (ImageView) view.findViewById(R.id.btnShowNewPass);
        this.showRepeatPasswordButton = (ImageView) view.findViewById(R.id.btnShowRepeatNewPass);
        this.continueButton = view.findViewById(R.id.continuar);
        this.infoButton = view.findViewById(R.id.btnInfo);

        ProgressBar progressBar = view.findViewById(R.id.progressBar);
        progressBar.setProgress(95);
        showPasswordButton.setOnClickListener(this);
        showRepeatPasswordButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        infoButton.setOnClickListener(this);
        infoDialog = new InfoDialog(getActivity());
        passwordInput.init(getActivity());
        repeatPasswordInput.init(getActivity());
        
        return view;
    }

    @Override
    public void onClick(View v) {

        if (v == this.showPasswordButton) {
            // Compares the exact combined flags; any other input type counts as visible and is
            // switched to hidden.
            if (this.passwordInput.getInputType() == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD)) {
                this.passwordInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                this.showPasswordButton.setImageResource(R.drawable.ojo);
            } else {
                this.passwordInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                this.showPasswordButton.setImageResource(R.drawable.no_ojo);

            }
        } else if (v == this.showRepeatPasswordButton) {
            if (this.repeatPasswordInput.getInputType() == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD)) {
                this.repeatPasswordInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                this.showRepeatPasswordButton.setImageResource(R.drawable.ojo);
            } else {
                this.repeatPasswordInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                this.showRepeatPasswordButton.setImageResource(R.drawable.no_ojo);

            }
        } else {
            if (v == this.continueButton) {
                String password = this.passwordInput.getText().toString();
                String repeatPassword = this.repeatPasswordInput.getText().toString();
                Object errorMessage = "";
                // Checked in order: empty, length other than six, then mismatch; only the first
                // failure is reported.
                if (password.isEmpty()) {
                    errorMessage = "Debes ingresar una contraseña.";
                } else if (!(password.length() == 6)) {
                    errorMessage = "Debes ingresar correctamente una contraseña.";
                } else if (!(password.equals(repeatPassword))) {
                    errorMessage = "Las contraseñas no coinciden.";
                }
                if (((String) errorMessage).isEmpty()) {
                    dialogHelper.showLoading(getContext(), "Procesando");
                    // The session key is passed to the task as the client id.
                    String clientId = session.key;
                    new Thread(new BackgroundTask(this, password, clientId, 18)).start();
                }
                else{
                    dialogHelper.showErrorDialog(getContext(), (String)errorMessage);
                }
            } else if (v == this.infoButton) {
                this.infoDialog.showStepInfo("contrasena");
            }
        }
    }
}
