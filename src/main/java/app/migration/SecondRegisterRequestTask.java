/*
 * Sends the same registration request as RegisterRequestTask, but for OperatorFragment. Mode 0
 * runs on a background thread, sends the encoded phone number with type "REGISTRO", and passes the
 * decoded StatusResponse to a ResponseTask with mode 5 on the UI thread. On failure it posts a
 * mode 1 instance of itself to the UI thread, which hides the loading dialog and shows a generic
 * error.
 */
package app.migration;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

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

public final class SecondRegisterRequestTask
        implements Runnable {
    /**
     * Only 0 starts the network call. Every other value falls to the error branch, which touches
     * dialogs and so belongs on the UI thread.
     */
    public final int mode;
    public final OperatorFragment fragment;

    public SecondRegisterRequestTask(OperatorFragment operatorFragment, int mode) {
        this.mode = mode;
        fragment = operatorFragment;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                OperatorFragment operatorFragment = this.fragment;
                try {
                    HashMap<String, String> map = new HashMap<>();
                    DeviceInfo noInstance = DeviceInfo.NO_INSTANCE;
                    DeviceInfo deviceInfo = DeviceInfo.INSTANCE;
                    map.put("traza_app", deviceInfo.toEncodedJson());
                    map.put("msisdn", DialogHelper.INSTANCE.encode(deviceInfo.phoneNumber));
                    map.put("tipo", DialogHelper.INSTANCE.encode("REGISTRO"));
                    String requestJson = new JSONObject(map).toString();
                    OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
                    TimeUnit unit = TimeUnit.SECONDS;
                    // Allows 30 seconds to connect and 60 to read or write; a timeout throws into
                    // the catch below.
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
                    // Here the fragment's msisdn field fills the "token" header, where the
                    // step-two task sends its token field instead.
                    requestBuilder.addHeader("token", operatorFragment.msisdn);
                    // execute() blocks until the response body has been fully read.
                    String responseText = client.newCall(requestBuilder.build()).execute().body().string();
                    StatusResponse statusResponse = new Gson().fromJson(responseText, StatusResponse.class);
                    // Decodes the response fields in place before they reach the UI thread.
                    statusResponse.decodeFields();
                    // If the fragment is detached, getActivity() returns null and the throw lands
                    // in the catch, which then posts nothing.
                    operatorFragment.getActivity().runOnUiThread(new ResponseTask(operatorFragment, statusResponse, 5));
                } catch (Exception exception) {
                    exception.printStackTrace();
                    FragmentActivity activity = operatorFragment.getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(new SecondRegisterRequestTask(operatorFragment, 1));
                    }
                }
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
