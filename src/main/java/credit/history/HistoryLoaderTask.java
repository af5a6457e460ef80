/*
 * HistoryLoaderTask is a Runnable with two roles, chosen by taskId. Kind 0 runs on a background
 * thread: it POSTs the device trace to the history-types endpoint, parses the reply into a
 * HistoryResult, stores it on the owning fragment and posts ScreenTask kind 18 to the UI thread.
 * If anything in that path throws, it posts a new HistoryLoaderTask of kind 1 to the UI thread
 * instead. Any non-zero taskId hides the loading dialog and shows an error whose action is
 * HomeNavigationCallable kind 0. Neither post happens when the fragment no longer has an activity.
 */
package credit.history;

import okhttp3.OkHttpClient;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.MediaType;
import app.core.DeviceInfo;
import app.core.DialogHelper;
import app.changephone.ScreenTask;
import com.google.gson.Gson;
import models.HistoryResult;
import points.ApiConfig;

import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public final class HistoryLoaderTask implements java.lang.Runnable {
    public HistoryLoaderTask(CreditHistoryTypeFragment creditHistoryTypeFragment, int kind) {
        taskId = kind;
        owner = creditHistoryTypeFragment;
    }

    public final int taskId;

    public final CreditHistoryTypeFragment owner;

    @Override
    public final void run() {
        switch (this.taskId) {
            case 0:
                CreditHistoryTypeFragment creditHistoryTypeFragment = this.owner;
                // Once requireNonNull has passed, both branches work on owner.
                int state = CreditHistoryTypeFragment.DEFAULT_STATE;
                Objects.requireNonNull(creditHistoryTypeFragment);
                try {
                    HashMap hashMap = new HashMap();
                    // The request body is a JSON object with the single key "traza_app", holding
                    // the encoded device data.
                    hashMap.put("traza_app", DeviceInfo.current.toEncodedJson());
                    String json = new JSONObject(hashMap).toString();
                    OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
                    TimeUnit timeUnit = TimeUnit.SECONDS;
                    long timeout = 60;
                    // The connect timeout is 30 seconds, while reading and writing may each take
                    // up to 60 seconds.
                    clientBuilder.connectTimeout(30L, timeUnit);
                    clientBuilder.readTimeout(timeout, timeUnit);
                    clientBuilder.writeTimeout(timeout, timeUnit);
                    RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url(ApiConfig.instance.getHistoryTypesUrl());
                    requestBuilder.method("POST", body);
                    requestBuilder.addHeader("Content-Type", "application/json");
                    // Every request carries the configured API key header and Basic credentials
                    // taken from DeviceInfo.current.
                    requestBuilder.addHeader("x-api-key", ApiConfig.instance.token);
                    requestBuilder.addHeader("Authorization", "Basic " + DeviceInfo.current.encodedCredentials());
                    // execute() blocks until the reply arrives, so this branch must run off the
                    // main thread, as the new Thread in onCreateView ensures.
                    Call response = clientBuilder.build().newCall(requestBuilder.build());
                    // An empty body makes Gson return null, and the validate call then throws.
                    // That exception, a missing body, a parse error or whatever validate throws
                    // all land in the catch below.
                    HistoryResult operationResult = new Gson().fromJson(response.execute().body().string(), HistoryResult.class);
                    operationResult.validate();
                    // The result is written from this background thread before the UI post, so
                    // ScreenTask and later clicks see it once the post runs.
                    creditHistoryTypeFragment.operationResult = operationResult;
                    if (creditHistoryTypeFragment.getActivity() != null) {
                        creditHistoryTypeFragment.getActivity().runOnUiThread(new ScreenTask(creditHistoryTypeFragment, operationResult, 18));
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    if (creditHistoryTypeFragment.getActivity() != null) {
                        // The error kind is posted to the UI thread because it touches dialogs.
                        creditHistoryTypeFragment.getActivity().runOnUiThread(new HistoryLoaderTask(creditHistoryTypeFragment, 1));
                    }
                    return;
                }
            default:
                CreditHistoryTypeFragment self = this.owner;
                int DEFAULT_STATE = CreditHistoryTypeFragment.DEFAULT_STATE;
                Objects.requireNonNull(self);
                DialogHelper.instance.hideLoading();
                // Dismissing the message runs HomeNavigationCallable kind 0, which takes the user
                // home.
                DialogHelper.instance.showMessage(self.getContext(), "Ocurri\u00f3 un inconveniente durante el proceso", "", "", new HomeNavigationCallable(self, 0), false);
                return;
        }
    }
}
