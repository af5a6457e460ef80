/*
 * Runs one step of a document check, chosen by mode. Mode 0, and any mode other than 1 or 2, bumps
 * the fragment's retry counter and starts mode 1 on a new thread. Mode 1 sends the check to the
 * server and hands the reply to ResponseTask, or posts mode 2 on failure. Mode 2 shows the failure
 * on screen. Mode 1 does blocking network I/O and so must run off the UI thread, while mode 2
 * touches dialogs and is posted to the UI thread. Along the way the task reads the fragment's
 * dialogHelper, documentNumber and token, plus DeviceInfo.instance.
 */
package app.migration;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.MediaType;
import app.core.DeviceInfo;
import app.responses.DetailResponse;
import com.google.gson.Gson;
import points.ApiConfig;
import points.Environment;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public final class DocumentCheckTask implements Runnable {
    public final int mode;
    public final FaceLivenessFragment fragment;

    public DocumentCheckTask(FaceLivenessFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.mode;
        FaceLivenessFragment faceLivenessFragment = fragment;
        switch (i) {
            case 0: {
                // Counts each queued attempt on the fragment before the request starts; the
                // default branch below does the same.
                int count = faceLivenessFragment.retryCount;
                faceLivenessFragment.retryCount = count + 1;
                // A fresh thread keeps the blocking HTTP call of mode 1 off whichever thread ran
                // this task.
                new Thread(new DocumentCheckTask(faceLivenessFragment, 1)).start();
                return;
            }
            case 1: {
                HashMap hashMap = new HashMap();
                hashMap.put("traza_app", DeviceInfo.instance.getAppTrace());
                // Document and phone number are encoded with the fragment's dialog helper before
                // going into the body; the app trace is sent as returned.
                hashMap.put("documento", faceLivenessFragment.dialogHelper.encode(faceLivenessFragment.documentNumber));
                hashMap.put("msisdn", faceLivenessFragment.dialogHelper.encode(DeviceInfo.instance.phoneNumber));
                String value = new JSONObject(hashMap).toString();

                // A new client is built for each request, with 30 s to connect and 60 s each to
                // read and write.
                OkHttpClient.Builder newBuilder = new OkHttpClient().newBuilder();
                newBuilder.connectTimeout(30L, TimeUnit.SECONDS);
                newBuilder.readTimeout(60L, TimeUnit.SECONDS);
                newBuilder.writeTimeout(60L, TimeUnit.SECONDS);
                OkHttpClient httpClient = newBuilder.build();

                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json,application/json"), value);
                Request.Builder requestBuilder = new Request.Builder();

                ApiConfig apiConfig = ApiConfig.instance;
                // The test environment uses the endpoint stored under key fn137t and every other
                // environment uses fn137; either path is appended to the base URL.
                if (Environment.current.equals(Environment.TEST)) {
                    requestBuilder.url(apiConfig.baseUrl + apiConfig.endpoints.get("fn137t"));
                } else {
                    requestBuilder.url(apiConfig.baseUrl + apiConfig.endpoints.get("fn137"));
                }
                requestBuilder.method("POST", requestBody);
                requestBuilder.addHeader("Content-Type", "application/json");
                requestBuilder.addHeader("x-api-key", ApiConfig.instance.token);
                requestBuilder.addHeader("Authorization", "Basic " + DeviceInfo.instance.getCredentials());
                // header() replaces the Content-Type value added two lines above, so the request
                // carries a single Content-Type.
                requestBuilder.header("Content-Type", "application/json");
                requestBuilder.addHeader("token", faceLivenessFragment.token);
                Request request = requestBuilder.build();
                try {
                    // execute() blocks until the response arrives; the body is read fully as a
                    // string and mapped onto DetailResponse by Gson.
                    String json = httpClient.newCall(request).execute().body().string();
                    DetailResponse detailResponse = new Gson().fromJson(json, DetailResponse.class);
                    // Errors from the request, parsing or validate are printed and mode 2 is
                    // posted to the UI thread in that case.
                    detailResponse.validate();
                    // The parsed response is handed to ResponseTask in its mode 1 on the UI
                    // thread.
                    faceLivenessFragment.getActivity().runOnUiThread(new ResponseTask(faceLivenessFragment, detailResponse, 1));
                } catch (Exception e) {
                    e.printStackTrace();
                    // When the fragment is no longer attached, nothing is posted and no failure
                    // message appears.
                    if (faceLivenessFragment.getActivity() != null) {
                        faceLivenessFragment.getActivity().runOnUiThread(new DocumentCheckTask(faceLivenessFragment, 2));
                    }
                }
                return;
            }
            case 2: {
                // The loading dialog is cleared first, then the generic error text is shown.
                faceLivenessFragment.dialogHelper.hideLoading();
                faceLivenessFragment.dialogHelper.showMessage(faceLivenessFragment.getContext(), "Ocurrió un inconveniente durante el proceso");
                return;
            }
            default: {
                int count = faceLivenessFragment.retryCount;
                faceLivenessFragment.retryCount = count + 1;
                new Thread(new DocumentCheckTask(faceLivenessFragment, 1)).start();
                return;
            }
        }
    }
}
