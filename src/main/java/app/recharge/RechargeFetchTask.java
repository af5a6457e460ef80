package app.recharge;

import app.core.DeviceInfo;
import app.holder.ValueHolder;
import app.certificates.s_2;
import app.certificates.t_2;
import app.certificates.v_2;
import app.certificates.w_2;
import app.certificates.y_2;
import points.ApiConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public final class RechargeFetchTask implements Runnable {
    public final int kind;
    public final RechargePhoneFragment owner;

    public RechargeFetchTask(RechargePhoneFragment operatorViewModel, int i) {
        this.kind = i;
        this.owner = operatorViewModel;
    }

    @Override
    public final void run() {
        // Kind 0 does the network fetch and must not run on the UI thread. Kind 1 shows the error
        // state and must run on the UI thread. Any other kind hides the loading dialog and shows
        // an alert.
        switch (this.kind) {
            case 0:
                RechargePhoneFragment operatorViewModel = this.owner;
                try {
                    HashMap hashMap = new HashMap();
                    DeviceInfo defaultInfo = DeviceInfo.NO_INSTANCE;
                    // The request body has one key, traza_app, holding the encoded device info.
                    hashMap.put("traza_app", DeviceInfo.INSTANCE.toEncodedJson());
                    String jSONObject = new JSONObject(hashMap).toString();
                    t_2 okHttpClient = new t_2();
                    t_2.a_2 builder = okHttpClient.b();
                    TimeUnit timeUnit = TimeUnit.SECONDS;
                    builder.a(30L, timeUnit);
                    builder.b(60L, timeUnit);
                    builder.c(60L, timeUnit);
                    // Only this second client, built from the configured builder, sends the
                    // request. Its three values are 30, 60 and 60 seconds.
                    t_2 okHttpClient2 = new t_2(builder);


                    s_2.a_2 mediaTypeBuilder2 = s_2.e;
                    y_2 create = y_2.c(s_2.a_2.b("application/json"), jSONObject);
                    w_2.a_2 builder2 = new w_2.a_2();
                    builder2.g(ApiConfig.instance.getPathD2());
                    builder2.d("POST", create);
                    builder2.a("Content-Type", "application/json");
                    builder2.a("x-api-key", ApiConfig.instance.token);
                    w_2 request = builder2.b();
                    // This call blocks. Any network, decode or JSON failure up to the UI post
                    // lands in the catch and shows the error state.
                    String string = ((v_2) okHttpClient2.c(request)).b().z.e();


                    JSONObject jSONObject2 = new JSONObject(string);
                    // The recharge value is an encoded string. It decodes to a JSON object whose
                    // keys are operator ids, and each holds min and max, which onClick reads.
                    JSONObject jSONObject3 = new JSONObject(operatorViewModel.helper.decode(jSONObject2.getString("recarga")));
                    operatorViewModel.rechargeData = jSONObject3;
                    // Replaced, not appended, so a retry does not duplicate operators. There is
                    // one entry per key, in the order keys() yields them.
                    operatorViewModel.operators = new ArrayList();
                    Iterator<String> keys = operatorViewModel.rechargeData.keys();
                    while (keys.hasNext()) {
                        ValueHolder valueHolder = new ValueHolder();
                        valueHolder.value = keys.next();
                        operatorViewModel.operators.add(valueHolder);
                    }
                    // When l() is null no UI work is posted, and s().T() is called instead.
                    if (operatorViewModel.l() != null) {
                        operatorViewModel.l().runOnUiThread(new OperatorGridTask(operatorViewModel, 1));
                        return;
                    } else {
                        operatorViewModel.s().T();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (operatorViewModel.l() != null) {
                        operatorViewModel.l().runOnUiThread(new RechargeFetchTask(operatorViewModel, 1));
                        return;
                    } else {
                        operatorViewModel.s().T();
                        return;
                    }
                }
            case 1:
                RechargePhoneFragment operatorViewModel2 = this.owner;
                operatorViewModel2.errorLabel.setVisibility(0);
                operatorViewModel2.operatorsList.setVisibility(8);
                operatorViewModel2.loadingBar.setVisibility(8);
                return;
            default:
                RechargePhoneFragment operatorViewModel3 = this.owner;
                operatorViewModel3.helper.hideLoading();
                operatorViewModel3.helper.showAlert(operatorViewModel3.n(), "Ocurrió un inconveniente durante el proceso");
                return;
        }
    }
}
