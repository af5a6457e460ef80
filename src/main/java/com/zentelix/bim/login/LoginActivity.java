/*
 * Runs the phone-number login screen. onCreate binds the form and makes one request (code 1000)
 * for the missing camera, phone-state, location and, from API 33, notification permissions;
 * location is asked for only when neither level is held. It also reads the last location when
 * access exists, lifts StrictMode limits on the UI thread and requests the Firebase messaging
 * token. Submitting a valid number registers it with DeviceInfo, shows a loading dialog and runs
 * BackgroundTask on a new thread. The other buttons open the login-help screen, the agency map or
 * a WhatsApp chat.
 */
package com.zentelix.bim.login;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.google.firebase.messaging.FirebaseMessaging;
import com.zentelix.bim.R;
import com.zentelix.bim.inicio.newHomeMenuScreen.HomeDrawerActivity;
import com.zentelix.bim.teldaDor.ShowTeldaDorActivity;
import com.zentelix.bim.utils.FormEditText;

import analytics.AnalyticsTracker;

import app.core.ConfigHolder;
import app.core.DeviceInfo;
import app.core.DialogHelper;
import app.core.InputTypes;
import app.core.util.FragmentHelper;
import app.task.BackgroundTask;

import helpers.IntentFactory;

import java.util.ArrayList;

import kotlin.Unit;

import constants.PermissionConstants;

import com.google.android.gms.location.LocationServices;


import push.TokenListeners;


public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    public static final int INITIAL_STATE = 0;
    /** INITIAL_STATE under the names the login tasks read. */
    public static final int DEFAULT_VALUE = INITIAL_STATE, DEFAULT_STATE = INITIAL_STATE;
    /**
     * Shows the loading, alert and error dialogs and supplies the version name; onCreate and
     * onClick share this one instance.
     */
    public DialogHelper dialogHelper = new DialogHelper();
    /** The same helper as dialogHelper, under the name some login tasks use. */
    public DialogHelper dialogs = dialogHelper;
    public FormEditText mobileField;
    public TextView buttonMobile, versionLabel, labelProblemLink;
    public ConstraintLayout buttonMap,buttonWpp;

    public AnalyticsTracker tracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        tracker = new AnalyticsTracker(this);

        mobileField = findViewById(R.id.input_mobile);
        buttonMobile = findViewById(R.id.button5);
        labelProblemLink = findViewById(R.id.labelProblemToLogin);
        buttonMap = findViewById(R.id.btnWatchAgenciesBim);
        buttonWpp = findViewById(R.id.btnWriteWhatsapp);
        versionLabel = findViewById(R.id.tvVersion);

        // Sets the field up for phone-number input; onClick adds the 51 prefix itself.
        mobileField.setProperties(InputTypes.phoneNumber);

        buttonMobile.setOnClickListener(this);
        labelProblemLink.setOnClickListener(this);
        buttonMap.setOnClickListener(this);
        buttonWpp.setOnClickListener(this);

        versionLabel.setText(dialogHelper.getVersionName(LoginActivity.this));

        ArrayList<String> permsToRequest = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            permsToRequest.add(Manifest.permission.CAMERA);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            permsToRequest.add(Manifest.permission.READ_PHONE_STATE);
        }
        // Location is requested only when neither fine nor coarse access is held. With either one,
        // the last known location goes straight to LOCATION_LISTENER.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permsToRequest.add(Manifest.permission.ACCESS_FINE_LOCATION);
            permsToRequest.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        } else {
            LocationServices.getFusedLocationProviderClient(LoginActivity.this).getLastLocation().addOnSuccessListener(this, PermissionConstants.LOCATION_LISTENER);
        }
        // S_V2 is API 32, so this covers API 33 and later, where POST_NOTIFICATIONS is a runtime
        // permission.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
            int permResponse = ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS);
            if (permResponse != PackageManager.PERMISSION_GRANTED) {
                permsToRequest.add(Manifest.permission.POST_NOTIFICATIONS);
            }
        }

        if (!permsToRequest.isEmpty()) {
            // Request code 1000 is the one onRequestPermissionsResult checks.
            ActivityCompat.requestPermissions(this, permsToRequest.toArray(new String[0]), 1000);
        }

        // permitAll lets the UI thread do disk and network work without StrictMode penalties.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // The token result, whether success or failure, goes to TokenListeners.ON_TOKEN.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(TokenListeners.ON_TOKEN);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 1000) {
            // Fine and coarse are matched separately, so the last location is requested once for
            // each location permission granted.
            for (int i = 0; i < permissions.length; i++) {
                if (permissions[i].equals(Manifest.permission.ACCESS_FINE_LOCATION) || permissions[i].equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        LocationServices.getFusedLocationProviderClient(LoginActivity.this).getLastLocation().addOnSuccessListener(this, PermissionConstants.LOCATION_LISTENER);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == buttonMobile) {
            DeviceInfo dInfo = DeviceInfo.INSTANCE;
            // Example: typing 987654321 gives 51987654321, 11 characters, which passes; eight
            // digits give 10 characters and raise the alert. Only the length is checked here.
            String mobileString = FragmentHelper.newBuilder("51").append(mobileField.getText().toString()).toString();
            String errorMessage = "";



            if (mobileString.length() != 11) {
                errorMessage = "Debes ingresar tu número de celular correctamente.";
            }

            if (errorMessage.isEmpty()) {
                // Any exception from registration, setting the app id, the loading dialog or
                // starting the thread shows an error dialog, and its callback closes every
                // activity in this task.
                try {
                    dInfo.register(LoginActivity.this,mobileString);
                    dInfo.deviceData.setAppId(DialogHelper.INSTANCE.formatAppId(ConfigHolder.INSTANCE.appId));

                    dialogHelper.showLoading(LoginActivity.this,"Procesando");

                    // BackgroundTask gets the full number and this activity, and runs on a plain
                    // new Thread rather than the UI thread.
                    BackgroundTask task = new BackgroundTask(mobileString,LoginActivity.this,12);

                    Thread thread = new Thread(task);
                    thread.start();

                } catch (Exception e) {
                    dialogHelper.showErrorDialog(LoginActivity.this, "Ocurrió un inconveniente durante el proceso", () -> {
                        LoginActivity.this.finishAffinity();
                        // The callback is a Kotlin function type returning Unit, which is why it
                        // returns Unit.INSTANCE.
                        return Unit.INSTANCE;
                    });
                }
            } else {
                dialogHelper.showAlert(this, errorMessage);
            }
        } else if (v == labelProblemLink) {
            Intent problemLoginActivity = new Intent(LoginActivity.this, ProblemToLoginActivity.class);

            // Forwards the PATH extra this screen received, as IntroductionActivity forwarded it
            // here, together with a fixed PROCESS_ID.
            problemLoginActivity.putExtra("PATH",getIntent().getStringExtra("PATH"));
            problemLoginActivity.putExtra("PROCESS_ID","proceso_inicio_app");

            startActivity(problemLoginActivity);
        } else if (v == buttonMap) {
            startActivity(new Intent(LoginActivity.this, ShowTeldaDorActivity.class));
        } else if (v == buttonWpp && dialogHelper.isAppInstalled("com.whatsapp",LoginActivity.this)) {

            Intent openWpp = IntentFactory.create(Intent.ACTION_VIEW,"com.whatsapp");
            // Opens a chat with a fixed number and prefilled greeting text.
            openWpp.setData(Uri.parse("https://wa.me/51900000000?text=Hola"));

            startActivity(openWpp);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reports the screen under the name "Login".
        tracker.trackScreen("Login");
    }
}
