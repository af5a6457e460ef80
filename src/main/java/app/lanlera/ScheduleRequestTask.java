/*
 * Fetches the payment schedule for CreditStep2Fragment and reports failures, choosing its job by
 * taskType. Type 0 runs on a worker thread, POSTs the chosen payment day with OkHttp, parses the
 * reply into a LoanSimulation and posts it to the main thread through BackgroundTask with code 11.
 * On any exception it posts a new instance of itself with type 2, whose run hides the loading
 * dialog and shows an error message.
 */
package app.lanlera;

import android.util.Log;

import okhttp3.OkHttpClient;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.MediaType;
import app.core.DeviceInfo;
import com.google.gson.Gson;
import app.loan.model.LoanSimulation;
import app.background.BackgroundTask;

import points.ApiConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public final class ScheduleRequestTask implements Runnable {
    /**
     * 0 performs the request; every other value, 1 included, only hides the loading dialog and
     * shows the error text, and is posted through runOnUiThread.
     */
    public final int taskType;

    public ScheduleRequestTask(CreditStep2Fragment owner, int taskType) {this.taskType=taskType; this.owner=owner;}

    public final CreditStep2Fragment owner;

    public final void run() {
        switch (taskType) {
            case 0:
                CreditStep2Fragment owner =this.owner; // <-- apuntador explicito del objeto receptor
                try {
                    Map<String, String> params = new HashMap<>();
                    params.put("traza_app", DeviceInfo.instance.toEncodedJson());
                    // Only the device trace and the encoded paymentDay of the owning fragment are
                    // sent.
                    params.put("dia_pago", owner.dialogHelper.encode(owner.paymentDay));
                    String jsonData = (new JSONObject((Map)params)).toString();
                    OkHttpClient.Builder builder = (new OkHttpClient()).newBuilder();
                    TimeUnit timeUnit = TimeUnit.SECONDS;
                    builder.connectTimeout(30L, timeUnit);
                    builder.readTimeout(60L, timeUnit);
                    builder.writeTimeout(60L, timeUnit);
                    OkHttpClient client = builder.build();
                    RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonData);
                    Request.Builder request = new Request.Builder();
                    request.url(ApiConfig.instance.getScheduleUrl());
                    request.method("POST", body);
                    request.addHeader("Content-Type", "application/json");
                    request.addHeader("x-api-key", ApiConfig.instance.apiKey);
                    // Unlike the credit submit, the credential comes ready-made from DeviceInfo
                    // rather than from a typed password.
                    request.addHeader("Authorization", "Basic " + DeviceInfo.instance.encodedCredentials());
                    Call response = client.newCall(request.build());
                    String jsonString = response.execute().body().string();
                    LoanSimulation simulation = (new Gson()).fromJson(jsonString, LoanSimulation.class);
                    simulation.decodeFields();
                    // The raw reply is logged after parsing and decoding, so a reply that fails
                    // there is never logged.
                    Log.d("lanlera_crono_pago", jsonString);
                    if (owner.getActivity() != null) {
                        owner.getActivity().runOnUiThread(new BackgroundTask(owner, simulation,11));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Recovery reuses this class: type 2 falls to the default branch, which clears
                    // the loading dialog shown by the schedule button.
                    if (owner.getActivity() != null) {
                        owner.getActivity().runOnUiThread(new ScheduleRequestTask(this.owner,2));
                    }
                }
                return;
            case 1:
                this.owner.dialogHelper.hideLoading();
                this.owner.dialogHelper.showMessage(this.owner.getContext(), "Ocurrió un inconveniente durante el proceso");
                return;
            default:
                this.owner.dialogHelper.hideLoading();
                this.owner.dialogHelper.showMessage(this.owner.getContext(), "Ocurrió un inconveniente durante el proceso");
                return;
        }
    }
}
