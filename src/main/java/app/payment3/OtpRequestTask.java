/*
 * Requests a one-time code for a purchase off the main thread. It POSTs device trace data,
 * authenticates with the phone number and the entered PIN, then moves back to the UI thread to act
 * on the reply. On the expected status it decodes the "otp" field and opens the step-two screen
 * with it; otherwise it shows the decoded server message. Network or parse failures show a generic
 * message. Every outcome hides the progress dialog the step-one screen opened, unless the fragment
 * is no longer attached to an activity.
 */
package app.payment3;

import helpers.IntentFactory;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zentelix.bim.R;

import okhttp3.OkHttpClient;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.MediaType;

import app.core.util.FragmentHelper;

import app.core.DeviceInfo;

import points.ApiConfig;
import points.Environment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class OtpRequestTask implements Runnable {
    public final PagaCompraPasoUnoFragment fragment;
    public final String pin;

    public OtpRequestTask(PagaCompraPasoUnoFragment fragment, String pin) {
        this.fragment = fragment;
        this.pin = pin;
    }

    @Override
    public void run() {
        Map<String, Object> requestBody = new HashMap<>();
        // The body carries only the device trace as encoded by DeviceInfo; the PIN travels in the
        // Authorization header instead.
        requestBody.put("traza_app", DeviceInfo.INSTANCE.toEncodedJson());

        JSONObject jsonRequest = new JSONObject(requestBody);

        OkHttpClient.Builder builder = FragmentHelper.createRequestBuilder();
        // The connect timeout is 30 seconds and the read timeout 60. The helper also receives a
        // further 60-second value and the original builder.
        OkHttpClient client = IntentFactory.buildClient(builder
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS), 60, TimeUnit.SECONDS, builder);
        MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json");
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, jsonRequest.toString());

        Request.Builder requestBuilder = new Request.Builder();
        // The "fn32t" endpoint is used when the current environment equals the expected one,
        // otherwise "fn32"; both are appended to the same base URL.
        Request request = requestBuilder
                .url(Environment.current.equals(Environment.expected)
                        ? ApiConfig.instance.baseUrl + ApiConfig.instance.endpoints.get("fn32t")
                        : ApiConfig.instance.baseUrl + ApiConfig.instance.endpoints.get("fn32"))
                .method("POST", body)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", FragmentHelper.addAndStartBuilder(requestBuilder, "x-api-key", ApiConfig.instance.apiKey, "Basic ").append(
                        fragment.dialogHelper.encode(
                                DeviceInfo.INSTANCE.phoneNumber + ":" + pin
                        )
                ).toString())
                .build();

        try {
            Call response = client.newCall(request);
            // execute() blocks this thread until the reply arrives; a timeout or I/O error throws,
            // which lands in the outer catch.
            String info = response.execute().body().string();
            final JSONObject json = new JSONObject(info);


            final FragmentActivity activity = fragment.getActivity();
            // A fragment detached while the call was in flight has no activity, so the result is
            // dropped without any message.
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (json.getString("status").equals("Q09NUExFVEVE")) {
                            String codigo = fragment.dialogHelper.decode(
                                    json.getString("otp")
                            );
                            fragment.dialogHelper.hideProgress();
                            PagaCompraPasoDosFragment fragmentinsert = new PagaCompraPasoDosFragment(codigo);
                            FragmentManager fragmentManager = fragment.getActivity().getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.replace(R.id.content_frame, fragmentinsert);
                            // Added to the back stack so it can be popped, even though the
                            // step-two screen itself consumes system back presses.
                            fragmentTransaction.addToBackStack(null);
                            fragmentTransaction.commit();
                        } else {
                            String mensaje = fragment.dialogHelper.decode(
                                    json.getString("message")
                            );
                            fragment.dialogHelper.hideProgress();
                            fragment.dialogHelper.showMessage(
                                    fragment.getContext(),
                                    mensaje
                            );
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                        fragment.dialogHelper.hideProgress();
                        fragment.dialogHelper.showMessage(
                                fragment.getContext(),
                                "Ocurrió un inconveniente durante el proceso"
                        );
                    }
                }
            });


        } catch (Exception exception) {
            exception.printStackTrace();
            final FragmentActivity activity = fragment.getActivity();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fragment.dialogHelper.hideProgress();
                    fragment.dialogHelper.showMessage(
                            fragment.getContext(),
                            "Ocurrió un inconveniente durante el proceso"
                    );
                }
            });
        }
    }
}
