/*
 * Sends a payment voucher for a VoucherFragment to a destination phone and reports the result. On
 * a worker thread it builds a JSON body with the operation id and origin number and hands the
 * destination number to the payload builder. It posts the body with the configured key and Basic
 * credentials and parses the reply as JSON. It then switches to the UI thread to hide the
 * fragment's progress dialog and show a success, translated-error or generic message.
 */
package app.voucher;

import java.util.HashMap;

import android.app.Activity;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.MediaType;
import app.core.DeviceInfo;
import app.core.util.FragmentHelper;
import helpers.IntentFactory;
import points.ApiConfig;

public class SendVoucherTask implements Runnable {
    public final VoucherFragment fragment;
    /**
     * Full number with the 51 prefix, which VoucherFragment has already checked to be 11
     * characters long.
     */
    public final String phone;

    public SendVoucherTask(VoucherFragment argFragment, String argPhone)
    {
        fragment = argFragment;
        phone = argPhone;
    }

    @Override
    public void run()
    {
        // This map holds body fields, not HTTP headers; id_tran and msisdn_origen go through
        // dialogHelper.sanitize.
        HashMap<String, Object> headers = new HashMap<String, Object>();
        String payload;
        OkHttpClient.Builder clientBuilder;
        OkHttpClient client;
        RequestBody body;
        Request.Builder builder;
        Request request;

        headers.put("traza_app", DeviceInfo.INSTANCE.toEncodedJson());
        headers.put("id_tran", fragment.dialogHelper.sanitize(fragment.operationId));
        headers.put("msisdn_origen", fragment.dialogHelper.sanitize(DeviceInfo.INSTANCE.phoneNumber));
        // IntentFactory.buildPayload receives the helper, the destination phone, the key
        // msisdn_destino and the map, and returns the JSON text used as the body.
        payload = IntentFactory.buildPayload(fragment.dialogHelper, phone, headers, "msisdn_destino", headers);

        clientBuilder = FragmentHelper.createRequestBuilder();
        clientBuilder.connectTimeout(30L, TimeUnit.SECONDS);
        clientBuilder.readTimeout(60L, TimeUnit.SECONDS);
        // The client comes from IntentFactory.createClient with a further 60-second setting, on
        // top of the 30 s connect and 60 s read timeouts set above.
        client = IntentFactory.createClient(clientBuilder, 60L, TimeUnit.SECONDS, clientBuilder);
        body = RequestBody.create(MediaType.parse("application/json"), payload);

        builder = new Request.Builder();
        builder.url(ApiConfig.instance.getSendVoucherUrl());
        builder.post(body);
        builder.header("Content-Type", "application/json");
        // The finished Request comes from FragmentHelper helpers, which are given the x-api-key
        // token, the Basic prefix, the Authorization name and DeviceInfo.
        request = FragmentHelper.appendAndAdd(DeviceInfo.INSTANCE, FragmentHelper.addAndStartBuilder(builder, "x-api-key", ApiConfig.instance.token, "Basic "), builder, "Authorization");

        try
        {
            // Blocking call; the body is parsed to JSON here on the worker thread, so malformed
            // JSON falls into the outer catch.
            String responseBody = client.newCall(request).execute().body().string();
            final JSONObject json = new JSONObject(responseBody);

            // If the fragment is detached, getActivity returns null and this line throws; the
            // outer catch then finds no activity and returns without showing anything.
            fragment.getActivity().runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        String message;

                        // Success is decided by an exact match of status against a fixed string;
                        // any other status shows the server message after translateError.
                        if (json.getString("status").equals("Q09NUExFVEVE"))
                        {
                            message = "El comprobante se ha enviado correctamente.";
                            fragment.dialogHelper.hideProgress();
                        }
                        else
                        {
                            message = fragment.dialogHelper.translateError(json.getString("message"));
                            fragment.dialogHelper.hideProgress();
                        }

                        fragment.dialogHelper.showMessage(fragment.getContext(), message);
                    }
                    catch(Exception ex)
                    {
                        // A missing status or message key makes getString throw, which lands here
                        // and shows the generic message.
                        ex.printStackTrace();
                        fragment.dialogHelper.hideProgress();
                        fragment.dialogHelper.showMessage(fragment.getContext(), "Ocurri\u00f3 un inconveniente durante el proceso");
                    }
                }
            });
        }
        catch(Exception ex)
        {
            ex.printStackTrace();

            Activity activity = fragment.getActivity();
            // Without an activity there is no UI thread to post to, so the error is only printed.
            if (activity == null)
            {
                return;
            }

            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    fragment.dialogHelper.hideProgress();
                    fragment.dialogHelper.showMessage(fragment.getContext(), "Ocurri\u00f3 un inconveniente durante el proceso");
                }
            });
        }
    }
}
