package app.device.change;

import okhttp3.OkHttpClient;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.MediaType;
import app.core.ConfigHolder;
import app.dispatch.ConnectivityRetryRunnable;
import app.menu.ServerResponse;
import points.ApiConfig;

import com.zentelix.bim.login.LoginQRActivity;
import com.zentelix.bim.login.TokenContrasena;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Fetches the scheme settings with Basic credentials for three callers, chosen by kind: 0 is
 * ChangeDevicePinFragment, 1 is LoginQRActivity, and any other value is TokenContrasena. Every
 * branch POSTs an empty JSON object to the scheme URL. It decodes "esquema" and "nveces" and
 * stores them in the ConfigHolder singleton only when both are non-empty. The attempts, response
 * and message values pass through unchanged to a UI-thread runnable. Kind 0 sends success to
 * ResultRunnable 0 and failure to ConnectivityRetryRunnable 1. Kind 1 sends success to
 * ConnectivityRetryRunnable 2 and failure to ResultRunnable 1. The default sends success to
 * ConnectivityRetryRunnable 3 and failure to ResultRunnable 2.
 */
public final class DeviceVerifyTask implements Runnable {
    public final int kind;
    public final Object target;
    public final String credentials;
    /**
     * Passed on as the code argument of ResultRunnable, so it arrives as the code parameter of the
     * target's handleResult.
     */
    public final int attempts;
    public final ServerResponse response;
    public final String message;

    public DeviceVerifyTask(Object target, String credentials, int attempts, ServerResponse response, String message,int kind){
        this.kind=kind;
        this.target=target;
        this.credentials=credentials;
        this.attempts=attempts;
        this.response = response;
        this.message=message;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                ChangeDevicePinFragment changeDevicePinFragment = (ChangeDevicePinFragment) target;
                String credentials = this.credentials;
                int attempts = this.attempts;
                ServerResponse response = this.response;
                String message = this.message;

                try{
                    JSONObject jsonRequest = new JSONObject();
                    // new JSONObject().toString() is "{}", so the request carries no fields.
                    String postBody = jsonRequest.toString();

                    OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
                    clientBuilder.connectTimeout(30L, TimeUnit.SECONDS);
                    clientBuilder.readTimeout(60L, TimeUnit.SECONDS);
                    clientBuilder.writeTimeout(60L, TimeUnit.SECONDS);
                    OkHttpClient client = new OkHttpClient(clientBuilder);

                    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), postBody);
                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url(ApiConfig.instance.getSchemeUrl());
                    requestBuilder.method("POST", requestBody);
                    requestBuilder.addHeader("Content-Type", "application/json");
                    requestBuilder.addHeader("x-api-key", ApiConfig.instance.token);
                    // The credentials are used exactly as given, so callers must pass an already
                    // encoded value.
                    requestBuilder.addHeader("Authorization", "Basic " + credentials);

                    Call httpResponse = client.newCall(requestBuilder.build());
                    // This call blocks. A null body or non-JSON text throws and takes the catch
                    // path.
                    String jsonBody = httpResponse.execute().body().string();

                    JSONObject jsonObject = new JSONObject(jsonBody);

                    String esquema = changeDevicePinFragment.dialogs.decodeValue(jsonObject.optString("esquema"));
                    String netea = changeDevicePinFragment.dialogs.decodeValue(jsonObject.optString("nveces"));

                    // If either value is empty, ConfigHolder keeps its previous scheme and count.
                    if(!esquema.isEmpty() && !netea.isEmpty()){
                        ConfigHolder configHolder = ConfigHolder.instance;
                        configHolder.scheme=changeDevicePinFragment.dialogs.decodeValue(jsonObject.optString("esquema"));
                        // The scheme is assigned before parseInt runs. A non-numeric count
                        // therefore leaves the new scheme stored but throws into the failure path.
                        configHolder.saveCount(Integer.parseInt(netea), changeDevicePinFragment.getContext());
                    }

