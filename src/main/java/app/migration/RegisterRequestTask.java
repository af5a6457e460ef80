package app.migration;

import androidx.fragment.app.Fragment;

import app.changephone.ScreenTask;
import app.core.DeviceInfo;
import app.core.DialogHelper;
import app.model.StatusResponse;
import app.certificates.v_2;
import app.certificates.w_2;
import app.certificates.y_2;
import points.ApiConfig;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Mode 0 sends the REGISTRO request on a worker thread. Every other mode shows the generic error
 * and must run on the UI thread.
 */
public final class RegisterRequestTask
        implements Runnable {
    public final int mode;
    public final RegistrationStepTwoFragment fragment;

    public RegisterRequestTask(RegistrationStepTwoFragment registrationStepTwoFragment, int mode) {
        this.mode = mode;
        fragment = registrationStepTwoFragment;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                RegistrationStepTwoFragment registrationStepTwoFragment = this.fragment;
                try {
                    HashMap<String, String> map = new HashMap<>();
                    DeviceInfo noInstance = DeviceInfo.NO_INSTANCE;
                    DeviceInfo deviceInfo = DeviceInfo.INSTANCE;
                    map.put("traza_app", deviceInfo.toEncodedJson());
                    map.put("msisdn", DialogHelper.INSTANCE.encode(deviceInfo.phoneNumber));
                    // Request type is fixed to REGISTRO and encoded like the other fields.
                    map.put("tipo", DialogHelper.INSTANCE.encode("REGISTRO"));
                    String requestJson = new JSONObject(map).toString();
                    hg.t_2.a_2 clientBuilder = new hg.t_2().b();
                    TimeUnit unit = TimeUnit.SECONDS;
                    clientBuilder.a(30L, unit);
                    clientBuilder.b(60L, unit);
                    clientBuilder.c(60L, unit);
                    hg.t_2 client = new hg.t_2(clientBuilder);
                    hg.s_2.a_2 mediaTypeCompanion = hg.s_2.e;
                    y_2 requestBody = y_2.c(hg.s_2.a_2.b("application/json,application/json"), requestJson);
                    w_2.a_2 requestBuilder = new w_2.a_2();
                    requestBuilder.g(ApiConfig.INSTANCE.getRegistrationUrl());
                    requestBuilder.d("POST", requestBody);
                    requestBuilder.a("Content-Type", "application/json");
                    requestBuilder.a("x-api-key", ApiConfig.INSTANCE.token);
                    // Header token is the one step two copied from RegistrationData at
                    // construction.
                    requestBuilder.a("token", registrationStepTwoFragment.token);
                    String responseText = ((v_2) client.c(requestBuilder.b())).b().z.e();
                    StatusResponse statusResponse = new g7.j_2().b(responseText, StatusResponse.class);
                    // A null parse result makes this call throw, which routes to the error dialog.
                    statusResponse.decodeFields();
                    // ScreenTask mode 7 handles the parsed response on the UI thread.
                    registrationStepTwoFragment.l().runOnUiThread(new ScreenTask(registrationStepTwoFragment, statusResponse, 7));
                } catch (Exception exception) {
                    exception.printStackTrace();
                    // Failures post mode 2, which behaves the same as mode 1.
                    registrationStepTwoFragment.l().runOnUiThread(new RegisterRequestTask(registrationStepTwoFragment, 2));
                }
                return;
            }
            case 1: {
                Fragment fragment = this.fragment;
                DialogHelper.INSTANCE.hideLoading();
                DialogHelper.INSTANCE.showErrorDialog(fragment.n(), "Ocurrió un inconveniente durante el proceso");
                return;
            }
            default: {
                Fragment fragment = this.fragment;
                DialogHelper.INSTANCE.hideLoading();
                DialogHelper.INSTANCE.showErrorDialog(fragment.n(), "Ocurrió un inconveniente durante el proceso");
                return;
            }
        }
    }
}
