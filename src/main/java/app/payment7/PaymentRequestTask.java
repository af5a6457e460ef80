/*
 * Background job for step two. It posts the device trace, phone number, service collector, service
 * type, transaction type and the cleaned amount to the commission endpoint, then moves to the UI
 * thread. A COMPLETED reply opens FinancialPinFragment with the amount and fee from the response;
 * any other status shows the server message, and any exception shows a generic error. The
 * fragment's fields are read from the worker thread, so they must be set before the thread starts.
 */
package app.payment7;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.zentelix.bim.R;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.connection.RealCall;

import org.json.JSONObject;

import points.ApiConfig;
import app.core.DeviceInfo;
import app.core.util.FragmentHelper;
import payment.AmountResponse;

public class PaymentRequestTask implements Runnable {

    public final String amount;
    public final FinancialPaymentStep2Fragment fragment;

    public PaymentRequestTask(FinancialPaymentStep2Fragment fragment, String amount) {
        this.fragment = fragment;
        this.amount = amount;
    }

    @Override
    public void run() {
        try {
            // Every value except the device trace passes through dialogHelper.encode before it
            // goes into the JSON body.
            final HashMap<String, String> data = new HashMap<>();
            data.put("traza_app", DeviceInfo.instance.toEncodedJson());
            data.put("origen", fragment.dialogHelper.encode(DeviceInfo.instance.phoneNumber));
            data.put("recaudador", fragment.dialogHelper.encode(fragment.service.getCollector()));
            data.put("monto", fragment.dialogHelper.encode(amount));
            data.put("tipo_servicio", fragment.dialogHelper.encode(fragment.service.getType()));
            data.put("tipo_trx", fragment.dialogHelper.encode(fragment.service.getTransactionType()));

            String jsonBody = (new JSONObject(data)).toString();

            // Read and write timeouts are 60 s; connect uses OkHttp's default.
            OkHttpClient.Builder builder = new OkHttpClient()
                    .newBuilder()
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS);
            final OkHttpClient client = new OkHttpClient(builder);

            RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonBody);
            Request request = new Request.Builder()
                    .url(ApiConfig.instance.getCommissionUrl())
                    .method("POST", body)
                    .addHeader("Content-Type", "application/json")
                    .addHeader("x-api-key", ApiConfig.instance.apiKey)
                    .addHeader("Authorization", "Basic " + DeviceInfo.instance.encodedCredentials())
                    .build();

            // execute() blocks this worker thread until the response arrives, which is why the
            // task runs on its own Thread.
            Response response = ((RealCall) client.newCall(request)).execute();
            final String responseBody = response.body().string();

            final AmountResponse result = new Gson().fromJson(responseBody, AmountResponse.class);
            // process() runs on the worker thread before the UI hop, so the UI code sees the
            // processed fields.
            result.process();

            fragment.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (result.getStatus().equals("COMPLETED")){
                        fragment.dialogHelper.hideProgress();
                        // For online partial payment the tapped debt is dropped, so PinPaymentTask
                        // later sends an empty transaction id. Full payment keeps the debt chosen
                        // in the list.
                        if(FragmentHelper.hasType(fragment.service, "online") && fragment.service.isPartialPayment()){
                            fragment.selectedDebt = null;
                        }
                        FinancialPinFragment fragment2 = new FinancialPinFragment(
                                fragment.sourceKey,
                                fragment.title,
                                result.getAmount(),
                                result.getFee(),
                                fragment.sourceName,
                                fragment.identifierLabel,
                                fragment.paramOrdinal,
                                fragment.paramValue,
                                fragment.service,
                                fragment.selectedDebt
                        );
                        FragmentManager supportFragmentManager = fragment.getActivity().getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction =
                                supportFragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.content_frame, fragment2);
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();
                    }else{
                        fragment.dialogHelper.hideProgress();
                        fragment.dialogHelper.showMessage(fragment.getContext(), result.getMessage());
                    }
                }
            });
        } catch (final Exception ex) {
            ex.printStackTrace();
            final androidx.fragment.app.FragmentActivity activity = fragment.getActivity();
            // With the fragment detached there is no activity to post to, so the error is only
            // printed.
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fragment.dialogHelper.hideProgress();
                    fragment.dialogHelper.showMessage(fragment.getContext(), "Ocurrió un inconveniente durante el proceso");
                }
            });
        }
    }
}
