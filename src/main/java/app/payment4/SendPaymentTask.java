/*
 * Background job behind step one. It encodes origin, destination, amount and reference and posts
 * them as JSON to the fn12 or fn12t endpoint, then reads the reply on the UI thread. A success
 * status decodes the destination name and commission and opens PaymentStep2Fragment; other
 * statuses show the server's message, and failures show a generic one. execute() is synchronous,
 * so this must run off the main thread. On success it reads the owner's input fields again rather
 * than using the values it was given.
 */
package app.payment4;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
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

public class SendPaymentTask implements Runnable {

    /**
     * The step-one fragment. Besides paymentUtils, its three input fields are read again on
     * success.
     */
    public final PaymentStep1Fragment owner;
    /**
     * The destination with the 51 prefix, as built by the fragment.
     */
    public final String phone;
    public final String amount;
    public final String reference;

    public SendPaymentTask(PaymentStep1Fragment owner, String phone, String amount, String reference) {
        this.owner = owner;
        this.phone = phone;
        this.amount = amount;
        this.reference = reference;
    }

    @Override
    public void run() {
        HashMap data = new HashMap<>();
        DeviceInfo deviceInfo = DeviceInfo.INSTANCE;
        DeviceInfo device = DeviceInfo.INSTANCE;
        data.put("traza_app", device.encodedTracker());
        data.put("origen", this.owner.paymentUtils.encodeField(device.phoneNumber));
        data.put("destino", this.owner.paymentUtils.encodeField(this.phone));
        data.put("monto", this.owner.paymentUtils.encodeField(this.amount));
        data.put("motivo", this.owner.paymentUtils.encodeField(this.reference));
        // Same fields and operation name as ConfirmPaymentTask; only the endpoint and the
        // Authorization step differ.
        final String requestBodyJson = IntentFactory.buildPayload(this.owner.paymentUtils, "PAGAR_COMPRA", data, "trx", data);

        OkHttpClient.Builder builder = FragmentHelper.createRequestBuilder();
        builder.connectTimeout(30L, TimeUnit.SECONDS);
        builder.readTimeout(60L, TimeUnit.SECONDS);

        OkHttpClient client = IntentFactory.buildClient(builder, 60L, TimeUnit.SECONDS, builder);
        MediaType.Companion companion = MediaType.Companion;
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), requestBodyJson);

        Request.Builder requestBuilder = new Request.Builder();
        // The TEST environment uses fn12t and any other uses fn12, joined to ApiConfig's baseUrl.
        String endpoint = Environment.CURRENT.equals(Environment.TEST) ?
                ApiConfig.instance.endpoints.get("fn12t") :
                ApiConfig.instance.endpoints.get("fn12");
        FragmentHelper.setUrlAndMethod(new StringBuilder().append(ApiConfig.instance.baseUrl), endpoint, requestBuilder, "POST", body);
        // The request is then built by buildWithCredentials, which gets the device, the
        // Authorization header name and the prefix builder returned by addKeyHeader; no PIN is
        // involved at this step.
        requestBuilder.header("Content-Type", "application/json");

        // Create request for remote resource.
        Request request = FragmentHelper.buildWithCredentials(device,
                FragmentHelper.addKeyHeader(requestBuilder, "x-api-key", ApiConfig.instance.token, "Basic "),
                requestBuilder, "Authorization");

        try {
            // Getting the response from network request
            Response serverResponse = client.newCall(request).execute();
            // Blocks until the reply arrives. A timeout, an I/O error or a non-JSON body goes to
            // the outer catch.
            JSONObject jsonobject = new JSONObject(serverResponse.body().string());
            FragmentActivity activity = this.owner.getActivity();
            // Once the fragment is detached there is no activity to post to, so the task ends
            // here.
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int state = PaymentStep1Fragment.STATE;
                    try {
                        String status = jsonobject.getString("status");
                        if (status.equals("Q09NUExFVEVE")) {
                            // Values are taken from the live fields, so the phone passed on has no
                            // 51 prefix and reflects any edit made while waiting.
                            String destinationPhone = owner.phoneField.getText().toString();
                            String amount = owner.paymentUtils.formatAmount(owner.amountField.getText().toString());
                            String reference = owner.referenceField.getText().toString();
                            // nombre_destino and comision must both be present; a missing key
                            // throws, and the generic message is shown.
                            String destinationUser = owner.paymentUtils.decodeField(jsonobject.getString("nombre_destino"));
                            String commission = owner.paymentUtils.decodeField(jsonobject.getString("comision"));

                            owner.paymentUtils.dismissLoading();

                            // Arguments follow the constructor order: phone, amount, reference,
                            // user name, commission.
                            Fragment fragment = new PaymentStep2Fragment(destinationPhone, amount, reference, destinationUser, commission);
                            FragmentTransaction transaction = owner.getActivity().getSupportFragmentManager().beginTransaction();
                            transaction.replace(R.id.content_frame, fragment);
                            // Recorded on the back stack, so popping it restores step one.
                            transaction.addToBackStack(null);
                            transaction.commit();
                        } else {
                            String message = owner.paymentUtils.decodeField(jsonobject.getString("message"));
                            owner.paymentUtils.dismissLoading();
                            owner.paymentUtils.showMessage(owner.getContext(), message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        owner.paymentUtils.dismissLoading();
                        owner.paymentUtils.showMessage(owner.getContext(), "Ocurrió un inconveniente durante el proceso");
                    }
                }
            });
        }
        catch (Exception e) {
            // Network, timeout or parse failures get the same dismiss-and-message reply, posted
            // only while an activity is attached.
            e.printStackTrace();
            FragmentActivity activity = owner.getActivity();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    owner.paymentUtils.dismissLoading();
                    owner.paymentUtils.showMessage(owner.getContext(), "Ocurrió un inconveniente durante el proceso");
                }
            });
        }
    }
}
