package app.token;

import app.core.BimSession;
import app.core.util.FragmentHelper;

import com.zentelix.bim.login.TokenRegistroActivity;

import app.certificates.s_2;
import app.certificates.t_2;
import app.certificates.v_2;
import app.certificates.w_2;
import app.certificates.y_2;

import org.json.JSONObject;

import points.ApiConfig;

import util.IntentFactory;

import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * Sends the same request to tokenURL and handles the reply exactly as TokenLoginTask. Keep the two
 * in step when changing either.
 */
public class TokenRegisterTask implements Runnable{
    public final TokenRegistroActivity activity;

    public TokenRegisterTask(TokenRegistroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Everything up to the call runs outside the try. An exception while building the request
        // leaves run without hiding the loading view.
        HashMap<String, String> parameters = new HashMap<>();
        BimSession deviceInfo = BimSession.instance;
        parameters.put("traza_app", deviceInfo.toEncodedJson());
        parameters.put("msisdn", activity.dialogHelper.codi(deviceInfo.phone));
        // The device ID and the "id_tel" key go to IntentFactory, which returns the JSON body.
        String json = IntentFactory.putCodedAsJson(activity.dialogHelper, deviceInfo.deviceID, parameters, "id_tel", parameters);

        t_2.a_2 newBuilder = FragmentHelper.createRequestBuilder();
        newBuilder.a(30, TimeUnit.SECONDS);
        newBuilder.b(60, TimeUnit.SECONDS);
        // The third 60 second timeout is applied by buildClient.
        t_2 client = IntentFactory.buildClient(newBuilder, 60L, TimeUnit.SECONDS, newBuilder);

        s_2 mediaType = s_2.a_2.b("application/json");
        y_2 body = y_2.c(mediaType, json);
        w_2.a_2 requestBuilder = new w_2.a_2();
        requestBuilder.g(ApiConfig.instance.tokenURL());
        requestBuilder.d("POST", body);
        requestBuilder.a("Content-Type", "application/json");
        requestBuilder.a("x-api-key", ApiConfig.instance.apiKey);
        w_2 request = requestBuilder.b();

        try {
            String responseStr = ((v_2) client.c(request)).b().z.e();
            final JSONObject jsonObject = new JSONObject(responseStr);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Objects.requireNonNull(activity);
                    try {
                        // Only an exact match on this fixed status counts as success, and it just
                        // hides loading. A missing status or message throws JSONException and
                        // falls to the generic error.
                        if (jsonObject.getString("status").equals("Q09NUExFVEVE")) {
                            activity.dialogHelper.hideLoading();
                        } else {
                            String message = jsonObject.getString("message");
                            String decodedMessage = activity.dialogHelper.decode(message);
                            activity.dialogHelper.hideLoading();
                            activity.dialogHelper.showMessage(activity, decodedMessage);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        activity.dialogHelper.hideLoading();
                        activity.dialogHelper.showMessage(activity, "Ocurrió un inconveniente durante el proceso");
                    }
                }
            });
        } catch (Exception e) {
            // Network failures and replies that are not JSON end here.
            e.printStackTrace();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.dialogHelper.hideLoading();
                    activity.dialogHelper.showMessage(activity, "Ocurrió un inconveniente durante el proceso");
                }
            });
        }
    }
}
