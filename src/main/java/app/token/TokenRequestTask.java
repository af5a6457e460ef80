/*
 * Runnable that sends a token registration request for the given activity and routes the reply to
 * the screen. run builds a body of the device trace plus the encrypted phone number and device id,
 * wraps it with the token through IntentFactory.buildBody, and posts it synchronously to the
 * ApiConfig path with the API key header. The response is parsed off the main thread, and each
 * screen update then goes through activity.runOnUiThread. A match on the fixed status value opens
 * BimParaTi and finishes the activity, any other status shows the decrypted message, and any
 * exception hides the loading dialog and shows a generic error.
 */
package app.token;

import helpers.IntentFactory;
import app.core.DeviceInfo;
import helpers.IntentFactory;

import android.content.Intent;

import com.zentelix.bim.login.TokenRegistroActivity;
import com.zentelix.bim.registration.BimParaTi;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.MediaType;

import points.ApiConfig;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class TokenRequestTask implements Runnable {

    public final TokenRegistroActivity activity;
    public final String token;

    public TokenRequestTask(TokenRegistroActivity activity, String token) {
        this.activity = activity;
        this.token = token;
    }

    @Override
    public void run() {
        HashMap body = new HashMap<>();
        DeviceInfo device = DeviceInfo.instance;
        body.put("traza_app", device.toEncodedJson());
        body.put("msisdn", activity.dialogHelper.encrypt(device.phoneNumber));
        body.put("id_tel", activity.dialogHelper.encrypt(device.deviceId));

        String data = IntentFactory.buildBody(activity.dialogHelper, token, body, "token", body);

        OkHttpClient.Builder clientBuilder = IntentFactory.newClientBuilder();
        TimeUnit unit = TimeUnit.SECONDS;
        // Connect timeout is 30 s and read timeout 60 s. The call below blocks for up to these
        // times, which is why run must not execute on the main thread.
        clientBuilder.connectTimeout(30L, unit);
        clientBuilder.readTimeout(60L, unit);
        OkHttpClient client = IntentFactory.buildClient(clientBuilder, 60L, unit, clientBuilder);

        MediaType mediaType = MediaType.parse("application/json");
        RequestBody requestBody = RequestBody.create(mediaType, data);

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(ApiConfig.instance.getPathA3());
        requestBuilder.method("POST", requestBody);
        requestBuilder.addHeader("Content-Type", "application/json");
        requestBuilder.addHeader("x-api-key", ApiConfig.instance.token);
        Request request = requestBuilder.build();

        try {
            // execute() is synchronous. Any network, missing-body or JSON parsing failure here
            // lands in the outer catch.
            String respuesta = client.newCall(request).execute().body().string();
            JSONObject json = new JSONObject(respuesta);

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String status = json.getString("status");
                        // Status is compared as received against a fixed value, while message
                        // below goes through decrypt. A missing status key throws and falls to the
                        // inner catch.
                        if (status.equals("Q09NUExFVEVE")) {
                            activity.dialogHelper.hideLoading();
                            Intent intent = new Intent(activity, BimParaTi.class);
                            activity.startActivity(intent);
                            activity.finish();
                        } else {
                            String message = activity.dialogHelper.decrypt(json.getString("message"));
                            activity.dialogHelper.hideLoading();
                            activity.dialogHelper.showError(activity, message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        activity.dialogHelper.hideLoading();
                        activity.dialogHelper.showError(activity, "Ocurrió un inconveniente durante el proceso");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.dialogHelper.hideLoading();
                    activity.dialogHelper.showError(activity, "Ocurrió un inconveniente durante el proceso");
                }
            });
        }
    }
}
