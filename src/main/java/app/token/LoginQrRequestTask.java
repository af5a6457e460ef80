/*
 * Validates the device for the QR login screen and updates the screen, with the job chosen by the
 * code given at construction. Code 0 must run off the UI thread because it makes a blocking POST
 * to the device-validation endpoint. The request carries the device trace and the codi forms of
 * the phone number, device id and legacy id, with only the INIT_APIKEY key header. It parses the
 * reply as a JSONObject and posts a BackgroundTask with code 13 to the UI thread. A failure posts
 * this task back with code 2, which hides loading, shows the generic error and calls goToLogin().
 * Code 1 and any other code only adjust the UI.
 */
package app.token;

import app.core.DeviceInfo;
import app.task.BackgroundTask;

import com.zentelix.bim.login.LoginQRActivity;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.MediaType;

import org.json.JSONObject;

import points.ApiConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final class LoginQrRequestTask implements Runnable {
    public final LoginQRActivity activity;
    public final int DEFAULT_EXC;
    /**
     * This code is posted after a failed request, and case 2 handles it.
     */
    private final int DEFAULT_NULL_ALONE = 2;
    private final int QR_RQ = 0;

    public LoginQrRequestTask(LoginQRActivity activity, int k) {
        this.activity = activity;
        this.DEFAULT_EXC = k;
    }

    @Override
    public void run() {
        switch (this.DEFAULT_EXC) {
            case QR_RQ:
                LoginQRActivity activity = this.activity;
                int i = activity.DEFAULT_VALUE;
                Objects.requireNonNull(activity);
                try {
                    Map<String, String> parameters = new HashMap<>();
                    DeviceInfo deviceInfo = DeviceInfo.instance;
                    parameters.put("traza_app", deviceInfo.toEncodedJson());
                    // Each identifier goes through codi before it is placed in the map, and
                    // JSONObject then writes the map as one flat object.
                    parameters.put("msisdn", this.activity.loginHelper.codi(deviceInfo.phoneNumber));
                    parameters.put("id_tel", this.activity.loginHelper.codi(deviceInfo.deviceId));
                    parameters.put("id_old", this.activity.loginHelper.codi(deviceInfo.legacyDeviceId));
                    String json = new JSONObject(parameters).toString();

                    OkHttpClient.Builder newBuilder = new OkHttpClient().newBuilder();
                    newBuilder.connectTimeout(30L, TimeUnit.SECONDS);
                    newBuilder.readTimeout(60L, TimeUnit.SECONDS);
                    newBuilder.writeTimeout(60L, TimeUnit.SECONDS);

                    OkHttpClient httpClient = newBuilder.build();
                    MediaType.Companion mediaTypeBuilder2 = MediaType.Companion;
                    RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);

                    Request.Builder builder2 = new Request.Builder();
                    builder2.url(ApiConfig.instance.validateDeviceURL());
                    builder2.method("POST", body);
                    builder2.addHeader("Content-Type", "application/json");
                    // No Authorization header is sent here, unlike the emisor request; only the
                    // INIT_APIKEY key goes with the call.
                    builder2.addHeader("x-api-key", ApiConfig.instance.INIT_APIKEY());
                    Request request2 = builder2.build();

                    String responseString2 = httpClient.newCall(request2).execute().body().string();
                    // A reply that is not a JSON object throws JSONException and takes the failure
                    // path with code 2.
                    JSONObject jsonObject = new JSONObject(responseString2);

                    this.activity.runOnUiThread(new BackgroundTask(this.activity, jsonObject, 13));
                } catch (Exception e) {
                    e.printStackTrace();
                    this.activity.runOnUiThread(new LoginQrRequestTask(this.activity, DEFAULT_NULL_ALONE));
                }
                return;
            // No branch in this class posts code 1. It empties the typed digits and the PIN before
            // showing the generic error.
            case 1:
                this.activity.digitsText.setText("");
                this.activity.clearPin();
                this.activity.loginHelper.hideLoading();
                this.activity.loginHelper.showMessage(this.activity, "Ocurrió un inconveniente durante el proceso");
                return;
            case 2:
                this.activity.loginHelper.hideLoading();
                this.activity.loginHelper.showMessage(this.activity, "Ocurrió un inconveniente durante el proceso");
                // goToLogin() is called only after loading is hidden and the message is shown.
                this.activity.goToLogin();
                return;
            default:
                LoginQRActivity activity2 = this.activity;
                int i2 = activity2.DEFAULT_VALUE;
                Objects.requireNonNull(activity2);
                // Any exception from hideLoading() is printed and swallowed, so this branch never
                // throws on the UI thread.
                try {
                    activity2.loginHelper.hideLoading();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                return;
        }
    }
}
