/*
 * Drives the first registration screen, where the user picks an identity document type and enters
 * a six-character token. Choosing DNI or tapping the new-token button runs RegistrationStepTask,
 * the call label runs TokenRequestTask, and a valid continue runs a ScreenTask. Each of these runs
 * on a new thread after a loading dialog appears. TokenTextWatcher enables or disables the
 * continue button as the token field changes. The token and phone fields survive re-creation
 * through the saved-instance bundle.
 */
package app.migration;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.changephone.ScreenTask;
import app.core.DeviceInfo;
import app.core.DialogHelper;
import app.model.RegistrationData;
import constants.PermissionConstants;
import com.zentelix.bim.R;
import com.zentelix.bim.utils.CustomPinView;
import ui.fragments.ErrorFinishProcessFragment;

public class RegistrationStepOneFragment
        extends Fragment
        implements View.OnClickListener {
    public static final int DEFAULT_MODE = 0;
    public ViewGroup backContainer;
    public ImageView infoButton;
    public ImageView dniIcon;
    public ImageView ceIcon;
    public CustomPinView tokenInput;
    public RegistrationData registrationData;
    /**
     * Empty until an option is tapped, then "DNI" or "CE". Continue refuses to go on while it is
     * empty.
     */
    public String documentType;
    public TextView phoneLabel;
    public TextView carnetLabel;
    public TextView tokenCallLabel;
    public ProgressBar progressBar;
    public Button continueButton;
    public Button requestTokenButton;
    public ViewGroup dniOption;
    public ViewGroup ceOption;
    public ViewGroup tokenContainer;
    /**
     * Registered in a field initializer so it exists before the fragment is created, which
     * registerForActivityResult requires. Results go to PermissionConstants.RESULT_CALLBACK.
     */
    public final androidx.activity.result.ActivityResultLauncher<String[]> permissionLauncher = this.registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions(), PermissionConstants.RESULT_CALLBACK);
    /**
     * RegistrationStepTask and TokenRequestTask send this as the "token" header.
     */
    public String token;
    public String phone;

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        // Reset on each new view so that a re-created view starts with no document chosen.
        this.documentType = "";
        dniOption.setOnClickListener(this);
        ceOption.setOnClickListener(this);
        infoButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        requestTokenButton.setOnClickListener(this);
        backContainer.setOnClickListener(this);
        tokenCallLabel.setOnClickListener(this);
        TextView phoneLabel = this.phoneLabel;
        DeviceInfo noInstance = DeviceInfo.NO_INSTANCE;
        // Shows the phone number without its first two characters, so "12345" becomes "345". A
        // number shorter than two characters throws here.
        phoneLabel.setText(DeviceInfo.INSTANCE.phoneNumber.substring(2));
        tokenInput.addTextChangedListener(new TokenTextWatcher(this));
        String[] permissions = {"android.permission.READ_SMS", "android.permission.RECEIVE_SMS"};
        // Asks for both SMS permissions in one launch; null means no launch options.
        this.permissionLauncher.launch(permissions, null);
    }

    @Override
    public void onClick(View view) {
        Button continueButton = this.continueButton;
        String message = "";
        if (view == continueButton) {
            String tokenText = tokenInput.getText().toString();
            // The document type is checked first, so with no type chosen and a short token only
            // the document message appears. With DNI chosen and "12345" typed, the length of 5
            // fails the six-character rule.
            if (documentType.isEmpty()) {
                message = "Elige un tipo de documento de identidad.";
            } else if (tokenText.length() != 6) {
                message = "Debes ingresar correctamente el token recibido.";
            }
            if (message.isEmpty()) {
                DialogHelper.INSTANCE.showLoading(getActivity(), "Procesando");
                new Thread(new ScreenTask(this, tokenText, 5)).start();
                return;
            }
            if (!message.isEmpty()) {
                DialogHelper.INSTANCE.showAlertDialog(getContext(), message);
                return;
            }
            // A token of the wrong length is also shown in the alert dialog.
        } else if (view != infoButton) {
            if (view == dniOption) {
                // Tapping DNI again does nothing, so a repeat tap never sends a second token
                // request.
                if (!documentType.equals("DNI")) {
                    documentType = "DNI";
                    dniIcon.setBackgroundResource(R.drawable.bg_clic_operador);
                    ceIcon.setBackgroundResource(R.drawable.bg_unclic_operador);
                    carnetLabel.setTextColor(getResources().getColor(R.color.plomizo5));
                    // CE is disabled once DNI is chosen, so the type cannot switch back on this
                    // view.
                    ceIcon.setEnabled(false);
                    ceOption.setEnabled(false);
                    DialogHelper.INSTANCE.showLoading(getActivity(), "Procesando");
                    new Thread(new RegistrationStepTask(this, 0)).start();
                }
                return;
            }
            if (view == ceOption) {
                documentType = "CE";
                ceIcon.setBackgroundResource(R.drawable.bg_clic_operador);
                dniIcon.setBackgroundResource(R.drawable.bg_unclic_operador);
                tokenContainer.setVisibility(View.GONE);
                FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();
                androidx.fragment.app.FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                transaction.setCustomAnimations(R.anim.from_bottom, R.anim.to_top, R.anim.from_top, R.anim.to_bottom);
                // Puts the finish screen in the frame container and adds it to the back stack, so
                // Back returns to this screen.
                transaction.replace(R.id.frame, new ErrorFinishProcessFragment());
                transaction.addToBackStack(null);
                transaction.commit();
                return;
            }
            if (view == backContainer) {
                getActivity().finish();
                return;
            }
            if (view == requestTokenButton) {
                // Clearing the field fires TokenTextWatcher, which disables continue because the
                // length drops below six.
                tokenInput.setText("");
                DialogHelper.INSTANCE.showLoading(getActivity(), "Procesando");
                new Thread(new RegistrationStepTask(this, 0)).start();
                // Disabled at once so a second tap cannot start another request while this one
                // runs.
                requestTokenButton.setEnabled(false);
                requestTokenButton.setBackgroundResource(R.drawable.gray_button);
                return;
            }
            if (view == tokenCallLabel) {
                tokenInput.setText("");
                DialogHelper.INSTANCE.showLoading(getActivity(), "Procesando");
                String tokenText = tokenInput.getText().toString();
                // Runs the call-token request on a new thread, passing the field's current text as
                // its token.
                new Thread(new TokenRequestTask(this, tokenText)).start();
            }
            return;
        }
        DialogHelper.INSTANCE.showHelpDialog(getContext());
    }

    /**
     * Used by the system when it re-creates the fragment; token and phone come back in onCreate.
     */
    public RegistrationStepOneFragment() {
    }

    /**
     * Takes the token and phone to carry through the flow. Both are written out in
     * onSaveInstanceState.
     */
    public RegistrationStepOneFragment(String token, String phone) {
        this.token = token;
        this.phone = phone;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (bundle != null) {
            // These keys must match the ones written in onSaveInstanceState.
            this.token = bundle.getString("token");
            this.phone = bundle.getString("phone");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("token", this.token);
        outState.putString("phone", this.phone);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        // The fields bound here must be set before onViewCreated, which registers listeners on
        // them.
        View view = inflater.inflate(R.layout.fragment_registration1, group, false);
        phoneLabel = (TextView) view.findViewById(R.id.labelPhone);
        dniOption = (ViewGroup) view.findViewById(R.id.optionDni);
        ceOption = (ViewGroup) view.findViewById(R.id.optionCe);
        dniIcon = (ImageView) view.findViewById(R.id.ivOptionDni);
        ceIcon = (ImageView) view.findViewById(R.id.ivOptionCe);
        continueButton = (Button) view.findViewById(R.id.btnContinuar);
        infoButton = (ImageView) view.findViewById(R.id.btnInfo);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        tokenInput = (CustomPinView) view.findViewById(R.id.inputToken);
        tokenContainer = (ViewGroup) view.findViewById(R.id.contentToken);
        requestTokenButton = (Button) view.findViewById(R.id.btnRequestNewToken);
        backContainer = (ViewGroup) view.findViewById(R.id.back);
        carnetLabel = (TextView) view.findViewById(R.id.tvCarnet);
        TextView dniLabel = (TextView) view.findViewById(R.id.tvDni);
        tokenCallLabel = (TextView) view.findViewById(R.id.tvTokenCall);
        // Progress 5 marks the first step; the second screen sets 30.
        progressBar.setProgress(5);
        return view;
    }

    /**
     * Greys out and disables continue. TokenTextWatcher calls this whenever fewer than six
     * characters are entered.
     */
    public final void onClickActionContinue() {
        continueButton.setEnabled(false);
        continueButton.setBackgroundResource(R.drawable.gray_button);
    }

    /** onClickActionContinue, under the name the token answers (ResponseTask) call. */
    public final void disableContinueButton() {
        onClickActionContinue();
    }
}
