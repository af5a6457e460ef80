/*
 * Runs one of two steps. Kind 0 is the network call that sends the device trace to the server, and
 * any other kind is the error display that follows a failed call. Kind 0 makes a blocking OkHttp
 * request, so it has to run off the main thread. It posts its outcome back with runOnUiThread: a
 * BackgroundTask of kind 11 on success, or a new instance of this class with kind 1 on failure.
 * Both posts are skipped when the fragment has no activity.
 */
package ui.inicio.listeners;

import com.zentelix.bim.inicio.InicioFragment;

import points.ApiConfig;
import app.core.DeviceInfo;
import app.task.BackgroundTask;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.MediaType;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public final class FetchTrazaRunnable implements Runnable {
    public final int kind;
    public final InicioFragment fragment;

    public FetchTrazaRunnable(InicioFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // Posts the device trace and hands the response to the UI thread
                InicioFragment _this2 = this.fragment;
                HashMap map = new HashMap<>();
                DeviceInfo ai = DeviceInfo.INSTANCE;
                // The request body is a JSON object with a single key, traza_app, holding the
                // encoded device info.
                map.put("traza_app", ai.toEncodedJson());
                JSONObject jsonObj = new JSONObject(map);
                String jsonResponse = jsonObj.toString();

                RequestBody b = RequestBody.create(MediaType.parse("application/json"), jsonResponse);
                Request.Builder request = new Request.Builder();
                request.url(ApiConfig.instance.getUrlF());
                request.method("POST", b);
                request.addHeader("Content-Type", "application/json");
                // The API key comes from ApiConfig and the Basic credentials from DeviceInfo.
                request.addHeader("x-api-key", ApiConfig.instance.token);
                request.addHeader("Authorization", "Basic " + ai.getEncodedCredentials());
                Request g2 = request.build();

                try {
                    // A new client is built for each call, with a 30 s connect timeout and 60 s
                    // read and write timeouts.
                    OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
                    TimeUnit unit = TimeUnit.SECONDS;
                    builder.connectTimeout(30L, unit);
                    builder.readTimeout(60L, unit);
                    builder.writeTimeout(60L, unit);
                    // execute() blocks until the response arrives. A network failure, a timeout, a
                    // missing body or a body that is not a JSON object all throw and end up in the
                    // catch.
                    String data = builder.build().newCall(g2).execute().body().string();
                    JSONObject object = new JSONObject(data);
                    // getActivity() is null once the fragment is detached, and then the result is
                    // dropped.
                    if (_this2.getActivity() != null) {
                        _this2.getActivity().runOnUiThread(new BackgroundTask(_this2, object, 11));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Runnable runnableM = new FetchTrazaRunnable(_this2, 1);
                    if (_this2.getActivity() != null) {
                        _this2.getActivity().runOnUiThread(runnableM);
                    }
                }
                return;
            default:
                InicioFragment _this = this.fragment;
                // Runs on the UI thread after a failure: hides the loading indicator and shows a
                // generic error message.
                _this.progressHelper.hideLoading();
                _this.progressHelper.showMessage(_this.getContext(), "Ocurrió un inconveniente durante el proceso");
        }
    }
}
