/*
 * Collects a one-time code and a new numeric password typed twice, checks them, and starts
 * background work either to submit them or to ask for a new code. Button state changes only
 * through disableButton and setButtonStyle, which OtpResponseHandler and OtpErrorHandler also
 * call. At start send is enabled in blue and resend is disabled in gray. Submitting starts
 * app.task.ResultStepTask kind 25 and resending starts BackgroundTask kind 6, each on a new thread
 * after progress is shown. Back presses are ignored while the fragment is started.
 */
package app.passwordreset;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.core.DialogHelper;
import app.payment.BackgroundTask;

import androidx.core.content.ContextCompat;

import com.zentelix.bim.R;
import com.zentelix.bim.utils.CustomPinView;

public class PinPasswordFragment extends Fragment implements View.OnClickListener{

    public DialogHelper dialogs = new DialogHelper();
    public ImageView showNewPassToggle, showRepeatPassToggle;
    public EditText newPasswordInput, repeatPasswordInput;
    public CustomPinView pinView;
    public Button sendButton,resendButton;

    /**
     * Read as the flags value by OtpResponseHandler.
     */
    public static final int defaultFlags = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_bio_face_pass2, container, false);

        this.pinView = view.findViewById(R.id.inputCodeSended);
        this.newPasswordInput = view.findViewById(R.id.inputNewPass);
        this.showNewPassToggle = view.findViewById(R.id.btnShowNewPass);
        this.repeatPasswordInput = view.findViewById(R.id.inputRepeatNewPass);
        this.showRepeatPassToggle = view.findViewById(R.id.btnShowRepeatNewPass);
        this.sendButton = view.findViewById(R.id.btnSend);
        this.resendButton = view.findViewById(R.id.btnReenviarOTP);

        // CustomPinView receives the host activity before any input.
        this.pinView.setActivity(this.getActivity());

        this.showNewPassToggle.setOnClickListener(this);
        this.showRepeatPassToggle.setOnClickListener(this);
        this.sendButton.setOnClickListener(this);
        this.resendButton.setOnClickListener(this);

        // Limits code entry to the number keyboard.
        this.pinView.setInputType(InputType.TYPE_CLASS_NUMBER);

        this.disableButton( this.resendButton );
        this.setButtonStyle( this.sendButton,"blue" );

        return view;
    }

    @Override
    public void onClick(View v) {
        if(v == this.showNewPassToggle) {
            // Compares the whole input type: a masked numeric field becomes plain numeric with the
            // ojo drawable, and any other type becomes masked with no_ojo.
            if (this.newPasswordInput.getInputType() == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD)) {
                this.newPasswordInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                this.showNewPassToggle.setImageResource(R.drawable.ojo);
            } else {
                this.newPasswordInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                this.showNewPassToggle.setImageResource(R.drawable.no_ojo);
            }
        } else if (v == this.showRepeatPassToggle) {
            // Same toggle for the repeat field.
            if (this.repeatPasswordInput.getInputType() == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD)) {
                this.repeatPasswordInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                this.showRepeatPassToggle.setImageResource(R.drawable.ojo );
            } else {
                this.repeatPasswordInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                this.showRepeatPassToggle.setImageResource(R.drawable.no_ojo );
            }
        } else if (v == this.sendButton) {
            String code = this.pinView.getText().toString();
            String password = this.newPasswordInput.getText().toString();
            String rePassword = this.repeatPasswordInput.getText().toString();

            String error = "";

            // Only the first failing check is shown, in this order: 4-character code, password of
            // 4 or 6 characters, then equality. Example: code "1234" with password "12345" gives
            // the password message.
            if (code.length() != 4)
                error = "Ingresa el código de verificación que te enviamos por un SMS.";
            else if (password.length() != 4 && password.length() != 6)
                error = "Ingresa correctamente tu nueva contraseña.";
            else if (!password.equals(rePassword))
                error = "Las contraseñas que ingresaste no son iguales.";

            if (!error.isEmpty()) {
                this.dialogs.showMessage(getContext(), error);
                return;
            }

            // Progress stays up until other code hides it; ResultStepTask gets the fragment, the
            // code, the password and kind 25.
            this.dialogs.showProgress(getContext(), "Procesando");
            new Thread( new app.task.ResultStepTask(this,code,password,25)).start();
        } else if (v == this.resendButton) {
            this.dialogs.showProgress( getContext(), "Procesando");
            new Thread( new BackgroundTask(this, 6)).start();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An enabled callback with an empty body, so back presses have no effect while this
        // fragment is started.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
            }
        };

        this.requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    /**
     * Gray background with enabled and clickable both off; the drawable lookup needs an attached
     * context.
     */
    public final void disableButton(Button button) {
        Context context = this.getContext();
        button.setBackground(ContextCompat.getDrawable(context, R.drawable.gray_button));
        button.setEnabled(false);
        button.setClickable(false);
    }

    /**
     * Any style other than "red" gives the loginbutton1 background, and either way the button is
     * enabled again. Red on resendButton also clears the code and both passwords, so every path
     * that turns resend red resets the form.
     */
    public final void setButtonStyle(Button button, String style) {
        Context context;
        int backgroundRes;
        if (style.equals("red")) {
            if (button == this.resendButton) {
                this.pinView.setText("");
                this.newPasswordInput.setText("");
                this.repeatPasswordInput.setText("");
            }
            context = this.getContext();
            backgroundRes = R.drawable.button_rosado_corner;
        } else {
            context = this.getContext();
            backgroundRes = R.drawable.loginbutton1;
        }
        button.setBackground(ContextCompat.getDrawable(context, backgroundRes));
        button.setEnabled(true);
        button.setClickable(true);
    }
}
