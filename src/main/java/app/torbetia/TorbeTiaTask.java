/*
 * Runnable for TorbeTiaFragment whose behavior is picked by taskType. Type 0 makes the blocking
 * e-mail resend request and must run on a worker thread. Types 1, 2 and any other value touch the
 * loader or the slider and must run on the UI thread. Type 0 reports back by posting, through
 * runOnUiThread, either a ScreenTask with the parsed reply or a new TorbeTiaTask of type 2, so
 * this one class serves as both worker and UI callback.
 */
package app.torbetia;

import app.changephone.ScreenTask;
import app.core.DeviceInfo;
import app.model2.EmailResponse;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.MediaType;

import points.ApiConfig;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public final class TorbeTiaTask implements Runnable {

    public final TorbeTiaFragment owner;
    public final int taskType;

    public TorbeTiaTask(TorbeTiaFragment owner, int taskType) {
        this.taskType = taskType;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (taskType) {
            case 0:
                // Resend the confirmation e-mail and hand the result to the UI thread
                try {
                    HashMap body = new HashMap<>();
                    DeviceInfo device = DeviceInfo.instance;
                    body.put("traza_app", device.toEncodedJson());
                    body.put("msisdn", owner.loader.encrypt(device.phoneNumber));
                    // The map is sent as a plain JSONObject, and the request also carries Basic
                    // credentials from DeviceInfo in an Authorization header.
                    String data = new JSONObject(body).toString();
                    OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
                    TimeUnit unit = TimeUnit.SECONDS;
                    clientBuilder.connectTimeout(30L, unit);
                    clientBuilder.readTimeout(60L, unit);
                    clientBuilder.writeTimeout(60L, unit);
                    OkHttpClient client = clientBuilder.build();
                    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), data);
                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url(ApiConfig.instance.getResendEmailPath());
                    requestBuilder.method("POST", requestBody);
                    requestBuilder.addHeader("Content-Type", "application/json");
                    requestBuilder.addHeader("x-api-key", ApiConfig.instance.token);
                    requestBuilder.addHeader("Authorization", "Basic " + device.getBasicCredentials());
                    String respuesta = client.newCall(requestBuilder.build()).execute().body().string();
                    EmailResponse response = new Gson().fromJson(respuesta, EmailResponse.class);
                    // sanitize runs here on the worker thread, before the reply is handed to the
                    // UI.
                    response.sanitize();
                    // getActivity() is null once the fragment is detached, for example if the user
                    // leaves during the request. The result or error is then dropped.
                    if (owner.getActivity() != null) {
                        owner.getActivity().runOnUiThread(new ScreenTask(owner, response, 23));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (owner.getActivity() != null) {
                        owner.getActivity().runOnUiThread(new TorbeTiaTask(owner, 2));
                    }
                }
                break;
            case 1:
                owner.loader.hideLoading();
                // Unlike type 2, this error carries InicioFragmentCallable as its callback, which
                // replaces the content with the start screen.
                owner.loader.showErrorWithCallback(owner.getContext(), "Ocurrió un inconveniente durante el proceso",
                        new InicioFragmentCallable(owner, 0));
                break;
            case 2:
                owner.loader.hideLoading();
                owner.loader.showError(owner.getContext(), "Ocurrió un inconveniente durante el proceso");
                break;
            default:
                // Any type other than 0, 1 or 2 advances the slider one step.
                owner.showNextSlide();
        }
    }
}
