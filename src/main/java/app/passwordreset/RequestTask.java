/*
 * Sends a FaceLivenessFragment's document and device data to a remote endpoint and hands the
 * parsed reply back on the UI thread. Mode 1 makes the request itself. Mode 0 and every other mode
 * increase retryCount and start a new thread running mode 1, so each run leads to at most one
 * request. Success posts ScreenTask kind 11 with the decoded DetailResponse, and failure posts
 * app.changephone.BackgroundTask kind 5.
 */
package app.passwordreset;

import okhttp3.OkHttpClient;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.RequestBody;
import app.changephone.ScreenTask;
import app.core.DeviceInfo;
import app.responses.DetailResponse;

import com.google.gson.Gson;

import okhttp3.MediaType;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import points.ApiConfig;

public final class RequestTask implements Runnable{
    public final FaceLivenessFragment fragment;
    public final int mode;
    public RequestTask(FaceLivenessFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        Thread thread;

        switch (mode) {
            // The non-1 modes count before starting the request thread, so retryCount counts only
            // requests started this way and not a mode 1 run started directly.
            case 0 -> {
                FaceLivenessFragment fragment = this.fragment;
                fragment.retryCount++;
                thread = new Thread(new RequestTask(fragment, 1));
            }
            case 1 -> {
                FaceLivenessFragment fragment = this.fragment;

                try {
                    // Document and phone number go through dialogs.encode, while traza_app comes
                    // already encoded from DeviceInfo; the map becomes a flat JSON object.
                    Map<String, String> params = new HashMap<>();
                    DeviceInfo noInstance = DeviceInfo.NO_INSTANCE;
                    DeviceInfo instance = DeviceInfo.INSTANCE;
                    params.put("traza_app",instance.toEncodedJson());
                    params.put("documento",fragment.dialogs.encode(fragment.document));
                    params.put("msisdn",fragment.dialogs.encode(instance.phoneNumber));
                    JSONObject jsonObject = new JSONObject(params);

                    OkHttpClient.Builder builder = new OkHttpClient().newBuilder();

                    TimeUnit unit = TimeUnit.SECONDS;
                    // 30 seconds to connect and 60 each to read and write; a new client is built
                    // for every request.
                    builder.connectTimeout(30L, unit);
                    builder.readTimeout(60L, unit);
                    builder.writeTimeout(60L, unit);

                    OkHttpClient client = builder.build();

                    // Crear un objeto RequestBody con los datos en formato JSON
                    MediaType.Companion mediaTypeCompanion = MediaType.Companion;

                    RequestBody requestBody = RequestBody.create(
                            MediaType.parse("application/json"),
                            jsonObject.toString());

                    Request.Builder requestBuilder = new Request.Builder();

                    requestBuilder.url(ApiConfig.INSTANCE.getUrlR2());
                    requestBuilder.method("POST", requestBody);
                    requestBuilder.addHeader("Content-Type", "application/json");
                    // The API key comes from ApiConfig, authorization goes in as Basic, session is
                    // encoded, and the token is concatenated into a string, so a null token is
                    // sent as "null".
                    requestBuilder.addHeader("x-api-key", ApiConfig.INSTANCE.token);
                    requestBuilder.addHeader("Authorization", "Basic "+ fragment.authorization);
                    requestBuilder.addHeader("session", fragment.dialogs.encode(fragment.session));
                    requestBuilder.addHeader("Token", ""+fragment.token);

                    Request request = requestBuilder.build();

                    Call response = client.newCall(request);

                    // execute() blocks this background thread; a network error, a null body or
                    // unparsable JSON throws and goes to the catch.
                    String responseData = response.execute().body().string();

                    Gson parser = new Gson();

                    DetailResponse idResponse = parser.fromJson(responseData, DetailResponse.class);
                    // Fields are decoded before the UI step, so ScreenTask receives decoded
                    // values.
                    idResponse.decodeFields();

                    fragment.getActivity().runOnUiThread(new ScreenTask(fragment, idResponse, 11));
                } catch (Exception e) {
                    // A failure hides the loading dialog and shows the generic error
                    // (app.changephone.BackgroundTask kind 5).
                    e.printStackTrace();
                    // Skipped when the fragment is detached, since then there is no activity to
                    // post to.
                    if (fragment.getActivity() != null) {
                        fragment.getActivity().runOnUiThread(new app.changephone.BackgroundTask(fragment, 5));
                    }
                }
                // Mode 1 never starts another thread. When the request fails it is not retried.
                return;
            }
            default -> {
                FaceLivenessFragment fragment = this.fragment;
                fragment.retryCount++;
                thread = new Thread(new RequestTask(fragment, 1));
            }
        }
        // Reached only from the counting modes, which always assign thread.
        thread.start();
    }
}
