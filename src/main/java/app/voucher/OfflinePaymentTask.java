/*
 * Sends an offline service payment for the PIN screen on a worker thread and hands the decoded
 * reply back to the UI thread. It reads the amount, identifier code and service details straight
 * from the owning PaymentPinFragment, passes each through the owner's encodeValue, and posts them
 * as JSON with the phone number and PIN in the Authorization header. The collector value picks the
 * reply type and handler: PopArrayResponse goes to handleSimpleResult, OperationResult goes to
 * handlePaymentResult. Any exception instead dismisses the progress dialog, shows a retry message
 * and re-enables the continue button, which onClick disabled before starting this task.
 */
package app.voucher;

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

import android.app.Activity;

/**
 * PaymentPinFragment.onClick starts one instance per valid continue press on a new thread, because
 * run blocks on a network call, which Android does not allow on the main thread.
 */
public class OfflinePaymentTask implements Runnable {
    public final PaymentPinFragment owner;
    public final String pin;

    public OfflinePaymentTask(PaymentPinFragment owner, String pin) {
        this.owner = owner;
        this.pin = pin;
    }

    @Override
    public void run() {

        try {
            Map body = new HashMap();
            DeviceInfo noInstance = DeviceInfo.NO_INSTANCE;
            DeviceInfo deviceInfo = DeviceInfo.INSTANCE;
            // traza_app takes DeviceInfo's own toEncodedJson output, while every other entry goes
            // through the owner's encodeValue.
            body.put("traza_app", deviceInfo.toEncodedJson());
            body.put("origen", this.owner.dialogs.encodeValue(deviceInfo.phoneNumber));
            body.put("recaudador", this.owner.dialogs.encodeValue(this.owner.serviceInfo.getCollector()));
            body.put("monto", this.owner.dialogs.encodeValue(this.owner.amount));
            body.put("tipo_servicio", this.owner.dialogs.encodeValue(this.owner.serviceInfo.getType()));
            body.put("codigo_pago", this.owner.dialogs.encodeValue(this.owner.identifierCode));
            body.put("idservicio", this.owner.dialogs.encodeValue(this.owner.serviceInfo.getPdpId()));
            body.put("subtipo", this.owner.dialogs.encodeValue(this.owner.serviceInfo.getSubtype()));

            JSONObject requestJson = new JSONObject(body);
            String bodyStr = requestJson.toString();
            MediaType mediaType = MediaType.parse("application/json");
            RequestBody body2;
            body2 = RequestBody.create(mediaType, bodyStr);


            // Connection retries are off, so OkHttp does not resend this payment POST by itself
            // after a connection failure; the failure goes to the catch block and the user
            // retries.
            OkHttpClient client = new OkHttpClient().newBuilder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(false)
                    .build();
            Request.Builder builder = new Request.Builder()
                    .url(ApiConfig.instance.getOfflinePaymentUrl())
                    .method("POST", body2)

                    .header("Content-Type", "application/json")
                    .header("x-api-key", ApiConfig.instance.token)
                    .header("Authorization", "Basic " + owner.dialogs.encodeValue(deviceInfo.phoneNumber + ":" + pin));
            Request request = builder.build();
            // execute blocks this thread until the reply arrives; a timeout or I/O error throws
            // into the catch block below.
            final Response response = client.newCall(request).execute();


            String responseBody = response.body().string();
            // The reply shape depends on the collector: only these two values are parsed as
            // PopArrayResponse, and every other collector is parsed as OperationResult.
            if (this.owner.serviceInfo.getCollector().equals("@kasnet") || this.owner.serviceInfo.getCollector().equals("@wu")) {
                final PopArrayResponse opr = (new Gson()).fromJson(responseBody, PopArrayResponse.class);
                // Fields are decoded here on the worker thread, so the UI handler receives an
                // already decoded object.
                opr.decodeFields();
                this.owner.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        PaymentPinFragment.handleSimpleResult(owner, response.code(), opr);
                    }

                });
            } else {
                final OperationResult opr = (new Gson()).fromJson(responseBody, OperationResult.class);
                opr.decodeFields();
                this.owner.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        PaymentPinFragment.handlePaymentResult(owner, response.code(), opr);
                    }

                });
            }


        } catch (Exception e) {
            e.printStackTrace();
            // The fragment may have been detached while the request ran; with no activity there is
            // nothing to post to, so the error is only logged.
            Activity activity = this.owner.getActivity();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    owner.dialogs.dismissProgress();
                    owner.dialogs.showMessage(owner.getContext(), "Ocurri\u00f3 un inconveniente durante el proceso. Vuelve a intentarlo.");
                    owner.continueButton.setEnabled(true);
                }
            });
        }


    }
}
