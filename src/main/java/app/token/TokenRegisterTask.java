/*
 * Registers a token for TokenRegistroActivity using the same request and reply handling as the
 * token login task. It sends the device trace, the codi form of the phone number and the device
 * id, through IntentFactory.putCodedAsJson, to the token endpoint with the API key. The call
 * blocks the thread that runs it. The reply is then handled on the UI thread: a matching status
 * only hides loading, any other status shows its decoded message, and any failure shows the
 * generic error.
 */
package app.token;

import app.core.DeviceInfo;
import app.core.util.FragmentHelper;

import com.zentelix.bim.login.TokenRegistroActivity;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.MediaType;

import org.json.JSONObject;

import points.ApiConfig;

import helpers.IntentFactory;

import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class TokenRegisterTask implements Runnable{
    public final TokenRegistroActivity activity;

    public TokenRegisterTask(TokenRegistroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        HashMap<String, String> parameters = new HashMap<>();
        DeviceInfo deviceInfo = DeviceInfo.instance;
        parameters.put("traza_app", deviceInfo.toEncodedJson());
        parameters.put("msisdn", activity.dialogHelper.codi(deviceInfo.phoneNumber));
        // The string returned by putCodedAsJson is the exact body sent below; the map itself is
        // not read again.
        String json = IntentFactory.putCodedAsJson(activity.dialogHelper, deviceInfo.deviceId, parameters, "id_tel", parameters);

        OkHttpClient.Builder newBuilder = FragmentHelper.createRequestBuilder();
        newBuilder.connectTimeout(30, TimeUnit.SECONDS);
        newBuilder.readTimeout(60, TimeUnit.SECONDS);
        // buildClient is given the builder and a 60-second value on top of the 30 s connect and 60
        // s read timeouts set above.
        OkHttpClient client = IntentFactory.buildClient(newBuilder, 60L, TimeUnit.SECONDS, newBuilder);

        MediaType mediaType = MediaType.parse("application/json");
        RequestBody body = RequestBody.create(mediaType, json);
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(ApiConfig.instance.tokenURL());
        requestBuilder.method("POST", body);
        requestBuilder.addHeader("Content-Type", "application/json");
        requestBuilder.addHeader("x-api-key", ApiConfig.instance.apiKey);
        Request request = requestBuilder.build();

        // Building the request stays outside the try, so only the call and parsing failures are
        // caught here.
        try {
            // execute() blocks; a null body, a timeout or a reply that is not an object throws
            // into the outer catch.
            String responseStr = client.newCall(request).execute().body().string();
            final JSONObject jsonObject = new JSONObject(responseStr);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Objects.requireNonNull(activity);
                    try {
                        // A matching status only hides loading; this task starts no new screen.
                        if (jsonObject.getString("status").equals("Q09NUExFVEVE")) {
                            activity.dialogHelper.hideLoading();
                        } else {
                            String message = jsonObject.getString("message");
                            // For any other status, the message is decoded before display; a
                            // missing message key throws into the inner catch.
                            String decodedMessage = activity.dialogHelper.decode(message);
                            activity.dialogHelper.hideLoading();
                            activity.dialogHelper.showMessage(activity, decodedMessage);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        activity.dialogHelper.hideLoading();
                        activity.dialogHelper.showMessage(activity, "Ocurrió un inconveniente durante el proceso");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Network and parse failures show the generic error on the UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.dialogHelper.hideLoading();
                    activity.dialogHelper.showMessage(activity, "Ocurrió un inconveniente durante el proceso");
                }
            });
        }
    }
}
