/*
 * Validates the device for the login-problem screen. Code 0 must run off the UI thread. It gathers
 * the device trace and the codi forms of the phone number, device id and legacy id from the shared
 * DialogHelper, and serializes them with the activity's jsonConverter. It encodes the text to
 * bytes itself, POSTs them to the device-validation endpoint with the INIT_APIKEY key, and passes
 * the parsed JSONObject to a BackgroundTask with code 14 on the UI thread. Any failure posts this
 * task back with code 1. Every code other than 0 hides loading and shows the generic error through
 * DialogHelper.instance.
 */
package app.token;

import app.background.BackgroundTask;
import app.core.DeviceInfo;
import app.core.DialogHelper;

import com.zentelix.bim.login.ProblemToLoginActivity;

import okhttp3.OkHttpClient;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import points.ApiConfig;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import okhttp3.internal.Util;
import kotlin.text.Charsets;

public final class ProblemLoginTask implements Runnable {
    public final ProblemToLoginActivity activity;
    public final int DEFAULT_EXC;
    private final int QR_RQ = 0;

    public ProblemLoginTask(ProblemToLoginActivity activity, int k) {
        this.activity = activity;
        this.DEFAULT_EXC = k;
    }

    @Override
    public void run() {
        switch (this.DEFAULT_EXC) {
            case QR_RQ:
                ProblemToLoginActivity activity = this.activity;
                int defaultCode = activity.DEFAULT_CODE;
                try {
                    Map<String, String> parameters = new HashMap<>();
                    DeviceInfo deviceInfo = DeviceInfo.instance;
                    parameters.put("traza_app", deviceInfo.toEncodedJson());
                    DialogHelper dialogHelper = DialogHelper.instance;
                    String codiResult1 = dialogHelper.codi(deviceInfo.phoneNumber);
                    parameters.put("msisdn", codiResult1);
                    String codiResult2 = dialogHelper.codi(deviceInfo.deviceId);
                    parameters.put("id_tel", codiResult2);
                    String codiResult3 = dialogHelper.codi(deviceInfo.legacyDeviceId);
                    parameters.put("id_old", codiResult3);
                    // The text comes from the activity's own jsonConverter, whereas the QR tasks
                    // build it with JSONObject.
                    String json = this.activity.jsonConverter.toJson(parameters);

                    MediaType.Companion mediaTypeBuilder2 = MediaType.Companion;
                    MediaType mediaType = MediaType.parse("application/json");
                    // Encode in the media type's charset; without a usable one, use UTF-8 and declare it
                    Charset charset = Charsets.UTF_8;
                    // Worked case: "application/json" has no charset parameter, so charsetName is
                    // null and charset stays null. UTF-8 is then chosen and the type becomes
                    // "application/json; charset=utf-8". If parse returned null, charset stays
                    // UTF-8 and the body has no media type.
                    if (mediaType != null) {
                        charset = null;
                        try {
                            String charsetName = mediaType.parameter("charset");
                            if (charsetName != null) {
                                charset = Charset.forName(charsetName);
                            }
                        } catch (IllegalArgumentException ignored) {
                            // unsupported charset name: falls back to UTF-8 below
                        }
                        if (charset == null) {
                            charset = Charsets.UTF_8;
                            mediaType = MediaType.parse(mediaType + "; charset=utf-8");
                        }
                    }
                    // The bytes are produced in the charset chosen above, so the declared charset
                    // matches the actual encoding.
                    byte[] bytes = json.getBytes(charset);
                    int length = bytes.length;
                    Util.checkOffsetAndCount(bytes.length, 0, length);
                    // The body spans the whole array, from offset 0 for its full length.
                    RequestBody requestBody = RequestBody.create(bytes, mediaType, 0, length);

                    Request.Builder builder2 = new Request.Builder();
                    String url2 = ApiConfig.instance.validateDeviceURL();
                    builder2.url(url2);
                    builder2.method("POST", requestBody);
                    builder2.addHeader("Content-Type", "application/json");
                    String decryptedSecret = ApiConfig.instance.INIT_APIKEY();
                    builder2.addHeader("x-api-key", decryptedSecret);
                    Request request2 = builder2.build();

                    // The client is built per call, after the request, with 30 s to connect and 60
                    // s for reads and writes.
                    OkHttpClient.Builder newBuilder = new OkHttpClient().newBuilder();
                    newBuilder.connectTimeout(30L, TimeUnit.SECONDS);
                    newBuilder.readTimeout(60L, TimeUnit.SECONDS);
                    newBuilder.writeTimeout(60L, TimeUnit.SECONDS);
                    OkHttpClient httpClient = newBuilder.build();

                    Call response = httpClient.newCall(request2);
                    // A null body makes string() throw, and so does a reply that is not an object
                    // at the JSONObject step; both go to the catch.
                    ResponseBody body = response.execute().body();
                    String responseString2 = body.string();
                    JSONObject jsonObject = new JSONObject(responseString2);

                    this.activity.runOnUiThread(new BackgroundTask(this.activity, jsonObject, 14));
                } catch (Exception e) {
                    // Any failure posts code 1, which takes the default branch.
                    this.activity.runOnUiThread(new ProblemLoginTask(this.activity, 1));
                }
                return;
            default:
                ProblemToLoginActivity activity2 = this.activity;
                int code = activity2.DEFAULT_CODE;
                // The default branch uses the shared DialogHelper.instance, not a helper held by
                // the activity.
                DialogHelper.instance.hideLoading();
                DialogHelper.instance.showMessage(activity2, "Ocurrió un inconveniente durante el proceso");
                return;
        }
    }
}
