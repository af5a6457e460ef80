package app.migration;

import androidx.fragment.app.Fragment;

import app.core.DeviceInfo;
import app.core.DialogHelper;
import app.certificates.v_2;
import app.certificates.w_2;
import app.certificates.y_2;
import points.ApiConfig;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Posts device data plus the given token to the token-call endpoint, then reports the status on
 * the UI thread. The constructor's caller must start it on a worker thread.
 */
public class TokenRequestTask
        implements Runnable {
    public final RegistrationStepOneFragment fragment;
    public final String phoneToken;

    public TokenRequestTask(RegistrationStepOneFragment registrationStepOneFragment, String phoneToken) {
        this.fragment = registrationStepOneFragment;
        this.phoneToken = phoneToken;
    }

    @Override
    public void run() {
        HashMap<String, String> hashMap = new HashMap<>();
        DeviceInfo noInstance = DeviceInfo.NO_INSTANCE;
        DeviceInfo deviceInfo = DeviceInfo.INSTANCE;
        hashMap.put("traza_app", deviceInfo.toEncodedJson());
        hashMap.put("msisdn", DialogHelper.INSTANCE.encode(deviceInfo.phoneNumber));
        hashMap.put("id_tel", DialogHelper.INSTANCE.encode(deviceInfo.deviceId));
        // The token is encoded like the other fields. It is the value passed to the constructor,
        // not read again later.
        hashMap.put("token", DialogHelper.INSTANCE.encode(this.phoneToken));
        String requestJson = new JSONObject(hashMap).toString();
        hg.t_2.a_2 clientBuilder = new hg.t_2().b();
        TimeUnit timeUnit = TimeUnit.SECONDS;
        clientBuilder.a(30L, timeUnit);
        clientBuilder.b(60L, timeUnit);
        clientBuilder.c(60L, timeUnit);
        hg.t_2 client = new hg.t_2(clientBuilder);
        hg.s_2.a_2 mediaTypeCompanion = hg.s_2.e;
        y_2 requestBody = y_2.c(hg.s_2.a_2.b("application/json"), requestJson);
        w_2.a_2 requestBuilder = new w_2.a_2();
        requestBuilder.g(ApiConfig.INSTANCE.getTokenCallUrl());
        requestBuilder.d("POST", requestBody);
        requestBuilder.a("Content-Type", "application/json");
        requestBuilder.a("x-api-key", ApiConfig.INSTANCE.token);
        requestBuilder.a("x-api-key", ApiConfig.INSTANCE.token);
        requestBuilder.a("token", this.fragment.token);
        w_2 request = requestBuilder.b();
        try {
            String responseText = ((v_2) client.c(request)).b().z.e();
            // A reply that is not JSON throws here and goes to the outer catch.
            final JSONObject responseJson = new JSONObject(responseText);
            this.fragment.l().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Fragment fragment = TokenRequestTask.this.fragment;
                    JSONObject object = responseJson;
                    int defaultMode = RegistrationStepOneFragment.DEFAULT_MODE;
                    try {
                        // Success is only an exact match with this encoded status string, and
                        // success only hides the loading.
                        if (object.getString("status").equals("Q09NUExFVEVE")) {
                            DialogHelper.INSTANCE.hideLoading();
                        } else {
                            // For any other status the server's message is decoded and shown as
                            // is.
                            String message = DialogHelper.INSTANCE.decode(object.getString("message"));
                            DialogHelper.INSTANCE.hideLoading();
                            DialogHelper.INSTANCE.showErrorDialog(fragment.n(), message);
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        DialogHelper.INSTANCE.hideLoading();
                        DialogHelper.INSTANCE.showErrorDialog(fragment.n(), "Ocurrió un inconveniente durante el proceso");
                    }
                }
            });
        }
        catch (Exception exception) {
            // Network or parse failure: both dialog calls are posted so they run on the UI thread.
            exception.printStackTrace();
            this.fragment.l().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogHelper.INSTANCE.hideLoading();
                    DialogHelper.INSTANCE.showErrorDialog(TokenRequestTask.this.fragment.l(), "Ocurrió un inconveniente durante el proceso");
                }
            });
        }
    }
}
