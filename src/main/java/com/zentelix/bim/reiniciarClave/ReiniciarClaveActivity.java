/*
 * Shows one step of a password reset in R.id.frame, chosen from the launching intent. It uses the
 * default reset fragment unless the "action" extra names a biometric change, a password error or
 * an expired password. The biometric step also receives the session, authorization and "Token"
 * extras. The back button closes the screen, and each resume logs it.
 */
package com.zentelix.bim.reiniciarClave;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zentelix.bim.R;

import app.passwordreset.FaceLivenessFragment;
import app.passwordreset.PasswordErrorFragment;
import app.passwordreset.PasswordExpiredFragment;
import app.passwordreset.ResetPassFragment;

import analytics.AnalyticsTracker;

/**
 * Activity process Reiniciar Password
 */
public class ReiniciarClaveActivity extends AppCompatActivity implements View.OnClickListener {

    public ImageButton backButton;

    public AnalyticsTracker tracker;

    public String action;

    /**
     * Loads the default reset fragment, or the one that the "action" extra asks for.
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // These empty defaults remain only when there are no extras. If extras exist but lack a
        // key, getString sets that value to null.
        String session = "";
        String token = "";
        String authorization = "";
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reiniciar_clave);
        tracker = new AnalyticsTracker(this);

        backButton = findViewById(R.id.btnBack);
        backButton.setOnClickListener(this);

        Bundle extras = getIntent().getExtras();

        if (extras != null) {

            // action is assigned only when the extra is present, so the field stays null
            // otherwise.
            if (extras.getString("action") != null) {
                action = extras.getString("action");
            }

            session = extras.getString("session");
            authorization = extras.getString("authorization");
            token = extras.getString("Token");

        }

        FragmentManager fm = getSupportFragmentManager();

        //Only when the layout is empty
        if (fm.findFragmentById(R.id.frame) == null) {
            // This default is kept when action is null or matches none of the cases, such as an
            // unknown value.
            Fragment fragment = new ResetPassFragment();

            if (action != null) {

                switch (action) {
                    case "CHANGE_PASS_BIO":
                        // Only this branch uses token, session and authorization. It passes them
                        // with the flow label "FLUJO_BIOMETRIA".
                        fragment = new FaceLivenessFragment(token, "FLUJO_BIOMETRIA", session, authorization);
                        break;
                    case "ERROR_CONTRA":
                        fragment = new PasswordErrorFragment();
                        break;

                    case "CONTRA_EXP":
                        fragment = new PasswordExpiredFragment();
                        break;

                }
            }

            FragmentTransaction ft = fm.beginTransaction();
            // The frame was checked to be empty just above, so replace behaves like add here.
            ft.replace(R.id.frame, fragment);
            ft.commit();

        }

    }

    /**
     * Closes the screen when the back button is pressed.
     */
    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        tracker.logScreen("ReiniciarClave");
    }
}
