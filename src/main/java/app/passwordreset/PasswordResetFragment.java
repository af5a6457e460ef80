package app.passwordreset;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;

import app.core.DialogHelper;
import app.tasks.BackgroundTask;

import com.zentelix.bim.R;
import com.zentelix.bim.utils.CustomPinView;

/**
 * Password reset without the face check (the document step answered a flow other than
 * FLUJO_BIOMETRIA): takes the SMS code and the new password twice, and sends them with the reset
 * token (app.tasks.BackgroundTask kind 13, answered by app.migration.ResponseTask kind 6). It uses
 * the same layout as the face-check variant's password step. The document step opens it as
 * passwordreset.NewPasswordFragment.
 */
public class PasswordResetFragment extends Fragment implements View.OnClickListener {

    public DialogHelper dialogHelper = new DialogHelper();
    public CustomPinView codeInput;
    public EditText passwordInput, confirmPasswordInput;
    public ImageView showPasswordToggle, showConfirmPasswordToggle;
    public Button sendButton;
    public String token;

    /**
     * Used by the system when it re-creates the fragment; the fields come back in onCreate.
     */
    public PasswordResetFragment() {
    }

    public PasswordResetFragment(String token) {
        this.token = token;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            this.token = savedInstanceState.getString("token");
        }
        // Back does nothing on this step, as on the other reset steps.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bio_face_pass2, container, false);
        codeInput = view.findViewById(R.id.inputCodeSended);
        passwordInput = view.findViewById(R.id.inputNewPass);
        showPasswordToggle = view.findViewById(R.id.btnShowNewPass);
        confirmPasswordInput = view.findViewById(R.id.inputRepeatNewPass);
        showConfirmPasswordToggle = view.findViewById(R.id.btnShowRepeatNewPass);
        sendButton = view.findViewById(R.id.btnSend);
        // This variant has no resend; the code came with the document step.
        view.findViewById(R.id.btnReenviarOTP).setVisibility(View.GONE);

        codeInput.setActivity(getActivity());
        codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        showPasswordToggle.setOnClickListener(this);
        showConfirmPasswordToggle.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("token", this.token);
    }

    @Override
    public void onClick(View v) {
        if (v == showPasswordToggle) {
            toggle(passwordInput, showPasswordToggle);
        } else if (v == showConfirmPasswordToggle) {
            toggle(confirmPasswordInput, showConfirmPasswordToggle);
        } else if (v == sendButton) {
            String code = codeInput.getText().toString();
            String password = passwordInput.getText().toString();
            String confirmation = confirmPasswordInput.getText().toString();
            String error = "";
            // Same checks, in the same order, as the face-check variant.
            if (code.length() != 4) {
                error = "Ingresa el código de verificación que te enviamos por un SMS.";
            } else if (password.length() != 4 && password.length() != 6) {
                error = "Ingresa correctamente tu nueva contraseña.";
            } else if (!password.equals(confirmation)) {
                error = "Las contraseñas que ingresaste no son iguales.";
            }
            if (!error.isEmpty()) {
                dialogHelper.showMessage(getContext(), error);
                return;
            }
            dialogHelper.showLoading(getContext(), "Procesando");
            new Thread(new BackgroundTask(this, code, password, 13)).start();
        }
    }

    /** Shows or hides the digits of a password field and swaps its eye icon. */
    private void toggle(EditText input, ImageView icon) {
        if (input.getInputType() == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD)) {
            input.setInputType(InputType.TYPE_CLASS_NUMBER);
            icon.setImageResource(R.drawable.ojo);
        } else {
            input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            icon.setImageResource(R.drawable.no_ojo);
        }
    }
}
