/*
 * Sends a payment voucher to a destination phone by posting a JSON payload to ApiConfig's P2 URL,
 * then reports the result on the owner fragment's UI thread. It runs on the thread that
 * ServicePaymentFragment starts, and reads that fragment's extraValue and dialogHelper. Wherever
 * an activity can still be reached, it hides the loading dialog the fragment opened and shows a
 * message: a fixed success text, the decoded server message, or a generic error.
 */
package app.async;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.Response;
import app.core.DeviceInfo;
import app.core.util.FragmentHelper;
import helpers.IntentFactory;
import points.ApiConfig;

public class VoucherSendTask implements Runnable {
    public final ServicePaymentFragment owner;
    /**
     * Already carries the "51" prefix and has passed the 11-character check in the fragment.
     */
    public final String phone;

    public VoucherSendTask(ServicePaymentFragment owner,String phone) {
        this.owner = owner;
        this.phone=phone;
    }

    @Override
    public void run() {
        // Each value is encoded before it goes into the map: device data as encoded JSON, the
        // fragment's extraValue as the transaction id, and the device's own number as the origin.
        Map<String,Object> params=new HashMap<>();
    
        params.put("traza_app", DeviceInfo.INSTANCE.toEncodedJson());
        params.put("id_tran",owner.dialogHelper.encode(owner.extraValue));
        params.put("msisdn_origen",owner.dialogHelper.encode(DeviceInfo.INSTANCE.phoneNumber));
        // The destination phone is passed with the key name msisdn_destino and the map, and the
        // helper returns the JSON body string.
        String json= IntentFactory.buildPayload(owner.dialogHelper,phone,params,"msisdn_destino",params);

        OkHttpClient.Builder clientBuilder = FragmentHelper.createClientBuilder();
        TimeUnit unit = TimeUnit.SECONDS;
        // Connect and read timeouts are 30 and 60 seconds. buildClient then receives a further
        // 60-second value before building the client.
        clientBuilder.connectTimeout(30L, unit);
        clientBuilder.readTimeout(60L, unit);
        final OkHttpClient client = IntentFactory.buildClient(clientBuilder, 60L, unit, clientBuilder);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);

        Request.Builder headerBuilder = new Request.Builder();
        // A POST with an explicit JSON content type to the configured P2 URL.
        headerBuilder.url(ApiConfig.instance.getUrlP2());
        headerBuilder.post(body);
        headerBuilder.addHeader("Content-Type", "application/json");

        // The helper calls get the x-api-key header name with ApiConfig's token and the "Basic "
        // prefix, then DeviceInfo and the Authorization header name, and return the final Request.
        Request request = FragmentHelper.appendAndAdd(DeviceInfo.INSTANCE,
                FragmentHelper.addAndStartBuilder(headerBuilder, "x-api-key", ApiConfig.instance.token, "Basic "),
                headerBuilder,"Authorization");


        try
        {
            // execute is synchronous and blocks this worker thread until the response arrives or a
            // timeout throws.
            final Response response = client.newCall(request).execute();

            String res = response.body().string();

            // A body that is not a JSON object throws here and goes to the outer catch.
            final JSONObject result= new JSONObject(res);

            // Dialogs can only be touched on the main thread, so the result is posted there. If
            // the fragment has been detached, getActivity returns null, and the exception that
            // follows lands in the outer catch, which then returns.
            owner.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run()
                {
                    try
                    {
                        String message;
                        // Only an exact match with this fixed status token counts as success. For
                        // any other status, the server's message field is decoded and shown
                        // instead.
                        if (result.getString("status").equals("Q09NUExFVEVE")) {
                            message = "El comprobante se ha enviado correctamente.";
                            owner.dialogHelper.hideLoading();
                        } else {
                            message = owner.dialogHelper.decode(result.getString("message"));
                            owner.dialogHelper.hideLoading();
                        }
                        owner.dialogHelper.showMessage(owner.getContext(), message);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        owner.dialogHelper.hideLoading();
                        owner.dialogHelper.showMessage(owner.getContext(), "Ocurrió un inconveniente durante el proceso");
                    }
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        
            // If the fragment is no longer attached there is no activity to post to, so the task
            // ends without updating the UI.
            if (owner.getActivity() == null) {
                return;
            }
            owner.getActivity().runOnUiThread(new Runnable()
            {
                @Override
                public void run() {
                    owner.dialogHelper.hideLoading();
                    owner.dialogHelper.showMessage(owner.getContext(), "Ocurrió un inconveniente durante el proceso");
                }
            });

        }
    }
}
