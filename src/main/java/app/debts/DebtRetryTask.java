/*
 * Runs one of three steps for the step-one payment screen, chosen by kind. Kind 0 posts a JSON
 * body to the profile URL with a blocking OkHttp call, so it must run off the main thread. The
 * body holds the encoded device trace and the masked phone number. The reply is parsed as a JSON
 * object and posted to the UI thread in a BackgroundTask tagged 23, and any exception posts kind 2
 * instead. Kind 1 hides loading and shows a generic error, while kind 2 and any other value hide
 * loading and replace the content frame with the home fragment.
 */
package app.debts;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.async.BackgroundTask;
import app.core.DeviceInfo;
import app.core.DialogHelper;

import com.zentelix.bim.R;
import com.zentelix.bim.inicio.InicioFragment;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.ResponseBody;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import points.ApiConfig;
import okhttp3.internal.Util;
import kotlin.text.Charsets;

public final class DebtRetryTask implements Runnable {
    public final int kind;
    public final PayCajaSullanaStep1Fragment fragment;

    @Override
    public void run() {
        switch (this.kind) {
            case 0: {
                PayCajaSullanaStep1Fragment fragment = this.fragment;
                try {
                    // Two entries only, the trace and the masked phone number, serialized through
                    // the fragment's config object.
                    HashMap params = new HashMap<>();
                    DeviceInfo deviceInfo = DeviceInfo.instance;
                    params.put("traza_app", deviceInfo.toEncodedJson());
                    params.put("msisdn", DialogHelper.instance.maskPhone(deviceInfo.phoneNumber));
                    String parametersJson = fragment.config.toJson(params);
                    MediaType mediaType = MediaType.parse("application/json");

                    // Use the charset of the media type, or UTF-8 when it has none
                    Charset charset = Charsets.UTF_8;
                    if (mediaType != null) {
                        // Cleared so that a missing or unusable charset parameter falls through to
                        // UTF-8 below.
                        charset = null;
                        try {
                            String charsetName = mediaType.parameter("charset");
                            if (charsetName != null) {
                                charset = Charset.forName(charsetName);
                            }
                        } catch (IllegalArgumentException ignored) {
                        }
                        if (charset == null) {
                            charset = Charsets.UTF_8;
                            // Example: "application/json" has no charset, so the body is encoded
                            // as UTF-8 and the media type becomes "application/json;
                            // charset=utf-8".
                            mediaType = MediaType.parse(mediaType + "; charset=utf-8");
                        }
                    }
                    byte[] bytes = parametersJson.getBytes(charset);
                    int length = bytes.length;
                    // Offset 0 and count equal to the array's own length always pass this bounds
                    // check.
                    Util.checkOffsetAndCount(bytes.length, 0, length);
                    // The body spans the whole encoded array, from offset 0 for length bytes.
                    RequestBody body = RequestBody.create(bytes, mediaType, 0, length);
                    Request.Builder builder = new Request.Builder();

                    String profileUrl = ApiConfig.instance.profileURL();
                    builder.url(profileUrl);

                    builder.method("POST", body);
                    builder.addHeader("Content-Type", "application/json");
                    String apiKey = ApiConfig.instance.APIKEY;
                    builder.addHeader("x-api-key", apiKey);
                    // The Basic credentials are produced by the device info, not built here.
                    builder.addHeader("Authorization", "Basic " + deviceInfo.encodedCredentials());
                    Request request = builder.build();
                    // Timeouts are 30 seconds to connect and 60 each to read and write, so a slow
                    // server can hold this thread for over a minute.
                    OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
                    TimeUnit timeUnit = TimeUnit.SECONDS;
                    clientBuilder.connectTimeout(30L, timeUnit);
                    clientBuilder.readTimeout(60L, timeUnit);
                    clientBuilder.writeTimeout(60L, timeUnit);
                    // execute blocks until the response arrives; a reply that is not a JSON object
                    // makes the JSONObject constructor throw and takes the error path.
                    ResponseBody responseBody = clientBuilder.build().newCall(request).execute().body();
                    String response = responseBody.string();
                    JSONObject jsonObject = new JSONObject(response);
                    Activity activity = fragment.getActivity();
                    if (activity != null) {
                        // Posted only while the fragment is attached; otherwise the parsed reply
                        // is dropped.
                        activity.runOnUiThread(new BackgroundTask(jsonObject, fragment, 23));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Activity activity = fragment.getActivity();
                    if (activity != null) {
                        // Kind 2 reaches the default branch, which sends the user to the home
                        // screen.
                        activity.runOnUiThread(new DebtRetryTask(fragment, 2));
                    }
                }
                return;
            }
            case 1: {
                DialogHelper.instance.hideLoading();
                // Any caller posting kind 1 gets the error message but stays on the current
                // screen.
                DialogHelper.instance.showMessage(this.fragment.getContext(), "Ocurrió un inconveniente durante el proceso");
                return;
            }
            default: {
                DialogHelper.instance.hideLoading();
                FragmentActivity activity = this.fragment.getActivity();
                FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                androidx.fragment.app.FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                transaction.replace(R.id.content_frame, new InicioFragment());
                transaction.commit();
                return;
            }
        }
    }

    public DebtRetryTask(PayCajaSullanaStep1Fragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }
}
