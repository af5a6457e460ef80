/*
 * Handles a deep-link intent without showing its own UI. The URI is handed to DeepLinkHandler, and
 * then the activity closes. When the device is not connected and the app requires login, it opens
 * LoginActivity first and finishes the whole task affinity.
 */
package com.zentelix.bim.utils.deepLinks;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.zentelix.bim.R;
import com.zentelix.bim.application.BimApp;
import com.zentelix.bim.login.LoginActivity;

import app.core.DeviceInfo;

import app.deeplink.DeepLinkHandler;

public class LinkDispatcherActivity extends Activity {

    @Override
    public void onResume() {
        super.onResume();
        Uri data = getIntent().getData();
        if (data != null) {
            DeepLinkHandler.dispatch(data);
            if (!DeviceInfo.current.connected &&
                    ((BimApp) getApplicationContext()).requiresLogin
            ) {
                Intent loginIntent = new Intent(LinkDispatcherActivity.this, LoginActivity.class);
                startActivity(loginIntent);
                finishAffinity();
                // Returns early because finishAffinity has already closed this activity, so the
                // finish() below is skipped.
                return;
            }

        }
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the no-UI style on top of the current theme, overriding its attributes.
        getTheme().applyStyle(R.style.Theme_NO_UI, true);
        overridePendingTransition(R.anim.exit_animation, R.anim.exit_animation);
    }
}
