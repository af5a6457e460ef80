package app.payment7;

import app.core.DeviceInfo;
import app.certificates.s_2;
import app.certificates.t_2;
import app.certificates.v_2;
import app.certificates.w_2;
import app.certificates.y_2;
import app.certificates.z_2;
import org.json.JSONObject;
import payment.OperationResult;
import points.ApiConfig;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * Meant to run on a worker thread: it makes a blocking request and returns every outcome to the UI
 * through runOnUiThread.
 */
public class PaymentRequestTask2 implements Runnable {
    public final FinancialPinFragment activity;
    public final String credential;

    public PaymentRequestTask2(FinancialPinFragment activity, String credential) {
        this.activity = activity;
        this.credential = credential;
    }

    @Override
    public void run() {
        try {
            // Every value except traza_app passes through dialogHelper.encode; traza_app comes
            // already encoded from toEncodedJson and must not be encoded again.
            String jsonRequest = new JSONObject(new HashMap<String, String>() {{
                put("traza_app", DeviceInfo.INSTANCE.toEncodedJson());
                put("idServicio", activity.dialogHelper.encode(activity.service.getServiceId()));
                put("origen", activity.dialogHelper.encode(DeviceInfo.INSTANCE.phoneNumber));
                put("recaudador", activity.dialogHelper.encode(activity.service.getCollector()));
                put("monto", activity.dialogHelper.encode(activity.amount));
                put("tipo_servicio", activity.dialogHelper.encode(activity.service.getServiceType()));
                put("codigo_pago", activity.dialogHelper.encode(activity.paramValue));
                put("subtipo", activity.dialogHelper.encode(activity.service.getSubtype()));
            }}).toString();

            // The three timeouts, 30, 60 and 60 seconds, are set on the builder before the client
            // is constructed from it.
            t_2.a_2 clientBuilder = new t_2().b();
            clientBuilder.a(30L, TimeUnit.SECONDS);
            clientBuilder.b(60L, TimeUnit.SECONDS);
            clientBuilder.c(60L, TimeUnit.SECONDS);
            t_2 httpClient = new t_2(clientBuilder);
            y_2 body = y_2.c(s_2.a_2.b("application/json"), jsonRequest);

            w_2.a_2 requestBuilder = new w_2.a_2();
            requestBuilder.g(ApiConfig.instance.getPathX2());
            requestBuilder.d("POST", body);
            requestBuilder.a("Content-Type", "application/json");
            requestBuilder.a("x-api-key", ApiConfig.instance.token);
            // Basic credentials are the phone number and the credential joined by a colon, passed
            // through the same encode as the body fields.
            requestBuilder.a("Authorization", "Basic " + activity.dialogHelper.encode(DeviceInfo.INSTANCE.phoneNumber + ":" + this.credential));
            w_2 request = requestBuilder.b();

            // Blocking call, so this task must stay off the UI thread.
            z_2 response = ((v_2) httpClient.c(request)).b();
            String apiResponse = response.z.e();
            OperationResult operationResult = new g7.j_2().b(apiResponse, OperationResult.class);

            // Sanitized before the handoff so the UI handler only sees processed fields.
            operationResult.sanitizeFields();

            activity.l().runOnUiThread(() -> FinancialPinFragment.handlePaymentResult(activity, response.w, operationResult));

        } catch (Exception e) {
            e.printStackTrace();
            activity.l().runOnUiThread(() -> {
                activity.dialogHelper.hideProgress();
                activity.dialogHelper.showMessage(activity.n(), "Ocurrió un inconveniente durante el proceso. Vuelve a intentarlo.");
                activity.continueButton.setEnabled(true);
            });
        }
    }
}
