/*
 * Background and UI work for WithdrawStep1Fragment, chosen by type. Type 0 posts the device trace,
 * phone number and issuer as JSON to the configured URL with the API key header. It stores the
 * parsed EntityAdapter on the fragment, calls load, then posts BackgroundTask to the UI thread. On
 * any failure, type 0 posts a new RequestRunnable of type 1 to the UI thread. That runs the
 * default branch, which hides the progress dialog and shows an error dialog whose action is a
 * NavigationCallable.
 */
package app.withdrawal;

import app.changephone.BackgroundTask;
import app.core.DeviceInfo;
import app.core.DialogHelper;
import app.migration.NavigationCallable;
import app.entities.EntityAdapter;
import points.ApiConfig;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.MediaType;
import com.google.gson.Gson;

public final class RequestRunnable implements Runnable {
    public final int type;
    public final WithdrawStep1Fragment fragment;

    public RequestRunnable(WithdrawStep1Fragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Type 0 makes a blocking network call, so it must run off the main thread. Any other type
        // touches dialogs and is posted with runOnUiThread.
        int type = this.type;
        WithdrawStep1Fragment fragment = this.fragment;
        switch (type) {
            case 0:
                try {
                    HashMap map = new HashMap<>();
                    DeviceInfo deviceInfo = DeviceInfo.INSTANCE;
                    map.put("traza_app", deviceInfo.toEncodedJson());
                    DialogHelper helper = DialogHelper.helper;
                    map.put("msisdn", helper.formatValue(deviceInfo.phoneNumber));
                    map.put("emisor", helper.formatValue(deviceInfo.issuer));
                    String jSONObject = new JSONObject(map).toString();
                    OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
                    TimeUnit timeUnit = TimeUnit.SECONDS;
                    // Connecting may take 30 seconds, and reading or writing 60 seconds each,
                    // before the call fails into the catch.
                    clientBuilder.connectTimeout(30L, timeUnit);
                    clientBuilder.readTimeout(60L, timeUnit);
                    clientBuilder.writeTimeout(60L, timeUnit);
                    OkHttpClient client = clientBuilder.build();
                    RequestBody body = RequestBody.create(MediaType.parse("application/json"), jSONObject);
                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url(ApiConfig.instance.getUrlV());
                    requestBuilder.method("POST", body);
                    requestBuilder.addHeader("Content-Type", "application/json");
                    requestBuilder.addHeader("x-api-key", ApiConfig.instance.token);
                    // execute() blocks this thread until the whole response body has been read as
                    // a string.
                    String responseBody = client.newCall(requestBuilder.build()).execute().body().string();
                    // fragment.entity is set from this worker thread before the UI task is posted.
                    // A parse error or an exception from load goes to the catch.
                    fragment.entity = new Gson().fromJson(responseBody, EntityAdapter.class);
                    fragment.entity.load();


                    // If the fragment is detached, neither the success nor the error step runs,
                    // and the progress dialog is left as it is.
                    if (fragment.getActivity() != null) {
                        fragment.getActivity().runOnUiThread(new BackgroundTask(fragment,7));
                    }

                } catch (Exception e2) {
                    e2.printStackTrace();

                    if (fragment.getActivity() != null) {
                        fragment.getActivity().runOnUiThread(new RequestRunnable(fragment,1));
                    }
                }

                break;

            default:
                DialogHelper.helper.hideProgress();
                // This branch is reached with type 1 from the catch above, already on the UI
                // thread.
                DialogHelper.helper.showDialog(fragment.getContext(), "Ocurri\u00f3 un inconveniente durante el proceso", "", "", new NavigationCallable(fragment, 2), false);


                break;
        }
    }
}
