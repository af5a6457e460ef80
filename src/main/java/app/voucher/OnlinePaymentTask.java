/*
 * Sends an online service payment for the PIN screen on a worker thread and returns the decoded
 * reply to the UI thread. The JSON body has more fields than the offline payment, including a
 * transaction id built from the owner's DebtItem and collector, the parameter ordinal and the
 * additional data, and each value goes through the owner's encodeValue. The collector value
 * decides how the reply is parsed and handled: PopArrayResponse goes to handleSimpleResult, and
 * OperationResult goes to handlePaymentResult. Both the success and error paths skip posting to
 * the UI when the fragment no longer has an activity.
 */
package app.voucher;

import android.app.Activity;

import app.core.DeviceInfo;
import payment.OperationResult;
import payment.PopArrayResponse;
import points.ApiConfig;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class OnlinePaymentTask implements Runnable {
    public final PaymentPinFragment owner;
    public final String pin;

    public OnlinePaymentTask(PaymentPinFragment owner, String pin) {
        this.owner = owner;
        this.pin = pin;
    }

    @Override
    public void run() {
        try {
            // With no DebtItem the transaction id is empty; otherwise it is the item's transaction
            // id with the collector appended, e.g. id "A12" and collector "XYZ" give "A12XYZ".
            String trx = this.owner.transactionPrefix == null ? "" : this.owner.transactionPrefix.getTransactionId() + this.owner.serviceInfo.getCollector();
            Map body = new HashMap();
            DeviceInfo noInstance = DeviceInfo.NO_INSTANCE;
            DeviceInfo deviceInfo = DeviceInfo.INSTANCE;
            body.put("traza_app", deviceInfo.toEncodedJson());
            body.put("idServicio", this.owner.dialogs.encodeValue(this.owner.serviceInfo.getPdpId()));
            body.put("idTransaccionPDP", this.owner.dialogs.encodeValue(trx));
            body.put("param_ordinal", this.owner.dialogs.encodeValue(this.owner.paramOrdinal));
            body.put("param_valor", this.owner.dialogs.encodeValue(this.owner.identifierCode));
            body.put("operador", this.owner.dialogs.encodeValue(deviceInfo.phoneNumber));
            body.put("idProducto", this.owner.dialogs.encodeValue(this.owner.serviceInfo.getProductId()));
            body.put("recaudador", this.owner.dialogs.encodeValue(this.owner.serviceInfo.getCollector()));
            body.put("empresa", this.owner.dialogs.encodeValue(this.owner.serviceInfo.getCompany()));
            body.put("servicio", this.owner.dialogs.encodeValue(this.owner.serviceInfo.getService()));
            body.put("monto", this.owner.dialogs.encodeValue(this.owner.amount));
            body.put("pago_parcial", this.owner.dialogs.encodeValue(this.owner.serviceInfo.partialPayment));
            body.put("tipo_servicio", this.owner.dialogs.encodeValue(this.owner.serviceInfo.getType()));
            body.put("tipo_trx", this.owner.dialogs.encodeValue(this.owner.serviceInfo.getTransactionType()));
            body.put("subtipo_servicio", this.owner.dialogs.encodeValue(this.owner.serviceInfo.getSubtype()));
            body.put("datos_adicionales", this.owner.dialogs.encodeValue(this.owner.additionalData));
            JSONObject requestJson = new JSONObject(body);
            String bodyStr = requestJson.toString();
            MediaType mediaType = MediaType.parse("application/json");
            RequestBody body2;
            body2 = RequestBody.create(mediaType, bodyStr);



            // Retries on connection failure are off, so a dropped connection fails once into the
            // catch block and the payment is not resent by OkHttp.
            OkHttpClient client = new OkHttpClient().newBuilder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(false)
                    .build();
            Request.Builder builder = new Request.Builder()
                    .url(ApiConfig.instance.getOnlinePaymentUrl())
                    .method("POST", body2)

                    .header("Content-Type", "application/json")
                    .header("x-api-key", ApiConfig.instance.token)
                    .header("Authorization", "Basic " + this.owner.dialogs.encodeValue(deviceInfo.phoneNumber + ":" + this.pin));
            Request request = builder.build();
            // This call blocks until the server answers or a timeout throws, so the task must stay
            // off the UI thread.
            final Response response = client.newCall(request).execute();
            String responseBody = response.body().string();
            // Only these two collector values are answered in PopArrayResponse form; every other
            // collector is parsed as OperationResult and decoded before dispatch.
            if (this.owner.serviceInfo.getCollector().equals("@kasnet") || this.owner.serviceInfo.getCollector().equals("@wu")) {
                final PopArrayResponse opr = (new Gson()).fromJson(responseBody, PopArrayResponse.class);
                opr.decodeFields();
                // The activity is read again after the network wait because the fragment may have
                // been detached in the meantime; returning here drops the result without showing
                // it.
                Activity activity = this.owner.getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        // Only the status code is read from the captured Response on the UI
                        // thread; the body was already consumed as a string on the worker thread.
                        PaymentPinFragment.handleSimpleResult(owner, response.code(), opr);

                    }

                });
            } else {

                final OperationResult opr = (new Gson()).fromJson(responseBody, OperationResult.class);
                opr.decodeFields();
                Activity activity = this.owner.getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        PaymentPinFragment.handlePaymentResult(owner, response.code(), opr);

                    }

                });
            }


        } catch (Exception e) {
            e.printStackTrace();
            // Errors from building, sending or parsing the request all land here, and the retry
            // message is shown only while an activity is attached.
            Activity activity = this.owner.getActivity();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    owner.dialogs.dismissProgress();
                    owner.dialogs.showMessage(owner.getContext(), "Ocurri\u00f3 un inconveniente durante el proceso. Vuelve a intentarlo.");
                }
            });
        }


    }
}