                    // The fragment may have been detached while the request ran; without an
                    // activity, the result is dropped.
                    if (changeDevicePinFragment.getActivity() != null) {
                        changeDevicePinFragment.getActivity().runOnUiThread(new ResultRunnable(changeDevicePinFragment,attempts,response,message,0));
                    }

                }catch (Exception exception){
                    if (changeDevicePinFragment.getActivity() != null) {
                        changeDevicePinFragment.getActivity().runOnUiThread(new ConnectivityRetryRunnable(changeDevicePinFragment,attempts,response,message,1));
                    }
                }
                return;
            }
            case 1: {
                LoginQRActivity activity = (LoginQRActivity) target;

                try{
                    JSONObject jsonRequest = new JSONObject();
                    String postBody = jsonRequest.toString();

                    OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
                    clientBuilder.connectTimeout(30L, TimeUnit.SECONDS);
                    clientBuilder.readTimeout(60L, TimeUnit.SECONDS);
                    clientBuilder.writeTimeout(60L, TimeUnit.SECONDS);
                    OkHttpClient client = new OkHttpClient(clientBuilder);

                    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), postBody);
                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url(ApiConfig.instance.getSchemeUrl());
                    requestBuilder.method("POST", requestBody);
                    requestBuilder.addHeader("Content-Type", "application/json");
                    requestBuilder.addHeader("x-api-key", ApiConfig.instance.token);
                    requestBuilder.addHeader("Authorization", "Basic " + credentials);

                    Call httpResponse = client.newCall(requestBuilder.build());
                    String jsonBody = httpResponse.execute().body().string();

                    JSONObject jsonObject = new JSONObject(jsonBody);

                    String esquema = activity.dialogs.decodeValue(jsonObject.optString("esquema"));
                    String netea = activity.dialogs.decodeValue(jsonObject.optString("nveces"));

                    if(!esquema.isEmpty() && !netea.isEmpty()){
                        ConfigHolder configHolder = ConfigHolder.instance;
                        configHolder.scheme=activity.dialogs.decodeValue(jsonObject.optString("esquema"));
                        // The activities' branches need no attach check, because the activity
                        // itself is the target.
                        configHolder.saveCount(Integer.parseInt(netea), activity.getBaseContext());
                    }

                    // On success this branch posts ConnectivityRetryRunnable kind 2.
                    activity.runOnUiThread(new ConnectivityRetryRunnable(activity,attempts,response,message,2));

                }catch (Exception exception){
                    exception.printStackTrace();
                    // On failure this branch posts ResultRunnable kind 1, which calls
                    // LoginQRActivity.handleResult with attempts as the code.
                    activity.runOnUiThread(new ResultRunnable(activity,attempts,response,message,1));
                }
                return;
            }
            default: {
                TokenContrasena activity = (TokenContrasena) target;

                try{
                    JSONObject jsonRequest = new JSONObject();
                    String postBody = jsonRequest.toString();

                    OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
                    clientBuilder.connectTimeout(30L, TimeUnit.SECONDS);
                    clientBuilder.readTimeout(60L, TimeUnit.SECONDS);
                    clientBuilder.writeTimeout(60L, TimeUnit.SECONDS);
                    OkHttpClient client = new OkHttpClient(clientBuilder);

                    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), postBody);
                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url(ApiConfig.instance.getSchemeUrl());
                    requestBuilder.method("POST", requestBody);
                    requestBuilder.addHeader("Content-Type", "application/json");
                    requestBuilder.addHeader("x-api-key", ApiConfig.instance.token);
                    requestBuilder.addHeader("Authorization", "Basic " + credentials);

                    Call httpResponse = client.newCall(requestBuilder.build());
                    String jsonBody = httpResponse.execute().body().string();

                    JSONObject jsonObject = new JSONObject(jsonBody);

                    String esquema = activity.dialogs.decodeValue(jsonObject.optString("esquema"));
                    String netea = activity.dialogs.decodeValue(jsonObject.optString("nveces"));

                    if(!esquema.isEmpty() && !netea.isEmpty()){
                        ConfigHolder configHolder = ConfigHolder.instance;
                        // The already decoded value is reused here instead of decoding the field
                        // again.
                        configHolder.scheme=esquema;
                        configHolder.saveCount(Integer.parseInt(netea), activity.getBaseContext());
                    }

                    // On success this branch posts ConnectivityRetryRunnable kind 3.
                    activity.runOnUiThread(new ConnectivityRetryRunnable(activity,attempts,response,message,3));

                }catch (Exception exception){
                    // On failure this branch posts ResultRunnable kind 2, which calls
                    // TokenContrasena.handleResult.
                    activity.runOnUiThread(new ResultRunnable(activity,attempts,response,message,2));
                }
                return;
            }
        }
    }
}
