/*
 * Sends the receipt of a finished recharge to another phone number from a worker thread. It builds
 * encrypted parameters holding the receipt's transaction id, the device number and the
 * destination, posts them to ApiConfig's second URL with authorization built by FragmentHelper,
 * and blocks for the reply. On the UI thread it then clears the destination field and shows either
 * a success text or the server's decrypted message.
 */
package app.recharge;

import android.app.Activity;

import app.core.DeviceInfo;
import app.core.util.FragmentHelper;
import helpers.IntentFactory;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.MediaType;

import points.ApiConfig;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class SendVoucherTask implements Runnable {
    public final RechargeReceiptFragment receipt;
    public final String phone;

    public SendVoucherTask(RechargeReceiptFragment receipt, String phone) {
        this.receipt = receipt;
        this.phone = phone;
    }

    @Override
    public void run() {
        HashMap<String, String> params = new HashMap<>();
        DeviceInfo device = DeviceInfo.INSTANCE;
        params.put("traza_app", device.toEncodedJson());

        // transactionId is only set in receipt mode, the only mode whose view has the send-voucher
        // button.
        params.put("id_tran", receipt.helper.encrypt(receipt.transactionId));
        params.put("msisdn_origen", receipt.helper.encrypt(device.phoneNumber));

        String json = IntentFactory.buildPayload(receipt.helper, phone,
                params, "msisdn_destino", params);

        OkHttpClient.Builder clientBuilder = FragmentHelper.createRequestBuilder();
        TimeUnit unit = TimeUnit.SECONDS;
        clientBuilder.connectTimeout(30L, unit);
        clientBuilder.readTimeout(60L, unit);
        // The 60-second value passed to buildClient is the only write timeout setting made here.
        OkHttpClient client = IntentFactory.buildClient(clientBuilder, 60L, unit, clientBuilder);

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);

        Request.Builder builder = new Request.Builder();
        builder.url(ApiConfig.INSTANCE.getUrlP2());
        builder.post(body);
        builder.addHeader("Content-Type", "application/json");

        Request request = FragmentHelper.finishAuthorizedRequest(device,
                FragmentHelper.addAndStartBuilder(builder, "x-api-key", ApiConfig.INSTANCE.apiKey, "Basic "),
                builder, "Authorization");

        try {
            // Blocking call, which is why this task runs on its own thread.
            String responseBody = client.newCall(request).execute().body().string();
            final JSONObject json2 = new JSONObject(responseBody);

            Activity activity = receipt.getActivity();
            // A detached receipt fragment has no activity to post to, so the result is dropped.
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(() -> {
                // The destination field is cleared before the response is parsed, so it is cleared
                // on success and on failure alike.
                receipt.voucherPhoneInput.setText("");
                try {
                    String message;

                    // Both outcomes are shown through showError: a fixed success text for the
                    // expected status, otherwise the server's decrypted message.
                    if (json2.getString("status").equals("Q09NUExFVEVE")) {
                        message = "El comprobante se ha enviado correctamente.";
                        receipt.helper.hideLoader();
                    } else {
                        message = receipt.helper.decrypt(json2.getString("message"));
                        receipt.helper.hideLoader();
                    }

                    receipt.helper.showError(receipt.getContext(), message);
                } catch (Exception e) {
                    e.printStackTrace();
                    receipt.helper.hideLoader();
                    receipt.helper.showError(receipt.getContext(),
                                    "Ocurrió un inconveniente durante el proceso");
                }
            });

        } catch (Exception ex) {
            // Covers network failures and a body that is not JSON; the loader is still hidden and
            // a generic error shown.
            ex.printStackTrace();
            Activity activity = receipt.getActivity();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(() -> {
                receipt.helper.hideLoader();
                receipt.helper.showError(receipt.getContext(),
                        "Ocurrió un inconveniente durante el proceso");
            });
        }
    }
}
