package app.activation;

import androidx.fragment.app.Fragment;

import app.core.DeviceInfo;
import app.core.DialogHelper;
import app.core.util.FragmentHelper;
import helpers.IntentFactory;
import points.ApiConfig;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.MediaType;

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

        OkHttpClient.Builder clientBuilder = FragmentHelper.createRequestBuilder();
        clientBuilder.connectTimeout(30L, TimeUnit.SECONDS);
        clientBuilder.readTimeout(60L, TimeUnit.SECONDS);
        OkHttpClient client = IntentFactory.buildClient(clientBuilder, 60L, TimeUnit.SECONDS, clientBuilder);

        MediaType.Companion jsonMediaTypeBuilder = MediaType.Companion;
        MediaType jsonMediaType = MediaType.parse("application/json");

        RequestBody requestBody = RequestBody.create(jsonMediaType, data);

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(ApiConfig.instance.getUrlM2());
        requestBuilder.method("POST", requestBody);
        requestBuilder.addHeader("Content-Type", "application/json");
        requestBuilder.addHeader("x-api-key", ApiConfig.instance.token);
        requestBuilder.header("x-api-key", ApiConfig.instance.token);
        requestBuilder.addHeader("token", fragment.activationKey);
        Request request = requestBuilder.build();

        try {
            // Blocking call; any network or JSON parsing failure here lands in the outer catch and
            // shows the generic error.
            final String json = client.newCall(request).execute().body().string();

            JSONObject response2 = new JSONObject(json);
            if (fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(new Runnable() {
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
                                DialogHelper.INSTANCE.showErrorDialog(host.getContext(), message);
                            }
                        } catch (Exception e) {
                            // A missing status or message key throws here and falls back to the
                            // generic message.
                            e.printStackTrace();
                            DialogHelper.INSTANCE.hideLoading();
                            DialogHelper.INSTANCE.showErrorDialog(host.getContext(), "Ocurrió un inconveniente durante el proceso");
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The outer catch runs on the worker thread, so the dialog must be posted to the UI
            // thread.
            if (fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        DialogHelper.INSTANCE.hideLoading();
                        DialogHelper.INSTANCE.showErrorDialog(fragment.getActivity(), "Ocurrió un inconveniente durante el proceso");
                    }
                });
            }
        }
    }
}
