/*
 * Sends the edit-favourite request in two stages chosen by mode. Mode 0 runs on the caller's
 * thread, shows the loading dialog and starts a new thread running this class with mode 1. Any
 * other mode builds the JSON body, posts it with OkHttp, and hands the parsed ErrorCodeResponse to
 * ServiceCallTask on the UI thread. A failure in the call or the parsing posts
 * EditFavoriteFailureTask instead.
 */
package app.favorites2;

import android.app.Activity;

import com.zentelix.bim.pagarServicio.favoritos.EditarFavoritoFragment;

import app.api.model.ErrorCodeResponse;
import app.async.ServiceCallTask;
import okhttp3.OkHttpClient;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.MediaType;
import app.core.DeviceInfo;
import app.core.DialogHelper;

import com.google.gson.Gson;

import points.ApiConfig;

import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public final class FavoriteRequestTask implements Runnable {
    public final int mode;
    public final EditarFavoritoFragment fragment;

    public FavoriteRequestTask(EditarFavoritoFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    public final void run() {
        switch (this.mode) {
            case 0: {
                EditarFavoritoFragment editFragment = this.fragment;
                int defaultFlags = EditarFavoritoFragment.DEFAULT_FLAGS;
                Objects.requireNonNull(editFragment);
                DialogHelper.instance.showLoading(editFragment.getContext(), "Procesando");
                Thread requestThread = new Thread(new FavoriteRequestTask(editFragment, 1));
                requestThread.start();
                break;
            }
            default: {
                EditarFavoritoFragment editFragment = this.fragment;
                int defaultFlags = EditarFavoritoFragment.DEFAULT_FLAGS;
                Objects.requireNonNull(editFragment);

                DeviceInfo deviceInfo = DeviceInfo.NO_INSTANCE;
                String userProfile = DeviceInfo.INSTANCE.userProfile;
                DeviceInfo instance = DeviceInfo.INSTANCE;
                String perfilUser = "";
                // Only the "USUARIO" profile maps to "USUARIO_FINAL". Every other profile sends
                // the encoding of an empty string.
                if (userProfile.equals("USUARIO")) {
                    perfilUser = "USUARIO_FINAL";
                }
                // Every value except traza_app goes through DialogHelper.encode. traza_app takes
                // DeviceInfo's toEncodedJson output as is.
                HashMap<String, String> params = new HashMap<>();
                params.put("traza_app", instance.toEncodedJson());
                params.put("perfil_user", DialogHelper.instance.encode(perfilUser));
                params.put("idservicio", DialogHelper.instance.encode(editFragment.favorite.getServiceId()));
                params.put("codigo_pago", DialogHelper.instance.encode(editFragment.favorite.paymentCode));
                String requestJson = (new JSONObject(params)).toString();
                // A new client is built for each request, with 30 s to connect and 60 s each to
                // read and write.
                OkHttpClient.Builder builder = (new OkHttpClient()).newBuilder();
                TimeUnit seconds = TimeUnit.SECONDS;
                builder.connectTimeout(30L, seconds);
                builder.readTimeout(60L, seconds);
                builder.writeTimeout(60L, seconds);
                OkHttpClient client = builder.build();
                MediaType.Companion mediaTypes = MediaType.Companion;
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), requestJson);
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(ApiConfig.instance.getUrlN());
                requestBuilder.method("POST", requestBody);
                requestBuilder.header("Content-Type", "application/json");
                requestBuilder.header("x-api-key", ApiConfig.instance.token);
                // Three headers go with the POST: JSON content type, the API key from ApiConfig,
                // and Basic credentials taken from DeviceInfo.
                requestBuilder.header("Authorization", "Basic " + instance.encodedCredentials());

                Request request = requestBuilder.build();

                try {
                    Call response = client.newCall(request);
                    // execute blocks this worker thread until the response arrives, which is why
                    // mode 0 moves this branch off the calling thread. A null body or an I/O error
                    // throws into the catch below.
                    String responseBody = response.execute().body().string();
                    Gson parser = new Gson();
                    ErrorCodeResponse result = parser.fromJson(responseBody, ErrorCodeResponse.class);
                    // The fields are decoded before the result is handed to the UI thread.
                    result.decodeFields();
                    // If the fragment has no activity by now, the next line throws and the catch
                    // handles it. The catch posts only when an activity is present.
                    Activity activity = editFragment.getActivity();
                    // The 10 is passed through unchanged to ServiceCallTask.
                    activity.runOnUiThread(new ServiceCallTask(editFragment, result, 10));
                } catch (Exception exception) {
                    exception.printStackTrace();
                    Activity activity = editFragment.getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(new EditFavoriteFailureTask(editFragment));
                    }
                }
                break;
            }
        }
    }

}
