package app.changephone;

import app.async.ServiceCallTask;
import app.core.DeviceInfo;
import app.core.DialogHelper;
import app.responses.DetailResponse;
import points.ApiConfig;
import points.Environment;

import g7.j_2;
import app.certificates.s_2;
import app.certificates.t_2;
import app.certificates.v_2;
import app.certificates.w_2;
import app.certificates.x_2;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Phone number change steps for the biometric flow, chosen by {@code kind}.
 */
public final class RequestTask implements Runnable {

    /**
     * 0 shows the error dialog, 1 and 2 advance currentStep and start kind 3 on a new thread, and
     * every other value sends the status request.
     */
    private final int kind;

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

            case 0:
                final DialogHelper dialog = DialogHelper.instance;
                dialog.hideProgress();
                dialog.showMessageDialog(target.n(), "Ocurrió un inconveniente durante el proceso");
                break;

            case 1:
                // The step is incremented on the calling thread before the new thread starts;
                // kinds 1 and 2 behave identically.
                target.currentStep++;
                final int nextStep0 = 3;
                // Kind 3 matches no case, so the new thread runs the default branch.
                final RequestTask nextTask0 = new RequestTask(target, nextStep0);
                // A separate thread keeps the blocking request off the caller, which may be the
                // main thread.
                final Thread nextThread0 = new Thread(nextTask0);
                nextThread0.start();
                break;

            case 2:
                target.currentStep++;
                final int nextStep1 = 3;
                final RequestTask nextTask1 = new RequestTask(target, nextStep1);
                final Thread nextThread1 = new Thread(nextTask1);
                nextThread1.start();
                break;

            default:

                String response = null;

                try {
                    final Map<String, Object> params = new HashMap<>();
                    final DeviceInfo deviceInfo = DeviceInfo.instance;

                    params.put("traza_app", deviceInfo.getAppTrace());
                    // Document number, old and new phone, session token and operation token all go
                    // through codi before sending.
                    params.put("document_number", DialogHelper.instance.codi(target.dni));
                    params.put("old_msisdn", DialogHelper.instance.codi(target.oldPhone));
                    params.put("new_msisdn", DialogHelper.instance.codi(target.newPhone));

                    final String parametersJson = target.faceConfig.g(params);

                    // Encode the body in the media type's charset, falling back to UTF-8
                    s_2 mediaType = s_2.a_2.b("application/json");
                    Charset charset = zf.a_2.b;
                    if (mediaType != null) {
                        // Reset to null so that only a declared, known charset survives; anything
                        // else falls back below.
                        charset = null;
                        try {
                            final String charsetName = mediaType.b;
                            if (charsetName != null) {
                                charset = Charset.forName(charsetName);
                            }
                        } catch (IllegalArgumentException e) {
                            // unknown charset names fall back to UTF-8 below
                        }
                        if (charset == null) {
                            charset = zf.a_2.b;
                            mediaType = s_2.a_2.b(mediaType + "; charset=utf-8");
                        }
                    }
                    final byte[] bytes = parametersJson.getBytes(charset);
                    final int length = bytes.length;
                    ig.c_2.c(bytes.length, 0, length);
                    final x_2 requestBody = new x_2(bytes, mediaType, length, 0);

                    String url0 = "https://api.wallet.example/app/111x3dkz98";
                    if (environment.equals(environmentTest))
                        url0 = "https://api-test.wallet.example/app/status-cambio-numero-bio";

                    final w_2 httpRequest = new w_2.a_2()
                            .g(url0)
                            .d("POST", requestBody)
                            .a("Content-Type", "application/json")
                            .a("x-api-key", ApiConfig.instance.INIT_APIKEY())
                            .a("session-token", DialogHelper.instance.codi(target.sessionToken))
                            .a("operation-token", DialogHelper.instance.codi(target.operatorToken))
                            .b();

                    final t_2.a_2 httpClient2 = new t_2().b();
                    httpClient2.a(30, TimeUnit.SECONDS);
                    httpClient2.b(60, TimeUnit.SECONDS);
                    httpClient2.c(60, TimeUnit.SECONDS);
                    final t_2 httpClient3 = new t_2(httpClient2);

                    final v_2 call0 = (v_2) httpClient3.c(httpRequest);
                    call0.b();

                    final v_2 call1 = (v_2) httpClient3.c(httpRequest);
                    response = call1.b().z.e();

                    final j_2 jsonParser = new j_2();
                    final DetailResponse detailResponse = jsonParser.b(response, DetailResponse.class);
                    detailResponse.decodeFields();
                    // The decoded response is handed to ServiceCallTask on the main thread.
                    target.l().runOnUiThread(new ServiceCallTask(target, detailResponse, 29));
                } catch (Exception e) {
                    // Failures are only printed; no progress is hidden, no dialog is shown and
                    // currentStep is left as is.
                    e.printStackTrace();
                }

                break;

        }

    }

}
