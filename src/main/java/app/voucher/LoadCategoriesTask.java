/*
 * Loads the services of one company for a PayServiceCompanyFragment and reports the outcome. Mode
 * 0 runs on the calling thread: it posts a JSON request, stores the parsed ServiceListResponse and
 * a new CompanyOrder on the fragment, then schedules RequestStepTask with step code 23 on the UI
 * thread. On an exception it schedules a new instance in mode 1 on the UI thread. Any mode other
 * than 0 hides the progress dialog and shows a generic message.
 */
package app.voucher;

import app.task.RequestStepTask;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.MediaType;
import app.core.DeviceInfo;
import com.google.gson.Gson;
import payment.CompanyOrder;
import payment.ServiceListResponse;
import points.ApiConfig;

public final class LoadCategoriesTask implements Runnable {
    /**
     * 0 sends the request; any other value only reports failure.
     */
    public final int mode;
    public final PayServiceCompanyFragment fragment;
 
    public LoadCategoriesTask(PayServiceCompanyFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void run()
    {
        String companyProfile;
        HashMap<String, Object> parameters;
        String jsonPayload;
        OkHttpClient.Builder clientBuilder;
        OkHttpClient client;
        RequestBody body;
        Request.Builder request;

        switch(mode) {
            case 0:
                // The profile sent depends on the same "USUARIO" profile check used on the voucher
                // screen.
                if(DeviceInfo.INSTANCE.userProfile.equals("USUARIO"))
                    companyProfile = "USUARIO_FINAL";
                else
                    companyProfile = "BIMER";

                // Company name, id and profile pass through loadingDialog.sanitize before going
                // into the body, and traza_app carries the DeviceInfo encoding.
                parameters = new HashMap<>();
                parameters.put("traza_app", DeviceInfo.INSTANCE.toEncodedJson());
                parameters.put("empresa", this.fragment.loadingDialog.sanitize(this.fragment.companyName));
                parameters.put("idcategoria", this.fragment.loadingDialog.sanitize(this.fragment.companyId));
                parameters.put("perfil_user", this.fragment.loadingDialog.sanitize(companyProfile));
                jsonPayload = (new JSONObject(parameters)).toString();

                // A new client is built for each call, with 30 s to connect and 60 s each to read
                // and to write.
                clientBuilder = new OkHttpClient().newBuilder();
                clientBuilder.connectTimeout(30L, TimeUnit.SECONDS);
                clientBuilder.readTimeout(60L, TimeUnit.SECONDS);
                clientBuilder.writeTimeout(60L, TimeUnit.SECONDS);
                client = clientBuilder.build();
                body = RequestBody.create(MediaType.parse("application/json"), jsonPayload);
                request = new Request.Builder();
                request.url(ApiConfig.instance.getServicesUrl());
                request.method("POST", body);
                request.header("Content-Type", "application/json");
                // The API key comes from ApiConfig and the Basic credentials from DeviceInfo.
                request.header("x-api-key", ApiConfig.instance.token);
                request.header("Authorization", "Basic " + DeviceInfo.INSTANCE.encodedCredentials());
                Request httpRequest = request.build();

                try
                {
                    // execute blocks, so mode 0 must run off the main thread; the response body is
                    // read as a string once.
                    String responseBody = client.newCall(httpRequest).execute().body().string();
                    this.fragment.serviceInfo = new Gson().fromJson(responseBody, ServiceListResponse.class);
                    // parseServices runs before the status check, so its result is in place for
                    // the CompanyOrder built below.
                    this.fragment.serviceInfo.parseServices();
                    // Progress is hidden for every parsed response; a status other than COMPLETED
                    // then ends with no message and no next step.
                    this.fragment.loadingDialog.hideProgress();

                    if(this.fragment.serviceInfo.status.equals("COMPLETED"))
                    {
                        // The fragment fields are written before the UI runnable is posted, so
                        // step 23 sees the new company.
                        this.fragment.company = new CompanyOrder();
                        this.fragment.company.setCompany(this.fragment.serviceInfo.company);
                        this.fragment.company.setImage(this.fragment.serviceInfo.image);
                        this.fragment.company.setServices(this.fragment.serviceInfo.services);
                        // A detached fragment has no activity, so the next step is skipped rather
                        // than posted; the catch block applies the same check.
                        if (this.fragment.getActivity() != null)
                        {
                            this.fragment.getActivity().runOnUiThread(new RequestStepTask(this.fragment, 23));
                        }
                    }
                }
                catch(Exception ex)
                {
                    // A network or parse error closes the dialog and shows an error message.
                    ex.printStackTrace();
                    if (this.fragment.getActivity() != null)
                        this.fragment.getActivity().runOnUiThread(new LoadCategoriesTask(this.fragment, 1));
                }
                return;
            // Mode 1 lands here on the UI thread, as posted from the catch block above.
            default:
                this.fragment.loadingDialog.hideProgress();
                this.fragment.loadingDialog.showMessage(fragment.getContext(), "Ocurri\u00f3 un inconveniente durante el proceso");
                return;
        }
    }
}
