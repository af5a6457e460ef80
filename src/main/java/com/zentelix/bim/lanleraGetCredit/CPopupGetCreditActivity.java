/*
 * Shows a credit offer popup with the client name and amount from the starting intent and sends
 * the user's choice back to the caller. Each of the three buttons returns the starting intent with
 * RESULT_OK and a startGetCreditProcess boolean that is true only for continue. Leaving without
 * pressing a button keeps the activity's default result.
 */
package com.zentelix.bim.lanleraGetCredit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.schedule.RequestTask;

import com.zentelix.bim.R;

import analytics.AnalyticsTracker;

public class CPopupGetCreditActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * RESULT_CANCELED is what the caller receives when this activity closes without setResult, for
     * example on a back press.
     */
    public static final int DEFAULT_RESULT = Activity.RESULT_CANCELED;

    /** The request code HomeDrawerActivity starts this popup with. */
    public static final int REQUEST_CODE = 1;

    public Button notInterestedButton, continueButton, seeLaterButton;
    public TextView clientNameLabel, amountLabel;
    public AnalyticsTracker tracker;

    @Override
    public void onClick(View v) {
        Intent intent = null;
        if (v == notInterestedButton) {
            // Not interested also starts the LOG_TRACE task on a background thread before
            // returning false; see later returns false without it.
            new Thread(RequestTask.LOG_TRACE).start();
            intent = getIntent();
            intent.putExtra("startGetCreditProcess", false);
        } else if (v == continueButton) {
            intent = getIntent();
            intent.putExtra("startGetCreditProcess", true);
        } else if (v == seeLaterButton) {
            intent = getIntent();
            intent.putExtra("startGetCreditProcess", false);
        }
        // A click from any other view leaves intent null, so nothing is returned and the popup
        // stays open.
        if (intent != null) {
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popup_lanlera_credit);

        tracker = new AnalyticsTracker(this);

        notInterestedButton = findViewById(R.id.btnNoInterested);
        clientNameLabel = findViewById(R.id.labelClientName);
        amountLabel = findViewById(R.id.labelAmount);
        continueButton = findViewById(R.id.btnContinuar);
        seeLaterButton = findViewById(R.id.btnSeeLater);

        notInterestedButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        seeLaterButton.setOnClickListener(this);

        final Bundle extras = getIntent().getExtras();
        String client_name = extras.getString("clientName");
        String amount = extras.getString("amount");
        clientNameLabel.setText(client_name);
        // The amount is shown exactly as passed in, after the S/ prefix.
        amountLabel.setText("S/ " + amount);
    }

    @Override
    public void onResume() {
        super.onResume();
        tracker.trackScreen("Lanlera Credit Popup");
    }
}
