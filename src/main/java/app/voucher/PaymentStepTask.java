/*
 * Runs the follow-up check for a payment voucher in two stages chosen by mode. Mode 0 shows the
 * shared progress dialog and starts a new PaymentStepTask in mode 1 on its own thread. Any other
 * mode builds a JSON body from the device profile and the fragment's service, posts it with the
 * device's encoded credentials, and parses the reply as ErrorCodeResponse. The decoded reply goes
 * to ServiceCallTask on the UI thread, and an exception from the call or from parsing goes to
 * UnexpectedErrorAltRunnable, in each case only while the fragment still has an activity.
 */
package app.voucher;

import android.app.Activity;

import app.api.model.ErrorCodeResponse;
import app.async.ServiceCallTask;
import app.core.DeviceInfo;
import app.core.DialogHelper;
import points.ApiConfig;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

public final class PaymentStepTask implements Runnable {
   /**
    * 0 selects the dispatch stage, and every other value runs the network stage.
    */
   public final int mode;
   public final PaymentVoucherFragment confirmFragment;

   public PaymentStepTask(PaymentVoucherFragment fragment, int taskMode) {
      this.mode = taskMode;
      this.confirmFragment = fragment;
   }

   @Override
   public final void run() {
      switch (this.mode) {
         case 0: {
            PaymentVoucherFragment fragment = this.confirmFragment;
            // The progress dialog is shown before the worker starts, so it stays up for the whole
            // request; this stage uses the shared DialogHelper.INSTANCE.
            DialogHelper.INSTANCE.showProgress(fragment.getContext(), "Procesando");
            (new Thread(new PaymentStepTask(fragment, 1))).start();
            break;
         }
         default: {
            PaymentVoucherFragment voucherFragment = this.confirmFragment;
            DeviceInfo noInstance = DeviceInfo.NO_INSTANCE;
            DeviceInfo deviceInfo = DeviceInfo.INSTANCE;
            // perfil_user is "USUARIO_FINAL" only when the user profile is exactly "USUARIO";
            // otherwise it is "".
            String profile = deviceInfo.userProfile.equals("USUARIO") ? "USUARIO_FINAL" : "";
            Map body = new HashMap();
            body.put("traza_app", deviceInfo.toEncodedJson());
            body.put("perfil_user", DialogHelper.INSTANCE.encodeValue(profile));
            body.put("idservicio", DialogHelper.INSTANCE.encodeValue(voucherFragment.servicePayment.getPdpId()));
            body.put("codigo_pago", DialogHelper.INSTANCE.encodeValue(voucherFragment.serviceName));
            JSONObject requestJson = new JSONObject(body);
            String bodyStr = requestJson.toString();
            MediaType mediaType = MediaType.parse("application/json");
            RequestBody body2;
            body2 = RequestBody.create(mediaType, bodyStr);


            // retryOnConnectionFailure is not set here, so OkHttp's default applies, unlike in the
            // payment tasks.
            OkHttpClient client = new OkHttpClient().newBuilder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)

                    .build();
            Request.Builder builder = new Request.Builder()
                    .url(ApiConfig.instance.getPaymentCheckUrl())
                    .method("POST", body2)

                    .header("Content-Type", "application/json")
                    .header("x-api-key", ApiConfig.instance.token)
                    .header("Authorization", "Basic " + deviceInfo.encodedCredentials());
            Request request = builder.build();

            // Only the call, parsing and UI dispatch are inside this try; the body and request are
            // built above it.
            try {
               // execute blocks this thread, then the body is read as a string, parsed by Gson and
               // decoded before any UI code sees it.
               String responseBody = client.newCall(request).execute().body().string();
               ErrorCodeResponse errorResponse = (new Gson()).fromJson(responseBody, ErrorCodeResponse.class);
               errorResponse.decodeFields();
               Activity activity = voucherFragment.getActivity();
               if (activity != null) {
                  activity.runOnUiThread(new ServiceCallTask(voucherFragment, errorResponse, 6));
               }
            } catch (Exception e) {

               e.printStackTrace();
               Activity activity = voucherFragment.getActivity();
               if (activity != null) {
                  activity.runOnUiThread(new UnexpectedErrorAltRunnable(voucherFragment));
               }
            }
            break;
         }
      }

   }
}
