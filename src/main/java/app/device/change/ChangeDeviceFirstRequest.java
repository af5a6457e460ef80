/*
 * Sends the device-change request for ChangeDeviceFourthFragment off the UI thread and routes the
 * parsed reply back to it. Mode 1 builds a JSON body from the app trace, the encoded document and
 * the encoded phone number. It posts the body with the fragment's session and Basic credentials,
 * parses the reply as a DetailResponse, and posts BackgroundTask kind 8 on the UI thread. Every
 * other mode adds one to the fragment's retryCount and starts a new thread in mode 1. A failure
 * while executing, parsing or posting hides the loading dialog and shows a generic error, if an
 * activity is still attached.
 */
package app.device.change;

import androidx.fragment.app.FragmentActivity;

import okhttp3.OkHttpClient;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.MediaType;
import app.core.DeviceInfo;
import app.core.DialogHelper;
import app.responses.DetailResponse;
import app.task.BackgroundTask;
import com.google.gson.Gson;
import points.ApiConfig;
import points.Environment;

import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public final class ChangeDeviceFirstRequest implements Runnable {
    /**
     * A value of 1 performs the request; 0 and any other value count a retry and re-run mode 1.
     */
    public final int mode;
    public final ChangeDeviceFourthFragment fragment;

    public ChangeDeviceFirstRequest(ChangeDeviceFourthFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        Thread thread;
        switch (this.mode) {
            case 0:
                ChangeDeviceFourthFragment fragment = this.fragment;
                // The increment happens on the worker thread that runs this mode, before the fresh
                // mode-1 thread starts.
                fragment.retryCount++;
                thread = new Thread(new ChangeDeviceFirstRequest(fragment, 1));
                thread.start();
                return;
            case 1:
                ChangeDeviceFourthFragment owner = this.fragment;

                Objects.requireNonNull(owner);
                HashMap params = new HashMap();
                DeviceInfo noInstance = DeviceInfo.NO_INSTANCE;
                params.put("traza_app", DeviceInfo.INSTANCE.toEncodedJson());
                DialogHelper dialogHelper = owner.dialogs;
                // The document and the phone number pass through DialogHelper.encode before going
                // into the body. "traza_app" carries DeviceInfo's encoded JSON.
                params.put("documento", dialogHelper.encode(owner.document));
                params.put("msisdn", dialogHelper.encode(DeviceInfo.INSTANCE.phoneNumber));
                String json = new JSONObject(params).toString();
                // Allows 30 seconds to connect and 60 each to read and write. A new client is
                // built for every request.
                OkHttpClient.Builder builder = new OkHttpClient().newBuilder().connectTimeout(30L, TimeUnit.SECONDS).readTimeout(60L, TimeUnit.SECONDS).writeTimeout(60L, TimeUnit.SECONDS);
                OkHttpClient httpClient = builder.build();
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
                Request.Builder httpRequestBuilder = new Request.Builder();
                ApiConfig apiConfig = ApiConfig.instance;
                Objects.requireNonNull(apiConfig);
                // The URL is baseUrl plus the endpoint stored under "fn77t" when
                // Environment.CURRENT equals TEST, otherwise under "fn77". The headers carry the
                // API key, Basic credentials and the fragment's session.
                httpRequestBuilder.url(((Environment.CURRENT.equals(Environment.TEST)) ? new StringBuilder().append(apiConfig.baseUrl).append(apiConfig.endpoints.get("fn77t")) : new StringBuilder().append(apiConfig.baseUrl).append(apiConfig.endpoints.get("fn77")))
                        .toString()).method("POST", requestBody).addHeader("Content-Type", "application/json").addHeader("x-api-key", ApiConfig.instance.token).addHeader("Authorization", "Basic " + owner.credentials).addHeader("session", owner.session);
                Request request = httpRequestBuilder.build();

                try {
                    Call call = httpClient.newCall(request);
                    // execute blocks this worker thread, and string() reads the whole body.
                    // Network errors land in the catch below.
                    String body = call.execute().body().string();

                    Gson converter = new Gson();
                    DetailResponse detailResponse = converter.fromJson(body, DetailResponse.class);
                    // decodeFields runs before the response leaves this thread, so BackgroundTask
                    // receives it already processed.
                    detailResponse.decodeFields();

                    // This is null if the fragment has been detached in the meantime.
                    // runOnUiThread then throws, and the catch sees the same null activity and
                    // shows nothing.
                    FragmentActivity activity = owner.getActivity();

                    // Ejecuta el runnable en el hilo principal de la interfaz de usuario
                    activity.runOnUiThread(new BackgroundTask(owner, detailResponse, 8));
                } catch (Exception e) {
                    // On any failure the loading dialog is hidden and the generic error shown.
                    e.printStackTrace();
                    // The error UI needs an attached activity; the dialog calls run on the UI
                    // thread.
                    FragmentActivity errorActivity = owner.getActivity();
                    if (errorActivity != null) {
                        errorActivity.runOnUiThread(() -> {
                            owner.dialogs.hideLoading();
                            owner.dialogs.showMessage(owner.getContext(), "Ocurri\u00f3 un inconveniente durante el proceso");
                        });
                    }
                }
                return;

            default:
                ChangeDeviceFourthFragment retryFragment = this.fragment;
                retryFragment.retryCount++;
                thread = new Thread(new ChangeDeviceFirstRequest(retryFragment, 1));
                thread.start();
        }
    }
}
