package com.zentelix.bim.application;

import android.app.Application;

import com.google.firebase.FirebaseApp;
import com.oblazo.android.Oblazo;
import com.oblazo.android.commons.utils.CorePreferenceUtils;
import com.oblazo.android.inapp.InAppConfiguration;
import com.oblazo.android.push.Configuration;
import com.oblazo.android.push.callbacks.InitCallBack;
import com.oblazo.android.push.models.Device;
import com.oblazo.android.push.models.Permission;
import com.zentelix.bim.R;

import app.core.ConfigHolder;
import app.topics.TopicsLogger;
import points.ApiConfig;

/**
 * The app's Application. On start it points ApiConfig at the server named by the base_url
 * setting (a base URL set before, as a test does, is kept), and starts Firebase from the project
 * settings in values/google_services.xml for the screens' push-token calls. The splash marks the app
 * initialized once its start-up call has answered; deep links read requiresLogin. It also starts
 * the Oblazo push/inbox/in-app SDK (startOblazo) with the app key of the oblazo_app_key setting.
 */
public class BimApp extends Application {
    /** Whether a deep link opened without a session must go through login first: it does, and opens after it. */
    public boolean requiresLogin = true;

    /** Set by the splash once the start-up call has answered. */
    public Boolean initialized = Boolean.FALSE;

    @Override
    public void onCreate() {
        super.onCreate();
        ApiConfig.instance.initBaseUrl(getString(R.string.base_url));
        if (FirebaseApp.getApps(this).isEmpty()) {
            FirebaseApp.initializeApp(this);
        }
        ConfigHolder.INSTANCE.oblazoKey = getString(R.string.oblazo_app_key);
        startOblazo(getString(R.string.oblazo_api_url));
    }

    /**
     * Starts the Oblazo SDK with the app key (ConfigHolder.oblazoKey) and the Firebase sender, its
     * device, in-app and inbox hosts under platformUrl (the oblazo_api_url setting), without asking
     * for the notification permission. The device it registers is kept as ConfigHolder.oblazoId
     * (sent by the QR login) and its topics are logged; when a later step fails (the Firebase
     * token), a device that registered all the same is kept. Without an app key the SDK stays off,
     * as the home screen's in-app does.
     */
    public void startOblazo(String platformUrl) {
        String appKey = ConfigHolder.INSTANCE.oblazoKey;
        if (appKey.isEmpty()) {
            return;
        }
        new InAppConfiguration.Builder(appKey).setUrlInAppApi(platformUrl).build().updateConfiguration(this);
        Configuration configuration = new Configuration.Builder(appKey, getString(R.string.gcm_defaultSenderId))
                .setAutoRequestPushPermission(false)
                .setUrlDeviceApi(platformUrl)
                .setInboxApiUrl(platformUrl + "/inbox")
                .build();
        Oblazo.INSTANCE.init(this, configuration, new InitCallBack(this) {
            @Override
            public void onNewUserRegistered(Device device) {
                oblazoStarted(device);
            }

            @Override
            public void onOblazoInitialized(Permission[] permissions, Device device) {
                oblazoStarted(device);
            }

            @Override
            public void onErrorInitialized(int errorCode, String errorMessage, String errorDetails) {
                String deviceId = CorePreferenceUtils.getDeviceId(BimApp.this);
                if (deviceId != null && !deviceId.equals("null")) {
                    ConfigHolder.INSTANCE.oblazoId = deviceId;
                }
            }
        });
    }

    private void oblazoStarted(Device device) {
        ConfigHolder.INSTANCE.oblazoId = device.getDeviceId();
        Oblazo.INSTANCE.topicsList(this, new TopicsLogger(this));
    }
}
