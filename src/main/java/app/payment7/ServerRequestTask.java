/*
 * Runs the steps of loading the services list, with kind choosing the step. Kind 0 posts the
 * device trace and a user profile as JSON to the ApiConfig path and blocks on the reply. It stores
 * the parsed result in the fragment's providerLogo and posts the next step to the UI thread:
 * SpinnerUpdateTask 0 on status COMPLETED, this class with kind 2 on any other status, and
 * SpinnerUpdateTask 1 on any exception. Kind 2 shows the server's message from providerLogo, and
 * kind 1 shows a fixed error. Kind 0 must run off the UI thread, since execute blocks.
 */
package app.payment7;

import android.app.Activity;

import app.model.ServicesResponse;

import app.core.DeviceInfo;

import app.navigation.DispatchCallable;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.MediaType;

import points.ApiConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public final class ServerRequestTask implements Runnable {
    public final int kind;
    public final PaymentServiceFragment owner;

    public ServerRequestTask(PaymentServiceFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (kind) {
        case 0:
        {
            PaymentServiceFragment owner = this.owner;
            Objects.requireNonNull(owner);
            final DeviceInfo deviceInfo = DeviceInfo.instance;
            // Only "USUARIO" selects "USUARIO_FINAL"; every other userProfile selects "BIMER".
            String profileType = deviceInfo.userProfile.equals("USUARIO") ? "USUARIO_FINAL" : "BIMER";
            Map<String, Object> params = new HashMap<>();
            params.put("traza_app", deviceInfo.toEncodedJson());
            // The fragment's payment helper turns the profile string chosen above into the
            // request's perfil_user value.
            params.put("perfil_user", owner.paymentHelper.getProfileFor(profileType));
            String body = (new JSONObject(params)).toString();
            // A new client is built for each request; connecting may take 30 seconds and each read
            // or write 60, so a stalled server holds this thread up to those limits.
            OkHttpClient.Builder clientBuilder = (new OkHttpClient()).newBuilder();
            TimeUnit unit = TimeUnit.SECONDS;
            clientBuilder.connectTimeout(30L, unit);
            clientBuilder.readTimeout(60L, unit);
            clientBuilder.writeTimeout(60L, unit);
            OkHttpClient client = clientBuilder.build();
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), body);
            Request.Builder requestBuilder = new Request.Builder();

            requestBuilder.url(ApiConfig.instance.getPathB2());
            requestBuilder.method("POST", requestBody);
            requestBuilder.addHeader("Content-Type", "application/json");
            requestBuilder.addHeader("x-api-key", ApiConfig.instance.token);
            Request request = requestBuilder.build();
            Runnable task;
            try {
                Call call = (client.newCall(request));
                // A null body, an empty body (Gson then yields null), a JSON error or a null
                // status in the equals test below all throw and end in the catch branch.
                String json = call.execute().body().string();
                Gson parser = new Gson();
                owner.providerLogo = parser.fromJson(json, ServicesResponse.class);
                owner.providerLogo.sanitizeFields();
                owner.paymentHelper.hideProgress();
                if (owner.providerLogo.getStatus().equals("COMPLETED")) {
                    Activity activity = owner.getActivity();
                    task = new SpinnerUpdateTask(owner, 0);
                    activity.runOnUiThread(task);
                } else {
                    Activity activity = owner.getActivity();
                    task = new ServerRequestTask(owner, 2);
                    activity.runOnUiThread(task);
                }
                return;
            } catch (Exception e) {
                e.printStackTrace();
                Activity activity = owner.getActivity();
                task = new SpinnerUpdateTask(owner, 1);
                if (activity != null) {
                    activity.runOnUiThread(task);
                }
                return;
            }
        }
        case 1:
        {
            PaymentServiceFragment owner = this.owner;
            owner.paymentHelper.hideProgress();
            owner.paymentHelper.showError(owner.getContext(), "Ocurrió un inconveniente durante el proceso");
            return;
        }
        default:
        {
            // Reads the providerLogo that kind 0 stored, so this step works only after a response
            // has been parsed.
            this.owner.paymentHelper.showDialog(this.owner.getContext(), this.owner.providerLogo.getMessage(), new DispatchCallable(this.owner, 17));
            return;
        }
        }
    }
}
