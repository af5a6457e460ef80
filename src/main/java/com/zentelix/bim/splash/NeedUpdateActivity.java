package com.zentelix.bim.splash;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zentelix.bim.R;

import analytics.AnalyticsTracker;

/**
 * Forced-update screen. The splash opens it when the published version is newer than the
 * installed one, after putting the server's message in updateMessage; its only action opens the
 * app's store page (activity_need_update).
 */
public class NeedUpdateActivity extends AppCompatActivity implements View.OnClickListener {

    /** The server message shown on this screen; set by the splash before it starts it. */
    public static String updateMessage = "";

    public TextView messageLabel;
    public Button btnUpdate;
    public AnalyticsTracker screenTracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_need_update);
        messageLabel = findViewById(R.id.tvMessage);
        messageLabel.setText(updateMessage);
        btnUpdate = findViewById(R.id.btnGoStore);
        btnUpdate.setOnClickListener(this);

        screenTracker = new AnalyticsTracker(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        screenTracker.trackScreen("NeedUpdate");
    }

    @Override
    public void onClick(View v) {
        if (v == btnUpdate) {
            // The store page of this very package; the app stays on this screen behind it.
            Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
            try {
                startActivity(store);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
