package briderex;

import androidx.fragment.app.Fragment;

import app.changephone.ScreenTask;
import app.core.DeviceInfo;
import app.core.DialogHelper;
import app.navigation.DispatchCallable;

import points.ApiConfig;

import model.EntityAdapter;

import g7.j_2;

import app.certificates.s_2;
import app.certificates.t_2;
import app.certificates.v_2;
import app.certificates.w_2;
import app.certificates.y_2;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public final class RemoteLoadTask implements Runnable
{
    public final VirtualPaymentFragment fragment;
    public final int mode;

    public RemoteLoadTask(VirtualPaymentFragment fragment, int mode)
    {
        this.mode = mode;

        this.fragment = fragment;
    }

    @Override
    public final void run()
    {
        switch (mode)
        {
            default:
                // loading failed: close the overlay and show the error
                Fragment fragment = this.fragment;
                DialogHelper.INSTANCE.hideLoading();
                DialogHelper.INSTANCE.showErrorDialog(fragment.l(), "Ocurrió un inconveniente durante el proceso", new DispatchCallable(fragment, 28));
                break;
            case 0:
                VirtualPaymentFragment fragment2 = this.fragment;
                try {
                    HashMap<String, String> dataMap = new HashMap<>();

                    DeviceInfo deviceInfo = DeviceInfo.instance;

                    dataMap.put("traza_app", deviceInfo.toEncodedJson());
                    dataMap.put("msisdn", DialogHelper.INSTANCE.encode(deviceInfo.phoneNumber));
                    dataMap.put("emisor", DialogHelper.INSTANCE.encode(deviceInfo.uniqueId));

                    String mappedData = new JSONObject(dataMap).toString();

                    t_2.a_2 clientBuilder = new t_2().b();
                    clientBuilder.a(30L, TimeUnit.SECONDS);
                    clientBuilder.b(60L, TimeUnit.SECONDS);
                    clientBuilder.c(60L, TimeUnit.SECONDS);

                    t_2 client = new t_2(clientBuilder);

                    y_2 requestBody = y_2.c(s_2.a_2.b("application/json"), mappedData);

                    w_2.a_2 requestBuilder = new w_2.a_2();
                    requestBuilder.g(ApiConfig.instance.getUrlU());
                    requestBuilder.d("POST", requestBody);
                    requestBuilder.a("Content-Type", "application/json");
                    requestBuilder.a("x-api-key", ApiConfig.instance.token);

                    w_2 request = requestBuilder.b();

                    v_2 call = (v_2) client.c(request);

                    String responseText = call.b().z.e();

                    EntityAdapter adapter = new j_2().b(responseText, EntityAdapter.class);

                    adapter.getEntities();

                    fragment2.l().runOnUiThread(new ScreenTask(fragment2, adapter, 3));
                } catch (Exception e)
                {
                    e.printStackTrace();

                    fragment2.l().runOnUiThread(new RemoteLoadTask(fragment2, 1));
                }
                break;
        }
    }
}
