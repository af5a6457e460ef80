/*
 * Shows an in-process notice whose continue button resets the shared DeviceInfo session and
 * restarts the app at SplashActivity.
 */
package com.zentelix.bim.perfil.changeIssuer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zentelix.bim.R;
import com.zentelix.bim.splash.SplashActivity;

import app.core.DeviceInfo;
import app.core.DialogHelper;

public class ChangeIssuerInProcessActivity extends AppCompatActivity implements View.OnClickListener {

    public TextView btnContinue;
    private DialogHelper dialogHelper = new DialogHelper();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_change_issuer_in_process);

        btnContinue = (TextView) findViewById(R.id.btnContinue);
        btnContinue.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        if (v == btnContinue) {
            DeviceInfo instance = DeviceInfo.INSTANCE;
            // The reset happens before the splash launch, so the restarted flow begins from the
            // reset session.
            DeviceInfo.session.reset();

            Intent intent = new Intent(ChangeIssuerInProcessActivity.this, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            // FLAG_ACTIVITY_CLEAR_TOP together with finishAffinity closes this screen and the
            // activities below it with the same affinity, so Back cannot return here.
            finishAffinity();
        }
    }


}
