/*
 * Sends the step 2 payment as a JSON POST and applies the reply to the step 2 fragment. run
 * blocks, so step 2 starts it on its own thread. It reads amount, phone and serviceInfo from the
 * fragment and posts all view changes with runOnUiThread. A matching status decodes the operation
 * data and replaces the screen with step 3. Any other status, a JSON error or a network failure
 * hides the progress dialog, shows a message and re-enables continue.
 */
package app.receipt;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zentelix.bim.R;

import app.core.DeviceInfo;

import points.ApiConfig;
import points.Environment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentRequestTask implements Runnable {

    public final String pin;
    public final PayNetflixStep2Fragment fragment;

    public PaymentRequestTask(PayNetflixStep2Fragment context, String pin) {
        this.fragment = context;
        this.pin = pin;
    }

    @Override
    public void run() {
        // origen, param_valor and monto pass through the helper's encrypt; traza_app and the
        // serviceInfo values are sent as returned.
        Map trazaStr = new HashMap<String, String>();
        DeviceInfo deviceInfo = DeviceInfo.instance;
        trazaStr.put("traza_app", deviceInfo.toEncodedJson());
        trazaStr.put("origen", fragment.dialogs.encrypt(deviceInfo.phoneNumber));
        trazaStr.put("param_valor", fragment.dialogs.encrypt("51" + fragment.phone));
        trazaStr.put("recaudador", fragment.serviceInfo.getCollector());
        trazaStr.put("monto", fragment.dialogs.encrypt(fragment.amount));
        trazaStr.put("tipo_trx", fragment.serviceInfo.getTransactionType());
        trazaStr.put("subtipo_servicio", fragment.serviceInfo.getServiceSubtype());
        trazaStr.put("datos_adicionales", fragment.serviceInfo.getAdditionalData());
        JSONObject reqBody = new JSONObject(trazaStr);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS);
        OkHttpClient client = clientBuilder.build();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), reqBody.toString());
        ApiConfig apiConfig = ApiConfig.instance;
        Request.Builder requestBuilder = new Request.Builder()
                .url(apiConfig.baseUrl + (
                        apiConfig.endpoints.get(Environment.current.equals(Environment.test) ? "fn45t" : "fn45")))
                .method("POST", body);
        requestBuilder.addHeader("Content-Type", "application/json");
        requestBuilder.addHeader("x-api-key", ApiConfig.instance.apiKey);
        // The password leaves this task only here, as encrypt(phoneNumber + ":" + pin) after
        // "Basic ".
        requestBuilder.addHeader("Authorization", new StringBuilder()
                .append("Basic ")
                .append(fragment.dialogs.encrypt(deviceInfo.phoneNumber + ":" + pin))
                .toString());

        Request request = requestBuilder.build();
        try {
            // execute blocks this worker thread. A connection or timeout failure, a missing body
            // or a non-JSON reply all throw here and reach the outer catch.
            String respData = client.newCall(request).execute().body().string();
            JSONObject jsonObject = new JSONObject(respData);
            fragment.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The status is compared with a fixed encoded string. The operation and
                        // message fields go through decrypt before they are parsed or shown.
                        if (jsonObject.getString("status").equals("Q09NUExFVEVE")) {
                            JSONObject operation = new JSONObject(fragment.dialogs.decrypt(jsonObject.getString("operacion")));
                            String date = operation.getString("fecha");
                            String operationID = operation.getString("numero_operacion");

                            fragment.dialogs.hideProgress();
                            // Step 3 gets amount, commission and phone from step 2, plus the date
                            // and operation number from the decoded reply.
                            PayNetflixStep3Fragment fragmentInstance = new PayNetflixStep3Fragment(fragment.amount, fragment.commission, fragment.phone, date, operationID);
                            FragmentManager fragmentManager = fragment.getActivity().getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                            fragmentTransaction.replace(R.id.content_frame, fragmentInstance);
                            fragmentTransaction.addToBackStack(null);
                            fragmentTransaction.commit();
                        } else {
                            String errorData = fragment.dialogs.decrypt(jsonObject.getString("message"));
                            fragment.dialogs.hideProgress();
                            fragment.dialogs.showMessage(fragment.getContext(), errorData);
                            fragment.continueButton.setEnabled(true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        fragment.dialogs.hideProgress();
                        fragment.dialogs.showMessage(fragment.getContext(), "Ocurrió un inconveniente durante el proceso");
                        fragment.continueButton.setEnabled(true);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Null when the fragment was detached while the request ran. Nothing is then shown,
            // because there is no activity to post to.
            FragmentActivity activity = fragment.getActivity();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fragment.dialogs.hideProgress();
                    fragment.dialogs.showMessage(fragment.getContext(), "Ocurrió un inconveniente durante el proceso");
                    fragment.continueButton.setEnabled(true);
                }
            });
        }
    }
}
