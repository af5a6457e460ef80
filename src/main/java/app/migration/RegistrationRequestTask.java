/*
 * Runnable that either posts a registration status request or shows a generic error dialog, chosen
 * by step. IssuerFragment starts it with step 0 on a worker thread. That branch sends the request
 * and hands the parsed StatusResponse to a ScreenTask on the main thread. On any exception it
 * posts a new instance with step 2 to the main thread, where msg hides the loading dialog and
 * shows the error.
 */
package app.migration;

import okhttp3.OkHttpClient;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.MediaType;
import app.changephone.ScreenTask;
import app.core.DeviceInfo;
import app.core.DialogHelper;
import com.google.gson.Gson;
import app.model.StatusResponse;
import points.ApiConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public final class RegistrationRequestTask implements Runnable {

    public final int step;
    public final IssuerFragment fragment;

    public RegistrationRequestTask(IssuerFragment fragment, int step) {
        this.step = step;
        this.fragment = fragment;
    }

    @Override
    public final void run() {

        switch (step) {
            case 0:
                try {

                    Map<String, String> params = new HashMap<>();
                    // Each value is encoded through DeviceInfo or DialogHelper before it goes into
                    // the JSON body.
                    params.put("traza_app", DeviceInfo.INSTANCE.toEncodedJson());
                    params.put("msisdn", DialogHelper.INSTANCE.encode(DeviceInfo.INSTANCE.phoneNumber));
                    params.put("tipo", DialogHelper.INSTANCE.encode("REGISTRO"));

                    JSONObject jsonObject = new JSONObject(params);
                    String json = jsonObject.toString();

                    OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
                    clientBuilder.connectTimeout(30L, TimeUnit.SECONDS);
                    clientBuilder.readTimeout(60L, TimeUnit.SECONDS);
                    clientBuilder.writeTimeout(60L, TimeUnit.SECONDS);
                    OkHttpClient client = clientBuilder.build();

                    RequestBody body = RequestBody.create(MediaType.parse("application/json,application/json"), json);

                    Request.Builder httpRequestBuilder2 = new Request.Builder();

                    httpRequestBuilder2.url(ApiConfig.instance.getUrlK2());

                    httpRequestBuilder2.method("POST", body);

                    httpRequestBuilder2.addHeader("Content-Type","application/json");
                    httpRequestBuilder2.addHeader("x-api-key", ApiConfig.instance.apiKey);
                    // The token header carries the msisdn copied from RegistrationData, while the
                    // msisdn in the body comes from DeviceInfo.
                    httpRequestBuilder2.addHeader("token", fragment.msisdn);

                    Call response = client.newCall(httpRequestBuilder2.build());

                    // execute blocks this thread until the response arrives or a timeout fires,
                    // which is why this step must not run on the main thread.
                    String strResponse = response.execute().body().string();

                    StatusResponse data = new Gson().fromJson(strResponse, StatusResponse.class);

                    // validate runs inside the try, so anything it throws ends in the error branch
                    // just like a network failure.
                    data.validate();

                    fragment.getActivity().runOnUiThread(new ScreenTask(fragment, data, 10));

                } catch (Exception e) {
                    e.printStackTrace();
                    // A detached fragment has no activity, and in that case nothing is shown.
                    if (fragment.getActivity() != null) {
                        fragment.getActivity().runOnUiThread(new RegistrationRequestTask(fragment, 2));
                    }
                }

                break;
            case 1:
                try {
                    msg();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                break;
            case 2:
                msg();
                break;
            default:
                msg();
                break;
        }
    }

    /**
     * Shows a dialog, so it must run on the main thread. Step 0 reaches it only through
     * runOnUiThread.
     */
    private void msg(){
        DialogHelper.INSTANCE.hideLoading();
        DialogHelper.INSTANCE.showMessage(fragment.getContext(), "Ocurrió un inconveniente durante el proceso");
    }

}
