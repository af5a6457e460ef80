/*
 * Sends the step-three credit request from a worker thread and hands the result back to the
 * fragment on the main thread. run encodes each value with the owner's DialogHelper, builds a JSON
 * body, POSTs it with OkHttp and parses the reply with Gson into BaseResponse2. Success goes to
 * BackgroundTask with code 10 and any exception to ScreenStepTask with code 7, both through
 * runOnUiThread.
 */
package app.lanlera;

import app.task.BackgroundTask;
import okhttp3.OkHttpClient;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.MediaType;
import app.core.DeviceInfo;
import com.google.gson.Gson;
import app.loan.model.BaseResponse2;

import points.ApiConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public final class CreditSubmitTask implements Runnable {
    /**
     * Values as CreditStep3Fragment collected them; the three acceptance fields are "1" by the
     * time the task is built.
     */
    public final String email, dni, termsAccepted, firstPayDateAccepted, dataUseAccepted, password;

    public CreditSubmitTask(CreditStep3Fragment owner, String email, String dni, String termsAccepted, String firstPayDateAccepted, String dataUseAccepted, String password) {
        this.owner = owner;
        this.email = email;
        this.dni = dni;
        this.termsAccepted = termsAccepted;
        this.firstPayDateAccepted = firstPayDateAccepted;
        this.dataUseAccepted = dataUseAccepted;
        this.password = password;
    }

    public final CreditStep3Fragment owner;

    public final void run() {
        CreditStep3Fragment owner = this.owner;
        String email = this.email, dni = this.dni, termsAccepted = this.termsAccepted, firstPayDateAccepted = this.firstPayDateAccepted, dataUseAccepted = this.dataUseAccepted, passwd = this.password;
        try {
            Map<String, String> params = new HashMap<>();
            DeviceInfo deviceInfo = DeviceInfo.instance;
            params.put("traza_app", deviceInfo.toEncodedJson());
            // The dia_pago value is read from the owner's productName at run time, not passed in,
            // so it reflects whatever the fragment holds when the thread runs.
            String paymentDay = owner.productName, encodedPaymentDay = owner.dialogHelper.encode(paymentDay);
            params.put("dia_pago", encodedPaymentDay);
            String encodedEmail = owner.dialogHelper.encode(email);
            params.put("email", encodedEmail);
            String encodedDni = owner.dialogHelper.encode(dni);
            params.put("DNI", encodedDni);
            String encodedTerms = owner.dialogHelper.encode(termsAccepted);
            params.put("acepta_termino_condiciones", encodedTerms);
            String encodedFirstPayDate = owner.dialogHelper.encode(firstPayDateAccepted);
            params.put("acepta_primera_fecha_pago", encodedFirstPayDate);
            String encodedDataUse = owner.dialogHelper.encode(dataUseAccepted);
            params.put("acepta_uso_datos_personales", encodedDataUse);
            params.put("preg_1", "pregunta?");
            params.put("preg_2", "pregunta?");
            params.put("preg_3", "pregunta?");
            params.put("preg_4", "pregunta?");
            params.put("res_1", "respuesta");
            params.put("res_2", "respuesta");
            params.put("res_3", "respuesta");
            params.put("res_4", "respuesta");
            // The map becomes one flat JSON object of encoded strings; key order follows the
            // HashMap and is not fixed.
            String jsonData = (new JSONObject((Map)params)).toString();
            // A client is built per request with 30 seconds to connect and 60 seconds each for
            // reading and writing, so a stalled call fails within those limits and lands in the
            // catch block.
            OkHttpClient.Builder builder = (new OkHttpClient()).newBuilder();
            TimeUnit timeUnit = TimeUnit.SECONDS;
            builder.connectTimeout(30L, timeUnit);
            builder.readTimeout(60L, timeUnit);
            builder.writeTimeout(60L, timeUnit);
            OkHttpClient client = builder.build();
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonData);
            Request.Builder request = new Request.Builder();
            request.url(ApiConfig.instance.getCreditRequestUrl());
            request.method("POST", body);
            request.addHeader("Content-Type", "application/json");

            request.addHeader("x-api-key", ApiConfig.instance.apiKey);
            // The Basic credential is the encoded form of the device phone number and the typed
            // password joined by a colon, so this header depends on the PIN entered in step three.
            String auth = new StringBuilder("Basic ").append(owner.dialogHelper.encode(deviceInfo.phoneNumber + ":" + passwd)).toString();
            request.addHeader("Authorization", auth);
            Call response = client.newCall(request.build());
            // execute blocks this worker thread until the reply arrives; a missing body or
            // unparsable JSON throws and is handled by the catch below like a network error.
            String jsonString = response.execute().body().string();
            BaseResponse2 baseResponse2 = (new Gson()).fromJson(jsonString, BaseResponse2.class);
            baseResponse2.decodeFields();
            android.app.Activity activity = this.owner.getActivity();
            // A null activity means the fragment is no longer attached; then no result is posted.
            if (activity != null) {
                activity.runOnUiThread(new BackgroundTask(this.owner, baseResponse2,10));
            }
        } catch (Exception e) {
            e.printStackTrace();
            android.app.Activity activity = this.owner.getActivity();
            if (activity != null) {
                activity.runOnUiThread(new app.task.ScreenStepTask( this.owner, 7));
            }
        }
    }
}
