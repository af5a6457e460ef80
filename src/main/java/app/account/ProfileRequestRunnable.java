/*
 * Runs on a background thread and sends one authenticated JSON POST. Mode 0 targets the profile
 * URL and any other mode targets the unlink URL. The body carries the device trace JSON and the
 * encoded phone number, and the headers carry the API key and Basic credentials. The reply is
 * parsed as JSON and handed to ProfileResponseRunnable on the UI thread. Any exception on the way
 * instead posts ProfileErrorRunnable. In both cases nothing is posted if the fragment no longer
 * has an activity.
 */
package app.account;

import android.app.Activity;

import points.ApiConfig;

import app.core.DeviceInfo;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.MediaType;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public final class ProfileRequestRunnable implements Runnable {
    public final int mode;
    public final ProfileFragment owner;

    public ProfileRequestRunnable(ProfileFragment fragment, int mode) {
        this.mode = mode;
        this.owner = fragment;
    }

    @Override
    public final void run() {
        // Only 0 selects the profile request; 1, 2 or any other value falls to the unlink branch.
        switch (mode) {
            case 0:
                ProfileFragment fragment = owner;
                int defaultFlags = ProfileFragment.defaultFlags;
                try {
                    // Two keys are sent: traza_app, the device's encoded JSON, and msisdn, the
                    // phone number run through the fragment's DialogHelper.encode.
                    HashMap<String, Object> payload = new HashMap<>();
                    DeviceInfo deviceInfoInstance = DeviceInfo.NO_INSTANCE;
                    DeviceInfo device = DeviceInfo.INSTANCE;
                    payload.put("traza_app", device.toEncodedJson());
                    payload.put("msisdn", fragment.dialogs.encode(device.phoneNumber));
                    // The map is serialized with org.json, so values are written as JSON strings
                    // or nested values, depending on what the two calls return.
                    String payloadJson = new JSONObject(payload).toString();

                    OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
                    TimeUnit unit = TimeUnit.SECONDS;
                    // Timeouts are 30 s to connect and 60 s each for read and write, so a stalled
                    // server can hold this thread for up to a minute per phase.
                    clientBuilder.connectTimeout(30L, unit);
                    clientBuilder.readTimeout(60L, unit);
                    clientBuilder.writeTimeout(60L, unit);
                    OkHttpClient client = clientBuilder.build();

                    MediaType.Companion mediaTypes = MediaType.Companion;
                    // The JSON string is sent with media type application/json, and the same type
                    // is repeated in the Content-Type header below.
                    RequestBody body = RequestBody.create(MediaType.parse("application/json"), payloadJson);
                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url(ApiConfig.instance.getProfileUrl());
                    requestBuilder.method("POST", body);
                    requestBuilder.addHeader("Content-Type", "application/json");
                    // The API key comes from the shared ApiConfig instance, and the Authorization
                    // header uses Basic plus DeviceInfo's encoded credentials.
                    requestBuilder.addHeader("x-api-key", ApiConfig.instance.token);
                    requestBuilder.addHeader("Authorization", "Basic " + device.encodedCredentials());

                    // execute() is synchronous, which is why this runs off the UI thread. The HTTP
                    // status code is not checked: any reply whose body parses as JSON reaches the
                    // response handler. A non-JSON body throws JSONException and is routed to the
                    // error path.
                    String responseBody = client.newCall(requestBuilder.build()).execute().body().string();
                    JSONObject responseJson = new JSONObject(responseBody);

                    // getActivity() returns null once the fragment is detached; in that case the
                    // result is dropped.
                    Activity activity = fragment.getActivity();
                    if (activity != null) {
                        // The handler touches views, so it is posted to the main thread with
                        // runOnUiThread.
                        activity.runOnUiThread(new ProfileResponseRunnable(fragment, responseJson, 0));
                    }
                } catch (Exception e) {
                    // Every failure, whether network, I/O or JSON parsing, ends up here, and the
                    // error runnable gets the same mode as this branch.
                    e.printStackTrace();
                    Activity activity = fragment.getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(new ProfileErrorRunnable(fragment, 0));
                    }
                }
                return;
            default:
                ProfileFragment fragment2 = owner;
                int defaultFlags2 = ProfileFragment.defaultFlags;
                try {
                    HashMap<String, Object> payload = new HashMap<>();
                    DeviceInfo deviceInfoInstance = DeviceInfo.NO_INSTANCE;
                    DeviceInfo device = DeviceInfo.INSTANCE;
                    payload.put("traza_app", device.toEncodedJson());
                    payload.put("msisdn", fragment2.dialogs.encode(device.phoneNumber));
                    String payloadJson = new JSONObject(payload).toString();

                    OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
                    TimeUnit unit = TimeUnit.SECONDS;
                    clientBuilder.connectTimeout(30L, unit);
                    clientBuilder.readTimeout(60L, unit);
                    clientBuilder.writeTimeout(60L, unit);
                    OkHttpClient client = clientBuilder.build();

                    MediaType.Companion mediaTypes = MediaType.Companion;
                    RequestBody body = RequestBody.create(MediaType.parse("application/json"), payloadJson);
                    Request.Builder requestBuilder = new Request.Builder();
                    // This is the only difference from mode 0 in building the request: the
                    // endpoint is the unlink URL.
                    requestBuilder.url(ApiConfig.instance.getUnlinkUrl());
                    requestBuilder.method("POST", body);
                    requestBuilder.addHeader("Content-Type", "application/json");
                    requestBuilder.addHeader("x-api-key", ApiConfig.instance.token);
                    requestBuilder.addHeader("Authorization", "Basic " + device.encodedCredentials());

                    String responseBody = client.newCall(requestBuilder.build()).execute().body().string();
                    JSONObject responseJson = new JSONObject(responseBody);

                    Activity activity = fragment2.getActivity();
                    if (activity != null) {
                        // The mode is fixed at 1 here, so the response handler always runs its
                        // unlink branch, whatever non-zero value selected this one.
                        activity.runOnUiThread(new ProfileResponseRunnable(fragment2, responseJson, 1));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Activity activity = fragment2.getActivity();
                    if (activity != null) {
                        // Uses the same generic failure handling as the profile request.
                        activity.runOnUiThread(new ProfileErrorRunnable(fragment2, 1));
                    }
                }
        }
    }
}
