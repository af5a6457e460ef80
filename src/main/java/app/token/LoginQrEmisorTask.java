/*
 * Runs one of two jobs for the QR login screen, chosen by the code given at construction. Code 0
 * makes a blocking POST to the emisor endpoint. It sends the device trace and the codi form of a
 * fixed emisor string, with the API key and Basic device credentials. It then parses the reply
 * into a CreditCheck, decodes its fields and posts a BackgroundTask with code 13 to the UI thread.
 * Any other code belongs on the UI thread: it hides loading, resets the monthly transaction count
 * and opens the home screen. A failed request posts this task back with code 1, which ends in that
 * same home-screen branch.
 */
package app.token;

import android.content.Intent;

import app.background.BackgroundTask;
import app.core.DeviceInfo;
import app.loan.model.CreditCheck;

import com.zentelix.bim.inicio.newHomeMenuScreen.HomeDrawerActivity;
import com.zentelix.bim.login.LoginQRActivity;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.MediaType;

import org.json.JSONObject;

import points.ApiConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final class LoginQrEmisorTask implements Runnable {
    public final LoginQRActivity activity;
    /**
     * Selects the branch: 0 runs the network request on a worker thread, and every other value
     * runs the UI branch.
     */
    public final int DEFAULT_EXC;
    private final int QR_RQ = 0;

    public LoginQrEmisorTask(LoginQRActivity activity, int k) {
        this.activity = activity;
        this.DEFAULT_EXC = k;
    }

    @Override
    public void run() {
        switch (this.DEFAULT_EXC) {
            case QR_RQ:
                LoginQRActivity activity = this.activity;
                int i = activity.DEFAULT_VALUE;
                Objects.requireNonNull(activity);
                try {
                    Map<String, String> parameters = new HashMap<>();
                    DeviceInfo deviceInfo = DeviceInfo.instance;
                    parameters.put("traza_app", deviceInfo.toEncodedJson());
                    parameters.put("emisor", this.activity.loginHelper.codi("FCOMPARTAMOS"));
                    String json = new JSONObject(parameters).toString();

                    // A new client is built on every run, with 30 s to connect and 60 s each for
                    // reads and writes.
                    OkHttpClient.Builder newBuilder = new OkHttpClient().newBuilder();
                    newBuilder.connectTimeout(30L, TimeUnit.SECONDS);
                    newBuilder.readTimeout(60L, TimeUnit.SECONDS);
                    newBuilder.writeTimeout(60L, TimeUnit.SECONDS);

                    OkHttpClient httpClient = newBuilder.build();
                    MediaType.Companion mediaTypeBuilder2 = MediaType.Companion;
                    RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);

                    Request.Builder builder2 = new Request.Builder();
                    builder2.url(ApiConfig.instance.emisorURL());
                    builder2.method("POST", body);
                    builder2.addHeader("Content-Type", "application/json");
                    builder2.addHeader("x-api-key", ApiConfig.instance.apiKey);
                    builder2.addHeader("Authorization", "Basic " + deviceInfo.encodedCredentials());
                    Request request2 = builder2.build();

                    // execute() blocks this thread; a null body, an I/O error or a timeout throws
                    // and is handled by the catch.
                    String responseString2 = httpClient.newCall(request2).execute().body().string();
                    CreditCheck creditCheck = new Gson().fromJson(responseString2, CreditCheck.class);
                    // An empty reply makes Gson return null, so this call throws and the catch
                    // posts code 1.
                    creditCheck.decodeFields();

                    this.activity.runOnUiThread(new BackgroundTask(this.activity, creditCheck, 13));
                } catch (Exception e) {
                    // Any exception, parse errors included, posts code 1, which falls into the
                    // default branch below.
                    this.activity.runOnUiThread(new LoginQrEmisorTask(this.activity, 1));
                }
                return;
            default:
                LoginQRActivity activity2 = this.activity;
                activity2.loginHelper.hideLoading();
                // The monthly transaction count is set to "0" before the home screen opens.
                DeviceInfo.instance.setMonthlyTransactions("0");

                activity2.startActivity(new Intent(activity2, HomeDrawerActivity.class));
                // finishAffinity() closes this activity and those below it in the task, so Back
                // does not lead back into the login flow.
                activity2.finishAffinity();
                return;
        }
    }
}
