package app.token;

import app.background.BackgroundTask;
import app.core.BimSession;
import app.core.DialogHelper;

import com.zentelix.bim.login.ProblemToLoginActivity;

import app.certificates.b0_2;
import app.certificates.s_2;
import app.certificates.t_2;
import app.certificates.v_2;
import app.certificates.w_2;
import app.certificates.x_2;

import org.json.JSONObject;

import points.ApiConfig;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Step 0 posts the device check for the problem-login screen. Any other code hides loading and
 * shows the generic error.
 */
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
                // A null activity throws here, before the try, so no error step is posted.
                int defaultCode = activity.DEFAULT_CODE;
                try {
                    Map<String, String> parameters = new HashMap<>();
                    BimSession deviceInfo = BimSession.instance;
                    parameters.put("traza_app", deviceInfo.toEncodedJson());
                    DialogHelper dialogHelper = DialogHelper.instance;
                    String codiResult1 = dialogHelper.codi(deviceInfo.phone);
                    parameters.put("msisdn", codiResult1);
                    String codiResult2 = dialogHelper.codi(deviceInfo.deviceID);
                    parameters.put("id_tel", codiResult2);
                    String codiResult3 = dialogHelper.codi(deviceInfo.oldDeviceID);
                    parameters.put("id_old", codiResult3);
                    // Unlike the sibling tasks, the body JSON comes from the activity's
                    // jsonConverter and is encoded to bytes by hand below.
                    String json = this.activity.jsonConverter.g(parameters);

                    s_2.a_2 mediaTypeBuilder2 = s_2.e;
                    s_2 mediaType = s_2.a_2.b("application/json");
                    // Encode in the media type's charset; without a usable one, use UTF-8 and declare it
                    Charset charset = zf.a_2.b;
                    if (mediaType != null) {
                        charset = null;
                        try {
                            // mediaType.b is read as the charset name; null means none was given.
                            String charsetName = mediaType.b;
                            if (charsetName != null) {
                                charset = Charset.forName(charsetName);
                            }
                        } catch (IllegalArgumentException ignored) {
                            // unsupported charset name: falls back to UTF-8 below
                        }
                        if (charset == null) {
                            charset = zf.a_2.b;
                            // The type gains "; charset=utf-8" so the declared charset matches how
                            // the bytes are encoded.
                            mediaType = s_2.a_2.b(mediaType + "; charset=utf-8");
                        }
                    }
                    byte[] bytes = json.getBytes(charset);
                    // The length comes from the encoded bytes, not the string: "ó" is one char but
                    // two UTF-8 bytes.
                    int length = bytes.length;
                    ig.c_2.c(bytes.length, 0, length);
                    x_2 requestBody = new x_2(bytes, mediaType, length, 0);

                    w_2.a_2 builder2 = new w_2.a_2();
                    String url2 = ApiConfig.instance.validateDeviceURL();
                    builder2.g(url2);
                    builder2.d("POST", requestBody);
                    builder2.a("Content-Type", "application/json");
                    String decryptedSecret = ApiConfig.instance.INIT_APIKEY();
                    builder2.a("x-api-key", decryptedSecret);
                    w_2 request2 = builder2.b();

                    // The client is built after the request. Nothing is sent until the call below.
                    t_2.a_2 newBuilder = new t_2().b();
                    newBuilder.a(30L, TimeUnit.SECONDS);
                    newBuilder.b(60L, TimeUnit.SECONDS);
                    newBuilder.c(60L, TimeUnit.SECONDS);
                    t_2 httpClient = new t_2(newBuilder);

                    v_2 response = (v_2) httpClient.c(request2);
                    b0_2 body = response.b().z;
                    String responseString2 = body.e();
                    JSONObject jsonObject = new JSONObject(responseString2);

                    this.activity.runOnUiThread(new BackgroundTask(this.activity, jsonObject, 14));
                } catch (Exception e) {
                    // Failures post step 1, which is the default branch. The exception is not
                    // logged.
                    this.activity.runOnUiThread(new ProblemLoginTask(this.activity, 1));
                }
                return;
            default:
                ProblemToLoginActivity activity2 = this.activity;
                int code = activity2.DEFAULT_CODE;
                DialogHelper.instance.hideLoading();
                DialogHelper.instance.showMessage(activity2, "Ocurrió un inconveniente durante el proceso");
                return;
        }
    }
}
