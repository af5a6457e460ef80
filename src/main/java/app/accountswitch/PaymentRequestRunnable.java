/*
 * Runs one of two blocking JSON POST requests for a LanleraVoucherFragment and posts the outcome
 * to its activity on the UI thread. Mode 0 posts to the transfer URL with the fragment's reference
 * as id_tran, the device's phone number as origin and the given code as destination. It hands the
 * raw JSONObject reply to BackgroundTask kind 24. Any other mode sends a credit code and the phone
 * number to the credit-detail URL, validates a GroupCreditStatusResponse and posts kind 26.
 * Failures post ProcessErrorRunnable kind 1 or 3, and only while the fragment has an activity.
 */
package app.accountswitch;

import android.app.Activity;
import app.background.BackgroundTask;
import app.core.DeviceInfo;
import app.credit.GroupCreditStatusResponse;
import com.google.gson.Gson;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.internal.connection.RealCall;
import points.ApiConfig;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public final class PaymentRequestRunnable implements Runnable {
    /**
     * 0 selects the transfer request, and every other value the credit-detail request.
     */
    public final int mode;
    public final LanleraVoucherFragment fragment;
    public final String code;

    public PaymentRequestRunnable(LanleraVoucherFragment fragment, String code, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.code = code;
    }

    @Override
    public final void run() {
        LanleraVoucherFragment target;
        String value;
        switch (this.mode) {
            case 0:
                target = this.fragment;
                value = this.code;

                try {
                    HashMap params = new HashMap();
                    DeviceInfo noInstance = DeviceInfo.NO_INSTANCE;
                    params.put("traza_app", DeviceInfo.INSTANCE.toEncodedJson());
                    // target.reference is read when the runnable runs, so the fragment must set it
                    // before this is started.
                    params.put("id_tran", target.dialogs.encode(target.reference));
                    params.put("msisdn_origen", target.dialogs.encode(DeviceInfo.INSTANCE.phoneNumber));
                    params.put("msisdn_destino", target.dialogs.encode(value));
                    JSONObject jsonParams = new JSONObject(params);
                    // value is reused for the JSON body, so from here on it no longer holds the
                    // code.
                    value = jsonParams.toString();
                    OkHttpClient.Builder builder = (new OkHttpClient()).newBuilder();
                    TimeUnit unit = TimeUnit.SECONDS;
                    // Same timeouts as the other request runnables: 30 seconds to connect, 60 to
                    // read or write.
                    builder.connectTimeout(30L, unit);
                    builder.readTimeout(60L, unit);
                    builder.writeTimeout(60L, unit);
                    OkHttpClient client = new OkHttpClient(builder);
                    MediaType.Companion mediaTypes = MediaType.Companion;
                    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), value);
                    Request.Builder request = new Request.Builder();
                    request.url(ApiConfig.instance.getTransferUrl());
                    request.method("POST", requestBody);
                    request.addHeader("Content-Type", "application/json");
                    request.addHeader("x-api-key", ApiConfig.instance.apiKey);
                    request.addHeader("Authorization", "Basic " + DeviceInfo.INSTANCE.encodedCredentials());
                    String json = ((RealCall) client.newCall(request.build())).execute().body().string();
                    // This reply is not mapped to a class or validated. Any text that is not a
                    // JSON object makes the constructor throw, which leads to the catch.
                    JSONObject response = new JSONObject(json);
                    Activity activity = target.getActivity();
                    if (activity != null) {
                        // Kind 24 receives the parsed JSONObject as it is.
                        activity.runOnUiThread(new BackgroundTask(target, response, 24));
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    Activity activity = target.getActivity();
                    if (activity != null) {
                        // Kind 1 only marks which request failed. The handling is the same as for
                        // every other kind.
                        activity.runOnUiThread(new ProcessErrorRunnable(target, 1));
                    }
                    return;
                }
            // Any mode other than 0 lands here.
            default:
                target = this.fragment;
                value = this.code;

                try {
                    HashMap params = new HashMap();
                    DeviceInfo noInstance = DeviceInfo.NO_INSTANCE;
                    params.put("traza_app", DeviceInfo.INSTANCE.toEncodedJson());
                    // The body matches the credit lookup in AccountQueryRunnable, but the URL and
                    // response type differ.
                    params.put("codigo_credito", target.dialogs.encode(value));
                    params.put("operador", target.dialogs.encode(DeviceInfo.INSTANCE.phoneNumber));
                    JSONObject jsonParams = new JSONObject(params);
                    String body = jsonParams.toString();
                    OkHttpClient.Builder builder = (new OkHttpClient()).newBuilder();
                    TimeUnit unit = TimeUnit.SECONDS;
                    builder.connectTimeout(30L, unit);
                    builder.readTimeout(60L, unit);
                    builder.writeTimeout(60L, unit);
                    OkHttpClient client = new OkHttpClient(builder);
                    MediaType.Companion mediaTypes = MediaType.Companion;
                    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), body);
                    Request.Builder request = new Request.Builder();
                    request.url(ApiConfig.instance.getCreditDetailUrl());
                    request.method("POST", requestBody);
                    request.addHeader("Content-Type", "application/json");
                    request.addHeader("x-api-key", ApiConfig.instance.apiKey);
                    request.addHeader("Authorization", "Basic " + DeviceInfo.INSTANCE.encodedCredentials());
                    String json = ((RealCall) client.newCall(request.build())).execute().body().string();
                    GroupCreditStatusResponse response = new Gson().fromJson(json, GroupCreditStatusResponse.class);
                    // validate runs before posting, so a reply it rejects by throwing reaches the
                    // error kind 3 below rather than kind 26.
                    response.validate();
                    if (target.getActivity() != null) {
                        target.getActivity().runOnUiThread(new BackgroundTask(target, response, 26));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (target.getActivity() != null) {
                        target.getActivity().runOnUiThread(new ProcessErrorRunnable(target, 3));
                    }
                }
        }

    }
}
