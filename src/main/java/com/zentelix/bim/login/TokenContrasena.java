/*
 * Runs the password login screen. The user types a 4- or 6-digit password, an eye icon toggles
 * masking, and Continue starts an app.task.ResultStepTask with code 7 on a worker thread. That
 * task gets a credential built from the stored phone number and the password. handleLoginResult
 * (also reachable as handleResult) takes a login answer: on success it fills the DeviceInfo
 * singleton and opens the home screen or a campaign task, and otherwise it clears the input and
 * routes to a reset screen, the expired-password flow or an error dialog.
 */
package com.zentelix.bim.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.core.DeviceInfo;
import app.core.DialogHelper;
import app.menu.ServerResponse;
import app.token.PasswordTokenTask;

import com.zentelix.bim.R;
import com.zentelix.bim.inicio.newHomeMenuScreen.HomeDrawerActivity;
import com.zentelix.bim.login.updatePass.LoginResetPassActivity;
import com.zentelix.bim.reiniciarClave.ReiniciarClaveActivity;

import analytics.AnalyticsTracker;

import helpers.IntentFactory;

public class TokenContrasena extends AppCompatActivity implements View.OnClickListener {
    public AnalyticsTracker analytics;
    public Button btnBack;
    public EditText etFirstPin;
    /** etFirstPin, under the name the campaign check clears it by. */
    public EditText pinInput;
    public TextView tvPhone, tvReiniciarClave, tvVersion;
    public ImageView ivOjo;
    public DialogHelper loginHelper = new DialogHelper();
    /** The same helper as loginHelper, under the names the login tasks use. */
    public DialogHelper dialogHelper = loginHelper, dialogs = loginHelper;
    public ConstraintLayout btnContinue;

    public static final int DEFAULT_VALUE = 0;

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_token_contrasena);
        analytics = new AnalyticsTracker(this);
        btnBack = findViewById(R.id.btn_back);
        etFirstPin = findViewById(R.id.firstPinView);
        pinInput = etFirstPin;
        ivOjo = findViewById(R.id.ojo);
        btnContinue = findViewById(R.id.btnContinue);
        tvReiniciarClave = findViewById(R.id.labelReiniciarClave);
        tvVersion = findViewById(R.id.tvVersion);

        btnBack.setOnClickListener(this);
        tvPhone = findViewById(R.id.lebelPhone);
        ivOjo.setOnClickListener(this);
        btnContinue.setOnClickListener(this);
        tvReiniciarClave.setOnClickListener(this);
        // Drops the first two characters of the stored number and puts a space after every full
        // group of three; it throws if the number has fewer than two characters.
        tvPhone.setText(DeviceInfo.instance.phoneNumber.substring(2).replaceAll("...", "$0 "));
        tvVersion.setText(loginHelper.getVersionText(this));
        SpannableString content = new SpannableString(getResources().getString(R.string.token_contrasena)); // get the string from resources
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        tvReiniciarClave.setText(content);
    }

    @Override
    public void onResume() {
        super.onResume();
        analytics.trackScreen("Login IngresarContraseña");
        // Empties the password each time the screen comes to the foreground, so a typed value does
        // not survive a trip to another screen.
        etFirstPin.setText("");
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // onResume follows a restart and empties the field again.
        etFirstPin.setText("");
    }

    /**
     * Only the status COMPLETED counts as success. DeviceInfo is then filled from the response and
     * the typed password, the QR text is saved, and the profile and issuer are stored. Campaign
     * users get a PasswordTokenTask with code 1 on a worker thread. Others open the home screen
     * with every earlier activity in the task finished.
     */
    public final void handleLoginResult(int intRes, ServerResponse ss, String patternPin){
        if(ss.getStatus().equals("COMPLETED")) {
            DeviceInfo e = DeviceInfo.instance;
            e.dataStore = ss;
            e.connected = true;
            e.setPin(patternPin);
            e.setUserId(ss.getUserId());
            e.setUserProfile(ss.getProfile());
            e.setUserName(ss.getName());
            e.setBalance(ss.getBalance());
            e.setIssuer(ss.getIssuer());
            e.saveQr(this, ss.getTextQr());
            loginHelper.storeValue(this, ss.getProfile());
            loginHelper.storeValue(this, ss.getIssuer());
            if (ss.isCampaignUser()){
                TokenContrasena that = this;
                new Thread(new PasswordTokenTask(that, 1)).start();
            } else {
                startActivity(new Intent(this, HomeDrawerActivity.class));
                finishAffinity();
            }
        } else {
            // Any failure empties the input before routing.
            etFirstPin.setText("");
            // Code 498 opens the reset screen, and only the exact fixed encoded message opens the
            // expired-password flow. Anything else shows the server message, or a default text
            // when that message is empty.
            if(intRes == 498) {
                loginHelper.dismissDialog();
                startActivity(new Intent(this, LoginResetPassActivity.class));
            } else if(ss.plainMessage.equals("RGViZXMgYWN0dWFsaXphciB0dSBjb250cmFzZcOxYQ==")) {
                Intent i = new Intent(this, ReiniciarClaveActivity.class);
                i.putExtra("action", "CONTRA_EXP");
                startActivity(i);
                loginHelper.dismissDialog();
            } else {
                String mmror = "Ocurrió un inconveniente durante el proceso";
                if (!ss.getMessage().isEmpty()) mmror = ss.getMessage();
                loginHelper.dismissDialog();
                loginHelper.showDialog(this,mmror);

            }
        }
    }
    /** handleLoginResult under the name the password-check tasks call. */
    public final void handleResult(int intRes, ServerResponse ss, String patternPin) {
        handleLoginResult(intRes, ss, patternPin);
    }

    @Override
    public void onClick(View view) {

        if(view == btnBack) {
            finish();
        } else if(view == ivOjo) {
            // Compares the exact type: any value other than numeric password, including the
            // clear DATETIME, makes the tap hide the input. The layout starts masked (numberPassword).
            if(etFirstPin.getInputType() == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD)) {
                etFirstPin.setInputType(InputType.TYPE_CLASS_DATETIME);
                ivOjo.setImageResource(R.drawable.ojo);
            } else {
                etFirstPin.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                ivOjo.setImageResource(R.drawable.no_ojo);
            }
        } else if(view == btnContinue) {
            // Loading is shown before validation, so the rejection branch must dismiss it again.
            // Only lengths 4 and 6 pass: "12345" is rejected with a message, while "1234" goes on.
            loginHelper.showLoading(this, "Cargando");
            String patternPin = etFirstPin.getText().toString();
            if(patternPin.length() != 4 && patternPin.length() != 6) {
                loginHelper.dismissDialog();
                loginHelper.showDialog(this,"Debes ingresar correctamente tu contraseña.");
                return;
            }
            TokenContrasena that = this;
            // The task gets this activity, the credential, the raw password and code 7.
            String credential = IntentFactory.buildCredential(new StringBuilder(), DeviceInfo.instance.phoneNumber, ":", patternPin, loginHelper);
            new Thread(new app.task.ResultStepTask(that, credential, patternPin, 7)).start();
        } else if(view == tvReiniciarClave) {
            // Opens the password restart flow with no action extra.
            startActivity(new Intent(this, ReiniciarClaveActivity.class));
        }
    }
}
