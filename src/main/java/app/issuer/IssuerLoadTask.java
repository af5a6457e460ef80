/*
 * Background loader for the issuer list on the change-issuer screen. Mode 0 posts a JSON body with
 * device trace, profile and issuer to a configured endpoint, parses the reply into the fragment's
 * issuerList, decrypts it and builds a spinner adapter from its names; the adapter is handed to
 * the UI thread through IssuerAdapterUpdater or, after a failure, ServiceCallTask. Any other mode
 * hides the progress dialog and shows a generic error message.
 */
package app.issuer;

import android.app.Activity;
import android.widget.ArrayAdapter;

import com.zentelix.bim.R;

import app.entities.EntityListResponse;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.MediaType;

import app.async.ServiceCallTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.core.DeviceInfo;

import org.json.JSONObject;

import points.ApiConfig;
import points.Environment;

public final class IssuerLoadTask implements Runnable {

    public final int mode ;
    public final ChangeIssuerFragment fragment;

    public IssuerLoadTask(ChangeIssuerFragment fragment, int mode) {
        this.mode = mode ;
        this.fragment=fragment;
    }

    @Override
    public final void run() {

        switch(this.mode) {

            case 0: {

                Map<String, String> body = new HashMap<>();

                // The profile and issuer values come from the fragment's DialogHelper store. The
                // issuer entry is keyed by the user's issuer, not by a fixed name.
                body.put("traza_app", DeviceInfo.INSTANCE.toEncodedJson());
                body.put("perfil", this.fragment.progressDialog.getStoredValue("usuario"));
                body.put("emisor", this.fragment.progressDialog.getStoredValue(DeviceInfo.INSTANCE.issuer));


                String jsonBody = new JSONObject(body).toString();

                // A connection may take up to 30 seconds, and each read or write wait up to 60.
                OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder().connectTimeout(30L, TimeUnit.SECONDS).readTimeout(60L, TimeUnit.SECONDS).writeTimeout(60L, TimeUnit.SECONDS);

                OkHttpClient httpClient = new OkHttpClient(clientBuilder);

                RequestBody postBody = RequestBody.create(MediaType.parse("application/json"), jsonBody);


                Request.Builder requestBuilder = new Request.Builder();
                // The endpoint key depends on whether the current environment equals PRODUCTION;
                // either one is appended to the same base URL.
                requestBuilder.url(Environment.CURRENT.equals(Environment.PRODUCTION) ?
                        ApiConfig.instance.baseUrl + ApiConfig.instance.endpoints.get("fn59t") :
                        ApiConfig.instance.baseUrl + ApiConfig.instance.endpoints.get("fn59"));
                requestBuilder.method("POST", postBody);

                requestBuilder.addHeader("Content-Type", "application/json");
                requestBuilder.addHeader("x-api-key", ApiConfig.instance.token);


                Request fn59Request = requestBuilder.build();
                ArrayList fn59List = new ArrayList();
                List issuerNames = null;
                boolean loadFailed = false;
                try {
                    try {

                        Call call = httpClient.newCall(fn59Request);

                        String json = call.execute().body().string();

                        this.fragment.issuerList = new Gson().fromJson(json, EntityListResponse.class);
                        // Decryption runs before getIssuerNames, so the names shown come from the
                        // decrypted fields.
                        this.fragment.issuerList.decryptFields();

                        issuerNames = this.fragment.issuerList.getIssuerNames();

                    } catch (Exception ex) {
                        // Any exception from the request, parsing or decryption ends here;
                        // issuerNames stays null, so the success path below must not run.
                        fn59List.add("");
                        loadFailed = true;
                    }
                } catch (Throwable error) {

                    final ArrayAdapter<String> someAdapter = new ArrayAdapter<String>(
                            this.fragment.getContext(), R.layout.spinner_custom, fn59List
                    );

                    // A Throwable that is not an Exception still puts the current list into the
                    // spinner through mode 1 before being rethrown.
                    this.fragment.getActivity().runOnUiThread(new IssuerAdapterUpdater(this.fragment, someAdapter, 1));

                    throw error;
                }

                // On failure the spinner gets a single empty entry
                if (loadFailed) {
                    // The fragment may have been detached while the request ran; with no activity
                    // there is no UI thread to post to, so nothing is shown.
                    if (this.fragment.getActivity() == null) {
                        break;
                    }

                    final ArrayAdapter<String> failureAdapter = new ArrayAdapter<String>(
                            this.fragment.getContext(), R.layout.spinner_custom, fn59List
                    );

                    // ServiceCallTask receives the fragment, this adapter and kind 25, and runs on
                    // the UI thread.
                    this.fragment.getActivity().runOnUiThread(new ServiceCallTask(this.fragment, failureAdapter, 25));

                    break;
                }

                final Activity activity = this.fragment.getActivity();
                if (activity == null) {
                    break;
                }

                // The adapter uses the activity fetched once above, so a detach between the check
                // and the post cannot turn it null.
                final ArrayAdapter<String> someAdapter = new ArrayAdapter<String>(
                        activity, R.layout.spinner_custom, issuerNames
                );

                activity.runOnUiThread(new IssuerAdapterUpdater(this.fragment, someAdapter, 0));

                break;
            }

            default:{
                // Reached only when the task is constructed with a mode other than 0.
                this.fragment.progressDialog.hideProgress() ;
                this.fragment.progressDialog.showMessage(this.fragment.getContext(),
                        "Ocurrió un inconveniente durante el proceso");
                break ;
            }
        }

    }

}
