package app.account;

import points.ApiConfig;

import app.core.DeviceInfo;

import app.certificates.s_2;
import app.certificates.t_2;
import app.certificates.v_2;
import app.certificates.w_2;
import app.certificates.y_2;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Runs on a worker thread. Mode 0 fetches the profile and any other mode calls the unlink URL.
 * Both send the same body and headers, then hand the parsed reply to ProfileResponseRunnable on
 * the UI thread with the matching mode.
 */
public final class ProfileRequestRunnable implements Runnable {
    public final int mode;
    public final ProfileFragment owner;

    public ProfileRequestRunnable(ProfileFragment fragment, int mode) {
        this.mode = mode;
        this.owner = fragment;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                ProfileFragment fragment = owner;
                int defaultFlags = ProfileFragment.defaultFlags;
                try {
                    HashMap<String, Object> payload = new HashMap<>();
                    DeviceInfo deviceInfoInstance = DeviceInfo.NO_INSTANCE;
                    DeviceInfo device = DeviceInfo.INSTANCE;
                    // The body holds two fields: "traza_app" from the device info and the phone
                    // number passed through dialogs.encode.
                    payload.put("traza_app", device.toEncodedJson());
                    payload.put("msisdn", fragment.dialogs.encode(device.phoneNumber));
                    String payloadJson = new JSONObject(payload).toString();

                    t_2.a_2 clientBuilder = new t_2().b();
                    TimeUnit unit = TimeUnit.SECONDS;
                    // A new client with these timeouts is built for every request.
                    clientBuilder.a(30L, unit);
                    clientBuilder.b(60L, unit);
                    clientBuilder.c(60L, unit);
                    t_2 client = new t_2(clientBuilder);

                    s_2.a_2 mediaTypes = s_2.e;
                    y_2 body = y_2.c(s_2.a_2.b("application/json"), payloadJson);
                    w_2.a_2 requestBuilder = new w_2.a_2();
                    requestBuilder.g(ApiConfig.instance.getProfileUrl());
                    requestBuilder.d("POST", body);
                    requestBuilder.a("Content-Type", "application/json");
                    requestBuilder.a("x-api-key", ApiConfig.instance.token);
                    // Each call sends both the API key from ApiConfig and Basic credentials from
                    // the device info.
                    requestBuilder.a("Authorization", "Basic " + device.encodedCredentials());

                    // Any failure lands in the catch below and shows the generic error. That
                    // includes a network error or a reply body that is not valid JSON.
                    String responseBody = ((v_2) client.c(requestBuilder.b())).b().z.e();
                    JSONObject responseJson = new JSONObject(responseBody);

                    // Widgets may only be touched on the main thread, so the result is handed back
                    // through runOnUiThread.
                    fragment.l().runOnUiThread(new ProfileResponseRunnable(fragment, responseJson, 0));
                } catch (Exception e) {
                    e.printStackTrace();
                    fragment.l().runOnUiThread(new ProfileErrorRunnable(fragment, 0));
                }
                return;
            default:
                // This branch matches mode 0 except for the URL and the mode passed on. Payload or
                // header changes must be made in both branches.
                ProfileFragment fragment2 = owner;
                int defaultFlags2 = ProfileFragment.defaultFlags;
                try {
                    HashMap<String, Object> payload = new HashMap<>();
                    DeviceInfo deviceInfoInstance = DeviceInfo.NO_INSTANCE;
                    DeviceInfo device = DeviceInfo.INSTANCE;
                    payload.put("traza_app", device.toEncodedJson());
                    payload.put("msisdn", fragment2.dialogs.encode(device.phoneNumber));
                    String payloadJson = new JSONObject(payload).toString();

                    t_2.a_2 clientBuilder = new t_2().b();
                    TimeUnit unit = TimeUnit.SECONDS;
                    clientBuilder.a(30L, unit);
                    clientBuilder.b(60L, unit);
                    clientBuilder.c(60L, unit);
                    t_2 client = new t_2(clientBuilder);

                    s_2.a_2 mediaTypes = s_2.e;
                    y_2 body = y_2.c(s_2.a_2.b("application/json"), payloadJson);
                    w_2.a_2 requestBuilder = new w_2.a_2();
                    requestBuilder.g(ApiConfig.instance.getUnlinkUrl());
                    requestBuilder.d("POST", body);
                    requestBuilder.a("Content-Type", "application/json");
                    requestBuilder.a("x-api-key", ApiConfig.instance.token);
                    requestBuilder.a("Authorization", "Basic " + device.encodedCredentials());

                    String responseBody = ((v_2) client.c(requestBuilder.b())).b().z.e();
                    JSONObject responseJson = new JSONObject(responseBody);

                    fragment2.l().runOnUiThread(new ProfileResponseRunnable(fragment2, responseJson, 1));
                } catch (Exception e) {
                    e.printStackTrace();
                    fragment2.l().runOnUiThread(new ProfileErrorRunnable(fragment2, 1));
                }
        }
    }
}
