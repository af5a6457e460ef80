/*
 * Loads the user's address data for UpdateAddressFragment and reports failures on its UI thread.
 * Id 0 runs on the background thread started in onCreateView: it POSTs the device data and phone
 * number, then posts ResponseHandlerRunnable with id 0 on success. Any other id is meant for the
 * UI thread and only hides the progress dialog and shows the generic error; id 1 is posted from
 * this class's own catch and id 2 from RequestSenderRunnable.
 */
package app.account;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import app.core.DeviceInfo;
import points.ApiConfig;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public final class StatusRequestRunnable implements Runnable {
    public final int taskId;
    public final UpdateAddressFragment fragment;

    public StatusRequestRunnable(UpdateAddressFragment fragment, int taskId) {
        this.taskId = taskId;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Declared outside the switch and only assigned in case 0.
        JSONObject status;
        switch(this.taskId) {
        case 0:
            UpdateAddressFragment f = this.fragment;

            try {
                Map e = new HashMap();
                e.put("traza_app", DeviceInfo.INSTANCE.toEncodedJson());
                // this.fragment and f are the same object; the body holds only the device data and
                // the sanitized phone number.
                e.put("msisdn", this.fragment.loadingHelper.sanitize(DeviceInfo.INSTANCE.phoneNumber));
                JSONObject r = new JSONObject(e);
                OkHttpClient.Builder b = new OkHttpClient().newBuilder();
                TimeUnit u = TimeUnit.SECONDS;
                b.connectTimeout(30L, u);
                b.readTimeout(60L, u);
                b.writeTimeout(60L, u);
                OkHttpClient okHttpClient = b.build();
                MediaType mediaType = MediaType.parse("application/json");
                RequestBody body = RequestBody.create(mediaType, r.toString());
                Request.Builder builder = (new Request.Builder())
                        .url(ApiConfig.INSTANCE.getAddressDataUrl())
                        .method("POST", body)
                        .header("Content-Type", "application/json")
                        .header("x-api-key", ApiConfig.INSTANCE.token)
                        .header("Authorization", "Basic " + DeviceInfo.INSTANCE.encodedCredentials());
                Request request = builder.build();
                // Blocks until the reply or a timeout, so id 0 must not run on the UI thread.
                Response response = okHttpClient.newCall(request).execute();
                String json = response.body().string();
                status = new JSONObject(json);
                Activity activity = f.getActivity();
                if (activity != null) {
                    // Id 0 makes ResponseHandlerRunnable fill the department spinner from this
                    // reply.
                    activity.runOnUiThread((Runnable) (new ResponseHandlerRunnable(f, status, 0)));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Activity host = this.fragment.getActivity();
                if (host != null) {
                    // Re-posts this class with id 1 so the dialog and message calls run on the UI
                    // thread rather than this worker thread.
                    host.runOnUiThread((Runnable) (new StatusRequestRunnable(this.fragment, 1)));
                }
            }
            break;
        case 1:
            this.fragment.loadingHelper.hideProgress();
            this.fragment.loadingHelper.showMessage(this.fragment.getContext(),   "Ocurrió un inconveniente durante el proceso");
            break;
            // Reached with id 2 from RequestSenderRunnable; it does the same UI work as id 1.
            default:
            this.fragment.loadingHelper.hideProgress();
            this.fragment.loadingHelper.showMessage(this.fragment.getContext(),   "Ocurrió un inconveniente durante el proceso");
            break;
        }

    }
}
