/*
 * Runnable with two behaviours chosen by mode. Mode 0 runs on a worker thread, posts device data
 * as JSON to the configured endpoint and hands the parsed EntityAdapter to a ScreenTask on the UI
 * thread. Any other mode, used with 1 when mode 0 fails, hides the loading overlay and shows an
 * error dialog. That error mode touches dialogs, so the failure path posts a new instance through
 * runOnUiThread instead of calling it directly.
 */
package briderex;

import androidx.fragment.app.Fragment;

import app.changephone.ScreenTask;
import app.core.DeviceInfo;
import app.core.DialogHelper;
import app.navigation.DispatchCallable;

import points.ApiConfig;

import app.entities.EntityAdapter;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.MediaType;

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
                DialogHelper.INSTANCE.showErrorDialog(fragment.getActivity(), "Ocurrió un inconveniente durante el proceso", new DispatchCallable(fragment, 28));
                break;
            case 0:
                VirtualPaymentFragment fragment2 = this.fragment;
                try {
                    // Each value passes through DialogHelper.encode; the map becomes a flat JSON
                    // object with keys traza_app, msisdn and emisor.
                    HashMap<String, String> dataMap = new HashMap<>();

                    DeviceInfo deviceInfo = DeviceInfo.instance;

                    dataMap.put("traza_app", deviceInfo.toEncodedJson());
                    dataMap.put("msisdn", DialogHelper.INSTANCE.encode(deviceInfo.phoneNumber));
                    dataMap.put("emisor", DialogHelper.INSTANCE.encode(deviceInfo.issuer));

                    String mappedData = new JSONObject(dataMap).toString();

                    // A new client per run, with 30 s to connect and 60 s each to read and write;
                    // a timeout throws and lands in the catch below.
                    OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
                    clientBuilder.connectTimeout(30L, TimeUnit.SECONDS);
                    clientBuilder.readTimeout(60L, TimeUnit.SECONDS);
                    clientBuilder.writeTimeout(60L, TimeUnit.SECONDS);

                    OkHttpClient client = clientBuilder.build();

                    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), mappedData);

                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url(ApiConfig.instance.getUrlU());
                    requestBuilder.method("POST", requestBody);
                    requestBuilder.addHeader("Content-Type", "application/json");
                    requestBuilder.addHeader("x-api-key", ApiConfig.instance.token);

                    Request request = requestBuilder.build();

                    Call call = client.newCall(request);

                    // Blocking call, which is why mode 0 is started on its own thread.
                    String responseText = call.execute().body().string();

                    // Gson returns null for an empty body, so the next call then throws and the
                    // error path runs.
                    EntityAdapter adapter = new Gson().fromJson(responseText, EntityAdapter.class);

                    adapter.getEntities();

                    // If the fragment has been detached meanwhile, no UI task is posted.
                    if (fragment2.getActivity() != null) {
                        fragment2.getActivity().runOnUiThread(new ScreenTask(fragment2, adapter, 3));
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();

                    if (fragment2.getActivity() != null) {
                        fragment2.getActivity().runOnUiThread(new RemoteLoadTask(fragment2, 1));
                    }
                }
                break;
        }
    }
}
