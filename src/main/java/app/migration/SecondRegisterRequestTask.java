package app.migration;

import androidx.fragment.app.Fragment;

import app.core.DeviceInfo;
import app.core.DialogHelper;
import app.model.StatusResponse;
import app.certificates.v_2;
import app.certificates.w_2;
import app.certificates.y_2;
import points.ApiConfig;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Same REGISTRO request as RegisterRequestTask, but for OperatorFragment. Only mode 0 sends; every
 * other mode shows the generic error on the UI thread.
 */
public final class SecondRegisterRequestTask
        implements Runnable {
    public final int mode;
    public final OperatorFragment fragment;

    public SecondRegisterRequestTask(OperatorFragment operatorFragment, int mode) {
        this.mode = mode;
        fragment = operatorFragment;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                OperatorFragment operatorFragment = this.fragment;
                try {
                    HashMap<String, String> map = new HashMap<>();
                    DeviceInfo noInstance = DeviceInfo.NO_INSTANCE;
                    DeviceInfo deviceInfo = DeviceInfo.INSTANCE;
                    map.put("traza_app", deviceInfo.toEncodedJson());
                    map.put("msisdn", DialogHelper.INSTANCE.encode(deviceInfo.phoneNumber));
                    map.put("tipo", DialogHelper.INSTANCE.encode("REGISTRO"));
                    String requestJson = new JSONObject(map).toString();
                    hg.t_2.a_2 clientBuilder = new hg.t_2().b();
                    TimeUnit unit = TimeUnit.SECONDS;
                    clientBuilder.a(30L, unit);
                    clientBuilder.b(60L, unit);
                    clientBuilder.c(60L, unit);
                    hg.t_2 client = new hg.t_2(clientBuilder);
                    hg.s_2.a_2 mediaTypeCompanion = hg.s_2.e;
                    y_2 requestBody = y_2.c(hg.s_2.a_2.b("application/json,application/json"), requestJson);
                    w_2.a_2 requestBuilder = new w_2.a_2();
                    requestBuilder.g(ApiConfig.INSTANCE.getRegistrationUrl());
                    requestBuilder.d("POST", requestBody);
                    requestBuilder.a("Content-Type", "application/json");
                    requestBuilder.a("x-api-key", ApiConfig.INSTANCE.token);
                    // Here the token header carries the fragment's msisdn.
                    requestBuilder.a("token", operatorFragment.msisdn);
                    String responseText = ((v_2) client.c(requestBuilder.b())).b().z.e();
                    StatusResponse statusResponse = new g7.j_2().b(responseText, StatusResponse.class);
                    // A null parse result throws here and reaches the catch.
                    statusResponse.decodeFields();
                    // ResponseTask mode 5 handles the response on the UI thread.
                    operatorFragment.l().runOnUiThread(new ResponseTask(operatorFragment, statusResponse, 5));
                } catch (Exception exception) {
                    exception.printStackTrace();
                    // Failure posts mode 1, which takes the default branch.
                    operatorFragment.l().runOnUiThread(new SecondRegisterRequestTask(operatorFragment, 1));
                }
                return;
            }
            default: {
                Fragment fragment = this.fragment;
                DialogHelper.INSTANCE.hideLoading();
                DialogHelper.INSTANCE.showErrorDialog(fragment.n(), "Ocurrió un inconveniente durante el proceso");
                return;
            }
        }
    }
}
