/*
 * Runnable for RemittanceFormFragment that picks its work from the mode given to the constructor.
 * Mode 0 runs on a worker thread. It posts a JSON body with the device trace under "traza_app" to
 * ApiConfig's getUrlH2 address, with API key and Basic authorization headers, and parses the reply
 * into a JSONObject. It then queues a ResponseHandler with mode 1 on the main thread, or on any
 * exception queues this class with mode 2. Mode 1 and every other mode run on the main thread:
 * they close the loading dialog and show a generic alert whose callback goes home. Only mode 1
 * also re-enables continue.
 */
package veltevo;

import android.app.Activity;
import android.content.Context;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.MediaType;
import app.core.DeviceInfo;
import app.core.DialogHelper;
import points.ApiConfig;

import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public final class RemittanceTask implements Runnable {

    public final int mode;
    public final RemittanceFormFragment owner;

    public RemittanceTask(RemittanceFormFragment fragment, int mode) {
        this.mode = mode;
        this.owner = fragment;
    }

    @Override
    public final void run() {
        // Mode 0 blocks on network I/O and must stay off the main thread; the other modes touch
        // views and must run on it.
        switch (mode) {
            case 0:
                RemittanceFormFragment fragment = this.owner;
                int defaultIndex = RemittanceFormFragment.DEFAULT_INDEX;
                Objects.requireNonNull(fragment);

                try {
                    HashMap rawParams = new HashMap();
                    DeviceInfo noInstance = DeviceInfo.NO_INSTANCE;
                    DeviceInfo currentInstance = DeviceInfo.INSTANCE;
                    rawParams.put("traza_app", currentInstance.toEncodedJson());
                    String jsonPayload = (new JSONObject(rawParams)).toString();

                    OkHttpClient.Builder clientAlpha = new OkHttpClient().newBuilder();
                    TimeUnit seconds = TimeUnit.SECONDS;
                    // A stalled server can hold this thread up to 30 s to connect, then up to 60 s
                    // for each read or write.
                    clientAlpha.connectTimeout(30L, seconds);
                    clientAlpha.readTimeout(60L, seconds);
                    clientAlpha.writeTimeout(60L, seconds);
                    OkHttpClient client = clientAlpha.build();


                    MediaType.Companion mediaTypeScope = MediaType.Companion;
                    MediaType jsonMediaType = MediaType.parse("application/json");
                    RequestBody requestBody = RequestBody.create(jsonMediaType, jsonPayload);

                    Request.Builder reqBuilder = new Request.Builder();
                    reqBuilder.url(ApiConfig.INSTANCE.getUrlH2());
                    reqBuilder.method("POST", requestBody);
                    reqBuilder.addHeader("Content-Type", "application/json");
                    reqBuilder.addHeader("x-api-key", ApiConfig.INSTANCE.apiKey);

                    String safetyHeader = "Basic " + currentInstance.encodedCredentials();
                    reqBuilder.addHeader("Authorization", safetyHeader);

                    Request compiledReq = reqBuilder.build();
                    // Any HTTP status is read as a body; a body that is not a JSON object makes
                    // the next line throw, which leads to mode 2.
                    String bodyContent = client.newCall(compiledReq).execute().body().string();

                    JSONObject resultJson = new JSONObject(bodyContent);
                    Activity activityBridge = fragment.getActivity();
                    // Mode 1 sends ResponseHandler into its catalog branch, which fills the
                    // spinners.
                    ResponseHandler scheduledUpdate = new ResponseHandler(fragment, resultJson, 1);
                    // A detached fragment returns null here, and the result is then dropped
                    // without closing the loading dialog.
                    if (activityBridge != null) {
                        activityBridge.runOnUiThread(scheduledUpdate);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Activity activityBridge = fragment.getActivity();
                    // Mode 2 falls to the default branch below, which shows the alert with
                    // ReturnToHomeCallback.
                    RemittanceTask fallbackTask = new RemittanceTask(fragment, 2);
                    if (activityBridge != null) {
                        activityBridge.runOnUiThread(fallbackTask);
                    }
                }
                break;
            case 1:
                fragment = this.owner;
                fragment.dialogs.hideLoading();
                // The two alert branches differ only in the callback passed and in this re-enable.
                fragment.continueButton.setEnabled(true);
                DialogHelper d = fragment.dialogs;
                Context context = fragment.getContext();
                d.showAlert(context, "Ocurrió un inconveniente durante el proceso", new ReturnToHomeFromTimeoutCallback(fragment));
                break;
            default:
                fragment = this.owner;
                fragment.dialogs.hideLoading();
                d = fragment.dialogs;
                d.showAlert(fragment.getContext(), "Ocurrió un inconveniente durante el proceso", new ReturnToHomeCallback(fragment));
        }

    }
}
