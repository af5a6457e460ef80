/*
 * Runnable with two roles for ChangePhoneOperatorFragment, chosen by taskId: 0 performs a blocking
 * POST, and any other value closes the screen. Case 0 builds a JSON body from device trace data
 * and the encoded process id. It posts the body to the test or production operators URL with an
 * API key header and parses the reply into an ExperianResponse. It then hands that response and
 * the fragment to ServiceCallTask on the UI thread. On any exception it posts a new instance with
 * taskId 1 to the UI thread, which hides the loading dialog and finishes the activity. Case 0 does
 * network I/O and belongs off the main thread, while the other case touches UI and belongs on it.
 */
package app.changephone;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import app.async.ServiceCallTask;

import app.core.DeviceInfo;
import app.core.DialogHelper;

import experian.api.ExperianResponse;

import okhttp3.OkHttpClient;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.ResponseBody;

import points.ApiConfig;
import points.Environment;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import okhttp3.internal.Util;
import kotlin.text.Charsets;
import com.google.gson.Gson;

public final class OperatorsLoadTask implements Runnable {
    /**
     * 0 runs the request; every other value runs the close-screen branch.
     */
    public final int taskId;
    public final ChangePhoneOperatorFragment owner;

    public OperatorsLoadTask(ChangePhoneOperatorFragment owner, int taskId) {
        this.taskId = taskId;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (taskId) {
            case 0: {
                ChangePhoneOperatorFragment owner = this.owner;
                int defaultState = ChangePhoneOperatorFragment.DEFAULT_STATE;

                try {
                    Map<String, String> exportRequest = new HashMap<String, String>();
                    exportRequest.put("traza_app", DeviceInfo.INSTANCE.toEncodedJson());
                    exportRequest.put("process_identifier", DialogHelper.INSTANCE.encode(owner.processId));
                    String jsonParameters = owner.config.toJson(exportRequest);
                    MediaType mediaType = MediaType.parse("application/json");

                    // Encode with the media type's charset, falling back to UTF-8 and declaring it
                    Charset charset = Charsets.UTF_8;
                    if (mediaType != null) {
                        // Reset to null so that a missing or unknown charset parameter falls
                        // through to the UTF-8 branch below.
                        charset = null;
                        // Charset.forName throws IllegalArgumentException subclasses for bad or
                        // unsupported names; catching them leaves charset null.
                        try {
                            String charsetName = mediaType.parameter("charset");
                            if (charsetName != null) {
                                charset = Charset.forName(charsetName);
                            }
                        } catch (IllegalArgumentException ignored) {
                        }
                        if (charset == null) {
                            charset = Charsets.UTF_8;
                            // "application/json" carries no charset parameter, so this path runs
                            // and the type becomes "application/json; charset=utf-8".
                            mediaType = MediaType.parse(mediaType + "; charset=utf-8");
                        }
                    }
                    byte[] bytes = jsonParameters.getBytes(charset);
                    int length = bytes.length;
                    // With offset 0 and a count equal to the array length, this range check cannot
                    // fail.
                    Util.checkOffsetAndCount(bytes.length, 0, length);
                    RequestBody requestBody = RequestBody.create(bytes, mediaType, 0, length);


                    Request.Builder builder = new Request.Builder();
                    // Environment.CURRENT selects the test or production operators URL, and that
                    // URL is passed through onBaseUrl.
                    if (Environment.CURRENT.equals(Environment.TEST))
                        builder.url(ApiConfig.instance.onBaseUrl("https://test-api.example/operators"));
                    else
                        builder.url(ApiConfig.instance.onBaseUrl("https://api.example/operators"));
                    builder.method("POST", requestBody);
                    builder.addHeader("Content-Type", "application/json");
                    String apiKey = ApiConfig.instance.getDecryptedSecret();
                    builder.addHeader("x-api-key", apiKey);
                    Request hRequest = builder.build();


                    // A new client is built for each call, with a 30-second connect timeout and
                    // 60-second read and write timeouts.
                    OkHttpClient client = new OkHttpClient();
                    OkHttpClient.Builder clientBuilder = client.newBuilder();
                    TimeUnit stats = TimeUnit.SECONDS;
                    clientBuilder.connectTimeout(30L, stats);
                    clientBuilder.readTimeout(60L, stats);
                    clientBuilder.writeTimeout(60L, stats);
                    client = clientBuilder.build();
                    Call hResponse = client.newCall(hRequest);

                    // Blocks this thread; the HTTP status is not checked, so an error reply still
                    // goes to the parser.
                    ResponseBody body = hResponse.execute().body();
                    String responseText = body.string();

                    Gson parser = new Gson();
                    ExperianResponse responseInfo = parser.fromJson(responseText, ExperianResponse.class);
                    responseInfo.decodeAndParse();

                    // If the fragment has been detached, getActivity returns null and the next
                    // call throws; the catch below treats that as a failure and checks for null
                    // before posting.
                    Activity activity = owner.getActivity();
                    activity.runOnUiThread(new ServiceCallTask(responseInfo, owner, 26));
                } catch (Exception exception) {
                    exception.printStackTrace();
                    Activity activity2 = owner.getActivity();
                    // No retry is made: taskId 1 hides the loading dialog and ends the screen.
                    final OperatorsLoadTask task3 = new OperatorsLoadTask(owner, 1);
                    if (activity2 != null) {
                        activity2.runOnUiThread(task3);
                    }
                    return;
                }
                return;
            }
            // Hides the loading dialog, then finishes the host activity only if the fragment is
            // still attached.
            default: {
                int defaultState = ChangePhoneOperatorFragment.DEFAULT_STATE;
                DialogHelper.INSTANCE.hideLoading();
                Activity activity = this.owner.getActivity();
                if (activity != null) {
                    activity.finish();
                } else {
                    return;
                }
            }
        }
    }
}
