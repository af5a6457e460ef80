/*
 * Sends a payment request as an HTTP POST to the ApiConfig path, built from the service, amount
 * and payment code held by the FinancialPinFragment. It then passes the HTTP status and the parsed
 * OperationResult back to the fragment on the UI thread. The call is synchronous, so run must
 * execute off the main thread. Any failure along the way ends in the catch block, which shows a
 * retry message and re-enables the continue button.
 */
package app.payment7;

import android.app.Activity;
import app.core.DeviceInfo;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.Response;
import org.json.JSONObject;
import payment.OperationResult;
import points.ApiConfig;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import com.google.gson.Gson;

public class PaymentRequestTask2 implements Runnable {
    public final FinancialPinFragment activity;
    public final String credential;

    public PaymentRequestTask2(FinancialPinFragment activity, String credential) {
        this.activity = activity;
        this.credential = credential;
    }

    @Override
    public void run() {
        try {
            // Every value except traza_app goes through dialogHelper.encode before it is put in
            // the map; traza_app comes from DeviceInfo as already encoded JSON.
            String jsonRequest = new JSONObject(new HashMap<String, String>() {{
                put("traza_app", DeviceInfo.INSTANCE.toEncodedJson());
                put("idServicio", activity.dialogHelper.encode(activity.service.getServiceId()));
                put("origen", activity.dialogHelper.encode(DeviceInfo.INSTANCE.phoneNumber));
                put("recaudador", activity.dialogHelper.encode(activity.service.getCollector()));
                put("monto", activity.dialogHelper.encode(activity.amount));
                put("tipo_servicio", activity.dialogHelper.encode(activity.service.getServiceType()));
                put("codigo_pago", activity.dialogHelper.encode(activity.paramValue));
                put("subtipo", activity.dialogHelper.encode(activity.service.getSubtype()));
            }}).toString();

            OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
            clientBuilder.connectTimeout(30L, TimeUnit.SECONDS);
            clientBuilder.readTimeout(60L, TimeUnit.SECONDS);
            clientBuilder.writeTimeout(60L, TimeUnit.SECONDS);
            OkHttpClient httpClient = clientBuilder.build();
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonRequest);

            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(ApiConfig.instance.getPathX2());
            requestBuilder.method("POST", body);
            requestBuilder.addHeader("Content-Type", "application/json");
            requestBuilder.addHeader("x-api-key", ApiConfig.instance.token);
            // The Basic credentials are the phone number and the credential joined by a colon,
            // passed through the same encode call as the body fields.
            requestBuilder.addHeader("Authorization", "Basic " + activity.dialogHelper.encode(DeviceInfo.INSTANCE.phoneNumber + ":" + this.credential));
            Request request = requestBuilder.build();

            // execute blocks until the response arrives or one of the timeouts above is hit; a
            // timeout throws and lands in the catch block.
            Response response = httpClient.newCall(request).execute();
            String apiResponse = response.body().string();
            OperationResult operationResult = new Gson().fromJson(apiResponse, OperationResult.class);

            operationResult.sanitizeFields();

            Activity host = activity.getActivity();
            // getActivity is null once the fragment is detached, so the result is dropped rather
            // than posted to a missing activity.
            if (host == null) return;
            // The status code is passed along unchanged, so a non-2xx response is still parsed and
            // delivered to handlePaymentResult.
            host.runOnUiThread(() -> FinancialPinFragment.handlePaymentResult(activity, response.code(), operationResult));

        } catch (Exception e) {
            e.printStackTrace();
            Activity host = activity.getActivity();
            if (host == null) return;
            host.runOnUiThread(() -> {
                activity.dialogHelper.hideProgress();
                activity.dialogHelper.showMessage(activity.getContext(), "Ocurrió un inconveniente durante el proceso. Vuelve a intentarlo.");
                activity.continueButton.setEnabled(true);
            });
        }
    }
}
