/*
 * Password step of the migration. The user types a six-digit numeric password twice and can toggle
 * masking on each field. A valid entry shows a loading dialog and starts ResponseTask in mode 2 on
 * a background thread. handleResult takes the server's answer: on COMPLETED it copies the response
 * and password into DeviceInfo.instance and moves to ActivationFragment; otherwise it clears both
 * fields and shows the server message. Only the session token is kept across re-creation.
 */
package app.migration;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import app.core.InfoDialog;

import app.core.DeviceInfo;
import app.core.DialogHelper;
import app.menu.ServerResponse;
import app.schedule.RequestTask;
import com.zentelix.bim.R;
import com.zentelix.bim.utils.CustomPinView;

import java.util.concurrent.Callable;

public class MigrationPasswordFragment extends Fragment implements View.OnClickListener {
    public CustomPinView newPassInput;
    public CustomPinView repeatPassInput;
    public ImageView showNewPassButton;
    public ImageView showRepeatPassButton;
    public ImageView infoButton;
    public Button continueButton;
    /**
     * Written in onSaveInstanceState and read back in onCreate.
     */
    public String sessionToken;
    /**
     * Per-fragment helper used for the loading dialog; handleResult shows its messages through
     * DialogHelper.instance instead.
     */
    public DialogHelper dialogHelper = new DialogHelper();
    public InfoDialog infoDialog;
    public static final int DEFAULT_VALUE = 0;

    /**
     * Used by the system when it re-creates the fragment; the session token comes back in onCreate.
     */
    public MigrationPasswordFragment() {
    }

    /**
     * customerId is accepted but not stored, so only the session token is kept.
     */
    public MigrationPasswordFragment(String sessionToken, String customerId) {
        this.sessionToken = sessionToken;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            this.sessionToken = savedInstanceState.getString("sessionToken");
        }
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Back navigation is disabled on this step
            }
        };
        // Registered against this fragment, so back presses are swallowed only while it is active.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View connectView = inflater.inflate(R.layout.fragment_migracion3, container, false);
        newPassInput = connectView.findViewById(R.id.inputNewPass);
        repeatPassInput = connectView.findViewById(R.id.inputRepeatNewPass);
        showNewPassButton = connectView.findViewById(R.id.btnShowNewPass);
        showRepeatPassButton = connectView.findViewById(R.id.btnShowRepeatNewPass);
        continueButton = connectView.findViewById(R.id.continuar);
        infoButton = connectView.findViewById(R.id.btnInfo);
        ProgressBar progressBar = connectView.findViewById(R.id.progressBar);
        // Fixed progress value for this step; the account-type step sets 85.
        progressBar.setProgress(95);

        showNewPassButton.setOnClickListener(this);
        showRepeatPassButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        infoButton.setOnClickListener(this);
        infoDialog = new InfoDialog(getActivity());
        newPassInput.attachActivity(getActivity());
        repeatPassInput.attachActivity(getActivity());
        return connectView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("sessionToken", this.sessionToken);
    }

    @Override
    public void onClick(View view) {
        if (view == showNewPassButton) {
            // The numeric password type masks the digits; the plain number shows them. Each tap toggles masking and swaps the eye icon.
            if (newPassInput.getInputType() == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD)) {
                newPassInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                showNewPassButton.setImageResource(R.drawable.ojo);
            } else {
                newPassInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                this.showNewPassButton.setImageResource(R.drawable.no_ojo);
            }
        } else if (view == showRepeatPassButton) {
            // Same masking toggle as above, applied to the repeat field and its icon.
            if (repeatPassInput.getInputType() == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD)) {
                repeatPassInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                showRepeatPassButton.setImageResource(R.drawable.ojo);
            } else {
                repeatPassInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                showRepeatPassButton.setImageResource(R.drawable.no_ojo);
            }
        } else if (view == continueButton) {
            String password = newPassInput.getText().toString();
            String repeatPassword = repeatPassInput.getText().toString();

            // The checks run in order and the first failure wins. For example, "12345" gives the
            // second message, while "123456" with a repeat of "123457" gives the mismatch message.
            String error = "";
            if (password.isEmpty()) {
                error = "Debes ingresar una contraseña.";
            } else if (password.length() != 6) {
                error = "Debes ingresar correctamente una contraseña.";
            } else if (!password.equals(repeatPassword)) {
                error = "Las contraseñas no coinciden.";
            }
            // An error left empty means all three checks passed.
            if (error.isEmpty()) {
                dialogHelper.showLoading(getContext(), "Procesando");
                // The password goes to ResponseTask in mode 2 on a new thread, keeping the request
                // off the UI thread.
                ResponseTask task = new ResponseTask(this, password, 2);
                new Thread(task).start();
            } else {
                dialogHelper.showMessage(getContext(), error);
            }
        } else if (view == infoButton) {
            infoDialog.showStepInfo("contrasena");
        }
    }

    /**
     * Must run on the UI thread, since it edits views and commits a fragment transaction; the
     * second argument is what gets stored as the PIN.
     */
    public final void handleResult(ServerResponse response, String password) {
        if (response.getStatus().equals("COMPLETED")) {
            // The whole response becomes the device's data store, and the session is marked
            // connected before the user fields are copied over.
            DeviceInfo deviceInfo = DeviceInfo.instance;
            deviceInfo.dataStore = response;
            deviceInfo.connected = true;
            deviceInfo.setPin(password);
            deviceInfo.setUserId(response.getUserId());
            deviceInfo.setUserProfile(response.getProfile());
            deviceInfo.setUserName(response.getName());
            deviceInfo.setBalance(response.getBalance());
            deviceInfo.setIssuer(response.getIssuer());
            // Enter and exit slide from bottom to top; the pop pair reverses them when the entry
            // is popped.
            int enter = R.anim.from_bottom;
            int exit = R.anim.to_top;
            int popEnter = R.anim.from_top;
            int popExit = R.anim.to_bottom;
            dialogHelper.hideLoading();
            FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            transaction.setCustomAnimations(enter, exit, popEnter, popExit);
            transaction.replace(R.id.frame, new ActivationFragment(response));
            // Added to the back stack, so popping returns to this password screen.
            transaction.addToBackStack(null);
            transaction.commit();
        } else {
            // On any status other than COMPLETED, both fields are emptied so the password must be
            // typed again.
            newPassInput.setText("");
            repeatPassInput.setText("");
            dialogHelper.hideLoading();
            // Error code "11" gets a dialog whose action runs RequestTask.IDLE_THREE on the UI
            // thread; every other code only shows the message.
            if (response.getErrorCode().equals("11")) {
                Callable handle = new Callable() {

                    @Override
                    public Object call() {
                        getActivity().runOnUiThread(RequestTask.IDLE_THREE);
                        return null;
                    }
                };
                DialogHelper.instance.showMessageWithAction(getContext(), response.getMessage(), handle);
            } else {
                DialogHelper.instance.showMessage(getContext(), response.getMessage());
            }
        }
    }

}
