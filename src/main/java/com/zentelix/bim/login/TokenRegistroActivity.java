package com.zentelix.bim.login;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zentelix.bim.R;
import com.zentelix.bim.utils.CustomPinView;

import analytics.AnalyticsTracker;

import app.core.DeviceInfo;
import app.core.DialogHelper;

import app.token.TokenRegisterTask;
import app.token.TokenRequestTask;

/**
 * Registration step that shows the user's phone number grouped in threes and takes a six-character
 * token.
 * <p>
 * No screen starts it, and none should: registration's SMS code is asked and checked on
 * RegistrationStepOneFragment (BimParaTi), while this screen's check sends the login's SMS-token
 * fields ({msisdn, id_tel, token}, no onboarding "token" header) and on success opens BimParaTi
 * without the onboarding token, so the registration it would lead to could not send its requests.
 */
public class TokenRegistroActivity extends AppCompatActivity implements View.OnClickListener {

    public TextView phoneLabel;
    public CustomPinView pinView;
    public ConstraintLayout continueButton;
    public DialogHelper dialogHelper = new DialogHelper();
    public TextView callView;
    public Button backButton;
    public AnalyticsTracker tracker;

    @Override
    public void onClick(View view) {
        // Back is handled first and returns, so it never reaches the token checks below.
        if (view == this.backButton) {
            this.finish();
            return;
        }
        if (view == this.continueButton) {
            String mensajeerror = "";
            String token = this.pinView.getText().toString();
            // Same rule as the login screen: the length must be exactly six, and the characters
            // themselves are not checked here.
            if (token.length() != 6)
                mensajeerror = "Debes ingresar correctamente el token recibido.";

            if (mensajeerror.isEmpty()) {
                this.dialogHelper.showProgress(this, "Procesando");
                Thread t = new Thread(new TokenRequestTask(this, token));
                t.start();
            } else {
                this.dialogHelper.showMessage(this, mensajeerror);
            }
        } else if (view == this.callView) {
            this.dialogHelper.showProgress(this, "Procesando");
            Thread t = new Thread(new TokenRegisterTask(this));
            t.start();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_token_registro);
        this.tracker = new AnalyticsTracker(this);

        this.backButton = (Button) findViewById(R.id.btn_back);
        this.phoneLabel = (TextView) findViewById(R.id.lebelPhone);
        this.pinView = (CustomPinView) findViewById(R.id.editPin);
        this.continueButton = (ConstraintLayout) findViewById(R.id.btnContinue);
        this.callView = (TextView) findViewById(R.id.call);

        DeviceInfo deviceInfo = DeviceInfo.INSTANCE;
        // Drop the two-character prefix and group the digits in threes
        String phone = DeviceInfo.currentUser.phoneNumber.substring(2);
        // Each run of three characters gets a trailing space. "987654321" becomes "987 654 321 "
        // and "98765432" becomes "987 654 32".
        phone = phone.replaceAll("...", "$0 ");
        this.phoneLabel.setText(phone);

        String message = getResources().getString(R.string.token_ingreso);
        SpannableString content = new SpannableString(message);
        // Underline the trailing call-to-action part of the message
        content.setSpan(new UnderlineSpan(), 48, content.length(), 0);
        this.callView.setText(content);
        this.backButton.setOnClickListener(this);
        this.continueButton.setOnClickListener(this);
        this.callView.setOnClickListener(this);

        this.pinView.activity = this;
        this.pinView.addTextChangedListener(new CustomPinView.PinTextWatcher(this.pinView));
    }

    @Override
    public void onResume() {
        super.onResume();
        this.tracker.logScreen("Registro Token");
    }
}
