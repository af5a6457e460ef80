/*
 * Sends the registration request for the device's phone number, with type "REGISTRO", and passes
 * the decoded StatusResponse to a ScreenTask on the UI thread. Mode 0 does the network work on a
 * background thread. RegistrationStepTwoFragment starts it from its back control after showing a
 * loading dialog. On any failure it posts a second instance of itself to the UI thread, and that
 * instance's non-zero mode hides the loading dialog and shows a generic error.
 */
package app.migration;

import android.app.Activity;
import androidx.fragment.app.Fragment;

import app.changephone.ScreenTask;
import app.core.DeviceInfo;
import app.core.DialogHelper;
import app.model.StatusResponse;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import points.ApiConfig;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import okhttp3.RequestBody;
import okhttp3.MediaType;
import com.google.gson.Gson;

public final class RegisterRequestTask
        implements Runnable {
    /**
     * Mode 0 selects the network call, so it has to run off the main thread. Every other value
     * selects the error path, which touches dialogs and so runs on the UI thread.
     */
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
                    // All three body values go through DialogHelper encoding, so the JSON built
                    // below maps each key to an encoded string.
                    map.put("traza_app", deviceInfo.toEncodedJson());
                    map.put("msisdn", DialogHelper.INSTANCE.encode(deviceInfo.phoneNumber));
                    map.put("tipo", DialogHelper.INSTANCE.encode("REGISTRO"));
                    String requestJson = new JSONObject(map).toString();
                    OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
                    TimeUnit unit = TimeUnit.SECONDS;
                    // Waits up to 30 seconds to connect and 60 seconds for each read or write; a
                    // timeout throws into the catch below.
                    clientBuilder.connectTimeout(30L, unit);
                    clientBuilder.readTimeout(60L, unit);
                    clientBuilder.writeTimeout(60L, unit);
                    OkHttpClient client = clientBuilder.build();
                    MediaType.Companion mediaTypeCompanion = MediaType.Companion;
                    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json,application/json"), requestJson);
                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url(ApiConfig.INSTANCE.getRegistrationUrl());
                    requestBuilder.method("POST", requestBody);
                    requestBuilder.addHeader("Content-Type", "application/json");
                    requestBuilder.addHeader("x-api-key", ApiConfig.INSTANCE.token);
                    // The fragment's token field goes out as the "token" header.
                    requestBuilder.addHeader("token", registrationStepTwoFragment.token);
                    // execute() blocks this thread until the whole response body has been read.
                    String responseText = client.newCall(requestBuilder.build()).execute().body().string();
                    StatusResponse statusResponse = new Gson().fromJson(responseText, StatusResponse.class);
                    // The response fields are decoded in place before the object reaches the UI
                    // thread.
                    statusResponse.decodeFields();
                    // If the fragment is detached, getActivity() returns null and this call
                    // throws. Control then lands in the catch, which posts nothing.
                    registrationStepTwoFragment.getActivity().runOnUiThread(new ScreenTask(registrationStepTwoFragment, statusResponse, 7));
                } catch (Exception exception) {
                    exception.printStackTrace();
                    Activity activity = registrationStepTwoFragment.getActivity();
                    if (activity != null) {
                        // Mode 2 falls to the default branch, which behaves the same as mode 1.
                        activity.runOnUiThread(new RegisterRequestTask(registrationStepTwoFragment, 2));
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
