/*
 * Sends the voucher of the operation shown by a PaymentVoucherFragment to a phone number, on a
 * thread that fragment starts. run builds an encoded JSON body from the device trace, the
 * operation id, and the origin and destination numbers. It then posts the body with api-key and
 * authorization headers and makes its UI changes through runOnUiThread. Each path hides the
 * loading dialog the fragment opened before the thread started, then shows a message.
 */
package app.payment7;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.MediaType;

import app.core.DeviceInfo;
import app.core.util.FragmentHelper;

import helpers.IntentFactory;

import points.ApiConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class VoucherSendTask implements Runnable {

    /**
     * Supplies the helper used for encoding and dialogs, the operation id, and the phone input to
     * clear.
     */
    public final PaymentVoucherFragment paymentFragment;
    /**
     * The full destination number, already checked by the fragment to be 11 characters long.
     */
    public final String phoneNumber;

    public VoucherSendTask(PaymentVoucherFragment paymentFragment, String phoneNumber){
        this.paymentFragment = paymentFragment;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void run() {
        // Builds the request fields; each value except the device trace is encoded through
        // paymentHelper before it is stored.
        Map<String, String> dataVoucher = new HashMap<>();
        dataVoucher.put("traza_app", DeviceInfo.INSTANCE.toEncodedJson());
        dataVoucher.put("id_tran", paymentFragment.paymentHelper.encode(paymentFragment.operationId));
        dataVoucher.put("msisdn_origen", paymentFragment.paymentHelper.encode(DeviceInfo.INSTANCE.phoneNumber));
        // Adds the encoded destination under the key msisdn_destino and returns the body string
        // sent below.
        String infoLoad = IntentFactory.putEncodedAndSerialize(paymentFragment.paymentHelper, phoneNumber, dataVoucher, "msisdn_destino", dataVoucher);

        OkHttpClient.Builder builder = FragmentHelper.createRequestBuilder();
        // Sets a 60-second read timeout, and buildWithTimeouts applies 60 seconds again when
        // building the client.
        builder.readTimeout(60, TimeUnit.SECONDS);
        OkHttpClient client = IntentFactory.buildWithTimeouts(builder, 60, TimeUnit.SECONDS, builder);

        MediaType type = MediaType.parse("application/json");
        // Uses the OkHttp 3 argument order of media type first, then content.
        RequestBody body = RequestBody.create(type, infoLoad);

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(ApiConfig.instance.getUrlP2());
        requestBuilder.post(body);

        requestBuilder.addHeader("Content-Type", "application/json");
        // adds the api key and the basic authorization headers, then builds the request
        Request request = FragmentHelper.addAuthorizationAndBuild(DeviceInfo.INSTANCE,
                FragmentHelper.addHeaderWithPrefix(requestBuilder, "x-api-key", ApiConfig.instance.token, "Basic "),
                requestBuilder, "Authorization");

        try {
            // execute is a blocking call, which is why this class runs on a worker thread; string
            // reads the whole response body at once.
            String bodyText = client.newCall(request).execute().body().string();

            //get answer
            JSONObject responseJSON = new JSONObject(bodyText);

            //dial en hilo principal
            paymentFragment.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //garbage cleansing
                    paymentFragment.phoneInput.setText("");

                    try {
                        String message = "";

                        // A missing status or message field throws JSONException, which the inner
                        // catch turns into the generic error message.
                        String status = responseJSON.getString("status");

                        // Compares the status with a fixed encoded value; on a match a fixed
                        // success text is shown.
                        if (status.equals("Q09NUExFVEVE")) {
                            message = "El comprobante se ha enviado correctamente.";
                            paymentFragment.paymentHelper.hideLoading();
                        }
                        else {
                            String responseMessage = responseJSON.getString("message");
                            // Otherwise the server's message is decoded and shown as is.
                            message = paymentFragment.paymentHelper.decode(responseMessage);
                            paymentFragment.paymentHelper.hideLoading();
                        }

                        paymentFragment.paymentHelper.showMessage(paymentFragment.getContext(), message);
                    }
                    catch (Exception e){
                        e.printStackTrace();
                        paymentFragment.paymentHelper.hideLoading();
                        paymentFragment.paymentHelper.showMessage(paymentFragment.getContext(), "Ocurrió un inconveniente durante el proceso");
                    }
                }
            });
        }
        catch (Exception e){
            e.printStackTrace();
            // Skips the UI update when the fragment is no longer attached to an activity.
            if (paymentFragment.getActivity() == null) {
                return;
            }
            paymentFragment.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    paymentFragment.paymentHelper.hideLoading();
                    paymentFragment.paymentHelper.showMessage(paymentFragment.getContext(), "Ocurrió un inconveniente durante el proceso");
                }
            });
        }
    }
}
