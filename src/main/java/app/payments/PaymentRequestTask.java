/*
 * Runs one step of the services flow for LanleraPayFragment, picked by index. Index 0 runs on a
 * worker thread: it posts the encrypted user profile to the services endpoint and stores the
 * parsed ServicesResponse in the fragment. It then posts RequestStepTask 14 on success, or reposts
 * this class with index 3 on failure. The other indexes run on the UI thread and show the generic
 * error message: 1, 2 and any other value first hide the progress dialog, while 3 offers a
 * DispatchCallable action.
 */
package app.payments;

import android.util.Log;

import app.task.RequestStepTask;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.MediaType;

import app.core.DeviceInfo;

import com.google.gson.Gson;

import app.model.ServicesResponse;

import app.navigation.DispatchCallable;

import points.ApiConfig;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public final class PaymentRequestTask implements Runnable {
    public final int index;
    public final LanleraPayFragment fragment;

    public PaymentRequestTask(LanleraPayFragment lanleraPayFragment, int i) {
        index = i;
        fragment = lanleraPayFragment;
    }

    @Override
    public final void run() {
        switch (index) {
            case 0:
                // Loads the list of payable services for the current user profile.
                try {
                    DeviceInfo instance = DeviceInfo.current;
                    // Only the exact value USUARIO maps to USUARIO_FINAL; every other profile is
                    // sent as BIMER, and a null profile makes equals throw, which lands in the
                    // catch below.
                    String profile = instance.userProfile.equals("USUARIO") ? "USUARIO_FINAL" : "BIMER";
                    HashMap map = new HashMap<>();
                    map.put("traza_app", instance.toEncodedJson());
                    map.put("perfil_user", fragment.dialogHelper.encrypt(profile));
                    String jSONObject = new JSONObject(map).toString();

                    OkHttpClient.Builder b = new OkHttpClient().newBuilder();
                    TimeUnit tiempo = TimeUnit.SECONDS;
                    b.connectTimeout(30L, tiempo);
                    b.readTimeout(60L, tiempo);
                    b.writeTimeout(60L, tiempo);

                    OkHttpClient cliente = b.build();
                    RequestBody c = RequestBody.create(MediaType.parse("application/json"), jSONObject);
                    Request.Builder d = new Request.Builder();
                    d.url(ApiConfig.instance.getServicesUrl());
                    d.method("POST", c);
                    d.addHeader("Content-Type", "application/json");
                    d.addHeader("x-api-key", ApiConfig.instance.apiKey);
                    d.addHeader("Authorization", "Basic " + instance.encodedCredentials());

                    String response = cliente.newCall(d.build()).execute().body().string();
                    Log.e("response", response);
                    (fragment.services = new Gson().fromJson(response, ServicesResponse.class)).validate();
                    if (fragment.getActivity() != null) {
                        fragment.getActivity().runOnUiThread(new RequestStepTask(fragment, 14));
                    }
                } catch (Exception e3) {
                    e3.printStackTrace();
                    if (fragment.getActivity() != null) {
                        // Index 3 is the failure path for this request; it is posted back to the
                        // UI thread as a new instance of this class.
                        fragment.getActivity().runOnUiThread(new PaymentRequestTask(fragment, 3));
                    }
                }
                return;
            case 1:
                // Indexes 1 and 2 come from AccountLookupTask's group credit and deposit failures;
                // both dismiss the progress dialog first.
                fragment.dialogHelper.hideProgress();
                fragment.dialogHelper.showError(fragment.getContext(), "Ocurrió un inconveniente durante el proceso");
                return;
            case 2:
                fragment.dialogHelper.hideProgress();
                fragment.dialogHelper.showError(fragment.getContext(), "Ocurrió un inconveniente durante el proceso");
                return;
            case 3:
                // Unlike the other error branches, this one does not call hideProgress; it shows
                // the error with a DispatchCallable built with code 5 as its action.
                fragment.dialogHelper.showErrorWithAction(fragment.getContext(), "Ocurrió un inconveniente durante el proceso", new DispatchCallable(fragment, 5));
                return;
            default:
                fragment.dialogHelper.hideProgress();
                fragment.dialogHelper.showError(fragment.getContext(), "Ocurrió un inconveniente durante el proceso");
                return;
        }
    }
}
