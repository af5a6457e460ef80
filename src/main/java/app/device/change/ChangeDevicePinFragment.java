/*
 * A PIN-entry screen for changing devices. It accepts a 4- or 6-digit PIN, can switch the field
 * between masked and plain, and on continue builds encoded phone:PIN credentials and starts a
 * ResultStepTask on a worker thread. The outcome arrives on the UI thread through handleResult. On
 * COMPLETED it fills the DeviceInfo singleton, then either runs a DeviceChangeTask for campaign
 * users or opens the home screen. Code 498 opens the password reset screen, and anything else
 * shows the server message. Back presses are swallowed, and hideLogo survives recreation through
 * the saved state.
 */
package app.device.change;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;

import app.core.DeviceInfo;
import app.core.DialogHelper;
import app.menu.ServerResponse;

import com.zentelix.bim.R;
import com.zentelix.bim.inicio.newHomeMenuScreen.HomeDrawerActivity;
import com.zentelix.bim.login.updatePass.LoginResetPassActivity;

import analytics.AnalyticsTracker;

import helpers.IntentFactory;

public class ChangeDevicePinFragment extends Fragment implements View.OnClickListener {
    public EditText passwordInput; // Campo de entrada para la contraseña o pin

    public ImageView showPassButton; // Botón para mostrar u ocultar la contraseña

    /**
     * Assigned in onCreateView, which the fragment lifecycle runs before onResume uses it.
     */
    public AnalyticsTracker progress; // Seguimiento del progreso

    public Button continueButton; // Botón para continuar con el siguiente paso

    public final DialogHelper dialogs = new DialogHelper(); // Ayudante para mostrar diálogos

    public ImageView logoImage; // Imagen del logo

    public boolean hideLogo = false; // Indicador de si se debe ocultar el logo

    public static final int defaultMode = 0;

    @Override
    public void onResume() {
        super.onResume();
        progress.logScreen("CambiarDispositivo Paso5");
    }


    /**
     * Runs on the UI thread; ResultRunnable kind 0 calls it. The status is tested first, so code
     * 498 only routes to the reset screen when the status is not COMPLETED.
     */
    public final void handleResult(int code, ServerResponse response, String message) {
        if (response.getStatus().equals("COMPLETED")) {
            DeviceInfo deviceInfo = DeviceInfo.INSTANCE;
            //guardando mapa de dispositivo
            deviceInfo.dataStore = response;

            deviceInfo.connected=true;

            deviceInfo.setPin(message);
            deviceInfo.setUserId(response.getUserId());
            deviceInfo.setUserProfile(response.getErrorCode());
            deviceInfo.setUserName(response.getName());
            deviceInfo.setBalance(response.getBalance());
            deviceInfo.setIssuer(response.getIssuer());

            deviceInfo.saveQr(getContext(),response.getTextQr());

            dialogs.storeValue(getContext(), response.getErrorCode());
            dialogs.storeValue(getContext(), response.getIssuer());

            if (response.isCampaignUser()){
                // Kind 1 reaches DeviceChangeTask's default branch, the trace request. The loading
                // dialog stays up here, because that task's follow-up handles it.
                new Thread(new DeviceChangeTask(this, 1)).start();
            }else {
                dialogs.hideLoading();
                startActivity(new Intent(getContext(), HomeDrawerActivity.class));
                // finishAffinity closes every activity of this task, so back from home cannot
                // return into the device-change flow.
                getActivity().finishAffinity();
            }

        } else if (code == 498) {
            //Actualizar PIN
            dialogs.hideLoading();
            // The current activity is not finished, so returning from the reset screen lands back
            // here.
            startActivity(new Intent(getContext(), LoginResetPassActivity.class));
        }else {
            dialogs.hideLoading();
            dialogs.showMessage(getContext(), response.getMessage());
        }
    }

    @Override
    public void onClick(View v) {

        if (v == showPassButton) {
            // The exact masked numeric type is compared, so any other input type counts as
            // unmasked and gets masked. TYPE_CLASS_DATETIME shows the digits in plain text.
            if (passwordInput.getInputType() == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD)) {
                passwordInput.setInputType(InputType.TYPE_CLASS_DATETIME);
                showPassButton.setImageResource(R.drawable.ojo);
            } else {
                passwordInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                showPassButton.setImageResource(R.drawable.no_ojo);
            }

        } else if (v == continueButton) {

            // Loading is shown before validation, so the rejection branch must hide it again.
            dialogs.showLoading(getContext(), "Cargando");

            final String pattern = passwordInput.getText().toString();

            // Only lengths 4 and 6 pass; "12345" or an empty field is rejected without a request.
            if(pattern.length() != 4 && pattern.length() != 6){
                dialogs.hideLoading();
                dialogs.showMessage(getContext(), "Debes ingresar correctamente tu contraseña.");
            }else {
                // Joins the phone number and PIN as "phone:pin" before encoding; DeviceVerifyTask
                // sends a value like this in a Basic Authorization header.
                String credentials = IntentFactory.buildEncoded(new StringBuilder(), DeviceInfo.INSTANCE.phoneNumber, ":", pattern, dialogs);
                // The network call must stay off the UI thread; 3 selects that task's branch.
                new Thread(new app.task.ResultStepTask(this, credentials, pattern,3)).start();
            }

        }

    }

    /**
     * Android recreates fragments through this public no-arg constructor, which is why onCreate
     * restores hideLogo from the Bundle.
     */
    public ChangeDevicePinFragment(){
    }

    /**
     * hideLogo is set here and saved in onSaveInstanceState, so a fragment the system recreates
     * through the no-arg constructor gets it back in onCreate and still hides the logo.
     */
    public ChangeDevicePinFragment(boolean hideLo) {
        hideLogo = hideLo;

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("hideLogo", hideLogo);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            hideLogo = savedInstanceState.getBoolean("hideLogo");
        }

        // Enabled from the start, so the hosting activity never handles back while this fragment
        // is active.
        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                // Back presses are consumed and ignored on this screen
            }
        };
        // Passing this fragment as the lifecycle owner removes the callback automatically when the
        // fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootView =  inflater.inflate(R.layout.fragment_change_device_fifth, container, false);

        // A new tracker is created each time the view is inflated.
        progress = new AnalyticsTracker(getActivity());

        //Declaración de variables que apoyan en el flujo inicial.
        passwordInput = rootView.findViewById(R.id.inputPass);
        showPassButton = rootView.findViewById(R.id.btnShowPass);
        continueButton = rootView.findViewById(R.id.btnContinue);
        logoImage = rootView.findViewById(R.id.imageView2);

        showPassButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        try{
            // Hides a view that belongs to the host activity; if the host lacks it, findViewById
            // returns null and the caught exception skips this step.
            getActivity().findViewById(R.id.constraintLayout1).setVisibility(View.GONE);
        }catch (Exception ignore){
        }

        try {
            if (hideLogo){
                // INVISIBLE keeps the logo's layout space, unlike GONE, so the rest of the layout
                // does not shift.
                logoImage.setVisibility(View.INVISIBLE);
            }
        }catch (Exception ignore){
        }

        return rootView;
    }
}
