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

import app.certificates.b0_2;
import app.certificates.s_2;
import app.certificates.t_2;
import app.certificates.v_2;
import app.certificates.w_2;
import app.certificates.x_2;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import points.ApiConfig;

/**
 * kind 0 posts the profile request and hands the result to the UI thread. kind 1 shows a generic
 * error. Any other kind hides loading and returns to InicioFragment.
 */
public final class DebtRetryTask implements Runnable {
    public final int kind;
    public final DebtPaymentStep1Fragment fragment;

    @Override
    public void run() {
        switch (this.kind) {
            case 0: {
                DebtPaymentStep1Fragment fragment = this.fragment;
                try {
                    // The phone number is masked before it goes into the request body.
                    HashMap params = new HashMap<>();
                    DeviceInfo deviceInfo = DeviceInfo.instance;
                    params.put("traza_app", deviceInfo.toEncodedJson());
                    params.put("msisdn", DialogHelper.instance.maskPhone(deviceInfo.phoneNumber));
                    String parametersJson = fragment.config.toJson(params);
                    s_2 mediaType = s_2.a_2.b("application/json");

                    // Use the charset of the media type, or UTF-8 when it has none
                    Charset charset = zf.a_2.b;
                    if (mediaType != null) {
                        charset = null;
                        try {
                            String charsetName = mediaType.b;
                            if (charsetName != null) {
                                charset = Charset.forName(charsetName);
                            }
                        } catch (IllegalArgumentException ignored) {
                        }
                        if (charset == null) {
                            charset = zf.a_2.b;
                            // On fallback, utf-8 is appended to the media type so the declared
                            // charset matches the encoded bytes.
                            mediaType = s_2.a_2.b(mediaType + "; charset=utf-8");
                        }
                    }
                    byte[] bytes = parametersJson.getBytes(charset);
                    int length = bytes.length;
                    ig.c_2.c(bytes.length, 0, length);
                    x_2 body = new x_2(bytes, mediaType, length, 0);
                    w_2.a_2 builder = new w_2.a_2();

                    String profileUrl = ApiConfig.instance.profileURL();
                    builder.g(profileUrl);

                    builder.d("POST", body);
                    builder.a("Content-Type", "application/json");
                    String apiKey = ApiConfig.instance.APIKEY;
                    builder.a("x-api-key", apiKey);
                    builder.a("Authorization", "Basic " + deviceInfo.encodedCredentials());
                    w_2 request = builder.b();
                    t_2.a_2 clientBuilder = new t_2().b();
                    TimeUnit timeUnit = TimeUnit.SECONDS;
                    clientBuilder.a(30L, timeUnit);
                    clientBuilder.b(60L, timeUnit);
                    clientBuilder.c(60L, timeUnit);
                    // Any failure from here on lands in the catch, including a response that is
                    // not a JSON object.
                    b0_2 responseBody = ((v_2) new t_2(clientBuilder).c(request)).b().z;
                    String response = responseBody.e();
                    JSONObject jsonObject = new JSONObject(response);
                    Activity activity = fragment.l();
                    // Results are posted with runOnUiThread so that views are touched only on the
                    // UI thread.
                    activity.runOnUiThread(new BackgroundTask(jsonObject, fragment, 23));
                } catch (Exception e) {
                    e.printStackTrace();
                    Activity activity = fragment.l();
                    // On failure the user is sent home (kind 2) rather than shown the message of
                    // kind 1.
                    activity.runOnUiThread(new DebtRetryTask(fragment, 2));
                }
                return;
            }
            case 1: {
                Fragment fragment2 = this.fragment;
                DialogHelper.instance.hideLoading();
                DialogHelper.instance.showMessage(fragment2.n(), "Ocurrió un inconveniente durante el proceso");
                return;
            }
            default: {
                Fragment fragment3 = this.fragment;
                DialogHelper.instance.hideLoading();
                FragmentActivity activity = fragment3.l();
                FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(supportFragmentManager);
                transaction.h(R.id.content_frame, new InicioFragment());
                transaction.f();
                return;
            }
        }
    }

    public DebtRetryTask(DebtPaymentStep1Fragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }
}
