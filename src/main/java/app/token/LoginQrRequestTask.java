package app.token;

import app.core.BimSession;
import app.task.BackgroundTask;

import com.zentelix.bim.login.LoginQRActivity;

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
 * The constructor code picks the step. 0 sends the device check, 1 clears the PIN entry and shows
 * the error, 2 shows the error and returns to login, and any other code only hides the loading
 * view.
 */
public final class LoginQrRequestTask implements Runnable {
    public final LoginQRActivity activity;
    public final int DEFAULT_EXC;
    private final int DEFAULT_NULL_ALONE = 2;
    private final int QR_RQ = 0;

    public LoginQrRequestTask(LoginQRActivity activity, int k) {
        this.activity = activity;
        this.DEFAULT_EXC = k;
    }

    @Override
    public void run() {
        switch (this.DEFAULT_EXC) {
            case QR_RQ:
                LoginQRActivity activity = this.activity;
                int i = activity.DEFAULT_VALUE;
                // A null activity already fails on the field read above, outside the try, so no
                // error step is posted.
                Objects.requireNonNull(activity);
                try {
                    Map<String, String> parameters = new HashMap<>();
                    BimSession deviceInfo = BimSession.instance;
                    parameters.put("traza_app", deviceInfo.toEncodedJson());
                    // Every value except traza_app passes through loginHelper.codi.
                    parameters.put("msisdn", this.activity.loginHelper.codi(deviceInfo.phone));
                    parameters.put("id_tel", this.activity.loginHelper.codi(deviceInfo.deviceID));
                    parameters.put("id_old", this.activity.loginHelper.codi(deviceInfo.oldDeviceID));
                    String json = new JSONObject(parameters).toString();

                    // This is a blocking HTTP call with 30, 60 and 60 second timeouts. Step 0 must
                    // run off the UI thread, where Android refuses network access.
                    t_2.a_2 newBuilder = new t_2().b();
                    newBuilder.a(30L, TimeUnit.SECONDS);
                    newBuilder.b(60L, TimeUnit.SECONDS);
                    newBuilder.c(60L, TimeUnit.SECONDS);

                    t_2 httpClient = new t_2(newBuilder);
                    s_2.a_2 mediaTypeBuilder2 = s_2.e;
                    y_2 body = y_2.c(s_2.a_2.b("application/json"), json);

                    w_2.a_2 builder2 = new w_2.a_2();
                    builder2.g(ApiConfig.instance.validateDeviceURL());
                    builder2.d("POST", body);
                    builder2.a("Content-Type", "application/json");
                    builder2.a("x-api-key", ApiConfig.instance.INIT_APIKEY());
                    w_2 request2 = builder2.b();

                    String responseString2 = ((v_2) httpClient.c(request2)).b().z.e();
                    // A reply that is not JSON throws here and takes the error path.
                    JSONObject jsonObject = new JSONObject(responseString2);

                    this.activity.runOnUiThread(new BackgroundTask(this.activity, jsonObject, 13));
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure, from building the request to parsing the reply, posts step 2 on
                    // the UI thread, which ends on the login screen.
                    this.activity.runOnUiThread(new LoginQrRequestTask(this.activity, DEFAULT_NULL_ALONE));
                }
                return;
            case 1:
                this.activity.digitsText.setText("");
                this.activity.clearPin();
                this.activity.loginHelper.hideLoading();
                this.activity.loginHelper.showMessage(this.activity, "Ocurrió un inconveniente durante el proceso");
                return;
            case 2:
                this.activity.loginHelper.hideLoading();
                this.activity.loginHelper.showMessage(this.activity, "Ocurrió un inconveniente durante el proceso");
                this.activity.goToLogin();
                return;
            default:
                LoginQRActivity activity2 = this.activity;
                int i2 = activity2.DEFAULT_VALUE;
                Objects.requireNonNull(activity2);
                try {
                    // Errors while hiding the loading view are only logged.
                    activity2.loginHelper.hideLoading();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                return;
        }
    }
}
