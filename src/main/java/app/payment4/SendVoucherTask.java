/*
 * Sends the payment receipt to another phone number from a background thread and reports the
 * result on the fragment's UI thread. The JSON body holds device trace data and the transaction id
 * and device number, both encoded through the fragment's dialogHelper, plus the destination number
 * under msisdn_destino. It is posted to ApiConfig's P2 URL with API key and authorization headers,
 * and the reply is parsed as JSON. Both UI callbacks hide the loading dialog the fragment opened
 * before starting this task, then show a message. If the fragment is detached, nothing is posted
 * and the dialog stays as it is.
 */
package app.payment4;

import app.core.DeviceInfo;
import app.core.util.FragmentHelper;

import helpers.IntentFactory;

import okhttp3.OkHttpClient;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.MediaType;

import points.ApiConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class SendVoucherTask implements Runnable {
    public final PaymentVoucherFragment fragment;
    /**
     * Already carries the "51" prefix added by the fragment.
     */
    public final String phoneNumber;


    @Override
    public void run() {
        JSONObject object;
        String jsonText = "";
        Map<String, String> exportRequest = new HashMap<>();
        exportRequest.put("traza_app", DeviceInfo.INSTANCE.toEncodedJson());
        exportRequest.put("id_tran", fragment.dialogHelper.encode(fragment.transactionId));
        exportRequest.put("msisdn_origen", fragment.dialogHelper.encode(DeviceInfo.INSTANCE.phoneNumber));
        jsonText = IntentFactory.putEncodedAndSerialize(fragment.dialogHelper, phoneNumber, exportRequest, "msisdn_destino", exportRequest);

        OkHttpClient.Builder builder = FragmentHelper.createRequestBuilder();
        builder.connectTimeout(30L, TimeUnit.SECONDS);
        builder.readTimeout(60L, TimeUnit.SECONDS);
        OkHttpClient client = IntentFactory.buildClient(builder, 60L, TimeUnit.SECONDS, builder);
        // This overload encodes the text as UTF-8 when the media type names no charset.
        final RequestBody paymentBody = RequestBody.create(MediaType.parse("application/json"), jsonText);


        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(ApiConfig.instance.getUrlP2());
        requestBuilder.post(paymentBody);
        requestBuilder.addHeader("Content-Type", "application/json");
        Request request = FragmentHelper.appendAndAdd(DeviceInfo.INSTANCE, FragmentHelper.addAndStartBuilder(requestBuilder, "x-api-key", ApiConfig.instance.token, "Basic "), requestBuilder, "Authorization");


        try {
            Call response = client.newCall(request);
            // Runs on this worker thread; any network error or a reply that is not valid JSON
            // jumps to the outer catch.
            String responseText = response.execute().body().string();
            object = new JSONObject(responseText);
            final JSONObject responseJson = object;

            if (fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        // The input is cleared for every parsed reply, whether the send succeeded
                        // or not.
                        fragment.phoneInput.setText("");
                        String message;
                        try {
                            // Success is recognised only by an exact match of the status field
                            // with this encoded value; any other status shows the server's message
                            // after decoding it.
                            if (responseJson.getString("status").equals("Q09NUExFVEVE")) {
                                message = "El comprobante se ha enviado correctamente.";
                                fragment.dialogHelper.hideLoading();
                            } else {
                                message = fragment.dialogHelper.decode(responseJson.getString("message"));
                                fragment.dialogHelper.hideLoading();
                            }
                            fragment.dialogHelper.showMessage(fragment.getContext(), message);
                        } catch (Exception e) {
                            e.printStackTrace();
                            fragment.dialogHelper.hideLoading();
                            fragment.dialogHelper.showMessage(fragment.getContext(), "Ocurrió un inconveniente durante el proceso");
                        }
                    }
                });
            }


        } catch (Exception e) {
            e.printStackTrace();
            // If the fragment is detached, nothing is posted and the loading dialog stays open.
            if (fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        fragment.dialogHelper.hideLoading();
                        fragment.dialogHelper.showMessage(fragment.getContext(), "Ocurrió un inconveniente durante el proceso");
                    }
                });
            }
        }
    }

    public SendVoucherTask(PaymentVoucherFragment paymentVoucherFragment, String phoneNumber) {
        this.fragment = paymentVoucherFragment;
        this.phoneNumber = phoneNumber;

    }
}
