/*
 * Runs the recharge request off the main thread for a RechargePinFragment, reading that fragment's
 * helper, receipt data and continueButton. It builds encrypted parameters, posts JSON to the test
 * or production endpoint with an API key and a Basic credential made from the encrypted device
 * number and PIN, and blocks until the response comes. On the UI thread it then opens the receipt
 * screen in error mode for code 520, opens it in receipt mode for the expected status, or shows
 * the server's message; each other outcome re-enables the continue button.
 */
package app.recharge;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.core.DeviceInfo;
import app.core.util.FragmentHelper;
import helpers.IntentFactory;

import com.zentelix.bim.R;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.Response;

import points.ApiConfig;
import points.Environment;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeTask implements Runnable {
    public final RechargePinFragment fragment;
    public final String operatorCode, number, amount, pin;

    public RechargeTask(RechargePinFragment fragment, String operatorCode, String number, String amount, String pin) {
        this.fragment = fragment;
        this.operatorCode = operatorCode;
        this.number = number;
        this.amount = amount;
        this.pin = pin;
    }

    @Override
    public void run() {
        HashMap<String, String> params = new HashMap<>();
        DeviceInfo device = DeviceInfo.INSTANCE;
        // The device trace and both phone values are added to the map before buildPayload, which
        // receives the map together with the amount and the key "monto".
        params.put("traza_app", device.toEncodedJson());
        params.put("origen", fragment.helper.encrypt(device.phoneNumber));
        params.put("recarga", fragment.helper.encrypt(operatorCode + number));

        // The same params map is passed twice, and the returned string is sent as the request
        // body.
        String json = IntentFactory.buildPayload(fragment.helper, amount,
                params, "monto", params);

        OkHttpClient.Builder clientBuilder = FragmentHelper.createRequestBuilder();
        TimeUnit unit = TimeUnit.SECONDS;
        clientBuilder.connectTimeout(30L, unit);
        clientBuilder.readTimeout(60L, unit);
        clientBuilder.writeTimeout(60L, unit);
        // With retries off, OkHttp does not silently send the recharge again after a connection
        // failure; the error goes to the catch below.
        clientBuilder.retryOnConnectionFailure(false);
        OkHttpClient client = clientBuilder.build();

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        Request.Builder requestBuilder = new Request.Builder();

        ApiConfig config = ApiConfig.INSTANCE;
        String endpoint;
        // Environment.CURRENT selects between the "fn16t" and "fn16" endpoint keys of the shared
        // ApiConfig.
        if (Environment.CURRENT.equals(Environment.TEST)) {
            endpoint = config.endpoints.get("fn16t");
        } else {
            endpoint = config.endpoints.get("fn16");
        }

        FragmentHelper.setUrlAndMethod(new StringBuilder().append(config.baseUrl), endpoint,
                requestBuilder, "POST", body);
        requestBuilder.addHeader("Content-Type", "application/json");

        // The PIN is never sent on its own; it is encrypted together with the device number as
        // "number:pin" and appended after the "Basic " prefix.
        String encodedPin = fragment.helper.encrypt(device.phoneNumber + ":" + pin);
        String credentials = FragmentHelper.addAndStartBuilder(requestBuilder, "x-api-key", config.apiKey, "Basic ")
                .append(encodedPin).toString();

        requestBuilder.addHeader("Authorization", credentials);
        Request request = requestBuilder.build();

        try {
            final Response response = client.newCall(request).execute();

            // The whole body is read here on the worker thread; a body that is not JSON throws and
            // goes to the outer catch.
            String responseBody = response.body().string();
            final JSONObject json2 = new JSONObject(responseBody);

            // If the fragment is detached by the time the response arrives, the result is dropped
            // and no dialog is shown.
            if (fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(() -> {
                    try {
                        // Code 520 is handled before the status is read, so that response only
                        // needs a "message" field, which becomes the error-mode receipt.
                        if (response.code() == 520) {
                            String message = fragment.helper.decrypt(json2.getString("message"));
                            fragment.helper.hideLoader();
                            Fragment receipt = new RechargeReceiptFragment(message);
                            FragmentManager fm = fragment.getActivity().getSupportFragmentManager();
                            FragmentTransaction tx = fm.beginTransaction();
                            tx.setCustomAnimations(R.anim.from_right, R.anim.to_left, R.anim.from_left, R.anim.to_right);
                            tx.replace(R.id.content_frame, receipt);
                            tx.addToBackStack(null);
                            tx.commit();
                        } else {
                            String status = json2.getString("status");
                            // Only this exact status leads to the receipt. Phone, amount,
                            // commission and operator come from the pin fragment, while date and
                            // transaction id are decrypted from the response; the commission fills
                            // the receipt's totalAmount.
                            if (status.equals("Q09NUExFVEVE")) {
                                String date = fragment.helper.decrypt(json2.getString("fecha"));
                                String tranId = fragment.helper.decrypt(json2.getString("id_tran"));
                                fragment.helper.hideLoader();
                                Fragment receipt = new RechargeReceiptFragment(
                                        fragment.phoneNumber,
                                        fragment.amount,
                                        fragment.commission,
                                        fragment.operatorName,
                                        date,
                                        tranId);
                                FragmentManager fm = fragment.getActivity().getSupportFragmentManager();
                                FragmentTransaction tx = fm.beginTransaction();
                                tx.setCustomAnimations(R.anim.from_right, R.anim.to_left, R.anim.from_left, R.anim.to_right);
                                tx.replace(R.id.content_frame, receipt);
                                tx.addToBackStack(null);
                                tx.commit();
                                // Returning here skips re-enabling continueButton, whereas the 520
                                // and error-message paths fall through to it.
                                return;
                            } else {
                                String message = fragment.helper.decrypt(json2.getString("message"));
                                fragment.helper.hideLoader();
                                fragment.helper.showError(fragment.getContext(), message);
                            }
                        }
                        fragment.continueButton.setEnabled(true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        fragment.helper.hideLoader();
                        fragment.helper.showError(fragment.getContext(), "Ocurrió un inconveniente durante el proceso");
                        fragment.continueButton.setEnabled(true);
                    }
                });
            }

        } catch (Exception e) {
            // Covers network failures, reading the body and parsing it as JSON; the error dialog
            // is still shown on the UI thread.
            e.printStackTrace();
            if (fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(() -> {
                    fragment.helper.hideLoader();
                    fragment.helper.showError(fragment.getContext(), "Ocurrió un inconveniente durante el proceso");
                    fragment.continueButton.setEnabled(true);
                });
            }
        }
    }
}
