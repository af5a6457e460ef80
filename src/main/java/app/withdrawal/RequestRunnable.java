package app.withdrawal;

import app.changephone.BackgroundTask;
import app.core.DeviceInfo;
import app.core.DialogHelper;
import app.migration.NavigationCallable;
import app.payment.EntityAdapter;
import points.ApiConfig;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Type 0 runs the entity-list request and posts the outcome to the UI thread. Any other type hides
 * progress and shows an error dialog.
 */
public final class RequestRunnable implements Runnable {
    public final int type;
    public final WithdrawStep1Fragment fragment;

    public RequestRunnable(WithdrawStep1Fragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        int type = this.type;
        WithdrawStep1Fragment fragment = this.fragment;
        // On success type 0 posts BackgroundTask with 7. On any failure it reposts itself with
        // type 1, so the error dialog is built on the UI thread.
        switch (type) {
            case 0:
                try {
                    HashMap map = new HashMap<>();
                    DeviceInfo deviceInfo = DeviceInfo.INSTANCE;
                    map.put("traza_app", deviceInfo.toEncodedJson());
                    DialogHelper helper = DialogHelper.helper;
                    map.put("msisdn", helper.formatValue(deviceInfo.phoneNumber));
                    map.put("emisor", helper.formatValue(deviceInfo.uniqueId));
                    String jSONObject = new JSONObject(map).toString();
                    hg.t_2.a_2 clientBuilder = new hg.t_2().b();
                    TimeUnit timeUnit = TimeUnit.SECONDS;
                    clientBuilder.a(30L, timeUnit);
                    clientBuilder.b(60L, timeUnit);
                    clientBuilder.c(60L, timeUnit);
                    hg.t_2 client = new hg.t_2(clientBuilder);
                    hg.y_2 body = hg.y_2.c(hg.s_2.a_2.b("application/json"), jSONObject);
                    hg.w_2.a_2 requestBuilder = new hg.w_2.a_2();
                    requestBuilder.g(ApiConfig.instance.getUrlV());
                    requestBuilder.d("POST", body);
                    requestBuilder.a("Content-Type", "application/json");
                    requestBuilder.a("x-api-key", ApiConfig.instance.token);
                    String responseBody = ((hg.v_2) client.c(requestBuilder.b())).b().z.e();
                    // load() runs before the UI task is posted, so that task sees loaded data. A
                    // parse or load failure goes to the catch below.
                    fragment.entity = new g7.j_2().b(responseBody, EntityAdapter.class);
                    fragment.entity.load();


                    fragment.l().runOnUiThread(new BackgroundTask(fragment,7));

                } catch (Exception e2) {
                    e2.printStackTrace();

                    fragment.l().runOnUiThread(new RequestRunnable(fragment,1));
                }

                break;

            default:
                DialogHelper.helper.hideProgress();
                DialogHelper.helper.showDialog(fragment.n(), "Ocurri\u00f3 un inconveniente durante el proceso", "", "", new NavigationCallable(fragment, 2), false);


                break;
        }
    }
}
