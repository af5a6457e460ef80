/*
 * Loads the payable services and routes the outcome back to the fragment. Kind 0 runs off the main
 * thread: it posts a JSON body to the services endpoint and parses the reply into paymentInfo. It
 * then posts a follow-up to the UI thread: kind 1 to fill the company spinner when the status is
 * "COMPLETED", PaymentErrorTask with the server's message for any other status, or kind 2 when
 * anything throws. Kind 2 hides the loader and shows a generic error whose action,
 * ClearSelectionTask kind 1, returns to the home screen.
 */
package app.async;

import android.app.Activity;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.MediaType;
import app.core.DeviceInfo;
import app.model.ServicesResponse;
import com.google.gson.Gson;
import points.ApiConfig;

import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public final class PaymentRequestTask implements Runnable {
    // 0 loads the services, 1 fills the company list, any other value reports a failure
    public final int action;
    public final PayLoanFragment fragment;

    public PaymentRequestTask(PayLoanFragment payLoanFragment, int i) {
        this.action = i;
        this.fragment = payLoanFragment;
    }

    @Override
    public final void run() {
        PayLoanFragment payLoanFragment = this.fragment;
        switch (this.action) {
            case 0:
                Objects.requireNonNull(payLoanFragment);
                DeviceInfo noInstance = DeviceInfo.NO_INSTANCE;
                DeviceInfo deviceInfo = DeviceInfo.INSTANCE;
                String profileType = "BIMER";
                // Profile is "USUARIO_FINAL" only when userProfile is exactly "USUARIO",
                // otherwise "BIMER".
                if (deviceInfo.userProfile.equals("USUARIO")) {
                    profileType = "USUARIO_FINAL";
                }
                // The body holds two fields: the device trace JSON and the encoded profile type.
                HashMap hashMap = new HashMap();
                hashMap.put("traza_app", deviceInfo.toEncodedJson());
                hashMap.put("perfil_user", payLoanFragment.loader.encodeProfile(profileType));
                String jSONObject = new JSONObject(hashMap).toString();
                OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
                TimeUnit unit = TimeUnit.SECONDS;
                // 30 s to connect and 60 s each to read and write. A stalled server ends in a
                // timeout exception that the catch below reports.
                clientBuilder.connectTimeout(30L, unit);
                clientBuilder.readTimeout(60L, unit);
                clientBuilder.writeTimeout(60L, unit);
                OkHttpClient httpClient = clientBuilder.build();
                MediaType.Companion mediaTypeCompanion = MediaType.Companion;
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jSONObject);
                Request.Builder httpRequestBuilder = new Request.Builder();
                httpRequestBuilder.url(ApiConfig.instance.getPathB2());
                httpRequestBuilder.method("POST", requestBody);
                httpRequestBuilder.addHeader("Content-Type", "application/json");
                // The API key comes from ApiConfig and the Basic credentials from DeviceInfo.
                httpRequestBuilder.addHeader("x-api-key", ApiConfig.instance.token);
                httpRequestBuilder.addHeader("Authorization", "Basic " + deviceInfo.encodedCredentials());
                Request request = httpRequestBuilder.build();
                try {
                    // execute blocks until the reply arrives, which is why this kind runs on a
                    // background thread.
                    String obj = httpClient.newCall(request).execute().body().string();
                    payLoanFragment.paymentInfo = (ServicesResponse) new Gson().fromJson(obj, ServicesResponse.class);
                    // Any failure while calling, reading the body, parsing or validating lands in
                    // the catch and is reported as a generic error.
                    payLoanFragment.paymentInfo.validate();
                    payLoanFragment.loader.hideLoading();
                    Activity activity;
                    Runnable runnable;
                    if (payLoanFragment.paymentInfo.getStatus().equals("COMPLETED")) {
                        activity = payLoanFragment.getActivity();
                        runnable = new PaymentRequestTask(payLoanFragment, 1);
                    } else {
                        activity = payLoanFragment.getActivity();
                        runnable = new PaymentErrorTask(payLoanFragment, 1);
                    }
                    // If the fragment is no longer attached, getActivity is null and no follow-up
                    // is posted.
                    if (activity != null) {
                        activity.runOnUiThread(runnable);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (payLoanFragment.getActivity() != null) {
                        payLoanFragment.getActivity().runOnUiThread(new PaymentRequestTask(payLoanFragment, 2));
                    }
                }
                return;
            case 1:
                // Runs on the UI thread, posted by kind 0 after a completed load.
                payLoanFragment.populateCompanies();
                return;
            default:
                payLoanFragment.loader.hideLoading();
                payLoanFragment.loader.showMessageWithAction(payLoanFragment.getContext(), "Ocurri\u00f3 un inconveniente durante el proceso", new ClearSelectionTask(payLoanFragment, 1));
                return;
        }
    }
}
