/*
 * Sends one of two POST requests for the voucher screen, chosen by mode, and hands the parsed
 * reply to the UI thread. Mode 0 sends only the device trace and profile to getUrlH and expects a
 * SuccessResponse. Any other mode also sends the fragment's service id and payment code to getUrlN
 * and expects an ErrorCodeResponse. Both paths share the same headers, timeouts and error
 * handling: a decoded reply goes to ServiceCallTask, and any failure goes to a problem-alert task
 * if the fragment still has an activity.
 */
package app.voucher;

import java.util.HashMap;

import android.app.Activity;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import app.api.model.ErrorCodeResponse;
import app.api.model.SuccessResponse;
import app.async.ServiceCallTask;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.MediaType;
import app.core.DeviceInfo;
import app.core.DialogHelper;
import com.google.gson.Gson;
import points.ApiConfig;

public final class PaymentRequestRunnable implements Runnable {
    /**
     * Selects the request: 0 runs the code after the switch (getUrlH, result code 7); every other
     * value runs the default arm (getUrlN, result code 8).
     */
    public final int mode;
    public final VoucherFragment fragment;

    public PaymentRequestRunnable(VoucherFragment fragment, int n) {
        this.mode = n;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
                // The default arm returns on both its success and failure paths, so only mode 0,
                // whose case is empty, falls out of the switch to the code below.
                switch (this.mode) {
                    default: {
                        VoucherFragment paymentsFragment = this.fragment;
                        // Fails with NullPointerException before any request is built if no
                        // fragment was given.
                        Objects.requireNonNull(paymentsFragment);
                        DeviceInfo deviceInfo = DeviceInfo.NO_INSTANCE;
                        DeviceInfo deviceInfoInstance = DeviceInfo.instance;
                        // The profile text is sent only for the "USUARIO" profile.
                        String userProfile = deviceInfoInstance.userProfile.equals("USUARIO") ? "USUARIO_FINAL" : "";
                        // traza_app is taken as DeviceInfo encodes it, while every other value
                        // goes through DialogHelper.shared.encode; JSONObject turns the map into
                        // one flat JSON object string.
                        HashMap<String, String> JSONobject2 = new HashMap<String, String>();
                        JSONobject2.put("traza_app", deviceInfoInstance.toEncodedJson());
                        JSONobject2.put("perfil_user", DialogHelper.shared.encode(userProfile));
                        // The service id and payment code are read from the fragment on this
                        // worker thread, so they must be set before the task starts.
                        JSONobject2.put("idservicio", DialogHelper.shared.encode(paymentsFragment.voucherDetail.getServiceId()));
                        JSONobject2.put("codigo_pago", DialogHelper.shared.encode(paymentsFragment.identifierCode));
                        String string2 = new JSONObject(JSONobject2).toString();
                        // A new client is built on every run, so these timeouts (30 s connect, 60
                        // s read and write) apply only to this call.
                        OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
                        clientBuilder.connectTimeout(30L, TimeUnit.SECONDS);
                        clientBuilder.readTimeout(60L, TimeUnit.SECONDS);
                        clientBuilder.writeTimeout(60L, TimeUnit.SECONDS);
                        OkHttpClient build6 = clientBuilder.build();
                        RequestBody body = RequestBody.create(MediaType.parse("application/json"), string2);
                        Request.Builder aBuilder2 = new Request.Builder();
                        aBuilder2.url(ApiConfig.instance.getUrlN());
                        aBuilder2.method("POST", body);
                        aBuilder2.addHeader("Content-Type", "application/json");
                        // The API key comes from ApiConfig and the Basic credentials from the
                        // device; the mode 0 request sends the same two headers.
                        aBuilder2.addHeader("x-api-key", ApiConfig.instance.token);
                        aBuilder2.addHeader("Authorization", "Basic " + deviceInfoInstance.basicCredentials());
                        Request request = aBuilder2.build();
                        try {
                            // execute() blocks until the reply or a timeout, so run() must be on a
                            // background thread; Android throws NetworkOnMainThreadException on
                            // the main one. A network error, a null body, bad JSON, or a null from
                            // Gson on an empty body (which makes decodeFields throw) all land in
                            // the catch below.
                            ErrorCodeResponse domain = new Gson().fromJson(build6.newCall(request).execute().body().string(), ErrorCodeResponse.class);
                            domain.decodeFields();
                            // Code 8 tells ServiceCallTask which reply it holds; handling
                            // continues on the UI thread.
                            paymentsFragment.getActivity().runOnUiThread(new ServiceCallTask(paymentsFragment, domain, 8));
                            return;
                        }
                        catch (Exception throwable) {
                            throwable.printStackTrace();
                            // getActivity() is null once the fragment is detached; the error is
                            // then only printed.
                            Activity activity = paymentsFragment.getActivity();
                            if (activity != null) {
                                activity.runOnUiThread(new ProblemAlertTaskCopy(paymentsFragment));
                            }
                            return;
                        }
                    }
                    case 0: 
                }
        VoucherFragment paymentsFragment = this.fragment;
        Objects.requireNonNull(paymentsFragment);
        DeviceInfo deviceInfo = DeviceInfo.NO_INSTANCE;
        DeviceInfo deviceInfoInstance = DeviceInfo.instance;
        String userProfile2 = deviceInfoInstance.userProfile.equals("USUARIO") ? "USUARIO_FINAL" : "";
        HashMap<String, String> JSONobject = new HashMap<String, String>();
        JSONobject.put("traza_app", deviceInfoInstance.toEncodedJson());
        JSONobject.put("perfil_user", DialogHelper.shared.encode(userProfile2));
        // This body carries only the device trace and profile, with no service id or payment code.
        String string3 = new JSONObject(JSONobject).toString();
        OkHttpClient.Builder clientBuilder2 = new OkHttpClient().newBuilder();
        clientBuilder2.connectTimeout(30L, TimeUnit.SECONDS);
        clientBuilder2.readTimeout(60L, TimeUnit.SECONDS);
        clientBuilder2.writeTimeout(60L, TimeUnit.SECONDS);
        OkHttpClient build4 = clientBuilder2.build();
        RequestBody body2 = RequestBody.create(MediaType.parse("application/json"), string3);
        Request.Builder aBuilder3 = new Request.Builder();
        aBuilder3.url(ApiConfig.instance.getUrlH());
        aBuilder3.method("POST", body2);
        aBuilder3.addHeader("Content-Type", "application/json");
        aBuilder3.addHeader("x-api-key", ApiConfig.instance.token);
        aBuilder3.addHeader("Authorization", "Basic " + deviceInfoInstance.basicCredentials());
        Request request2 = aBuilder3.build();
        try {
            SuccessResponse domain2 = new Gson().fromJson(build4.newCall(request2).execute().body().string(), SuccessResponse.class);
            domain2.decodeFields();
            // Code 7 marks the SuccessResponse reply for ServiceCallTask.
            paymentsFragment.getActivity().runOnUiThread(new ServiceCallTask(paymentsFragment, domain2, 7));
        }
        catch (Exception throwable2) {
            throwable2.printStackTrace();
            Activity activity2 = paymentsFragment.getActivity();
            if (activity2 != null) {
                // This branch posts ProblemAlertTask, while the other mode posts
                // ProblemAlertTaskCopy.
                activity2.runOnUiThread(new ProblemAlertTask(paymentsFragment));
            }
        }
    }
}
