/*
 * Sends the account change request and reports its outcome to the owning FaceCaptureFragment, with
 * the mode choosing the job. Mode 0 is meant for a worker thread. It builds a JSON body from the
 * device trace, the document (pinValue) and the phone number, then POSTs it with the API key,
 * Basic and session headers. The endpoint is "fn101t" in the TEST environment and "fn101"
 * otherwise. On success the parsed DetailResponse goes to BackgroundTask with tag 22 on the UI
 * thread. On failure a mode 1 task is posted to the UI thread, and it hides the loading dialog and
 * shows a generic error message.
 */
package app.accountswitch;

import androidx.fragment.app.FragmentActivity;

import points.ApiConfig;
import points.Environment;
import app.core.DeviceInfo;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.MediaType;
import com.google.gson.Gson;
import app.responses.DetailResponse;
import app.task.BackgroundTask;

import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public final class SubmitAccountChangeTask implements Runnable {
    public final FaceCaptureFragment owner;
    public final int mode;

    public SubmitAccountChangeTask(FaceCaptureFragment owner, int i) {
        this.mode = i;
        this.owner = owner;
    }

    @Override
    public final void run() {
        FaceCaptureFragment faceCaptureFragment;
        switch(this.mode) {
            case 0:
                sendAccountChangeRequest(this.owner);
                break;
            // Mode 1 touches dialogs, so it is only posted through runOnUiThread.
            default:
                faceCaptureFragment = this.owner;
                faceCaptureFragment.loadingDialog.hideLoading();
                faceCaptureFragment.loadingDialog.showMessage(faceCaptureFragment.getContext(), "Ocurrió un inconveniente durante el proceso");
                break;
        }
    }

    private static void sendAccountChangeRequest(FaceCaptureFragment faceCaptureFragment) {
        FaceCaptureFragment faceCaptureFragment1 = faceCaptureFragment;
        Objects.requireNonNull(faceCaptureFragment1);
        HashMap params = new HashMap();
        DeviceInfo noInstance = DeviceInfo.NO_INSTANCE;
        DeviceInfo deviceInfo = DeviceInfo.INSTANCE;
        params.put("traza_app", deviceInfo.toEncodedJson());
        // trimEmpty is applied to the document, the phone number and the session token before they
        // are sent.
        String documento = faceCaptureFragment1.loadingDialog.trimEmpty(faceCaptureFragment1.pinValue);
        params.put("documento", documento);

        String msisdn = faceCaptureFragment1.loadingDialog.trimEmpty(deviceInfo.phoneNumber);
        params.put("msisdn", msisdn);

        // The body is a flat JSON object with three keys: traza_app, documento and msisdn.
        String jsonBody = new JSONObject(params).toString();
        OkHttpClient.Builder clientBuilder2 = new OkHttpClient().newBuilder();
        TimeUnit unit = TimeUnit.SECONDS;
        // The connection may take up to 30 seconds, and reading or writing up to 60 seconds each.
        clientBuilder2.connectTimeout(30L, unit);
        clientBuilder2.readTimeout(60L, unit);
        clientBuilder2.writeTimeout(60L, unit);

        OkHttpClient clientObj = clientBuilder2.build();
        MediaType.Companion mediaTypeCompanion = MediaType.Companion;
        MediaType jsonMediaType = MediaType.parse("application/json");

        RequestBody requestBody = RequestBody.create(jsonMediaType, jsonBody);

        Request.Builder requestBuilder2 = new Request.Builder();
        ApiConfig config = ApiConfig.instance;
        Objects.requireNonNull(config);
        boolean isTest = false;
        // Example: in TEST the URL is baseUrl followed by the path stored under "fn101t", and in
        // any other environment the path under "fn101".
        if (Environment.CURRENT.equals(Environment.TEST)) {
            isTest = true;
        }
        String dynamicUrl, endpointKey;
        if (isTest) {
            endpointKey = "fn101t";
        } else {
            endpointKey = "fn101";
        }
        dynamicUrl = config.baseUrl;
        String storedUrl = dynamicUrl + config.endpoints.get(endpointKey);

        requestBuilder2.url(
                storedUrl
        );

        requestBuilder2.method("POST", requestBody);
        requestBuilder2.addHeader("Content-Type", "application/json");
        // The API key is read from ApiConfig.instance, the same object checked for null above.
        requestBuilder2.addHeader("x-api-key", ApiConfig.instance.token);
        String encodedCredentials = deviceInfo.encodedCredentials();
        // Example: credentials encoded as "dXNlcjpwdw==" give the header value "Basic
        // dXNlcjpwdw==".
        String authValue = "Basic " + encodedCredentials;
        requestBuilder2.addHeader("Authorization", authValue);
        String str3_base64 = faceCaptureFragment1.loadingDialog.trimEmpty(faceCaptureFragment1.sessionToken);
        requestBuilder2.addHeader("session", str3_base64);
        // OkHttp's header replaces the value added earlier, so the request carries a single
        // Content-Type.
        requestBuilder2.header("Content-Type", "application/json");

        Request httpRequest = requestBuilder2.build();

        // An exception from the call, the parsing or decodeFields is printed, and then mode 1 is
        // posted to the UI thread to hide the loading dialog and show the error message.
        try {
            // execute blocks until the reply arrives or a timeout hits, which is why this mode
            // runs off the main thread. A missing body raises a NullPointerException that the
            // catch handles.
            String responseBody = clientObj.newCall(httpRequest).execute().body().string();
            String json = responseBody;

            Gson jParser = new Gson();
            Class<DetailResponse> detailRespClass = DetailResponse.class;
            DetailResponse result = jParser.fromJson(json, detailRespClass);

            // decodeFields runs before the result reaches the UI task, so that task receives the
            // decoded fields.
            result.decodeFields();

            // If the fragment has been detached, getActivity returns null and the next call
            // throws. The catch then finds no activity either and posts nothing.
            FragmentActivity fragActivity = faceCaptureFragment1.getActivity();
            BackgroundTask uiTask = new BackgroundTask(faceCaptureFragment1, result, 22);
            fragActivity.runOnUiThread(uiTask);
        } catch (Exception e) {
            e.printStackTrace();
            FragmentActivity errorActivity = faceCaptureFragment1.getActivity();
            // With no attached activity there is no UI left to update, so the error is only
            // printed.
            if (errorActivity != null) {
                errorActivity.runOnUiThread(new SubmitAccountChangeTask(faceCaptureFragment1, 1));
            }
        }
    }
}
