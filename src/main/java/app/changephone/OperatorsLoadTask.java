package app.changephone;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import app.async.ServiceCallTask;

import app.core.DeviceInfo;
import app.core.DialogHelper;

import experian.api.ExperianResponse;

import app.certificates.b0_2;
import app.certificates.s_2;
import app.certificates.t_2;
import app.certificates.v_2;
import app.certificates.w_2;
import app.certificates.x_2;

import points.ApiConfig;
import points.Environment;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * taskId 0 runs the operators request off the UI thread. Any other value is the failure path,
 * which runs on the UI thread to hide loading and finish the activity.
 */
public final class OperatorsLoadTask implements Runnable {
    public final int taskId;
    public final ChangePhoneOperatorFragment owner;

    public OperatorsLoadTask(ChangePhoneOperatorFragment owner, int taskId) {
        this.taskId = taskId;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (taskId) {
            case 0: {
                ChangePhoneOperatorFragment owner = this.owner;
                int defaultState = ChangePhoneOperatorFragment.DEFAULT_STATE;

                try {
                    Map<String, String> exportRequest = new HashMap<String, String>();
                    exportRequest.put("traza_app", DeviceInfo.INSTANCE.toEncodedJson());
                    exportRequest.put("process_identifier", DialogHelper.INSTANCE.encode(owner.processId));
                    String jsonParameters = owner.config.g(exportRequest);
                    s_2 mediaType = s_2.a_2.b("application/json");

                    // Encode with the media type's charset, falling back to UTF-8 and declaring it
                    Charset charset = zf.a_2.b;
                    if (mediaType != null) {
                        charset = null;
                        try {
                            String charsetName = mediaType.b;
                            if (charsetName != null) {
                                charset = Charset.forName(charsetName);
                            }
                        } catch (IllegalArgumentException ignored) {
                        }
                        if (charset == null) {
                            charset = zf.a_2.b;
                            // When mediaType.b is null or names an unknown charset, the body is
                            // encoded as UTF-8 and "; charset=utf-8" is appended to the media
                            // type.
                            mediaType = s_2.a_2.b(mediaType + "; charset=utf-8");
                        }
                    }
                    byte[] bytes = jsonParameters.getBytes(charset);
                    int length = bytes.length;
                    ig.c_2.c(bytes.length, 0, length);
                    // The body covers the whole byte array from offset 0.
                    x_2 requestBody = new x_2(bytes, mediaType, length, 0);


                    w_2.a_2 builder = new w_2.a_2();
                    // The endpoint depends only on whether the current environment equals TEST.
                    if (Environment.CURRENT.equals(Environment.TEST))
                        builder.g("https://test-api.example/operators");
                    else
                        builder.g("https://api.example/operators");
                    builder.d("POST", requestBody);
                    builder.a("Content-Type", "application/json");
                    String apiKey = ApiConfig.instance.getDecryptedSecret();
                    builder.a("x-api-key", apiKey);
                    w_2 hRequest = builder.b();


                    t_2 client = new t_2();
                    t_2.a_2 clientBuilder = client.b();
                    TimeUnit stats = TimeUnit.SECONDS;
                    // The client uses a 30-second timeout and two 60-second timeouts.
                    clientBuilder.a(30L, stats);
                    clientBuilder.b(60L, stats);
                    clientBuilder.c(60L, stats);
                    client = new t_2(clientBuilder);
                    v_2 hResponse = (v_2) client.c(hRequest);

                    b0_2 body = hResponse.b().z;
                    String responseText = body.e();

                    g7.j_2 parser = new g7.j_2();
                    ExperianResponse responseInfo = parser.b(responseText, ExperianResponse.class);
                    // Decoding happens here, off the UI thread, before the result is handed to
                    // ServiceCallTask.
                    responseInfo.decodeAndParse();

                    Activity activity = owner.l();
                    activity.runOnUiThread(new ServiceCallTask(responseInfo, owner, 26));
                } catch (Exception exception) {
                    exception.printStackTrace();
                    Activity activity2 = owner.l();
                    // Any failure, including network, parsing or decoding errors, schedules taskId
                    // 1 on the UI thread. That path ends the activity.
                    final OperatorsLoadTask task3 = new OperatorsLoadTask(owner, 1);
                    activity2.runOnUiThread(task3);
                    return;
                }
                return;
            }
            default: {
                Fragment fragment = this.owner;
                int defaultState = ChangePhoneOperatorFragment.DEFAULT_STATE;
                DialogHelper.INSTANCE.hideLoading();
                Activity activity = fragment.l();
                // When l() returns null, nothing is finished and only the loading dialog is
                // hidden.
                if (activity != null) {
                    activity.finish();
                } else {
                    return;
                }
            }
        }
    }
}
