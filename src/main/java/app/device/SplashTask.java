/*
 * Runnable whose taskId picks one of two behaviours. Kind 0 makes a blocking startup POST that
 * sends the stored versions of slider images 1 to 3 with device data, then passes the HTTP
 * response and parsed JSON body to BackgroundTask kind 15 on the UI thread, so it must run on a
 * worker thread. Any other kind, which kind 0 posts when anything fails, opens MaintenanceActivity
 * and finishes the splash activity together with the activities below it that share its affinity.
 */
package app.device;

import android.content.Intent;

import app.tasks.BackgroundTask;

import com.zentelix.bim.splash.MaintenanceActivity;
import com.zentelix.bim.splash.SplashActivity;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.Response;

import points.ApiConfig;

import app.core.DeviceInfo;
import app.core.DialogHelper;

import database.DatabaseHelper;

import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public final class SplashTask implements Runnable {
    /**
     * 0 selects the startup request; any other value selects the maintenance screen.
     */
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
                // Sits outside the try, so a null activity makes run throw instead of falling back
                // to maintenance.
                Objects.requireNonNull(splashActivity);
                try {
                    // If find returns null for any of the ids, the field access throws and the
                    // catch sends the user to maintenance.
                    float sliderVersion1 = DatabaseHelper.getInstance(splashActivity).find("1").version;
                    float sliderVersion2 = DatabaseHelper.getInstance(splashActivity).find("2").version;
                    float sliderVersion3 = DatabaseHelper.getInstance(splashActivity).find("3").version;
                    HashMap hashMap = new HashMap();
                    hashMap.put("traza_app", DeviceInfo.NO_INSTANCE.INSTANCE.toEncodedJson());
                    // Each version is sent as the encoded text of its float, so 1 becomes 1.0
                    // before encoding.
                    hashMap.put("slider_image_1_version", DialogHelper.helper.encode(String.valueOf(sliderVersion1)));
                    hashMap.put("slider_image_2_version", DialogHelper.helper.encode(String.valueOf(sliderVersion2)));
                    hashMap.put("slider_image_3_version", DialogHelper.helper.encode(String.valueOf(sliderVersion3)));
                    String json = new JSONObject(hashMap).toString();
                    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url(ApiConfig.instance.getDecodedMapUrl3());
                    requestBuilder.method("POST", requestBody);
                    requestBuilder.addHeader("Content-Type", "application/json");
                    requestBuilder.addHeader("x-api-key", ApiConfig.instance.getDecryptedSecret());
                    Request request = requestBuilder.build();
                    OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
                    TimeUnit unit = TimeUnit.SECONDS;
                    // connect, read and write timeouts
                    clientBuilder.connectTimeout(20L, unit);
                    clientBuilder.readTimeout(60L, unit);
                    clientBuilder.writeTimeout(60L, unit);
                    // A synchronous OkHttp call; Android rejects network calls on the main thread,
                    // so only the handling of the result is posted to the UI thread.
                    Response execute = clientBuilder.build().newCall(request).execute();
                    // Reads the whole body once; a body that is not JSON throws JSONException and
                    // goes to the catch.
                    JSONObject body = new JSONObject(execute.body().string());
                    activity.runOnUiThread(new BackgroundTask(splashActivity, execute, body, 15));
                } catch (Exception e) {
                    // Network, timeout and parse failures all take the maintenance path.
                    e.printStackTrace();
                    splashActivity.runOnUiThread(new SplashTask(splashActivity, 1));
                }
                return;
            default:
                SplashActivity splashActivity2 = this.activity;
                int delay = SplashActivity.LOADING_DELAY;
                Objects.requireNonNull(splashActivity2);
                splashActivity2.startActivity(new Intent(splashActivity2, MaintenanceActivity.class));
                splashActivity2.finishAffinity();
                return;
        }
    }
}
