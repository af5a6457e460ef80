/*
 * Requests a new token for the first registration screen. Mode 0 runs on a background thread,
 * sends the encoded phone number and device identifiers, and passes the decoded ServerPayload to a
 * ResponseTask on the UI thread. On any failure it posts a mode 1 instance of itself to the UI
 * thread, which hides the loading dialog and shows a generic error. RegistrationStepOneFragment
 * starts it when DNI is chosen or a new token is requested, after showing that loading dialog.
 */
package app.migration;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.core.DeviceInfo;
import app.core.DialogHelper;
import app.response.ServerPayload;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import points.ApiConfig;

import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import okhttp3.RequestBody;
import okhttp3.MediaType;
import com.google.gson.Gson;

public final class RegistrationStepTask
        implements Runnable {
    /**
     * Mode 0 is the network call and has to run off the main thread. Any other value is the error
     * path that runs on the UI thread.
     */
    public final int mode;
    public final RegistrationStepOneFragment fragment;

    public RegistrationStepTask(RegistrationStepOneFragment registrationStepOneFragment, int mode) {
        this.mode = mode;
        fragment = registrationStepOneFragment;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                RegistrationStepOneFragment registrationStepOneFragment = this.fragment;
                try {
                    HashMap<String, String> map = new HashMap<>();
                    DeviceInfo noInstance = DeviceInfo.NO_INSTANCE;
                    DeviceInfo deviceInfo = DeviceInfo.INSTANCE;
                    map.put("traza_app", deviceInfo.toEncodedJson());
                    map.put("msisdn", DialogHelper.INSTANCE.encode(deviceInfo.phoneNumber));
                    // Unlike the registration request, this body carries both device identifiers
                    // instead of a "tipo" value.
                    map.put("id_tel", DialogHelper.INSTANCE.encode(deviceInfo.deviceId));
                    map.put("id_old", DialogHelper.INSTANCE.encode(deviceInfo.legacyDeviceId));
                    String requestJson = new JSONObject(map).toString();
                    OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
                    TimeUnit unit = TimeUnit.SECONDS;
                    clientBuilder.connectTimeout(30L, unit);
                    clientBuilder.readTimeout(60L, unit);
                    clientBuilder.writeTimeout(60L, unit);
                    OkHttpClient client = clientBuilder.build();
                    MediaType.Companion mediaTypeCompanion = MediaType.Companion;
                    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json,application/json"), requestJson);
                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url(ApiConfig.INSTANCE.getRequestTokenUrl());
                    requestBuilder.method("POST", requestBody);
                    requestBuilder.addHeader("Content-Type", "application/json");
                    requestBuilder.addHeader("x-api-key", ApiConfig.INSTANCE.token);
                    // The fragment's token field goes out as the "token" header.
                    requestBuilder.addHeader("token", registrationStepOneFragment.token);
                    String responseText = client.newCall(requestBuilder.build()).execute().body().string();
                    ServerPayload payload = new Gson().fromJson(responseText, ServerPayload.class);
                    // Gson returns null for an empty body. This check turns that case into an
                    // exception that reaches the catch.
                    Objects.requireNonNull(payload);
                    // Only status and message are decoded before the payload leaves this thread.
                    payload.status = DialogHelper.INSTANCE.decode(payload.status);
                    payload.message = DialogHelper.INSTANCE.decode(payload.message);
                    // A detached fragment makes getActivity() return null here. The exception then
                    // goes to the catch, which posts nothing.
                    registrationStepOneFragment.getActivity().runOnUiThread(new ResponseTask(registrationStepOneFragment, payload, 3));
                } catch (Exception exception) {
                    exception.printStackTrace();
                    FragmentActivity activity = registrationStepOneFragment.getActivity();
                    if (activity != null) {
                        // Mode 1 runs on the UI thread and clears the loading dialog shown by the
                        // fragment.
                        activity.runOnUiThread(new RegistrationStepTask(registrationStepOneFragment, 1));
                    }
                }
                return;
            }
            case 1: {
                DialogHelper.INSTANCE.hideLoading();
                DialogHelper.INSTANCE.showErrorDialog(this.fragment.getContext(), "Ocurrió un inconveniente durante el proceso");
                return;
            }
            default: {
                DialogHelper.INSTANCE.hideLoading();
                DialogHelper.INSTANCE.showErrorDialog(this.fragment.getContext(), "Ocurrió un inconveniente durante el proceso");
                return;
            }
        }
    }
}
