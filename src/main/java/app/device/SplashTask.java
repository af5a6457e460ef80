package app.device;

import android.content.Intent;

import app.tasks.BackgroundTask;

import com.zentelix.bim.splash.MaintenanceActivity;
import com.zentelix.bim.splash.SplashActivity;

import app.certificates.s_2;
import app.certificates.t_2;
import app.certificates.v_2;
import app.certificates.w_2;
import app.certificates.y_2;
import app.certificates.z_2;

import points.ApiConfig;

import app.core.AppTrace;
import app.core.DialogHelper;

import app.data.DatabaseHelper;

import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Runs one of two modes chosen by taskId. 0 performs the startup request. Any other value opens
 * MaintenanceActivity and closes the task stack.
 */
public final class SplashTask implements Runnable {
    public final int taskId;
    public final SplashActivity activity;

    public SplashTask(SplashActivity splashActivity, int i) {
        this.taskId = i;
        this.activity = splashActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.taskId) {
            case 0:
                SplashActivity splashActivity = this.activity;
                int i = SplashActivity.LOADING_DELAY;
                Objects.requireNonNull(splashActivity);
                try {
                    // Any exception in this block, including from these lookups, ends in the
                    // maintenance screen.
                    float sliderVersion1 = DatabaseHelper.getInstance(splashActivity).find("1").version;
                    float sliderVersion2 = DatabaseHelper.getInstance(splashActivity).find("2").version;
                    float sliderVersion3 = DatabaseHelper.getInstance(splashActivity).find("3").version;
                    HashMap hashMap = new HashMap();
                    hashMap.put("traza_app", AppTrace.NO_INSTANCE.INSTANCE.toEncodedJson());
                    // Each version is sent as encoded text. For example, 2.0f becomes "2.0" before
                    // encoding.
                    hashMap.put("slider_image_1_version", DialogHelper.helper.encode(String.valueOf(sliderVersion1)));
                    hashMap.put("slider_image_2_version", DialogHelper.helper.encode(String.valueOf(sliderVersion2)));
                    hashMap.put("slider_image_3_version", DialogHelper.helper.encode(String.valueOf(sliderVersion3)));
                    String json = new JSONObject(hashMap).toString();
                    y_2 requestBody = y_2.c(s_2.a_2.b("application/json"), json);
                    w_2.a_2 requestBuilder = new w_2.a_2();
                    requestBuilder.g(ApiConfig.instance.getDecodedMapUrl3());
                    requestBuilder.d("POST", requestBody);
                    requestBuilder.a("Content-Type", "application/json");
                    // The key is sent in decrypted form on every call.
                    requestBuilder.a("x-api-key", ApiConfig.instance.getDecryptedSecret());
                    w_2 request = requestBuilder.b();
                    t_2.a_2 clientBuilder = new t_2().b();
                    TimeUnit unit = TimeUnit.SECONDS;
                    // connect, read and write timeouts
                    clientBuilder.a(20L, unit);
                    clientBuilder.b(60L, unit);
                    clientBuilder.c(60L, unit);
                    z_2 execute = ((v_2) new t_2(clientBuilder).c(request)).b();
                    // The body must be a JSON object. Anything else throws and leads to
                    // maintenance.
                    JSONObject body = new JSONObject(execute.z.e());
                    // The response and its parsed body are handed back on the UI thread.
                    activity.runOnUiThread(new BackgroundTask(splashActivity, execute, body, 15));
                } catch (Exception e) {
                    e.printStackTrace();
                    // Mode 1 falls to the default branch, which opens the maintenance screen.
                    splashActivity.runOnUiThread(new SplashTask(splashActivity, 1));
                }
                return;
            default:
                SplashActivity splashActivity2 = this.activity;
                int delay = SplashActivity.LOADING_DELAY;
                Objects.requireNonNull(splashActivity2);
                splashActivity2.startActivity(new Intent(splashActivity2, MaintenanceActivity.class));
                // finishAffinity closes the splash and the activities below it, so back does not
                // return here.
                splashActivity2.finishAffinity();
                return;
        }
    }
}
