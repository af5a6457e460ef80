/*
 * Hosts a ResetPassFragment in frame under a back button that finishes the activity, and logs the
 * screen name on each resume.
 */
package com.zentelix.bim.login.updatePass;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zentelix.bim.R;

import analytics.AnalyticsTracker;

import resetpass.ResetPassFragment;

public class LoginResetPassActivity extends AppCompatActivity implements View.OnClickListener {

    public ImageButton backButton;
    public AnalyticsTracker tracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_reset_pass);
        this.tracker = new AnalyticsTracker(this);
        this.backButton = (ImageButton) findViewById(R.id.btnBack);
        this.backButton.setOnClickListener(this);
        FragmentManager mgr = getSupportFragmentManager();
        Fragment frg = mgr.findFragmentById(R.id.frame);
        // After recreation the fragment manager has already restored the fragment into frame, so a
        // new one is built only while frame is empty, keeping the restored one and its state.
        if (frg == null) {
            frg = new ResetPassFragment();
            FragmentTransaction ft = mgr.beginTransaction();
            ft.replace(R.id.frame, frg);
            ft.commit();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == this.backButton)
            finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from another screen logs the view again.
        this.tracker.logScreen("Login-ReiniciarClave");
    }
}
