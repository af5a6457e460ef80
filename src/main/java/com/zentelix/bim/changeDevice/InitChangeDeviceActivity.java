package com.zentelix.bim.changeDevice;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.zentelix.bim.R;

import analytics.AnalyticsTracker;

import app.core.DeviceInfo;
import app.core.DialogHelper;
import app.task.BackgroundTask;

import listeners.KeyboardDismissListener;

/**
 * Host of the device-change steps (app/device/change), opened when the phone login answers
 * DISPOSITIVO. It first asks for the current password (inputField); a password of 4 or 6 digits
 * starts the device-change request (app.task.BackgroundTask kind 7) with the phone:password
 * credential, and its answer puts ChangeDeviceFirstFragment in R.id.contentFrame
 * (activity_init_change_device).
 */
public class InitChangeDeviceActivity extends AppCompatActivity implements View.OnClickListener {
    /** Read by the start request; no flag is used. */
    public static final int FLAG = 0;

    public final DialogHelper dialogs = new DialogHelper();
    public EditText inputField;
    public Button continueButton;
    public AnalyticsTracker tracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_init_change_device);
        View form = findViewById(R.id.viewContentChangeDevice);
        inputField = findViewById(R.id.firstPinView);
        inputField.setOnEditorActionListener(new KeyboardDismissListener(this, 0));
        continueButton = findViewById(R.id.btnContinuar);
        continueButton.setOnClickListener(this);
        // The first step replaces this form once the start request has answered.
        getSupportFragmentManager().addFragmentOnAttachListener((manager, fragment) -> form.setVisibility(View.GONE));

        tracker = new AnalyticsTracker(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        tracker.trackScreen("CambiarDispositivo Inicio");
    }

    @Override
    public void onClick(View view) {
        if (view == continueButton) {
            String pin = inputField.getText().toString();
            // Passwords are 4 or 6 digits, as on the other password screens.
            if (pin.length() != 4 && pin.length() != 6) {
                dialogs.showMessage(this, "Debes ingresar correctamente tu contraseña.");
                return;
            }
            String credential = dialogs.encode(DeviceInfo.instance.phoneNumber + ":" + pin);
            dialogs.showLoading(this, "Procesando");
            // Kind 7 reads the activity as its first value and the credential as its second.
            new Thread(new BackgroundTask(credential, this, 7)).start();
        }
    }
}
