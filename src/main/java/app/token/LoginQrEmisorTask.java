package app.token;

import android.content.Intent;

import app.background.BackgroundTask;
import app.core.BimSession;
import app.loan.model.CreditCheck;

import com.zentelix.bim.inicio.newHomeMenuScreen.HomeDrawerActivity;
import com.zentelix.bim.login.LoginQRActivity;

import g7.j_2;

import app.certificates.s_2;
import app.certificates.t_2;
import app.certificates.v_2;
import app.certificates.w_2;
import app.certificates.y_2;

import org.json.JSONObject;

import points.ApiConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * Step 0 posts the emisor request. Every other code hides loading, zeroes monthly transactions and
 * opens the home screen.
 */
public final class LoginQrEmisorTask implements Runnable {
    public final LoginQRActivity activity;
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
                // A null activity fails on the field read above, before the try.
                Objects.requireNonNull(activity);
                try {
                    Map<String, String> parameters = new HashMap<>();
                    BimSession deviceInfo = BimSession.instance;
                    parameters.put("traza_app", deviceInfo.toEncodedJson());
                    parameters.put("emisor", this.activity.loginHelper.codi("FCOMPARTAMOS"));
                    String json = new JSONObject(parameters).toString();

                    t_2.a_2 newBuilder = new t_2().b();
                    newBuilder.a(30L, TimeUnit.SECONDS);
                    newBuilder.b(60L, TimeUnit.SECONDS);
                    newBuilder.c(60L, TimeUnit.SECONDS);

                    t_2 httpClient = new t_2(newBuilder);
                    s_2.a_2 mediaTypeBuilder2 = s_2.e;
                    y_2 body = y_2.c(s_2.a_2.b("application/json"), json);

                    w_2.a_2 builder2 = new w_2.a_2();
                    builder2.g(ApiConfig.instance.emisorURL());
                    builder2.d("POST", body);
                    builder2.a("Content-Type", "application/json");
                    builder2.a("x-api-key", ApiConfig.instance.apiKey);
                    // The request needs both the API key and the session's Basic credentials.
                    builder2.a("Authorization", "Basic " + deviceInfo.encodedCredentials());
                    w_2 request2 = builder2.b();

                    String responseString2 = ((v_2) httpClient.c(request2)).b().z.e();
                    CreditCheck creditCheck = new j_2().b(responseString2, CreditCheck.class);
                    // Fields are decoded before the object reaches BackgroundTask.
                    creditCheck.decodeFields();

                    this.activity.runOnUiThread(new BackgroundTask(this.activity, creditCheck, 13));
                } catch (Exception e) {
                    // A failed request posts step 1, which takes the default branch, so the user
                    // still lands on the home screen. The exception is not logged.
                    this.activity.runOnUiThread(new LoginQrEmisorTask(this.activity, 1));
                }
                return;
            default:
                LoginQRActivity activity2 = this.activity;
                activity2.loginHelper.hideLoading();
                BimSession.instance.data.setMonthlyTransactions("0");

                activity2.startActivity(new Intent(activity2, HomeDrawerActivity.class));
                // Closes this activity and those below it with the same affinity, so back does not
                // lead into the login flow.
                activity2.finishAffinity();
                return;
        }
    }
}
