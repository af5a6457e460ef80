/*
 * Login screen that checks a token typed into a pin view and hands it to a BackgroundTask, or,
 * from the underlined call link, starts a TokenLoginTask. Both paths first show a "Procesando"
 * progress dialog and then run the task on a new thread with this activity, so what follows rests
 * with those tasks. The system back key is swallowed.
 */
package com.zentelix.bim.login;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zentelix.bim.R;
import com.zentelix.bim.utils.CustomPinView;

import analytics.AnalyticsTracker;

import app.core.DialogHelper;

import tasks.BackgroundTask;

import app.token.TokenLoginTask;

public class TokenIngreso extends AppCompatActivity implements View.OnClickListener {
    /** The flags value the token tasks read; this screen uses none. */
    public static final int DEFAULT_FLAGS = 0;

    public TextView submitButton;
    public CustomPinView pinView;
    public DialogHelper dialogHelper = new DialogHelper();
    public TextView callView;
    public AnalyticsTracker tracker;

    @Override
    public void onClick(View view) {
        if (view == this.submitButton) {
            String mensajeerror = "";
            String token = this.pinView.getText().toString();
            // Only a length of exactly six passes; an empty box or a seven-character entry sets
            // the message, which is shown instead of starting any work.
            if (token.length() != 6)
                mensajeerror = "Debes ingresar correctamente el token recibido.";

            if (mensajeerror.isEmpty()) {
                this.dialogHelper.showProgress(this, "Procesando");
                // The task gets this activity, the typed token and the fixed value 15, and runs
                // off the UI thread.
                Thread t = new Thread(new BackgroundTask(this, token, 15));
                t.start();
            } else {
                this.dialogHelper.showMessage(this, mensajeerror);
            }
        } else if (view == this.callView) {
            this.dialogHelper.showProgress(this, "Procesando");
            Thread t = new Thread(new TokenLoginTask(this));
            t.start();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_token_ingreso);

        this.tracker = new AnalyticsTracker(this);
        this.submitButton = (TextView) findViewById(R.id.btningresar);
        this.pinView = (CustomPinView) findViewById(R.id.firstPinView);
        this.callView = (TextView) findViewById(R.id.call);

        String mensaje = getResources().getString(R.string.token_ingreso);
        // setSpan below starts at index 48, so the token_ingreso string must have at least 48
        // characters or setSpan throws IndexOutOfBoundsException.
        SpannableString content = new SpannableString(mensaje);
        // Underline the trailing call-to-action part of the message
        content.setSpan(new UnderlineSpan(), 48, content.length(), 0);
        this.callView.setText(content);
        this.submitButton.setOnClickListener(this);
        this.callView.setOnClickListener(this);
        // The pin view keeps a reference to this activity, and the watcher is given the same pin
        // view it listens to.
        this.pinView.activity = this;
        this.pinView.addTextChangedListener(new CustomPinView.PinTextWatcher(this.pinView));
    }

    @Override
    public void onResume() {
        super.onResume();
        this.tracker.logScreen("Login IngresarToken");
    }

    /**
     * Empty body without a super call, so the system back key never closes this screen.
     */
    @Override
    public void onBackPressed() { }
}
