/*
 * Runnable that posts a withdrawal request with the device trace and reacts on the UI thread. It
 * must run off the main thread, since execute blocks on the network. The status in the JSON reply
 * decides the next screen: COMPLETED with message OTP_PENDING opens WithdrawalStep1Fragment with
 * the approval id and amount, and COMPLETED otherwise opens WithdrawStep1Fragment. Any other
 * status shows the reply's message as an error, and network or parse failures are caught and shown
 * as a generic error.
 */
package app.home.ui;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.zentelix.bim.R;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.MediaType;
import app.core.DeviceInfo;
import app.core.util.FragmentHelper;
import app.withdrawal.WithdrawStep1Fragment;
import app.withdrawal.WithdrawalStep1Fragment;
import points.ApiConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class PaymentRequestTask implements Runnable {

    public final FragmentActivity activity;
    /**
     * Supplies the utils used for loading, error display and resolving response strings.
     */
    public final SidebarMenuAdapter.MenuViewHolder host;

    @Override
    public void run() {
        Map<String, Object> parameters = new HashMap<>();
        DeviceInfo info = DeviceInfo.INSTANCE;
        // The body is a single JSON object whose key traza_app holds the encoded device info.
        parameters.put("traza_app", info.toEncodedJson());
        String jsonParameters = new JSONObject(parameters).toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonParameters);
        Request.Builder httpRequestBuilder = new Request.Builder()
                .url(ApiConfig.instance.getUrlF())
                .method("POST", body)
                .header("Content-Type", "application/json");
        // FragmentHelper receives the builder, the header names x-api-key and Authorization, and
        // the API token with a Basic prefix, and returns the Request sent below.
        Request httpRequest =
                FragmentHelper.appendAndAdd(info,
                        FragmentHelper.addAndStartBuilder(httpRequestBuilder,
                                "x-api-key",
                                ApiConfig.instance.token,
                                "Basic "),
                        httpRequestBuilder,
                        "Authorization");
        try {
            OkHttpClient client = new OkHttpClient();
            // newBuilder copies the default client settings; only the timeouts change, to 30 s for
            // connecting and 60 s for reading or writing.
            OkHttpClient.Builder clientBuilder = client.newBuilder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS);
            client = clientBuilder.build();
            // Only the body is read: an error status with a JSON body is handled by the status
            // branch below, while a non-JSON body throws JSONException into the catch.
            String responseText = client.newCall(httpRequest).execute().body().string();
            JSONObject responseBody = new JSONObject(responseText);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    host.utils.hideLoading();
                    // optString yields an empty string for a missing key, which does not equal
                    // COMPLETED, so a reply without status takes the error branch.
                    String message = host.utils.resolve(responseBody.optString("status"));
                    if (message.equals("COMPLETED")) {
                        androidx.fragment.app.FragmentTransaction transaction;
                        message = host.utils.resolve(responseBody.optString("message"));
                        if (message.equals("OTP_PENDING")) {
                            String codOperacion = host.utils.resolve(responseBody.optString("approvalid"));
                            String montoOperacion = host.utils.resolve(responseBody.optString("amount"));
                            String comision = host.utils.resolve(responseBody.optString(""));
                            WithdrawalStep1Fragment fragment =
                                    new WithdrawalStep1Fragment(codOperacion, montoOperacion, comision);
                            FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                            transaction = supportFragmentManager.beginTransaction();
                            transaction.replace(R.id.content_frame, fragment);
                        } else {
                            FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                            transaction = supportFragmentManager.beginTransaction();
                            transaction.replace(R.id.content_frame, new WithdrawStep1Fragment());
                        }
                        // Both COMPLETED branches add a back-stack entry before committing.
                        transaction.addToBackStack(null);
                        transaction.commit();
                    } else {
                        String errorMsg = host.utils.resolve(responseBody.optString("message"));
                        host.utils.hideLoading();
                        host.utils.showError(activity, errorMsg);
                    }
                }
            });
        } catch (Exception e) {
            // Catches failures from the call and the JSON parse; exceptions thrown later inside
            // the posted Runnable occur on the UI thread, outside this try.
            e.printStackTrace();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    host.utils.hideLoading();
                    host.utils.showError(activity, "Ocurrió un inconveniente durante el proceso");
                }
            });
        }
    }

    public PaymentRequestTask(SidebarMenuAdapter.MenuViewHolder host, FragmentActivity activity) {
        this.host = host;
        this.activity = activity;
    }

}
