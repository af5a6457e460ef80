/*
 * Fetches the QR text for QrScanFragment on a worker thread. Mode 0 posts a JSON body holding the
 * app trace and three empty fields. The request goes to the "fn78t" endpoint under the TEST
 * environment and "fn78" otherwise, with the API key and DeviceInfo's encoded credentials as Basic
 * auth. The reply is parsed and decoded as a TextResponse and passed to QrDisplayTask mode 0 on
 * the UI thread. On failure this class runs again in another mode on the UI thread, which hides
 * the loading dialog and alerts a generic message with OpenInicioTask. Both UI posts are skipped
 * when the fragment has no activity.
 */
package app.qr;

import androidx.fragment.app.FragmentActivity;

import okhttp3.OkHttpClient;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.MediaType;
import app.core.DeviceInfo;
import app.messages.TextResponse;
import com.google.gson.Gson;
import points.ApiConfig;
import points.Environment;

import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public final class QrRequestTask implements Runnable {
    public final int mode;
    public final QrScanFragment fragment;

    public QrRequestTask(QrScanFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                QrScanFragment qrScanFragment = this.fragment;
                Objects.requireNonNull(qrScanFragment);
                HashMap hashMap = new HashMap();
                DeviceInfo noInstance = DeviceInfo.NO_INSTANCE;
                hashMap.put("traza_app", DeviceInfo.INSTANCE.toEncodedJson());
                // "uri", "storelabel" and "fechavencimiento" are always sent as empty strings.
                hashMap.put("uri", "");
                hashMap.put("storelabel", "");
                hashMap.put("fechavencimiento", "");
                String json = new JSONObject(hashMap).toString();
                // Uses the same 30-second connect and 60-second read and write timeouts, on a
                // client built for each request.
                OkHttpClient.Builder builder = new OkHttpClient().newBuilder().connectTimeout(30L, TimeUnit.SECONDS).readTimeout(60L, TimeUnit.SECONDS).writeTimeout(60L, TimeUnit.SECONDS);
                OkHttpClient httpClient = builder.build();
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
                Request.Builder httpRequestBuilder = new Request.Builder();
                ApiConfig apiConfig = ApiConfig.instance;
                Objects.requireNonNull(apiConfig);
                httpRequestBuilder.url(((Environment.CURRENT.equals(Environment.TEST)) ? new StringBuilder().append(apiConfig.baseUrl).append(apiConfig.endpoints.get("fn78t")) : new StringBuilder().append(apiConfig.baseUrl).append(apiConfig.endpoints.get("fn78")))
                        .toString()).method("POST", requestBody).addHeader("Content-Type", "application/json").addHeader("x-api-key", ApiConfig.instance.token).addHeader("Authorization", "Basic " + DeviceInfo.INSTANCE.encodedCredentials());
                Request request = httpRequestBuilder.build();
                try {
                    Call call = httpClient.newCall(request);
                    // Blocks this worker thread until the whole body is read. A missing body or a
                    // network error goes to the catch.
                    String body = call.execute().body().string();

                    Gson converter = new Gson();
                    TextResponse textResponse = converter.fromJson(body, TextResponse.class);
                    textResponse.decodeFields();

                    FragmentActivity activity = qrScanFragment.getActivity();

                    // Ejecuta el runnable en el hilo principal de la interfaz de usuario
                    if (activity != null) {
                        activity.runOnUiThread(new QrDisplayTask(qrScanFragment, textResponse, 0));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    FragmentActivity failedActivity = qrScanFragment.getActivity();
                    if (failedActivity != null) {
                        // The error path reuses this class with mode 1 and runs it on the UI
                        // thread, where the dialogs can be touched.
                        failedActivity.runOnUiThread(new QrRequestTask(qrScanFragment, 1));
                    }
                }
                return;
            default:
                QrScanFragment failedFragment = this.fragment;
                failedFragment.dialogs.hideLoading();
                // The alert carries a generic message and passes OpenInicioTask mode 0 as its
                // action.
                failedFragment.dialogs.showAlert(failedFragment.getContext(), "Ocurrió un inconveniente durante el proceso", new OpenInicioTask(failedFragment, 0));
                return;
        }
    }
}
