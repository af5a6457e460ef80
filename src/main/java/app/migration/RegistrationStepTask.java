package app.migration;

import androidx.fragment.app.Fragment;

import app.core.DeviceInfo;
import app.core.DialogHelper;
import app.response.ServerPayload;
import app.certificates.v_2;
import app.certificates.w_2;
import app.certificates.y_2;
import points.ApiConfig;

import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Runnable with two roles picked by mode. Mode 0 sends the request and must run on a worker
 * thread. Any other mode only touches dialogs, so it must run on the UI thread.
 */
public final class RegistrationStepTask
        implements Runnable {
    public final int mode;
    public final RegistrationStepOneFragment fragment;

    public RegistrationStepTask(RegistrationStepOneFragment registrationStepOneFragment, int mode) {
        this.mode = mode;
        fragment = registrationStepOneFragment;
    }

    @Override
    public final void run() {
        switch (mode) {
            // Builds the body, posts it, parses the reply and hands the result to ResponseTask
            // mode 3 on the UI thread.
            case 0: {
                RegistrationStepOneFragment registrationStepOneFragment = this.fragment;
                try {
                    HashMap<String, String> map = new HashMap<>();
                    DeviceInfo noInstance = DeviceInfo.NO_INSTANCE;
                    DeviceInfo deviceInfo = DeviceInfo.INSTANCE;
                    // traza_app is taken already encoded from DeviceInfo. The other fields go
                    // through DialogHelper.encode first.
                    map.put("traza_app", deviceInfo.toEncodedJson());
                    map.put("msisdn", DialogHelper.INSTANCE.encode(deviceInfo.phoneNumber));
                    map.put("id_tel", DialogHelper.INSTANCE.encode(deviceInfo.deviceId));
                    map.put("id_old", DialogHelper.INSTANCE.encode(deviceInfo.legacyDeviceId));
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
                    requestBuilder.g(ApiConfig.INSTANCE.getRequestTokenUrl());
                    requestBuilder.d("POST", requestBody);
                    requestBuilder.a("Content-Type", "application/json");
                    requestBuilder.a("x-api-key", ApiConfig.INSTANCE.token);
                    // The fragment's token travels as a header, not in the JSON body.
                    requestBuilder.a("token", registrationStepOneFragment.token);
                    String responseText = ((v_2) client.c(requestBuilder.b())).b().z.e();
                    ServerPayload payload = new g7.j_2().b(responseText, ServerPayload.class);
                    // A null parse result throws here, so the catch shows the error dialog instead
                    // of passing null to the UI.
                    Objects.requireNonNull(payload);
                    // Both fields arrive encoded and are decoded before the UI thread sees them.
                    payload.first = DialogHelper.INSTANCE.decode(payload.first);
                    payload.second = DialogHelper.INSTANCE.decode(payload.second);
                    registrationStepOneFragment.l().runOnUiThread(new ResponseTask(registrationStepOneFragment, payload, 3));
                } catch (Exception exception) {
                    exception.printStackTrace();
                    registrationStepOneFragment.l().runOnUiThread(new RegistrationStepTask(registrationStepOneFragment, 1));
                }
                return;
            }
            // Mode 1 and every other mode do the same thing: hide loading and show the generic
            // error.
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
