package app.async;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import app.core.DeviceInfo;
import com.google.gson.Gson;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import payment.AmountResponse;
import points.ApiConfig;

/**
 * Fee request of the loan amount screen reached from the company list (LoanDebtPaymentFragment):
 * the same commission request as LoanPaymentStep2Fragment's ({origen, recaudador, monto,
 * tipo_servicio, tipo_trx}). The decoded reply goes to app.task.BackgroundTask's
 * LoanDebtPaymentFragment handler (its default branch, which opens the PIN step); a failure hides
 * the loading dialog and shows the generic error.
 */
public final class LoanFeeTask implements Runnable {
    public final LoanDebtPaymentFragment fragment;
    public final String amount;

    public LoanFeeTask(LoanDebtPaymentFragment fragment, String amount) {
        this.fragment = fragment;
        this.amount = amount;
    }

    @Override
    public void run() {
        final LoanDebtPaymentFragment fragment = this.fragment;
        try {
            HashMap<String, String> params = new HashMap<>();
            DeviceInfo session = DeviceInfo.INSTANCE;
            params.put("traza_app", session.toEncodedJson());
            params.put("origen", fragment.dialogs.encode(session.phoneNumber));
            params.put("recaudador", fragment.dialogs.encode(fragment.loanData.getCollector()));
            params.put("monto", fragment.dialogs.encode(amount));
            params.put("tipo_servicio", fragment.dialogs.encode(fragment.loanData.getServiceType()));
            params.put("tipo_trx", fragment.dialogs.encode(fragment.loanData.getTransactionType()));
            OkHttpClient client = new OkHttpClient().newBuilder()
                    .connectTimeout(30L, TimeUnit.SECONDS)
                    .readTimeout(60L, TimeUnit.SECONDS)
                    .writeTimeout(60L, TimeUnit.SECONDS)
                    .build();
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), new JSONObject(params).toString());
            Request request = new Request.Builder()
                    .url(ApiConfig.instance.getCommissionUrl())
                    .method("POST", body)
                    .header("Content-Type", "application/json")
                    .header("x-api-key", ApiConfig.instance.token)
                    .header("Authorization", "Basic " + session.encodedCredentials())
                    .build();
            String json = client.newCall(request).execute().body().string();
            AmountResponse response = new Gson().fromJson(json, AmountResponse.class);
            response.sanitizeFields();
            // (second = fragment, first = response); -1 is no numbered case, so the default
            // branch (the LoanDebtPaymentFragment fee reply) handles it.
            if (fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(new app.task.BackgroundTask((Object) fragment, (Object) response, -1));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fragment.dialogs.hideLoading();
                        fragment.dialogs.showMessage(fragment.getContext(), "Ocurrió un inconveniente durante el proceso");
                    }
                });
            }
        }
    }
}
