package app.activation;

import androidx.fragment.app.Fragment;

import app.core.DeviceInfo;
import app.core.DialogHelper;
import app.core.util.FragmentHelper;
import app.helper.IntentFactory;
import points.ApiConfig;

import app.certificates.s_2;
import app.certificates.t_2;
import app.certificates.v_2;
import app.certificates.w_2;
import app.certificates.y_2;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Blocks on a network call, so run it off the UI thread; all outcomes are posted back through
 * runOnUiThread.
 */
public class TokenRequestTask  implements Runnable  {
    public final OperatorTokenFragment fragment;
    public final String phone;

    public TokenRequestTask(OperatorTokenFragment fragment, String phone) {
        this.fragment = fragment;
        this.phone = phone;
    }

    public void run() {

        HashMap<String, Object> params = new HashMap<>();
        params.put("traza_app", DeviceInfo.INSTANCE.toEncodedJson());
        params.put("msisdn", DialogHelper.INSTANCE.encode(DeviceInfo.INSTANCE.phoneNumber));
        params.put("id_tel", DialogHelper.INSTANCE.encode(DeviceInfo.INSTANCE.deviceId));
        // The phone passed by the caller is sent alongside the encoded number and device id taken
        // from DeviceInfo.
        String data = IntentFactory.buildPayload(DialogHelper.INSTANCE, this.phone, params, "token", params);

        t_2.a_2 clientBuilder = FragmentHelper.createRequestBuilder();
        clientBuilder.a(30L, TimeUnit.SECONDS);
        clientBuilder.b(60L, TimeUnit.SECONDS);
        t_2 client = IntentFactory.buildClient(clientBuilder, 60L, TimeUnit.SECONDS, clientBuilder);

        s_2.a_2 jsonMediaTypeBuilder = s_2.e;
        s_2 jsonMediaType = s_2.a_2.b("application/json");

        y_2 requestBody = y_2.c(jsonMediaType, data);

        w_2.a_2 requestBuilder = new w_2.a_2();
        requestBuilder.g(ApiConfig.instance.getUrlM2());
        requestBuilder.d("POST", requestBody);
        requestBuilder.a("Content-Type", "application/json");
        requestBuilder.a("x-api-key", ApiConfig.instance.token);
        requestBuilder.a("x-api-key", ApiConfig.instance.token);
        requestBuilder.a("token", fragment.activationKey);
        w_2 request = requestBuilder.b();

        try {
            // Blocking call; any network or JSON parsing failure here lands in the outer catch and
            // shows the generic error.
            final String json = ((v_2) client.c(request)).b().z.e();

            JSONObject response2 = new JSONObject(json);
            fragment.l().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Fragment host = TokenRequestTask.this.fragment;
                    JSONObject object = response2;
                    try {
                        // Only this exact status string counts as success, and success only hides
                        // the loader.
                        if (object.getString("status").equals("Q09NUExFVEVE")) {
                            DialogHelper.INSTANCE.hideLoading();
                        } else {
                            // Any other status shows the server's message, which arrives encoded
                            // and is decoded first.
                            String message = DialogHelper.INSTANCE.decode(object.getString("message"));
                            DialogHelper.INSTANCE.hideLoading();
                            DialogHelper.INSTANCE.showErrorDialog(host.n(), message);
                        }
                    } catch (Exception e) {
                        // A missing status or message key throws here and falls back to the
                        // generic message.
                        e.printStackTrace();
                        DialogHelper.INSTANCE.hideLoading();
                        DialogHelper.INSTANCE.showErrorDialog(host.n(), "Ocurrió un inconveniente durante el proceso");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // The outer catch runs on the worker thread, so the dialog must be posted to the UI
            // thread.
            fragment.l().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    DialogHelper.INSTANCE.hideLoading();
                    DialogHelper.INSTANCE.showErrorDialog(fragment.l(), "Ocurrió un inconveniente durante el proceso");
                }
            });
        }
    }
}
