package ui.inicio.listeners;

import com.zentelix.bim.inicio.InicioFragment;

import points.ApiConfig;
import app.core.DeviceInfo;
import app.task.BackgroundTask;

import app.certificates.s_2;
import app.certificates.t_2;
import app.certificates.v_2;
import app.certificates.w_2;
import app.certificates.y_2;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Kind 0 sends the trace request. Any other kind is the UI-thread failure path that kind 0 posts
 * when the request fails.
 */
public final class FetchTrazaRunnable implements Runnable {
    public final int kind;
    public final InicioFragment fragment;

    public FetchTrazaRunnable(InicioFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // Posts the device trace and hands the response to the UI thread
                InicioFragment _this2 = this.fragment;
                HashMap map = new HashMap<>();
                DeviceInfo ai = DeviceInfo.INSTANCE;
                // The body is a JSON object with the single field "traza_app", which holds the
                // encoded device info.
                map.put("traza_app", ai.toEncodedJson());
                JSONObject jsonObj = new JSONObject(map);
                String jsonResponse = jsonObj.toString();

                y_2 b = y_2.c(s_2.a_2.b("application/json"), jsonResponse);
                w_2.a_2 request = new w_2.a_2();
                request.g(ApiConfig.instance.getUrlF());
                request.d("POST", b);
                request.a("Content-Type", "application/json");
                request.a("x-api-key", ApiConfig.instance.token);
                request.a("Authorization", "Basic " + ai.getEncodedCredentials());
                w_2 g2 = request.b();

                try {
                    t_2.a_2 builder = new t_2().b();
                    TimeUnit unit = TimeUnit.SECONDS;
                    // These three timeouts apply only to the client built here: 30, 60 and 60
                    // seconds.
                    builder.a(30L, unit);
                    builder.b(60L, unit);
                    builder.c(60L, unit);
                    // The response is read in this same call, so the thread waits for it. The UI
                    // is touched only through runOnUiThread.
                    String data = ((v_2) new t_2(builder).c(g2)).b().z.e();
                    JSONObject object = new JSONObject(data);
                    _this2.l().runOnUiThread(new BackgroundTask(_this2, object, 11));
                } catch (Exception e) {
                    e.printStackTrace();
                    Runnable runnableM = new FetchTrazaRunnable(_this2, 1);
                    _this2.l().runOnUiThread(runnableM);
                }
                return;
            default:
                InicioFragment _this = this.fragment;
                _this.progressHelper.hideLoading();
                _this.progressHelper.showMessage(_this.n(), "Ocurrió un inconveniente durante el proceso");
        }
    }
}
