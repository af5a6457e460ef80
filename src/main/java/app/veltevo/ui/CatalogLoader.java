package app.veltevo.ui;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import app.changephone.ScreenTask;
import app.core.DeviceInfo;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import points.ApiConfig;
import remittancemodel.InitResponse;

/**
 * Loads the catalog of the Western Union send screen (SendRemittanceFragment) on a worker thread:
 * countries, the step 2 dictionaries and the buffer id. The reply goes to changephone.ScreenTask
 * kind 25, which fills the country list; a failure to ErrorRunnable. Like the receive catalog
 * (veltevo.RemittanceTask 0) the body carries only traza_app, with the session's Basic credentials.
 */
public final class CatalogLoader implements Runnable {
    public final SendRemittanceFragment fragment;
    public final int kind;

    public CatalogLoader(SendRemittanceFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("traza_app", DeviceInfo.INSTANCE.toEncodedJson());
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), new JSONObject(params).toString());
            Request request = new Request.Builder()
                    .url(ApiConfig.instance.EnvioDineroWUCatalogo())
                    .method("POST", body)
                    .addHeader("Content-Type", "application/json")
                    .addHeader("x-api-key", ApiConfig.instance.APIKEY)
                    .addHeader("Authorization", "Basic " + DeviceInfo.INSTANCE.encodedCredentials())
                    .build();
            OkHttpClient client = new OkHttpClient().newBuilder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
            String json = client.newCall(request).execute().body().string();
            InitResponse response = fragment.jsonMapper.fromJson(json, InitResponse.class);
            response.decodeFields();
            fragment.getActivity().runOnUiThread(new ScreenTask(fragment, response, 25));
        } catch (Exception e) {
            e.printStackTrace();
            if (fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(new ErrorRunnable(fragment, 1));
            }
        }
    }
}
