package app.payment3;

import factory.IntentFactory;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zentelix.bim.R;

import app.certificates.s_2;
import app.certificates.t_2;
import app.certificates.v_2;
import app.certificates.w_2;
import app.certificates.y_2;

import app.core.util.FragmentHelper;

import app.core.DeviceInfo;

import points.ApiConfig;
import points.Environment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Runs on a worker thread because the network call blocks. Every change to the UI is posted
 * through runOnUiThread.
 */
public class OtpRequestTask implements Runnable {
    public final PagaCompraPasoUnoFragment fragment;
    public final String pin;

    public OtpRequestTask(PagaCompraPasoUnoFragment fragment, String pin) {
        this.fragment = fragment;
        this.pin = pin;
    }

    @Override
    public void run() {
        Map<String, Object> requestBody = new HashMap<>();
        // The body carries only the device trace. The PIN travels in the Authorization header
        // instead.
        requestBody.put("traza_app", DeviceInfo.INSTANCE.toEncodedJson());

        JSONObject jsonRequest = new JSONObject(requestBody);

        t_2.a_2 builder = FragmentHelper.createRequestBuilder();
        // The timeouts are set to 30 and 60 seconds.
        t_2 client = IntentFactory.buildClient(builder
                .a(30, TimeUnit.SECONDS)
                .b(60, TimeUnit.SECONDS), 60, TimeUnit.SECONDS, builder);
        s_2 MEDIA_TYPE_JSON = s_2.e.b("application/json");
        y_2 body = y_2.c(MEDIA_TYPE_JSON, jsonRequest.toString());

        w_2.a_2 requestBuilder = new w_2.a_2();
        w_2 request = requestBuilder
                .g(Environment.current.equals(Environment.expected)
                        ? ApiConfig.instance.baseUrl + ApiConfig.instance.endpoints.get("fn32t")
                        : "")
                .d("POST", body)
                .a("Content-Type", "application/json")
                .a("Authorization", FragmentHelper.addAndStartBuilder(requestBuilder, "x-api-key", ApiConfig.instance.apiKey, "Basic ").append(
                        fragment.dialogHelper.encode(
                                DeviceInfo.INSTANCE.phoneNumber + ":" + pin
                        )
                ).toString())
                .b();

        try {
            // A blocking call. Network or JSON failures fall through to the outer catch, which
            // reports them on the UI thread.
            v_2 response = (v_2) client.c(request);
            String info = response.b().z.e();
            final JSONObject json = new JSONObject(info);


            // The JSON is parsed off the UI thread. Only dialogs and fragment transactions run on
            // the UI thread.
            fragment.l().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The expected status decodes "otp" and opens step two on the back stack.
                        // Any other status shows the decoded "message" instead.
                        if (json.getString("status").equals("Q09NUExFVEVE")) {
                            String codigo = fragment.dialogHelper.decode(
                                    json.getString("otp")
                            );
                            fragment.dialogHelper.hideProgress();
                            PagaCompraPasoDosFragment fragmentinsert = new PagaCompraPasoDosFragment(codigo);
                            FragmentManager fragmentManager = fragment.l().getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = new BackStackRecord(fragmentManager);
                            fragmentTransaction.h(R.id.content_frame, fragmentinsert);
                            fragmentTransaction.d(null);
                            fragmentTransaction.f();
                        } else {
                            String mensaje = fragment.dialogHelper.decode(
                                    json.getString("message")
                            );
                            fragment.dialogHelper.hideProgress();
                            fragment.dialogHelper.showMessage(
                                    fragment.n(),
                                    mensaje
                            );
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                        fragment.dialogHelper.hideProgress();
                        fragment.dialogHelper.showMessage(
                                fragment.n(),
                                "Ocurrió un inconveniente durante el proceso"
                        );
                    }
                }
            });


        } catch (Exception exception) {
            exception.printStackTrace();
            fragment.l().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fragment.dialogHelper.hideProgress();
                    fragment.dialogHelper.showMessage(
                            fragment.n(),
                            "Ocurrió un inconveniente durante el proceso"
                    );
                }
            });
        }
    }
}
