/*
 * Runnable whose behavior is picked by kind, with one shared instance for each kind from 0 to 4.
 * Kind 0 posts the device tracker as JSON to ApiConfig's getPathJ2 address, with x-api-key and
 * Basic Authorization headers, and discards the reply. The other branches return without sending
 * any request.
 */
package app.schedule;

import app.core.DeviceInfo;
import app.qr.QrScanFragment;

import com.zentelix.bim.lanleraGetCredit.CPopupGetCreditActivity;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.MediaType;

import idle.IdleMarker;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import points.ApiConfig;

public final class RequestTask implements Runnable {
    public static final RequestTask LOG_TRACE = new RequestTask(0);
    public static final RequestTask SYNC_DATA = new RequestTask(1);
    public static final RequestTask IDLE_TWO = new RequestTask(2);
    public static final RequestTask IDLE_THREE = new RequestTask(3);
    public static final RequestTask IDLE_FOUR = new RequestTask(4);
    /**
     * Any value that is not 0 to 3, including numbers outside 0 to 4 passed to the public
     * constructor, falls to the default branch.
     */
    public final int kind;

    public RequestTask(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                {
                    int popupCode = CPopupGetCreditActivity.REQUEST_CODE;
                    // Any failure is printed and swallowed, so the caller never learns of it.
                    try {
                        HashMap data = new HashMap<>();
                        DeviceInfo deviceInfo = DeviceInfo.INSTANCE;
                        DeviceInfo device = DeviceInfo.NO_INSTANCE;
                        data.put("traza_app", device.encodedTracker());

                        // The body holds only the traza_app entry.
                        String requestBodyJson = new JSONObject(data).toString();

                        // A new client is built on each run, with 30-second connect and 60-second
                        // read and write timeouts.
                        OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
                        TimeUnit unit = TimeUnit.SECONDS;
                        clientBuilder.connectTimeout(30L, unit);
                        clientBuilder.readTimeout(60L, unit);
                        clientBuilder.writeTimeout(60L, unit);
                        OkHttpClient client = clientBuilder.build();

                        MediaType.Companion companion = MediaType.Companion;
                        RequestBody body = RequestBody.create(MediaType.parse("application/json"), requestBodyJson);
                        Request.Builder requestBuilder = new Request.Builder();
                        requestBuilder.url(ApiConfig.instance.getPathJ2());
                        requestBuilder.method("POST", body);
                        requestBuilder.header("Content-Type", "application/json");
                        requestBuilder.header("x-api-key", ApiConfig.instance.token);
                        // Credentials come from device.encodedCredentials() after the Basic
                        // prefix. The response is then closed at once without its body being read.
                        requestBuilder.header("Authorization", "Basic " + device.encodedCredentials());

                        // Ejecutar la solicitud
                        client.newCall(requestBuilder.build()).execute().close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
            case 1:
                {
                    int requestCode = QrScanFragment.REQUEST_CODE;
                    return;
                }
            // Kinds 2 and 3 share this empty branch.
            case 2:
            case 3:
                return;
            default:
                {
                    IdleMarker marker = IdleMarker.INSTANCE;
                    return;
                }
        }
    }
}
