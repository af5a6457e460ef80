/*
 * Posts an online service payment from a background thread and reports the outcome to the
 * PaymentInfoFragment that started it. The body carries service, product, company and transaction
 * identifiers along with the amount, payment code and extra data read from that fragment, all but
 * traza_app passed through its encode helper. The reply is parsed into an OperationResult and
 * PaymentInfoFragment.handlePaymentResponse is posted to the UI thread. An exception instead posts
 * a generic retry message and re-enables the continue button while the fragment still has an
 * activity.
 */
package app.async;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import android.app.Activity;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.Response;
import app.core.DeviceInfo;
import com.google.gson.Gson;
import payment.OperationResult;
import points.ApiConfig;

public class OnlinePaymentTask implements Runnable {
    public final PaymentInfoFragment fragment;
    public final String pin;

    public OnlinePaymentTask(PaymentInfoFragment fragment, String pin) {
        this.fragment = fragment;
        this.pin = pin;
    }

    @Override
    public void run() {
        try {
            // The ternary binds looser than the concatenation, so a null bankReference yields an
            // empty string and otherwise the collector is appended to the transaction id, e.g.
            // transaction "TX1" with collector "C9" gives "TX1C9".
            String transactionId = this.fragment.bankReference == null ? "" : this.fragment.bankReference.getTransactionId() + this.fragment.service.getCollector();
            HashMap hashMap = new HashMap();
            DeviceInfo deviceInfo = DeviceInfo.instance;
            hashMap.put("traza_app", deviceInfo.toEncodedJson());
            hashMap.put("idServicio", this.fragment.dialogs.encode(this.fragment.service.getPdpId()));
            hashMap.put("idTransaccionPDP", this.fragment.dialogs.encode(transactionId));
            hashMap.put("param_ordinal", this.fragment.dialogs.encode(this.fragment.paramOrdinal));
            hashMap.put("param_valor", this.fragment.dialogs.encode(this.fragment.paymentCode));
            hashMap.put("operador", this.fragment.dialogs.encode(deviceInfo.phoneNumber));
            hashMap.put("idProducto", this.fragment.dialogs.encode(this.fragment.service.getProductId()));
            hashMap.put("recaudador", this.fragment.dialogs.encode(this.fragment.service.getCollector()));
            hashMap.put("empresa", this.fragment.dialogs.encode(this.fragment.service.getCompany()));
            hashMap.put("servicio", this.fragment.dialogs.encode(this.fragment.service.getService()));
            hashMap.put("monto", this.fragment.dialogs.encode(this.fragment.amount));
            hashMap.put("pago_parcial", this.fragment.dialogs.encode(this.fragment.service.partialPayment));
            hashMap.put("tipo_servicio", this.fragment.dialogs.encode(this.fragment.service.getType()));
            hashMap.put("tipo_trx", this.fragment.dialogs.encode(this.fragment.service.getTransactionType()));
            hashMap.put("subtipo_servicio", this.fragment.dialogs.encode(this.fragment.service.getSubtype()));
            hashMap.put("datos_adicionales", this.fragment.dialogs.encode(this.fragment.additionalData));
            String json = new JSONObject(hashMap).toString();
            OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
            TimeUnit timeUnit = TimeUnit.SECONDS;
            builder.connectTimeout(30, timeUnit);
            builder.readTimeout(60, timeUnit);
            builder.writeTimeout(60, timeUnit);
            OkHttpClient httpClient = builder.build();
            // Built like the offline request apart from the URL: the Basic credential is the phone
            // number and PIN joined by a colon and then encoded; execute() blocks until the reply,
            // and HTTP error codes do not throw.
            final Response response = httpClient.newCall(new Request
            .Builder().url(ApiConfig.instance.getOnlinePaymentUrl()).method("POST", RequestBody.create(MediaType.parse("application/json"),json)).header("Content-Type", "application/json")
                    .header("x-api-key", ApiConfig.instance.apiKey).header("Authorization", "Basic " + this.fragment.dialogs.encode(deviceInfo.phoneNumber + ":" + this.pin)).build()).execute();
            // A body that Gson cannot map to OperationResult throws here and ends in the catch
            // with the generic message.
            final OperationResult result = new Gson().fromJson(response.body().string(), OperationResult.class);
            result.sanitizeFields();
            this.fragment.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PaymentInfoFragment.handlePaymentResponse(OnlinePaymentTask.this.fragment, response.code(), result);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // The activity is null once the fragment has detached; posting to the UI thread is
            // then skipped entirely.
            Activity activity = this.fragment.getActivity();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    OnlinePaymentTask.this.fragment.dialogs.hideLoading();
                    OnlinePaymentTask.this.fragment.dialogs.showMessage(OnlinePaymentTask.this.fragment.getContext(), "Ocurrió un inconveniente durante el proceso. Vuelve a intentarlo.");
                    OnlinePaymentTask.this.fragment.continueButton.setEnabled(true);
                }
            });
        }
    }
}
