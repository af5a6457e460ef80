/*
 * Loads the intro screen's content for IntroAccountFragment on a background thread. It posts a
 * JSON body carrying device trace data to an endpoint chosen by environment, parses the reply into
 * a BannerResponse stored on the fragment, and then switches to the UI thread. There it hides the
 * loading dialog and either fills the views or shows the server's message with a
 * NavigateHomeCallable action. Any exception along the way ends in a generic alert whose action
 * also goes home.
 */
package app.lormenex;

import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentActivity;

import com.zentelix.bim.R;

import app.core.DeviceInfo;
import app.core.util.FragmentHelper;
import points.ApiConfig;
import points.Environment;
import response.BannerResponse;
import com.google.gson.Gson;
import okhttp3.OkHttpClient;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.MediaType;
import navigation.FragmentNavigator;
import helpers.IntentFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Background runnable that fetches the intro banner data from the server.
 * On success it populates the UI via a UI-thread runnable; on failure it shows an error dialog.
 */
public class IntroLoadTask implements Runnable {

    public final IntroAccountFragment fragment;

    /**
     * @param fragment the fragment that owns the views being populated
     */
    public IntroLoadTask(IntroAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Map<String, String> data = new HashMap<>();
        // The device info is already a JSON string and is nested as a string value under
        // "traza_app", so the body is an object with one string field.
        data.put("traza_app", DeviceInfo.instance.toEncodedJson());

        String json = new JSONObject(data).toString();

        OkHttpClient.Builder builder = FragmentHelper.createRequestBuilder();
        // The timeouts are set on the builder before it goes to IntentFactory.buildClient, which
        // also receives a further 60-second value.
        builder.connectTimeout(30L, TimeUnit.SECONDS);
        builder.readTimeout(60L, TimeUnit.SECONDS);
        final OkHttpClient httpClient = IntentFactory.buildClient(builder, 60L, TimeUnit.SECONDS, builder);

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);

        Request.Builder rb = new Request.Builder();
        ApiConfig config = ApiConfig.instance;
        // The test environment uses the "fn47t" endpoint key and every other environment uses
        // "fn47"; both branches share the base URL, the POST method and the body.
        if (Environment.current.equals(Environment.test)) {
            FragmentHelper.appendAndRegister(
                    new StringBuilder().append(config.baseUrl),
                    config.endpoints.get("fn47t"), rb, "POST", body);
        } else {
            FragmentHelper.appendAndRegister(
                    new StringBuilder().append(config.baseUrl),
                    config.endpoints.get("fn47"), rb, "POST", body);
        }
        rb.addHeader("Content-Type", "application/json");
        // The API key header value is read from ApiConfig at request time.
        rb.addHeader("x-api-key", ApiConfig.instance.token);
        Request request = rb.build();

        try {
            Call call = httpClient.newCall(request);
            // execute blocks this background thread until the reply arrives, then the whole body
            // is read as a string.
            String respBody = call.execute().body().string();
            // Assigned on this thread before the UI runnable is posted, so the runnable sees the
            // parsed data.
            fragment.introData = new Gson().fromJson(respBody, BannerResponse.class);
            // sanitize runs before any UI code reads the reply.
            fragment.introData.sanitize();

            // Views may only be changed on the main thread, so all updates are posted through the
            // activity.
            fragment.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    IntroAccountFragment f = fragment;
                    f.dialog.hideLoading();

                    // Only the exact status "COMPLETED" fills and reveals the content; any other
                    // status shows the server's message, and NavigateHomeCallable goes home when
                    // the alert action runs.
                    if (f.introData.getStatus().equals("COMPLETED")) {
                        f.labelTitleNav.setText(f.introData.getTitle());
                        f.imgMain.setImageBitmap(f.introData.decodeImage());
                        f.btnMain.setText(f.introData.getButtonText());
                        f.btnMain.setBackgroundColor(f.introData.getButtonColor());
                        f.viewContent.setVisibility(View.VISIBLE);
                    } else {
                        f.dialog.showAlertWithAction(f.getContext(),
                                f.introData.getMessage(),
                                new NavigateHomeCallable(f));
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            // A detached fragment returns a null activity; then there is no UI thread to post to
            // and the error is only logged.
            FragmentActivity activity = fragment.getActivity();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    IntroLoadTask.this.fragment.dialog.hideLoading();
                    IntroAccountFragment f = fragment;
                    f.dialog.showAlertWithAction(f.getContext(),
                            "Ocurrió un inconveniente durante el proceso",
                            new Callable() {
                                @Override
                                public Object call() {
                                    // Same navigation as NavigateHomeCallable, written inline for
                                    // the exception path.
                                    FragmentManager fm = IntroLoadTask.this.fragment.getActivity().getSupportFragmentManager();
                                    FragmentNavigator.goHome(fm.beginTransaction(),
                                            R.id.content_frame);
                                    return null;
                                }
                            });
                }
            });
        }
    }

}
