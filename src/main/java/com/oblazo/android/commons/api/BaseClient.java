package com.oblazo.android.commons.api;

import android.os.Handler;
import android.os.Looper;

import com.oblazo.android.commons.api.requests.BaseRequest;
import com.oblazo.android.commons.api.responses.BaseResponse;
import com.oblazo.android.commons.models.ErrorCode;
import com.oblazo.android.commons.models.ErrorMessage;
import com.oblazo.android.commons.utils.Log;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTP client of the SDK. Each call sends the request to url + request path + query
 * (request.getPath(url) + request.getParams()), with the first header of the request and its JSON
 * body, off the main thread. The answer is handed to response.processData(status, message, body)
 * on the main thread; when the server cannot be reached the status is NETWORK_ERROR's id.
 */
public class BaseClient {

    private static final String TAG = "[IND]api.BaseClient";

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private static OkHttpClient httpClient;

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected static synchronized OkHttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return httpClient;
    }

    public void get(String url, BaseRequest request, BaseResponse response) {
        execute("GET", url, request, response);
    }

    public void post(String url, BaseRequest request, BaseResponse response) {
        execute("POST", url, request, response);
    }

    public void put(String url, BaseRequest request, BaseResponse response) {
        execute("PUT", url, request, response);
    }

    public void delete(String url, BaseRequest request, BaseResponse response) {
        execute("DELETE", url, request, response);
    }

    private void execute(String method, String url, BaseRequest request, final BaseResponse response) {
        final Log log = new Log(TAG, request.getContext());
        final String fullUrl = request.getPath(url) + request.getParams();
        Request.Builder builder;
        try {
            builder = new Request.Builder().url(fullUrl);
        } catch (IllegalArgumentException e) {
            log.e(method + " " + fullUrl + ": " + e.getLocalizedMessage()).writeLog();
            deliver(response, ErrorCode.GENERAL_ERROR.getErrorId(), e.getLocalizedMessage(), null);
            return;
        }
        String[] header = request.addHeaders();
        if (header != null) {
            builder.header(header[0], header[1]);
        }
        RequestBody body = null;
        if (request.body != null) {
            body = RequestBody.create(request.getBody(), JSON);
        } else if (!"GET".equals(method) && !"DELETE".equals(method)) {
            body = RequestBody.create("{}", JSON);
        }
        builder.method(method, body);
        log.d(method + " " + fullUrl).writeLog();
        getHttpClient().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                log.w(method + " " + fullUrl + " failed: " + e.getLocalizedMessage()).writeLog();
                deliver(response, ErrorCode.NETWORK_ERROR.getErrorId(), ErrorMessage.NETWORK_ERROR.getErrorMessage(), null);
            }

            @Override
            public void onResponse(Call call, Response httpResponse) {
                int code = httpResponse.code();
                String message = httpResponse.message();
                JSONObject json = null;
                try {
                    String text = httpResponse.body() != null ? httpResponse.body().string() : "";
                    if (!text.isEmpty()) {
                        json = new JSONObject(text);
                    }
                } catch (IOException | JSONException e) {
                    log.w(method + " " + fullUrl + " body: " + e.getLocalizedMessage()).writeLog();
                } finally {
                    httpResponse.close();
                }
                deliver(response, code, message, json);
            }
        });
    }

    private static void deliver(final BaseResponse response, final Integer code, final String message, final JSONObject json) {
        if (response == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    response.processData(code != null ? code : 0, message, json);
                } catch (RuntimeException e) {
                    // A failing callback must not take the app down from the SDK's handler.
                    new Log(TAG, response.context).e("callback failed: " + e).writeLog();
                    e.printStackTrace();
                }
            }
        });
    }
}
