/*
 * Runs one of two blocking JSON POST lookups for a LanleraVoucherFragment and posts the outcome to
 * the fragment's activity on the UI thread. The mode chooses the lookup. Mode 0 sends an account
 * number to the account-query URL and parses a CreditStatusResponse. Any other mode sends a credit
 * code and the device's phone number to the credit-query URL and parses a CreditDetailsResponse.
 * Each branch validates the parsed reply and then hands it to BackgroundTask; if anything throws,
 * ProcessErrorRunnable is posted instead. Nothing is posted when the fragment has no activity.
 */
package app.accountswitch;

import app.background.BackgroundTask;
import app.core.DeviceInfo;
import app.credit.CreditStatusResponse;
import app.credit.CreditDetailsResponse;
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

public final class AccountQueryRunnable implements Runnable {
    /**
     * Chooses the request: 0 is the account lookup, and every other value is the credit lookup.
     */
    public final int mode;
    public final LanleraVoucherFragment fragment;
    /**
     * The user's input: an account number in mode 0 and a credit code otherwise. It passes through
     * the fragment's dialogs.encode before it is sent.
     */
    public final String code;

    public AccountQueryRunnable(LanleraVoucherFragment fragment, String code, int mode) {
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

                // Any exception lands in the catch and is reported as error kind 2, whether it
                // comes from the network call, a null body, Gson or validate.
                try {
                    HashMap params = new HashMap();
                    DeviceInfo noInstance = DeviceInfo.NO_INSTANCE;
                    // traza_app carries the device data as DeviceInfo encodes it.
                    params.put("traza_app", DeviceInfo.INSTANCE.toEncodedJson());
                    params.put("numero_cuenta", target.dialogs.encode(value));
                    JSONObject jsonParams = new JSONObject(params);
                    String body = jsonParams.toString();
                    // Each run builds a new client from a default one, with a 30-second connect
                    // timeout and 60-second read and write timeouts. A stalled server therefore
                    // fails the call within those bounds, and the catch reports it.
                    OkHttpClient.Builder builder = (new OkHttpClient()).newBuilder();
                    TimeUnit unit = TimeUnit.SECONDS;
                    builder.connectTimeout(30L, unit);
                    builder.readTimeout(60L, unit);
                    builder.writeTimeout(60L, unit);
                    OkHttpClient client = new OkHttpClient(builder);
                    MediaType.Companion mediaTypes = MediaType.Companion;
                    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), body);
                    Request.Builder request = new Request.Builder();
                    request.url(ApiConfig.instance.getAccountQueryUrl());
                    request.method("POST", requestBody);
                    request.addHeader("Content-Type", "application/json");
                    request.addHeader("x-api-key", ApiConfig.instance.apiKey);
                    request.addHeader("Authorization", "Basic " + DeviceInfo.INSTANCE.encodedCredentials());
                    // execute blocks the calling thread until the whole reply body has been read
                    // into a string.
                    String json = ((RealCall) client.newCall(request.build())).execute().body().string();
                    CreditStatusResponse response = new Gson().fromJson(json, CreditStatusResponse.class);
                    // validate runs before any hand-off. If it throws, the reply goes down the
                    // error path and never reaches the UI.
                    response.validate();
                    // The fragment can be detached while the call runs. With no activity there is
                    // nowhere to post, so the result is dropped.
                    if (target.getActivity() == null) {
                        return;
                    }
                    // Kind 25 carries the CreditStatusResponse for the fragment to handle on the
                    // UI thread.
                    target.getActivity().runOnUiThread(new BackgroundTask(target, response, 25));
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    if (target.getActivity() == null) {
                        return;
                    }
                    // Kind 2 only tells ProcessErrorRunnable which request failed. All of its
                    // cases hide the progress dialog and show the same message.
                    target.getActivity().runOnUiThread(new ProcessErrorRunnable(target, 2));
                    return;
                }
            // Any mode other than 0 takes this branch, so an unexpected mode value still makes the
            // credit lookup.
            default:
                target = this.fragment;
                value = this.code;

                try {
                    HashMap params = new HashMap();
                    DeviceInfo noInstance = DeviceInfo.NO_INSTANCE;
                    params.put("traza_app", DeviceInfo.INSTANCE.toEncodedJson());
                    params.put("codigo_credito", target.dialogs.encode(value));
                    // operador is the device's phone number, encoded the same way as the credit
                    // code.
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
                    request.url(ApiConfig.instance.getCreditQueryUrl());
                    request.method("POST", requestBody);
                    request.addHeader("Content-Type", "application/json");
                    request.addHeader("x-api-key", ApiConfig.instance.apiKey);
                    request.addHeader("Authorization", "Basic " + DeviceInfo.INSTANCE.encodedCredentials());
                    String json = ((RealCall) client.newCall(request.build())).execute().body().string();
                    CreditDetailsResponse response = new Gson().fromJson(json, CreditDetailsResponse.class);
                    // Kind 23 carries the CreditDetailsResponse. Failures in this branch are
                    // reported as error kind 0.
                    response.validate();
                    if (target.getActivity() != null) {
                        target.getActivity().runOnUiThread(new BackgroundTask(target, response, 23));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (target.getActivity() != null) {
                        target.getActivity().runOnUiThread(new ProcessErrorRunnable(target, 0));
                    }
                }
        }

    }
}
