package app.recharge;

import app.core.DeviceInfo;
import app.core.util.FragmentHelper;
import app.support.IntentFactory;

import app.certificates.s_2;
import app.certificates.t_2;
import app.certificates.v_2;
import app.certificates.w_2;
import app.certificates.y_2;

import points.ApiConfig;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Sends the receipt for the fragment's transactionId to the 51-prefixed phone captured at click
 * time.
 */
public class SendVoucherTask implements Runnable {
    public final RechargeReceiptFragment receipt;
    public final String phone;

    public SendVoucherTask(RechargeReceiptFragment receipt, String phone) {
        this.receipt = receipt;
        this.phone = phone;
    }

    @Override
    public void run() {
        HashMap<String, String> params = new HashMap<>();
        DeviceInfo device = DeviceInfo.INSTANCE;
        params.put("traza_app", device.toEncodedJson());

        // transactionId is set only in receipt mode, which is the only mode that binds the send
        // button.
        params.put("id_tran", receipt.helper.encrypt(receipt.transactionId));
        params.put("msisdn_origen", receipt.helper.encrypt(device.phoneNumber));

        String json = IntentFactory.buildPayload(receipt.helper, phone,
                params, "msisdn_destino", params);

        t_2.a_2 clientBuilder = FragmentHelper.createRequestBuilder();
        TimeUnit unit = TimeUnit.SECONDS;
        clientBuilder.a(30L, unit);
        clientBuilder.b(60L, unit);
        // The third 60-second timeout is applied through IntentFactory.buildClient together with
        // the builder.
        t_2 client = IntentFactory.buildClient(clientBuilder, 60L, unit, clientBuilder);

        y_2 body = y_2.c(s_2.a_2.b("application/json"), json);

        w_2.a_2 builder = new w_2.a_2();
        builder.g(ApiConfig.INSTANCE.getUrlP2());
        builder.e(body);
        builder.a("Content-Type", "application/json");

        w_2 request = FragmentHelper.finishAuthorizedRequest(device,
                FragmentHelper.addAndStartBuilder(builder, "x-api-key", ApiConfig.INSTANCE.apiKey, "Basic "),
                builder, "Authorization");

        try {
            String responseBody = ((v_2) client.c(request)).b().z.e();
            final JSONObject json2 = new JSONObject(responseBody);

            receipt.getActivity().runOnUiThread(() -> {
                // The input is cleared for any parsed response, whether it reports success or
                // failure.
                receipt.voucherPhoneInput.setText("");
                try {
                    String message;

                    // The success text is fixed, while a failure message comes decrypted from the
                    // response. Both are shown through showError.
                    if (json2.getString("status").equals("Q09NUExFVEVE")) {
                        message = "El comprobante se ha enviado correctamente.";
                        receipt.helper.hideLoader();
                    } else {
                        message = receipt.helper.decrypt(json2.getString("message"));
                        receipt.helper.hideLoader();
                    }

                    receipt.helper.showError(receipt.getContext(), message);
                } catch (Exception e) {
                    e.printStackTrace();
                    receipt.helper.hideLoader();
                    receipt.helper.showError(receipt.getContext(),
                                    "Ocurrió un inconveniente durante el proceso");
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
            receipt.getActivity().runOnUiThread(() -> {
                receipt.helper.hideLoader();
                receipt.helper.showError(receipt.getContext(),
                        "Ocurrió un inconveniente durante el proceso");
            });
        }
    }
}
