/*
 * Runnable whose int owner chooses one of three actions for the PagaSunatRusInicioFragment it
 * targets. Action 0 does blocking network work: it posts the device trace to the initPayRus
 * endpoint, then parses and decodes a PeriodResponse and hands it to BackgroundTask(fragment,
 * response, 4) on the UI thread. On any failure it reposts itself as action 2. The other actions
 * hide the loading indicator and show the same error dialog, differing only in the callback
 * attached to it.
 */
package app.pay.receipt;

import android.app.Activity;
import android.util.Log;

import androidx.fragment.app.Fragment;

import api.response.PeriodResponse;
import app.async.BackgroundTask;
import app.core.DeviceInfo;
import app.core.DialogHelper;
import app.navigation.DispatchCallable;
import app.navigation.NavigationCallable;
import com.google.gson.Gson;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import kotlin.text.Charsets;
import points.ApiConfig;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import okhttp3.internal.Util;

public final class ActionRunnable implements Runnable {
    /**
     * Action selector: 0 runs the request, 1 shows the error dialog with
     * NavigationCallable(target, 9), and any other value shows it with DispatchCallable(target,
     * 13).
     */
    public final int owner;

    public final PagaSunatRusInicioFragment target;

    @Override // java.lang.Runnable
    public final void run() {
        switch (owner) {
            // execute() blocks, so this branch has to run off the main thread. Android rejects
            // network calls on the main thread, and that exception would be caught below and
            // turned into the error dialog.
            case 0: {
                PagaSunatRusInicioFragment fragment = this.target;
                try {
                    // The body is the single pair {"traza_app": encoded device trace}, serialized
                    // with the fragment's own JSON parser.
                    HashMap map = new HashMap<>();
                    map.put("traza_app", DeviceInfo.INSTANCE.toEncodedJson());
                    String parametersToJson = fragment.getJsonParser().toJson(map);
                    // A fresh client is built for every call, with a 30 s connect timeout and 60 s
                    // read and write timeouts. A timeout surfaces as an exception and takes the
                    // error path.
                    OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
                    TimeUnit timeUnit = TimeUnit.SECONDS;
                    builder.connectTimeout(30L, timeUnit);
                    builder.readTimeout(60L, timeUnit);
                    builder.writeTimeout(60L, timeUnit);
                    OkHttpClient httpClient = builder.build();
                    MediaType mediaType = MediaType.parse("application/json");
                    Charset charset = Charsets.UTF_8;
                    // Use the media type's charset, falling back to UTF-8 when it has none or an unknown one
                    if (mediaType != null) {
                        charset = null;
                        try {
                            String charsetName = mediaType.parameter("charset");
                            if (charsetName != null) {
                                charset = Charset.forName(charsetName);
                            }
                        } catch (IllegalArgumentException e) {
                        }
                        // For "application/json" there is no charset parameter, so charset ends up
                        // as UTF-8 and the media type becomes "application/json; charset=utf-8".
                        if (charset == null) {
                            charset = Charsets.UTF_8;
                            mediaType = MediaType.parse(mediaType + "; charset=utf-8");
                        }
                    }
                    byte[] bytes = parametersToJson.getBytes(charset);
                    int length = bytes.length;
                    // With offset 0 and a count equal to the array length, this bounds check
                    // always passes.
                    Util.checkOffsetAndCount(bytes.length, 0, length);
                    RequestBody requestBody = RequestBody.create(bytes, mediaType, 0, length);
                    Request.Builder requestBuilder = new Request.Builder();
                    String url = ApiConfig.instance.initPayRusURL();
                    requestBuilder.url(url);
                    requestBuilder.method("POST", requestBody);
                    requestBuilder.addHeader("Content-Type", "application/json");
                    String apiKey = ApiConfig.instance.APIKEY;
                    requestBuilder.addHeader("x-api-key", apiKey);
                    // A null body makes string() throw, and that also falls into the catch block.
                    ResponseBody responseBody = httpClient.newCall(requestBuilder.build()).execute().body();
                    String content = responseBody.string();
                    PeriodResponse transactionPayRusResponse = new Gson().fromJson(content, PeriodResponse.class);
                    transactionPayRusResponse.decodeFields();
                    Log.e("Response", content);
                    Activity activity = fragment.getActivity();
                    // If the fragment is no longer attached, getActivity is null and the response
                    // is dropped without any UI update.
                    if (activity != null) {
                        activity.runOnUiThread(new BackgroundTask(fragment, transactionPayRusResponse, 4));
                    }
                } catch (Exception e) {
                    Activity activity2 = fragment.getActivity();
                    if (activity2 != null) {
                        // Reposts this class with value 2, which runs the default branch on the UI
                        // thread; nothing is posted if the fragment is detached.
                        activity2.runOnUiThread(new ActionRunnable(fragment, 2));
                    }
                }
                return;
            }
            case 1: {
                DialogHelper.instance.hideLoading();
                DialogHelper.instance.showMessageDialog(this.target.getContext(), "Ocurri\u00f3 un inconveniente durante el proceso", "", "", new NavigationCallable(this.target, 9), false);
                return;
            }
            default: {
                DialogHelper.instance.hideLoading();
                DialogHelper.instance.showMessageDialog(this.target.getContext(), "Ocurri\u00f3 un inconveniente durante el proceso", "", "", new DispatchCallable(this.target, 13), false);
                return;
            }
        }
    }

    public ActionRunnable(PagaSunatRusInicioFragment fragment, int value) {
        owner = value;
        target = fragment;
    }
}
