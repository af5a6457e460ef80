/*
 * Drives the status check of a biometric phone-number change for one BiometricLivenessFragment,
 * with kind selecting the step. Kinds 1 and 2 advance the fragment's currentStep and start a new
 * thread that runs kind 3, which falls to the default branch. That branch posts the document
 * number and the old and new numbers, each through codi, with the session and operation tokens as
 * headers, then hands the decoded DetailResponse to ServiceCallTask kind 29 on the UI thread. On
 * failure it posts kind 0 to the UI thread, which hides the progress and shows the generic error.
 */
package app.changephone;

import android.app.Activity;

import app.async.ServiceCallTask;
import app.core.DeviceInfo;
import app.core.DialogHelper;
import app.responses.DetailResponse;
import points.ApiConfig;
import points.Environment;

import com.google.gson.Gson;
import okhttp3.OkHttpClient;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.MediaType;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import okhttp3.internal.Util;
import kotlin.text.Charsets;

/**
 * Phone number change steps for the biometric flow, chosen by {@code kind}.
 */
public final class RequestTask implements Runnable {

    /**
     * 0 shows the error, 1 and 2 advance a step, and every other value, 3 included, runs the
     * status request.
     */
    private final int kind;

    /**
     * Every branch reads this fragment. It supplies the request fields, both tokens and
     * faceConfig, and holds currentStep, the only state this class changes.
     */
    private final BiometricLivenessFragment host;

    public RequestTask(final BiometricLivenessFragment host, final int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public void run() {
        final int kind = this.kind;
        final BiometricLivenessFragment target = this.host;

        final Environment environment = Environment.CURRENT;
        final Environment environmentTest = Environment.TEST;

        switch (kind) {

            // Reached through runOnUiThread from the default branch's catch, so the dialog is
            // shown on the UI thread.
            case 0:
                final DialogHelper dialog = DialogHelper.instance;
                dialog.hideProgress();
                dialog.showMessageDialog(target.getContext(), "Ocurrió un inconveniente durante el proceso");
                break;

            // Increments currentStep on the calling thread, then starts the request on a new
            // thread so the caller does not block. For example, with currentStep at 1 beforehand,
            // it is 2 when the request begins.
            case 1:
                target.currentStep++;
                final int nextStep0 = 3;
                final RequestTask nextTask0 = new RequestTask(target, nextStep0);
                final Thread nextThread0 = new Thread(nextTask0);
                nextThread0.start();
                break;

            // Same path as kind 1.
            case 2:
                target.currentStep++;
                final int nextStep1 = 3;
                final RequestTask nextTask1 = new RequestTask(target, nextStep1);
                final Thread nextThread1 = new Thread(nextTask1);
                nextThread1.start();
                break;

            default:

                // Kind 3, and any other kind outside 0 to 2, lands here.
                String response = null;

                try {
                    final Map<String, Object> params = new HashMap<>();

                    params.put("traza_app", DeviceInfo.instance.getAppTrace());
                    params.put("document_number", DialogHelper.instance.codi(target.dni));
                    params.put("old_msisdn", DialogHelper.instance.codi(target.oldPhone));
                    params.put("new_msisdn", DialogHelper.instance.codi(target.newPhone));

                    // faceConfig serialises the map, so its settings decide the body text.
                    final String parametersJson = target.faceConfig.toJson(params);

                    // Encode the body in the media type's charset, falling back to UTF-8
                    MediaType mediaType = MediaType.parse("application/json");
                    Charset charset = Charsets.UTF_8;
                    // charset is reset to null first so that only a parsed charset parameter
                    // survives. The literal has none, so charset ends as UTF-8 and the media type
                    // gains charset=utf-8.
                    if (mediaType != null) {
                        charset = null;
                        try {
                            final String charsetName = mediaType.parameter("charset");
                            if (charsetName != null) {
                                charset = Charset.forName(charsetName);
                            }
                        } catch (IllegalArgumentException e) {
                            // unknown charset names fall back to UTF-8 below
                        }
                        if (charset == null) {
                            charset = Charsets.UTF_8;
                            mediaType = MediaType.parse(mediaType + "; charset=utf-8");
                        }
                    }
                    final byte[] bytes = parametersJson.getBytes(charset);
                    final int length = bytes.length;
                    Util.checkOffsetAndCount(bytes.length, 0, length);
                    final RequestBody requestBody = RequestBody.create(bytes, mediaType, 0, length);

                    // The TEST environment swaps in the test address, and whichever address is
                    // chosen then passes through onBaseUrl.
                    String url0 = "https://api.wallet.example/app/111x3dkz98";
                    if (environment.equals(environmentTest))
                        url0 = "https://api-test.wallet.example/app/status-cambio-numero-bio";

                    // Both tokens pass through codi before becoming headers, and the api key comes
                    // from INIT_APIKEY().
                    final Request httpRequest = new Request.Builder()
                            .url(ApiConfig.instance.onBaseUrl(url0))
                            .method("POST", requestBody)
                            .addHeader("Content-Type", "application/json")
                            .addHeader("x-api-key", ApiConfig.instance.INIT_APIKEY())
                            .addHeader("session-token", DialogHelper.instance.codi(target.sessionToken))
                            .addHeader("operation-token", DialogHelper.instance.codi(target.operationToken))
                            .build();

                    final OkHttpClient.Builder httpClient2 = new OkHttpClient().newBuilder();
                    httpClient2.connectTimeout(30, TimeUnit.SECONDS);
                    httpClient2.readTimeout(60, TimeUnit.SECONDS);
                    httpClient2.writeTimeout(60, TimeUnit.SECONDS);
                    final OkHttpClient httpClient3 = httpClient2.build();

                    final Call call1 = httpClient3.newCall(httpRequest);
                    // Blocks until the reply is read, which is why kinds 1 and 2 start this branch
                    // on its own thread instead of running it inline.
                    response = call1.execute().body().string();

                    final Gson jsonParser = new Gson();
                    final DetailResponse detailResponse = jsonParser.fromJson(response, DetailResponse.class);
                    detailResponse.decodeFields();
                    // The decoded response goes to ServiceCallTask kind 29 on the UI thread; this
                    // branch does not touch currentStep.
                    target.getActivity().runOnUiThread(new ServiceCallTask(target, detailResponse, 29));
                } catch (Exception e) {
                    // Failures are printed and, while the fragment is attached, kind 0 hides the
                    // progress and shows the error dialog; currentStep is left as is.
                    e.printStackTrace();
                    final Activity activity = target.getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(new RequestTask(target, 0));
                    }
                }

                break;

        }

    }

}
