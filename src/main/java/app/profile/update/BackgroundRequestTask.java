package app.profile.update;

import app.certificates.s_2;
import app.certificates.t_2;
import app.certificates.v_2;
import app.certificates.w_2;
import app.certificates.y_2;

import app.changephone.ScreenTask;
import app.core.DeviceInfo;
import points.ApiConfig;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Mode 0 sends the request and must run off the UI thread. Any other mode is the error path, which
 * touches views and so runs on the UI thread.
 */
public final class BackgroundRequestTask implements Runnable {
    public final int mode;
    public final UpdateProfileFragment fragment;

    public BackgroundRequestTask(UpdateProfileFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                UpdateProfileFragment fragment = this.fragment;
                int DEFAULT_MODE = UpdateProfileFragment.DEFAULT_MODE;
                try {
                    HashMap params = new HashMap();
                    // The body holds the device trace and the phone number, encoded by the loading
                    // helper.
                    params.put("traza_app", DeviceInfo.INSTANCE.toEncodedJson());
                    params.put("msisdn", this.fragment.loadingHelper.encode(DeviceInfo.INSTANCE.phoneNumber));
                    String json = new JSONObject(params).toString();
                    t_2.a_2 clientBuilder = new t_2().b();
                    clientBuilder.a(30, TimeUnit.SECONDS);
                    clientBuilder.b(60, TimeUnit.SECONDS);
                    clientBuilder.c(60, TimeUnit.SECONDS);


                    t_2 httpClient = new t_2(clientBuilder);
                    y_2 body = y_2.c(s_2.a_2.b("application/json"), json);

                    w_2.a_2 requestBuilder = new w_2.a_2();
                    requestBuilder.g(ApiConfig.instance.getUrlD2());
                    requestBuilder.d("POST", body);
                    requestBuilder.a("Content-Type", "application/json");
                    requestBuilder.a("x-api-key", ApiConfig.instance.token);
                    String stringAuth = DeviceInfo.INSTANCE.encodedCredentials();
                    requestBuilder.a("Authorization", "Basic " + stringAuth);

                    v_2 call = (v_2) httpClient.c(requestBuilder.b());
                    String bodyString = call.b().z.e();

                    // A response that is not JSON throws here and falls into the error path.
                    JSONObject responseJson = new JSONObject(bodyString);

                    // The parsed response reaches the screen only through runOnUiThread, handed to
                    // ScreenTask.
                    this.fragment.l().runOnUiThread(new ScreenTask(this.fragment, responseJson,1));
                }catch (Exception e){
                    e.printStackTrace();
                    // Any failure reposts this class in mode 1 on the UI thread to hide the loader
                    // and report it.
                    this.fragment.l().runOnUiThread(new BackgroundRequestTask(this.fragment,1));

                }
                break;

            default:
                UpdateProfileFragment fragmentError = this.fragment;
                fragmentError.loadingHelper.hide();
                fragmentError.loadingHelper.showMessage(fragmentError.n(), "Ocurrió un inconveniente durante el proceso");
                break;
        }
    }
}
