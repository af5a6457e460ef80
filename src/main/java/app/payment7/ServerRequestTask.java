package app.payment7;

import android.app.Activity;

import api.models.ServicesResponse;

import app.core.DeviceInfo;

import app.navigation.DispatchCallable;

import g7.j_2;

import app.certificates.s_2;
import app.certificates.t_2;
import app.certificates.v_2;
import app.certificates.w_2;
import app.certificates.y_2;

import points.ApiConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * The kind selects the step. Kind 0 makes a blocking request and posts the result to the UI
 * thread. Kind 1 shows the generic error, and any other kind shows the server message.
 */
public final class ServerRequestTask implements Runnable {
    public final int kind;
    public final PaymentServiceFragment owner;

    public ServerRequestTask(PaymentServiceFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (kind) {
        case 0:
        {
            PaymentServiceFragment owner = this.owner;
            Objects.requireNonNull(owner);
            final DeviceInfo deviceInfo = DeviceInfo.instance;
            // Only "USUARIO" selects "USUARIO_FINAL"; every other serialNumber selects "BIMER".
            String profileType = deviceInfo.serialNumber.equals("USUARIO") ? "USUARIO_FINAL" : "BIMER";
            Map<String, Object> params = new HashMap<>();
            params.put("traza_app", deviceInfo.toEncodedJson());
            params.put("perfil_user", owner.paymentHelper.getProfileFor(profileType));
            String body = (new JSONObject(params)).toString();
            t_2.a_2 clientBuilder = (new t_2()).b();
            TimeUnit unit = TimeUnit.SECONDS;
            clientBuilder.a(30L, unit);
            clientBuilder.b(60L, unit);
            clientBuilder.c(60L, unit);
            t_2 client = new t_2(clientBuilder);
            y_2 requestBody = y_2.c(s_2.a_2.b("application/json"), body);
            w_2.a_2 requestBuilder = new w_2.a_2();

            requestBuilder.g(ApiConfig.instance.getPathB2());
            requestBuilder.d("POST", requestBody);
            requestBuilder.a("Content-Type", "application/json");
            requestBuilder.a("x-api-key", ApiConfig.instance.token);
            w_2 request = requestBuilder.b();
            Runnable task;
            try {
                // Any exception in the call, the parsing or the sanitizing, a null field included,
                // posts SpinnerUpdateTask kind 1.
                v_2 call = (v_2) (client.c(request));
                String json = call.b().z.e();
                j_2 parser = new j_2();
                owner.providerLogo = parser.b(json, ServicesResponse.class);
                owner.providerLogo.sanitizeFields();
                // Progress is hidden here only on success. On failure, SpinnerUpdateTask kind 1
                // hides it.
                owner.paymentHelper.hideProgress();
                // Only status "COMPLETED" fills the spinner. Any other status posts kind 2, which
                // reads the providerLogo already stored above.
                if (owner.providerLogo.getStatus().equals("COMPLETED")) {
                    Activity activity = owner.l();
                    task = new SpinnerUpdateTask(owner, 0);
                    activity.runOnUiThread(task);
                } else {
                    Activity activity = owner.l();
                    task = new ServerRequestTask(owner, 2);
                    activity.runOnUiThread(task);
                }
                return;
            } catch (Exception e) {
                e.printStackTrace();
                Activity activity = owner.l();
                task = new SpinnerUpdateTask(owner, 1);
                activity.runOnUiThread(task);
                return;
            }
        }
        case 1:
        {
            PaymentServiceFragment owner = this.owner;
            owner.paymentHelper.hideProgress();
            owner.paymentHelper.showError(owner.n(), "Ocurrió un inconveniente durante el proceso");
            return;
        }
        // Depends on owner.providerLogo being set by kind 0 first.
        default:
        {
            PaymentServiceFragment owner = this.owner;
            owner.paymentHelper.showDialog(owner.n(), owner.providerLogo.getMessage(), new DispatchCallable(owner, 17));
            return;
        }
        }
    }
}
