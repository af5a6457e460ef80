/*
 * Sends a payment receipt to another phone number. run builds a JSON body holding the app trace,
 * the encoded operation number, the encoded origin phone and the destination. It posts that body
 * to the P2 path and reports the outcome on the UI thread. execute() blocks, so run must not be
 * called on the UI thread. Results and failures are shown through the fragment's dialogs, and only
 * while the fragment is still attached to an activity.
 */
package app.receipt;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.MediaType;
import app.core.DeviceInfo;
import app.core.util.FragmentHelper;
import helpers.IntentFactory;
import points.ApiConfig;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class ReceiptSendTask implements Runnable {
    public final PayNetflixStep3Fragment fragment;
    /**
     * Destination phone number, serialized into the body under the key msisdn_destino.
     */
    public final String msisdn;

    public ReceiptSendTask(PayNetflixStep3Fragment fragment, String msisdn) {
        this.fragment = fragment;
        this.msisdn = msisdn;

    }

    @Override
    public void run() {

        HashMap<String, String> datoStore = new HashMap<String, String>();
        datoStore.put("traza_app", DeviceInfo.instance.getAppTrace());
        datoStore.put("id_tran", fragment.dialogs.encode(fragment.operationNumber));
        datoStore.put("msisdn_origen", fragment.dialogs.encode(DeviceInfo.instance.phoneNumber));
        // IntentFactory receives the dialogs, the destination number, the map and the key, and
        // returns the body string sent below.
        String data = IntentFactory.putEncodedAndSerialize(fragment.dialogs, msisdn, datoStore, "msisdn_destino", datoStore);

        // 30 s to connect and 60 s to read; buildClient receives the 60 s value along with the
        // builder.
        OkHttpClient.Builder builder = FragmentHelper.newClientBuilder();
        builder.connectTimeout(30L, TimeUnit.SECONDS);
        builder.readTimeout(60L, TimeUnit.SECONDS);
        OkHttpClient client = IntentFactory.buildClient(builder, 60L, TimeUnit.SECONDS, builder);
        RequestBody body2 = RequestBody.create(MediaType.parse("application/json"), data);

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(ApiConfig.instance.getPathP2());
        requestBuilder.post(body2);
        requestBuilder.addHeader("Content-Type", "application/json");
        // The helpers add the x-api-key header and an Authorization header built from the device
        // credentials with the "Basic " prefix.
        Request request = FragmentHelper.buildWithCredentials(DeviceInfo.instance,
                FragmentHelper.withHeader(requestBuilder, "x-api-key", ApiConfig.instance.token, "Basic "),
                requestBuilder, "Authorization");

        try {
            String json = client.newCall(request).execute().body().string();
            // Parsed on the worker thread, so a body that is not JSON lands in the outer catch.
            final JSONObject data4 = new JSONObject(json);
            if (fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // The destination field is cleared on every reply, success or not.
                        fragment.voucherPhoneInput.setText("");
                        try {
                            String mensaje;
                            // Any status other than the fixed encoded success value shows the
                            // server's message after decoding it; the success value shows a fixed
                            // confirmation.
                            if (!data4.getString("status").equals("Q09NUExFVEVE")) {
                                mensaje = fragment.dialogs.decode(data4.getString("message"));
                                fragment.dialogs.hideLoading();
                            } else {
                                mensaje = "El comprobante se ha enviado correctamente.";
                                fragment.dialogs.hideLoading();
                            }
                            fragment.dialogs.showMessage(fragment.getContext(), mensaje);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            fragment.dialogs.hideLoading();
                            fragment.dialogs.showMessage(fragment.getContext(), "Ocurrió un inconveniente durante el proceso");
                        }
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Failures that occur after the fragment is detached are only printed.
            if (fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fragment.dialogs.hideLoading();
                        fragment.dialogs.showMessage(fragment.getContext(), "Ocurrió un inconveniente durante el proceso");
                    }
                });
            }
        }

    }
}
