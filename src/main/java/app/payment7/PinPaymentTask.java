/*
 * Background job for the PIN step of online services. It builds the payment request from the
 * fragment's amount, identifier values, extra data and service fields, and sends it with the phone
 * number and PIN as Basic credentials. The HTTP status and the parsed OperationResult then go to
 * FinancialPinFragment.handlePaymentResult on the UI thread. An exception instead shows a retry
 * message and enables the continue button again. If the fragment has lost its activity, nothing is
 * posted.
 */
package app.payment7;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.connection.RealCall;

import org.json.JSONObject;

import android.app.Activity;

import points.ApiConfig;
import app.core.DeviceInfo;
import payment.OperationResult;

public class PinPaymentTask implements Runnable{
    public final FinancialPinFragment fragment;
    public final String pin;

    public PinPaymentTask(FinancialPinFragment fragment, String pin) {
        this.fragment = fragment;
        this.pin = pin;
    }

    @Override
    public void run() {
        try {
            // With no debt selected the id is the empty string. Otherwise it is the debt's
            // transaction id followed directly by the collector, the concatenation binding inside
            // the false branch; for example "T1" and "C9" give "T1C9".
            String transactionId = fragment.selectedDebt == null ?
                    "" : fragment.selectedDebt.getTransactionId() + fragment.service.getCollector();
            final HashMap<String, String> data = new HashMap<>();
            data.put("traza_app", DeviceInfo.instance.toEncodedJson());
            data.put("idServicio", fragment.dialogHelper.encode(fragment.service.getPdpId()));
            data.put("idTransaccionPDP", fragment.dialogHelper.encode(transactionId));
            data.put("param_ordinal", fragment.dialogHelper.encode(fragment.paramOrdinal));
            data.put("param_valor", fragment.dialogHelper.encode(fragment.paramValue));
            data.put("operador", fragment.dialogHelper.encode(DeviceInfo.instance.phoneNumber));
            data.put("idProducto", fragment.dialogHelper.encode(fragment.service.getProductId()));
            data.put("recaudador", fragment.dialogHelper.encode(fragment.service.getCollector()));
            data.put("empresa", fragment.dialogHelper.encode(fragment.service.getCompany()));
            data.put("servicio", fragment.dialogHelper.encode(fragment.service.getService()));
            data.put("monto", fragment.dialogHelper.encode(fragment.amount));
            data.put("pago_parcial", fragment.dialogHelper.encode(fragment.service.partialPayment));
            data.put("tipo_servicio", fragment.dialogHelper.encode(fragment.service.getType()));
            data.put("tipo_trx", fragment.dialogHelper.encode(fragment.service.getTransactionType()));
            data.put("subtipo_servicio", fragment.dialogHelper.encode(fragment.service.getSubtype()));
            data.put("datos_adicionales", fragment.dialogHelper.encode(fragment.extraData));

            String jsonBody = (new JSONObject(data)).toString();

            // Adds a 30 s connect timeout to the 60 s read and write timeouts, unlike
            // PaymentRequestTask.
            OkHttpClient.Builder builder = new OkHttpClient()
                    .newBuilder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS);
            final OkHttpClient client = new OkHttpClient(builder);

            RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonBody);
            Request request = new Request.Builder()
                    .url(ApiConfig.instance.getPaymentUrl())
                    .method("POST", body)
                    .addHeader("Content-Type", "application/json")
                    .addHeader("x-api-key", ApiConfig.instance.apiKey)
                    .addHeader("Authorization", "Basic " + fragment.dialogHelper.encode(DeviceInfo.instance.phoneNumber + ":" + pin))
                    .build();

            final Response response = ((RealCall) client.newCall(request)).execute();
            final String responseBody = response.body().string();

            final OperationResult operationResult = new Gson().fromJson(responseBody, OperationResult.class);
            // Processed on the worker thread so handlePaymentResult gets the ready status,
            // message, operation number and date.
            operationResult.process();

            final Activity activity = fragment.getActivity();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The HTTP status is passed along so handlePaymentResult can send a 520 to the
                    // message-only voucher.
                    FinancialPinFragment.handlePaymentResult(fragment, response.code(), operationResult);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            final Activity activity = fragment.getActivity();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fragment.dialogHelper.hideProgress();
                    fragment.dialogHelper.showMessage(fragment.getContext(), "Ocurrió un inconveniente durante el proceso. Vuelve a intentarlo.");
                    // The continue tap disabled the button and no navigation happened, so it is
                    // enabled again for a retry.
                    fragment.continueButton.setEnabled(true);
                }
            });
        }
    }
}
