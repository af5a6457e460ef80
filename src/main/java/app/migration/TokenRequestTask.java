/*
 * Asks the server for the token by call. run() sends the encoded phone number, the device id and
 * the given token text, then reacts to the JSON answer on the UI thread. A status equal to the
 * fixed encoded value only hides the loading dialog. Any other status shows the decoded server
 * message, and a missing key or a failed call shows a generic error. RegistrationStepOneFragment
 * starts it on a new thread from its call label.
 */
package app.migration;

import androidx.fragment.app.Fragment;

import app.core.DeviceInfo;
import app.core.DialogHelper;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import points.ApiConfig;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import okhttp3.RequestBody;
import okhttp3.MediaType;

public class TokenRequestTask
        implements Runnable {
    public final RegistrationStepOneFragment fragment;
    /**
     * Text taken from the token field when the task was created. It is sent encoded under the
     * "token" body key.
     */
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
        hashMap.put("token", DialogHelper.INSTANCE.encode(this.phoneToken));
        String requestJson = new JSONObject(hashMap).toString();
        OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
        TimeUnit timeUnit = TimeUnit.SECONDS;
        clientBuilder.connectTimeout(30L, timeUnit);
        clientBuilder.readTimeout(60L, timeUnit);
        clientBuilder.writeTimeout(60L, timeUnit);
        OkHttpClient client = clientBuilder.build();
        MediaType.Companion mediaTypeCompanion = MediaType.Companion;
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), requestJson);
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(ApiConfig.INSTANCE.getTokenCallUrl());
        requestBuilder.method("POST", requestBody);
        requestBuilder.addHeader("Content-Type", "application/json");
        requestBuilder.addHeader("x-api-key", ApiConfig.INSTANCE.token);
        // header() replaces every x-api-key value added above, so the request carries that header
        // once.
        requestBuilder.header("x-api-key", ApiConfig.INSTANCE.token);
        // The body's "token" key holds the typed text, while this header holds the fragment's
        // token field.
        requestBuilder.addHeader("token", this.fragment.token);
        Request request = requestBuilder.build();
        try {
            // execute() blocks. A network failure, or a body that is not a JSON object, throws
            // into the outer catch.
            String responseText = client.newCall(request).execute().body().string();
            final JSONObject responseJson = new JSONObject(responseText);
            if (this.fragment.getActivity() != null) {
                this.fragment.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Fragment fragment = TokenRequestTask.this.fragment;
                        JSONObject object = responseJson;
                        int defaultMode = RegistrationStepOneFragment.DEFAULT_MODE;
                        try {
                            // The raw status is compared to a fixed encoded value without
                            // decoding, while the message is decoded before it is shown.
                            if (object.getString("status").equals("Q09NUExFVEVE")) {
                                DialogHelper.INSTANCE.hideLoading();
                            } else {
                                // getString throws when a key is absent, and the catch below turns
                                // that into the generic error.
                                String message = DialogHelper.INSTANCE.decode(object.getString("message"));
                                DialogHelper.INSTANCE.hideLoading();
                                DialogHelper.INSTANCE.showErrorDialog(fragment.getContext(), message);
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                            DialogHelper.INSTANCE.hideLoading();
                            DialogHelper.INSTANCE.showErrorDialog(fragment.getContext(), "Ocurrió un inconveniente durante el proceso");
                        }
                    }
                });
            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
            if (this.fragment.getActivity() != null) {
                this.fragment.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogHelper.INSTANCE.hideLoading();
                        // Uses the activity as the dialog context, where the other error paths use
                        // the fragment's context.
                        DialogHelper.INSTANCE.showErrorDialog(TokenRequestTask.this.fragment.getActivity(), "Ocurrió un inconveniente durante el proceso");
                    }
                });
            }
        }
    }
}
