/*
 * A Runnable that ChangeDevicePinFragment hands to threads, with its action chosen by kind. Kind 0
 * hides the loading dialog and shows a generic error, so it must run on the UI thread. Any other
 * kind does blocking work on a worker thread: it POSTs the app trace and an encoded issuer to the
 * trace URL and parses the reply as a CreditCheck. It then posts BackgroundTask kind 8 to the UI
 * thread on success, or RequestStepTask kind 8 on any exception.
 */
package app.device.change;

import app.task.RequestStepTask;

import app.background.BackgroundTask;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.MediaType;
import app.core.DeviceInfo;
import app.loan.model.CreditCheck;
import points.ApiConfig;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import com.google.gson.Gson;

public final class DeviceChangeTask implements Runnable {
    public final int kind;
    public final ChangeDevicePinFragment owner;
    public DeviceChangeTask(ChangeDevicePinFragment owner,int kind){
        this.kind=kind;
        this.owner=owner;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                ChangeDevicePinFragment changeDevicePinFragment = owner;
                // This branch touches dialogs, so it must be posted to the UI thread.
                changeDevicePinFragment.dialogs.hideLoading();
                changeDevicePinFragment.dialogs.showMessage(changeDevicePinFragment.getContext(), "Ocurrió un inconveniente durante el proceso");
                return;
            }
            default: {
                ChangeDevicePinFragment changeDevicePinFragment = owner;
                try {
                    HashMap<String, String> map = new HashMap<>();
                    DeviceInfo deviceInfo = DeviceInfo.INSTANCE;
                    map.put("traza_app", deviceInfo.getAppTrace());
                    map.put("emisor", changeDevicePinFragment.dialogs.encodeValue("FEMISORDEMO"));
                    // JSONObject(map) serialises the two entries as a flat JSON object.
                    String postBody = new JSONObject(map).toString();

                    OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
                    TimeUnit unit = TimeUnit.SECONDS;
                    // The connect timeout is 30 seconds; the read and write timeouts below are 60
                    // seconds each.
                    clientBuilder.connectTimeout(30L, unit);
                    clientBuilder.readTimeout(60L, unit);
                    clientBuilder.writeTimeout(60L, unit);
                    OkHttpClient client = new OkHttpClient(clientBuilder);

                    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), postBody);
                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url(ApiConfig.instance.getTraceUrl());
                    requestBuilder.method("POST", requestBody);
                    requestBuilder.addHeader("Content-Type", "application/json");
                    requestBuilder.addHeader("x-api-key", ApiConfig.instance.token);
                    requestBuilder.addHeader("Authorization", "Basic " + deviceInfo.getAuthToken());

                    // execute() blocks until the reply arrives, so this branch must not run on the
                    // main thread. Any I/O or parsing error falls into the catch block.
                    String jsonBody = client.newCall(requestBuilder.build()).execute().body().string();
                    CreditCheck result = new Gson().fromJson(jsonBody, CreditCheck.class);
                    // Any exception thrown by verify() is also routed to the failure path below.
                    result.verify();
                    // getActivity() is null once the fragment is detached; then no UI callback is
                    // posted at all.
                    if (changeDevicePinFragment.getActivity() != null) {
                        changeDevicePinFragment.getActivity().runOnUiThread(new BackgroundTask(changeDevicePinFragment, result, 8));
                    }
                } catch (Exception exception) {
                    if (changeDevicePinFragment.getActivity() != null) {
                        changeDevicePinFragment.getActivity().runOnUiThread(new RequestStepTask(changeDevicePinFragment, 8));
                    }
                }
                return;
            }
        }
    }
}
