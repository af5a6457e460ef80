/*
 * Shows a maintenance screen whose one button restarts the app at the splash screen and clears the
 * current task.
 */
package com.zentelix.bim.splash;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.zentelix.bim.R;

import analytics.AnalyticsTracker;

public class MaintenanceActivity extends AppCompatActivity implements View.OnClickListener {

    public Button btnCloseApp;
    public AnalyticsTracker screenTracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintenance_app);

        screenTracker = new AnalyticsTracker(this);

        btnCloseApp = findViewById(R.id.btnCloseAPP);
        btnCloseApp.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so the screen view is reported each time the
        // user comes back, not only on creation.
        screenTracker.trackScreen("MaintenanceAPP");
    }

    @Override
    public void onClick(View v) {
        if (v == btnCloseApp) {
            startActivity(new Intent(MaintenanceActivity.this, SplashActivity.class));
            // finishAffinity closes this activity and any below it in the same task, so only the
            // newly started splash screen remains.
            finishAffinity();
        }
    }
}
