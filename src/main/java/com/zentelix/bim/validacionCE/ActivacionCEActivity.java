/*
 * Hosts the foreign-resident card activation screen. It reads the "token" extra, places an
 * OperatorTokenFragment built from it into R.id.frame, and reports the screen to the analytics
 * tracker on each resume.
 */
package com.zentelix.bim.validacionCE;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zentelix.bim.R;

import app.activation.OperatorTokenFragment;
import analytics.AnalyticsTracker;

public class ActivacionCEActivity extends AppCompatActivity implements View.OnClickListener {

    public AnalyticsTracker tracker;

    public String token;

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_activacion_ceactivity);

        tracker = new AnalyticsTracker(this);
        // getStringExtra returns null when the extra is absent, and that null is passed on to the
        // fragment unchanged.
        token = getIntent().getStringExtra("token");

        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment existingFragment = fragmentManager.findFragmentById(R.id.frame);
        // After recreation, such as a rotation, the fragment manager restores the fragment already
        // in the frame. Adding only when none is found avoids stacking a second copy.
        if (existingFragment == null) {
            OperatorTokenFragment fragment = new OperatorTokenFragment(token);

            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.frame, fragment);
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including a return from the background, so one instance can report
        // the screen several times.
        tracker.trackScreen("Activación Carnet Extranjeria");
    }
}
