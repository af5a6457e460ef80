/*
 * Runs on a worker thread to send the approval for WithdrawalStep1Fragment's approvalId, then
 * reports back on the UI thread. It builds a JSON payload with the device trace and posts it to
 * the test or production endpoint, with an API key and Basic credentials made from the phone
 * number and PIN. If the raw reply status equals a fixed encoded value, it hides progress and
 * pushes WithdrawalStep2Fragment with the decoded server date. Any other status, and any
 * exception, hides progress and shows an alert. Both UI paths stop early once the fragment has no
 * activity.
 */
package app.withdrawal;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zentelix.bim.R;

import app.core.util.FragmentHelper;
import points.ApiConfig;
import points.Environment;
import app.core.DeviceInfo;
import helpers.IntentFactory;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.MediaType;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class ApprovalRequestTask implements Runnable{

    public final WithdrawalStep1Fragment fragment;
    public final String pin;

    public ApprovalRequestTask(WithdrawalStep1Fragment withdrawalStep1Fragment, String userPin){
        fragment = withdrawalStep1Fragment;
        pin = userPin;
    }

    @Override
    public void run() {
        HashMap encrypted = new HashMap<>();
        DeviceInfo deviceInfo = DeviceInfo.INSTANCE;
        // The device trace JSON goes in under the traza_app key before the payload is built.
        encrypted.put("traza_app", deviceInfo.toEncodedJson());
        final String payload = IntentFactory.buildPayload(fragment.uiHelper, fragment.approvalId, encrypted, "approvalid", encrypted);

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), payload);

        Request.Builder builder = new Request.Builder();
        ApiConfig config = ApiConfig.instance;
        // Environment.test selects endpoint key fn25t and anything else fn25; both are appended to
        // the same base URL and sent as POST.
        if(Environment.current.equals(Environment.test)){
            FragmentHelper.setUrlAndMethod(new StringBuilder().append(config.baseUrl), config.endpoints.get("fn25t"), builder, "POST", body);
        }else{
            FragmentHelper.setUrlAndMethod(new StringBuilder().append(config.baseUrl), config.endpoints.get("fn25"), builder, "POST", body);
        }
        builder.addHeader("Content-Type", "application/json");
        // Adds the x-api-key header first, then the Basic authorization header
        builder.addHeader("Authorization", FragmentHelper.addHeaderAndPrefix(builder, "x-api-key", ApiConfig.instance.token, "Basic ").append(fragment.uiHelper.encode(deviceInfo.phoneNumber+":"+this.pin)).toString());

        Request request = builder.build();

        try {
            OkHttpClient.Builder builderClient = new OkHttpClient().newBuilder();
            builderClient.connectTimeout(30L, TimeUnit.SECONDS);
            builderClient.readTimeout(60L, TimeUnit.SECONDS);
            builderClient.writeTimeout(60L, TimeUnit.SECONDS);
            // Blocking call with 30 s to connect and 60 s each to read and write. Any failure
            // here, a timeout included, falls into the catch below.
            String response = builderClient.build().newCall(request).execute().body().string();

            // A reply that is not a JSON object throws JSONException, which also ends in the
            // generic alert.
            final JSONObject json = new JSONObject(response);

            /*Change UI on the main thread*/
            final FragmentActivity activity = fragment.getActivity();
            // With no activity there is no UI thread to post to, so the result is dropped.
            if (activity == null) return;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                      // Compares the raw status before any decoding; only fecha and message are
                      // run through decode.
                      if(json.optString("status").equals("Q09NUExFVEVE")){
                          String opeDate = fragment.uiHelper.decode(json.optString("fecha"));
                          Fragment fragmentInfo = new WithdrawalStep2Fragment(fragment.amount, fragment.commission, opeDate);
                          fragment.uiHelper.hideProgress();
                          FragmentManager fm = fragment.getActivity().getSupportFragmentManager();
                          FragmentTransaction ft = fm.beginTransaction();
                          ft.replace(R.id.content_frame, fragmentInfo);
                          // Stacked, though WithdrawalStep2Fragment's own back callback sends Back
                          // to the default screen instead.
                          ft.addToBackStack(null);
                          ft.commit();
                      }else{
                          // The server's message is decoded before it is shown as the alert text.
                          String prompt = fragment.uiHelper.decode(json.optString("message"));
                          fragment.uiHelper.hideProgress();
                          fragment.uiHelper.showAlert(fragment.getContext(), prompt);
                      }
                }
            });

        }catch (Exception e){
            e.printStackTrace();

            /*Change UI on the main thread*/
            FragmentActivity activity = fragment.getActivity();
            // Same early exit as the success path when the fragment has detached.
            if (activity == null) return;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fragment.uiHelper.hideProgress();
                    fragment.uiHelper.showAlert(fragment.getContext(), "Ocurrió un inconveniente durante el proceso");
                }
            });

        }
    }
}
