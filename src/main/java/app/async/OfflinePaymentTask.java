/*
 * Posts an offline service payment from a background thread and hands the outcome back to the
 * PaymentInfoFragment that started it. run() reads the payment data from that fragment, sends it
 * as JSON with a PIN-based Basic credential, parses the reply into an OperationResult and posts
 * PaymentInfoFragment.handlePaymentResponse to the UI thread. An exception anywhere instead posts
 * a generic retry message and re-enables the continue button, provided the fragment still has an
 * activity.
 */
package app.async;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.Response;
import app.core.DeviceInfo;
import com.google.gson.Gson;
import payment.OperationResult;
import points.ApiConfig;

public class OfflinePaymentTask implements Runnable {
    public final PaymentInfoFragment fragment;
    public final String pin;

    public OfflinePaymentTask(PaymentInfoFragment fragment, String pin) {
        this.fragment = fragment;
        this.pin = pin;
    }

    @Override
    public void run() {
        try {
            // Every value except traza_app goes through the fragment's encode helper before the
            // map becomes the JSON body; traza_app is used exactly as DeviceInfo.toEncodedJson
            // returns it.
            HashMap hashMap = new HashMap();
            DeviceInfo deviceInfo = DeviceInfo.instance;
            hashMap.put("traza_app", deviceInfo.toEncodedJson());
            hashMap.put("idServicio", this.fragment.dialogs.encode(this.fragment.service.getPdpId()));
            hashMap.put("origen", this.fragment.dialogs.encode(deviceInfo.phoneNumber));
            hashMap.put("recaudador", this.fragment.dialogs.encode(this.fragment.service.getCollector()));
            hashMap.put("monto", this.fragment.dialogs.encode(this.fragment.amount));
            hashMap.put("tipo_servicio", this.fragment.dialogs.encode(this.fragment.service.getType()));
            hashMap.put("codigo_pago", this.fragment.dialogs.encode(this.fragment.paymentCode));
            hashMap.put("subtipo", this.fragment.dialogs.encode(this.fragment.service.getSubtype()));
            String json = new JSONObject(hashMap).toString();
            // These limits bound how long the loading dialog can stay up before a stalled call
            // throws and the catch shows the retry message.
            OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
            TimeUnit timeUnit = TimeUnit.SECONDS;
            builder.connectTimeout(30, timeUnit);
            builder.readTimeout(60, timeUnit);
            builder.writeTimeout(60, timeUnit);
            OkHttpClient httpClient = builder.build();
            // execute() blocks this thread, which is why the task must not run on the main thread;
            // non-2xx codes do not throw, so the handler still gets the code and the parsed body.
            final Response response = httpClient.newCall(new Request
            .Builder().url(ApiConfig.instance.getOfflinePaymentUrl()).method("POST", RequestBody.create(MediaType.parse("application/json"),json)).header("Content-Type", "application/json")
                    .header("x-api-key", ApiConfig.instance.apiKey).header("Authorization", "Basic " + this.fragment.dialogs.encode(deviceInfo.phoneNumber + ":" + this.pin)).build()).execute();
            final OperationResult result = new Gson().fromJson(response.body().string(), OperationResult.class);
            result.sanitizeFields();
            // If the fragment has detached, getActivity() returns null and this call throws, so
            // the catch runs and then returns without any UI.
            this.fragment.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PaymentInfoFragment.handlePaymentResponse(OfflinePaymentTask.this.fragment, response.code(), result);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            android.app.Activity activity = this.fragment.getActivity();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    OfflinePaymentTask.this.fragment.dialogs.hideLoading();
                    OfflinePaymentTask.this.fragment.dialogs.showMessage(OfflinePaymentTask.this.fragment.getContext(), "Ocurrió un inconveniente durante el proceso. Vuelve a intentarlo.");
                    OfflinePaymentTask.this.fragment.continueButton.setEnabled(true);
                }
            });
        }
    }
}
