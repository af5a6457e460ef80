/*
 * Background job that submits the final payment for PaymentStep2Fragment. It encodes origin,
 * destination, amount and reference with the owner's DialogHelper and posts them as JSON. The
 * Authorization header is built from the device phone number and the PIN. The reply is then
 * handled on the UI thread: a success status opens PaymentVoucherFragment with the date and
 * transaction id from the reply, and any other status or failure shows a message. execute() is
 * synchronous, so this must run off the main thread. Each UI-thread branch dismisses the progress
 * dialog the owner showed before starting it.
 */
package app.payment4;

import android.app.Activity;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.core.DeviceInfo;
import app.core.util.FragmentHelper;

import com.zentelix.bim.R;

import helpers.IntentFactory;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.Response;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import points.ApiConfig;
import points.Environment;

public class ConfirmPaymentTask implements Runnable {

    /**
     * The starting fragment: its paymentUtils encodes and decodes fields, and its getActivity()
     * decides whether a result can be shown.
     */
    public final PaymentStep2Fragment owner;
    public final String phone;
    public final String amount;
    public final String reference;
    /**
     * The PIN typed on step two. It is used only inside the Authorization value, not in the body
     * map.
     */
    public final String pin;

    public ConfirmPaymentTask(PaymentStep2Fragment owner, String phone, String amount, String reference, String pin) {
        this.owner = owner;
        this.phone = phone;
        this.amount = amount;
        this.reference = reference;
        this.pin = pin;
    }

    @Override
    public void run() {
        HashMap data = new HashMap<>();
        DeviceInfo deviceInfo = DeviceInfo.INSTANCE;
        DeviceInfo device = DeviceInfo.INSTANCE;
        // Every map value except the tracker is encoded through paymentUtils before it is sent.
        data.put("traza_app", device.encodedTracker());
        data.put("origen", this.owner.paymentUtils.encodeField(device.phoneNumber));
        data.put("destino", this.owner.paymentUtils.encodeField(this.phone));
        data.put("monto", this.owner.paymentUtils.encodeField(this.amount));
        data.put("motivo", this.owner.paymentUtils.encodeField(this.reference));
        // buildPayload gets the operation name PAGAR_COMPRA, the key trx and the map; its result
        // becomes the JSON body.
        final String requestBodyJson = IntentFactory.buildPayload(this.owner.paymentUtils, "PAGAR_COMPRA", data, "trx", data);

        OkHttpClient.Builder builder = FragmentHelper.createRequestBuilder();
        // Connect waits up to 30 seconds and read up to 60; buildClient is also given 60 seconds.
        builder.connectTimeout(30L, TimeUnit.SECONDS);
        builder.readTimeout(60L, TimeUnit.SECONDS);

        OkHttpClient client = IntentFactory.buildClient(builder, 60L, TimeUnit.SECONDS, builder);
        MediaType.Companion companion = MediaType.Companion;
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), requestBodyJson);

        Request.Builder requestBuilder = new Request.Builder();
        // The TEST environment posts to the fn33t endpoint and any other environment to fn33. Both
        // come from ApiConfig.instance.endpoints and are joined to baseUrl.
        String endpoint = Environment.CURRENT.equals(Environment.TEST) ?
                ApiConfig.instance.endpoints.get("fn33t") :
                ApiConfig.instance.endpoints.get("fn33");
        FragmentHelper.setUrlAndMethod(new StringBuilder().append(ApiConfig.instance.baseUrl), endpoint, requestBuilder, "POST", body);
        requestBuilder.header("Content-Type", "application/json");
        // The value is the StringBuilder returned by addKeyHeader (given the x-api-key name, the
        // token and the Basic prefix) plus the encoded "phone:PIN" text. For example, phone
        // 51999888777 and PIN 1234 encode 51999888777:1234.
        requestBuilder.header("Authorization",
                FragmentHelper.addKeyHeader(requestBuilder, "x-api-key", ApiConfig.instance.token, "Basic ")
                        .append(this.owner.paymentUtils.encodeField(device.phoneNumber + ":" + this.pin)).toString());

        // Create request for remote resource.
        Request request = requestBuilder.build();

        try {
            // Blocks this thread until the reply arrives; a timeout or I/O error throws into the
            // outer catch.
            Response serverResponse = client.newCall(request).execute();
            // A body that is not JSON makes JSONObject throw, which is handled by the outer catch.
            JSONObject jsonObject = new JSONObject(serverResponse.body().string());

            Activity hostActivity = this.owner.getActivity();
            // Once the fragment is detached there is no activity to post to, so the task ends
            // here.
            if (hostActivity == null) {
                return;
            }
            hostActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int state = PaymentStep2Fragment.STATE;
                    try {
                        String status = jsonObject.getString("status");
                        // Only this exact status string counts as success; any other value shows
                        // the server's decoded message.
                        if (status.equals("Q09NUExFVEVE")) {
                            String date = owner.paymentUtils.decodeField(jsonObject.getString("fecha"));
                            String transactionId = owner.paymentUtils.decodeField(jsonObject.getString("id_tran"));

                            owner.paymentUtils.dismissLoading();

                            // Apart from date and transactionId, the voucher gets values held by
                            // the step-two fragment, not values from the reply.
                            Fragment fragment = new PaymentVoucherFragment(
                                    owner.amount,
                                    owner.commission,
                                    owner.phone,
                                    owner.userName,
                                    owner.reference,
                                    date,
                                    transactionId
                            );

                            FragmentTransaction transaction = owner.getActivity().getSupportFragmentManager().beginTransaction();
                            transaction.replace(R.id.content_frame, fragment);
                            // Recorded on the back stack, so popping it restores the screen that
                            // was replaced.
                            transaction.addToBackStack(null);
                            transaction.commit();
                        } else {
                            String message = owner.paymentUtils.decodeField(jsonObject.getString("message"));
                            owner.paymentUtils.dismissLoading();
                            owner.paymentUtils.showMessage(owner.getContext(), message);
                        }
                    } catch (Exception e) {
                        // A missing key such as fecha, id_tran or message lands here, and a
                        // generic error is shown after the dialog closes.
                        e.printStackTrace();
                        owner.paymentUtils.dismissLoading();
                        owner.paymentUtils.showMessage(owner.getContext(), "Ocurrió un inconveniente durante el proceso");
                    }
                }
            });
        }
        catch (Exception e) {
            // Network, timeout or parse failures get the same dismiss-and-message reply, posted
            // only while an activity is still attached.
            e.printStackTrace();
            Activity hostActivity = owner.getActivity();
            if (hostActivity == null) {
                return;
            }
            hostActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    owner.paymentUtils.dismissLoading();
                    owner.paymentUtils.showMessage(owner.getContext(), "Ocurrió un inconveniente durante el proceso");
                }
            });
        }
    }
}
