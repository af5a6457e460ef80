/*
 * Runs one of two jobs, picked by mode. Mode 0 posts device data and the encoded phone number as
 * JSON to a remote endpoint and blocks on the reply, so it has to run off the Android main thread.
 * A parsed reply goes to a ScreenTask on the UI thread. Any failure posts a new task with mode 1
 * to the UI thread, and that task takes the default branch, which hides the loading indicator and
 * shows a generic error. Both results are dropped when the fragment has no activity.
 */
package app.profile.update;

import okhttp3.OkHttpClient;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.MediaType;

import app.changephone.ScreenTask;
import app.core.DeviceInfo;
import points.ApiConfig;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public final class BackgroundRequestTask implements Runnable {
    public final int mode;
    public final UpdateProfileFragment fragment;

    public BackgroundRequestTask(UpdateProfileFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                UpdateProfileFragment fragment = this.fragment;
                int DEFAULT_MODE = UpdateProfileFragment.DEFAULT_MODE;
                try {
                    HashMap params = new HashMap();
                    params.put("traza_app", DeviceInfo.INSTANCE.toEncodedJson());
                    // The phone number passes through the fragment's loadingHelper encoder before
                    // it is sent, while the device trace goes in as DeviceInfo's own encoded JSON.
                    params.put("msisdn", this.fragment.loadingHelper.encode(DeviceInfo.INSTANCE.phoneNumber));
                    String json = new JSONObject(params).toString();
                    // A new client is built for every request, with a 30-second connect timeout
                    // and 60 seconds each to read and write.
                    OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
                    clientBuilder.connectTimeout(30, TimeUnit.SECONDS);
                    clientBuilder.readTimeout(60, TimeUnit.SECONDS);
                    clientBuilder.writeTimeout(60, TimeUnit.SECONDS);


                    OkHttpClient httpClient = clientBuilder.build();
                    RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);

                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url(ApiConfig.instance.getUrlD2());
                    requestBuilder.method("POST", body);
                    requestBuilder.addHeader("Content-Type", "application/json");
                    requestBuilder.addHeader("x-api-key", ApiConfig.instance.token);
                    // Sent as a Basic Authorization header, next to the x-api-key header taken
                    // from ApiConfig.
                    String stringAuth = DeviceInfo.INSTANCE.encodedCredentials();
                    requestBuilder.addHeader("Authorization", "Basic " + stringAuth);

                    Call call = httpClient.newCall(requestBuilder.build());
                    // The call is synchronous and reads the whole body into memory. A timeout, an
                    // I/O error or a body that is not a JSON object all throw and land in the
                    // catch below.
                    String bodyString = call.execute().body().string();

                    JSONObject responseJson = new JSONObject(bodyString);

                    if (this.fragment.getActivity() != null) {
                        this.fragment.getActivity().runOnUiThread(new ScreenTask(this.fragment, responseJson,1));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    if (this.fragment.getActivity() != null) {
                        // Mode 1 is not matched by name, so it falls to the default branch, which
                        // shows the error message on the UI thread.
                        this.fragment.getActivity().runOnUiThread(new BackgroundRequestTask(this.fragment,1));
                    }

                }
                break;

            default:
                UpdateProfileFragment fragmentError = this.fragment;
                fragmentError.loadingHelper.hide();
                fragmentError.loadingHelper.showMessage(fragmentError.getContext(), "Ocurrió un inconveniente durante el proceso");
                break;
        }
    }
}
