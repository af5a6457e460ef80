/*
 * Runs one account lookup off the UI thread for LanleraPayFragment. Index 0 posts an encrypted
 * account number to the deposit endpoint. Any other index posts an encrypted credit code plus the
 * encrypted device phone number to the group credit endpoint. Each branch builds a JSON body,
 * sends it with a fresh OkHttpClient, parses the reply with Gson and calls validate() on it. On
 * success the parsed response goes back to the fragment's UI thread inside a BackgroundTask. On
 * any exception a PaymentRequestTask is posted instead to report the failure.
 */
package app.payments;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.MediaType;

import app.core.DeviceInfo;

import com.google.gson.Gson;

import app.model.DepositResponse;
import app.model.GroupCreditResponse;

import app.task.BackgroundTask;

import android.app.Activity;

import points.ApiConfig;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public final class AccountLookupTask implements Runnable {
    /**
     * Selects the branch in run(): 0 is the deposit lookup, and every other value is the group
     * credit lookup.
     */
    public final int index;
    public final LanleraPayFragment fragment;
    /**
     * Raw user input; it is encrypted with the fragment's dialogHelper before it goes into the
     * request body.
     */
    public final String code;

    public AccountLookupTask(LanleraPayFragment lanleraPayFragment, String code, int i) {
        index = i;
        fragment = lanleraPayFragment;
        this.code = code;
    }

    @Override
    public final void run() {
        switch (index) {
            case 0:
                // Deposit to a savings account.
                try {
                    HashMap map = new HashMap<>();
                    DeviceInfo instance = DeviceInfo.current;
                    map.put("traza_app", instance.toEncodedJson());
                    map.put("numero_cuenta", fragment.dialogHelper.encrypt(code));
                    String jSONObject = new JSONObject(map).toString();

                    // A new client is built on every run with a 30 second connect timeout and 60
                    // second read and write timeouts; a slower server surfaces as an exception
                    // handled by the catch below.
                    OkHttpClient.Builder b = new OkHttpClient().newBuilder();
                    TimeUnit tiempo = TimeUnit.SECONDS;
                    b.connectTimeout(30L, tiempo);
                    b.readTimeout(60L, tiempo);
                    b.writeTimeout(60L, tiempo);

                    OkHttpClient cliente = b.build();
                    RequestBody c = RequestBody.create(MediaType.parse("application/json"), jSONObject);
                    Request.Builder d = new Request.Builder();
                    d.url(ApiConfig.instance.getDepositUrl());
                    d.method("POST", c);
                    d.addHeader("Content-Type", "application/json");
                    d.addHeader("x-api-key", ApiConfig.instance.apiKey);
                    d.addHeader("Authorization", "Basic " + instance.encodedCredentials());

                    // execute() blocks the calling thread until the reply arrives, which is why
                    // this task is started on its own Thread by the fragment.
                    String e2 = cliente.newCall(d.build()).execute().body().string();
                    DepositResponse depositResponse = new Gson().fromJson(e2, DepositResponse.class);
                    // If parsing or validate() throws, control jumps to the catch and the UI never
                    // receives code 19.
                    depositResponse.validate();
                    Activity activity = fragment.getActivity();
                    // A null activity means the fragment is no longer attached; the result is then
                    // dropped and nothing is posted.
                    if (activity != null) {
                        activity.runOnUiThread(new BackgroundTask(fragment, depositResponse, 19));
                    }
                } catch (Exception e3) {
                    e3.printStackTrace();
                    Activity activity = fragment.getActivity();
                    if (activity != null) {
                        // Code 2 makes PaymentRequestTask hide the progress dialog and show the
                        // generic error message.
                        activity.runOnUiThread(new PaymentRequestTask(fragment, 2));
                    }
                }
                return;
            default:
                // Payment of a group credit.
                try {
                    HashMap map = new HashMap<>();
                    DeviceInfo instance = DeviceInfo.current;
                    map.put("traza_app", instance.toEncodedJson());
                    map.put("codigo_credito", fragment.dialogHelper.encrypt(code));
                    // Unlike the deposit branch, this request also carries the device's phone
                    // number, encrypted the same way as the code.
                    map.put("operador", fragment.dialogHelper.encrypt(instance.phoneNumber));
                    String jSONObject = new JSONObject(map).toString();

                    OkHttpClient.Builder b = new OkHttpClient().newBuilder();
                    TimeUnit tiempo = TimeUnit.SECONDS;
                    b.connectTimeout(30L, tiempo);
                    b.readTimeout(60L, tiempo);
                    b.writeTimeout(60L, tiempo);

                    OkHttpClient cliente = b.build();
                    RequestBody c = RequestBody.create(MediaType.parse("application/json"), jSONObject);
                    Request.Builder d = new Request.Builder();
                    d.url(ApiConfig.instance.getGroupCreditUrl());
                    d.method("POST", c);
                    d.addHeader("Content-Type", "application/json");
                    d.addHeader("x-api-key", ApiConfig.instance.apiKey);
                    d.addHeader("Authorization", "Basic " + instance.encodedCredentials());

                    String e2 = cliente.newCall(d.build()).execute().body().string();
                    GroupCreditResponse groupCreditResponse = new Gson().fromJson(e2, GroupCreditResponse.class);
                    groupCreditResponse.validate();
                    Activity activity = fragment.getActivity();
                    if (activity != null) {
                        // Success posts code 18 here versus 19 for deposits, each with its own
                        // response type.
                        activity.runOnUiThread(new BackgroundTask(fragment, groupCreditResponse, 18));
                    }
                } catch (Exception e3) {
                    e3.printStackTrace();
                    Activity activity = fragment.getActivity();
                    if (activity != null) {
                        // Code 1 also hides the progress dialog and shows the generic error, the
                        // same visible result as code 2.
                        activity.runOnUiThread(new PaymentRequestTask(fragment, 1));
                    }
                }
                return;
        }
    }
}
