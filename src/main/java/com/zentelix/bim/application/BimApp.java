package com.zentelix.bim.application;

import android.app.Application;

import com.google.firebase.FirebaseApp;
import com.zentelix.bim.R;

import points.ApiConfig;

/**
 * The app's Application. On start it points ApiConfig at the server named by the base_url
 * setting (a base URL set before, as a test does, is kept), and starts Firebase from the project
 * settings in values/google_services.xml for the screens' push-token calls. The splash marks the app
 * initialized once its start-up call has answered; deep links read requiresLogin.
 */
public class BimApp extends Application {
    /** Whether a deep link opened without a session must go through login first. */
    public boolean requiresLogin;

    /** Set by the splash once the start-up call has answered. */
    public Boolean initialized = Boolean.FALSE;

    @Override
    public void onCreate() {
        super.onCreate();
        ApiConfig.instance.initBaseUrl(getString(R.string.base_url));
        if (FirebaseApp.getApps(this).isEmpty()) {
            FirebaseApp.initializeApp(this);
        }
    }
}
