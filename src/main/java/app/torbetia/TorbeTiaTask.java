package app.torbetia;

import app.changephone.ScreenTask;
import app.core.DeviceInfo;
import app.model2.EmailResponse;

import g7.j_2;

import app.certificates.s_2;
import app.certificates.t_2;
import app.certificates.v_2;
import app.certificates.w_2;
import app.certificates.y_2;

import points.ApiConfig;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * One Runnable for several jobs, chosen by taskType. Type 0 makes a network call and belongs on a
 * worker thread. Types 1 and 2 touch dialogs and must run on the UI thread. Any other value shows
 * the next slide.
 */
public final class TorbeTiaTask implements Runnable {

    public final TorbeTiaFragment owner;
    public final int taskType;

    public TorbeTiaTask(TorbeTiaFragment owner, int taskType) {
        this.taskType = taskType;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (taskType) {
            case 0:
                // Resend the confirmation e-mail and hand the result to the UI thread
                try {
                    HashMap body = new HashMap<>();
                    DeviceInfo device = DeviceInfo.instance;
                    body.put("traza_app", device.toEncodedJson());
                    body.put("msisdn", owner.loader.encrypt(device.phoneNumber));
                    // The body carries only the trace and the encrypted phone number. The device's
                    // Basic credentials travel in the Authorization header instead.
                    String data = new JSONObject(body).toString();
                    t_2.a_2 clientBuilder = new t_2().b();
                    TimeUnit unit = TimeUnit.SECONDS;
                    clientBuilder.a(30L, unit);
                    clientBuilder.b(60L, unit);
                    clientBuilder.c(60L, unit);
                    t_2 client = new t_2(clientBuilder);
                    y_2 requestBody = y_2.c(s_2.a_2.b("application/json"), data);
                    w_2.a_2 requestBuilder = new w_2.a_2();
                    requestBuilder.g(ApiConfig.instance.getResendEmailPath());
                    requestBuilder.d("POST", requestBody);
                    requestBuilder.a("Content-Type", "application/json");
                    requestBuilder.a("x-api-key", ApiConfig.instance.token);
                    requestBuilder.a("Authorization", "Basic " + device.getBasicCredentials());
                    String respuesta = ((v_2) client.c(requestBuilder.b())).b().z.e();
                    EmailResponse response = new j_2().b(respuesta, EmailResponse.class);
                    response.sanitize();
                    // A parsed result is handed to ScreenTask with code 23 on the UI thread.
                    owner.l().runOnUiThread(new ScreenTask(owner, response, 23));
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failure reposts this class with type 2, which hides the loader and shows
                    // the generic error.
                    owner.l().runOnUiThread(new TorbeTiaTask(owner, 2));
                }
                break;
            case 1:
                // Type 1 passes a callback whose only job is to return to the start screen.
                owner.loader.hideLoading();
                owner.loader.showErrorWithCallback(owner.n(), "Ocurrió un inconveniente durante el proceso",
                        new InicioFragmentCallable(owner, 0));
                break;
            case 2:
                owner.loader.hideLoading();
                owner.loader.showError(owner.n(), "Ocurrió un inconveniente durante el proceso");
                break;
            default:
                owner.showNextSlide();
        }
    }
}
