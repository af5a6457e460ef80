package app.dispatch2;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.widget.SwitchCompat;
import app.task.ResultStepTask;

import app.accountswitch.FaceCaptureFragment;
import app.accountswitch.RetryCounterTask;

/* Library type of the datatransport and analytics-connector callbacks (kept out of the build).
import c3.q_2;
*/

import app.tasks.BackgroundTask;

import com.zaldedor.fphiwidgetcore.WidgetConfiguration;
import com.zaldedor.fphiwidgetcore.WidgetResult;
import com.zentelix.bim.inicio.InicioFragment;
import com.zentelix.bim.teldaDor.ShowTeldaDorActivity;
import com.zentelix.bim.utils.ScanQR.LectorQRActivity;

import app.device.change.ChangeDeviceFirstRequest;
import app.device.change.ChangeDeviceFourthFragment;

import app.changephone.BiometricLivenessFragment;
import app.changephone.RequestTask;

import app.migration.DocumentCheckTask;
import app.migration.FaceLivenessFragment;
import app.migration.ResponseTask;

import credit.history.CreditHistoryStep2Fragment;

import app.core.DialogHelper;

import app.docpicker.DocumentTypeDialog;
import app.docpicker.DocumentTypeSheet;
import model.DocumentInfo;

/* The password-reset face check; named in full below (its simple names clash).
import app.facecheck.FaceCheckFragment;
import app.facecheck.FaceCheckTimeoutTask;
*/

import app.operator.OperatorAdapter;
import app.points.FilterAdapter;
import app.voucher2.SendMoneyFragment;
import app.welrelor.WelreLorFragment;
import app.payment2.PaymentFragment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/* Library type of the datatransport and analytics-connector callbacks (kept out of the build).
import u2.m_2;
import u2.s_2;
*/

/**
 * One object implements several listener interfaces. kind picks the branch in each method, and
 * target must be of the type that branch casts it to, or a ClassCastException is thrown.
 */
public final class TaggedCallback
/* Interfaces of the library callbacks below (kept out of the build).
implements d3.b_2.a_2,
q_2.b_2,
c6.a_2,
*/
implements
com.budiyev.android.codescanner.DecodeCallback,
androidx.activity.result.ActivityResultCallback,
FilterAdapter.FilterListener,
OperatorAdapter.OperatorListener,
DocumentTypeDialog.Listener,
DocumentTypeSheet.Listener {
    public final int kind;
    public final Object target;

    public TaggedCallback(Object object, int n) {
        this.kind = n;
        this.target = object;
    }

    /* a(), b() and e() are datatransport (CCT uploader, event store, scheduler) and analytics
       connector lambdas that the shrinker merged into this class. Only ConnectivityRetryRunnable,
       itself a datatransport copy, posts them (kind 1); the libraries keep their own copies, so
       they are kept out of the build.
    @Override
    public Object a(Object argument) {
        try {
            switch (this.kind) {
                case 0: {
                    CctTransportBackend backend = (CctTransportBackend) this.target;
                    CctTransportBackend.a_2 request = (CctTransportBackend.a_2) argument;
                    z2.a_2.e("CctTransportBackend", "Making request to: %s", request.a);
                    HttpURLConnection connection = (HttpURLConnection) request.a.openConnection();
                    connection.setConnectTimeout(30000);
                    connection.setReadTimeout(backend.readTimeout);
                    connection.setDoOutput(true);
                    // Redirects are not followed. 301, 302 and 307 come back with the Location as
                    // a URL, so the caller chooses whether to resend.
                    connection.setInstanceFollowRedirects(false);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.1.8"));
                    connection.setRequestProperty("Content-Encoding", "gzip");
                    connection.setRequestProperty("Content-Type", "application/json");
                    connection.setRequestProperty("Accept-Encoding", "gzip");
                    String apiKey = request.c;
                    if (apiKey != null) {
                        connection.setRequestProperty("X-Goog-Api-Key", apiKey);
                    }
                    // The body is gzip-compressed JSON, matching the Content-Encoding header. Both
                    // streams close before the response code is read.
                    try (OutputStream outputStream = connection.getOutputStream();
                         OutputStream stream = new GZIPOutputStream(outputStream)) {
                        p6.a_2 encoder = backend.a;
                        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(stream));
                        ((r6.d_2) encoder).a(request.b, writer);
                    } catch (ConnectException | UnknownHostException exception) {
                        // This catch must stay ahead of the IOException one, since both types are
                        // subclasses of it. Connection failures become a 500 result instead of an
                        // exception.
                        z2.a_2.c("CctTransportBackend", "Couldn't open connection, returning with 500", exception);
                        return new CctTransportBackend.b_2(500, null, 0L);
                    } catch (p6.c_2 | IOException exception) {
                        // Encoding or write failures become a 400 result, so callers always get a
                        // status code here.
                        z2.a_2.c("CctTransportBackend", "Couldn't encode request, returning with 400", exception);
                        return new CctTransportBackend.b_2(400, null, 0L);
                    }
                    int responseCode = connection.getResponseCode();
                    z2.a_2.e("CctTransportBackend", "Status Code: %d", responseCode);
                    z2.a_2.a("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"));
                    z2.a_2.a("CctTransportBackend", "Content-Encoding: %s", connection.getHeaderField("Content-Encoding"));
                    if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
                        String location = connection.getHeaderField("Location");
                        // A missing or malformed Location header makes new URL throw
                        // MalformedURLException, which leaves a() through the catch below.
                        return new CctTransportBackend.b_2(responseCode, new URL(location), 0L);
                    }
                    if (responseCode != 200) {
                        // Any other non-200 status is returned with no redirect and a zero delay.
                        return new CctTransportBackend.b_2(responseCode, null, 0L);
                    }
                    try (InputStream inputStream = connection.getInputStream();
                         InputStream stream = "gzip".equals(connection.getHeaderField("Content-Encoding"))
                                 ? new GZIPInputStream(inputStream) : inputStream) {
                        // Only a 200 response carries a delay read from the parsed body.
                        long nextRequestDelay = ((m_2) s_2.a(new BufferedReader(new InputStreamReader(stream)))).a;
                        return new CctTransportBackend.b_2(responseCode, null, nextRequestDelay);
                    }
                }
                // Every kind other than 0 reaches this branch and treats the argument as a cursor.
                default: {
                    q_2 eventStore = (q_2) this.target;
                    Cursor cursor = (Cursor) argument;
                    s2.b_2 ignored = q_2.y;
                    // Column 0 must hold an int id and column 1 a name. Every row gets the same
                    // MAX_RETRIES_REACHED reason, and an empty cursor changes nothing.
                    while (cursor.moveToNext()) {
                        int id = cursor.getInt(0);
                        String name = cursor.getString(1);
                        eventStore.b(id, y2.c_2.a_2.MAX_RETRIES_REACHED, name);
                    }
                    return null;
                }
            }
        } catch (Throwable throwable) {
            // Checked exceptions such as IOException leave a() as they are, without a wrapper,
            // even though a() declares none.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void b(String string, Bundle bundle) {
        ((a6.b_2) this.target).b.b(string, bundle);
    }
    */

    @Override
    public void onActivityResult(Object object) {
        // Any kind not listed falls to the FaceCheckFragment branch, so a wrong kind fails there
        // with a ClassCastException.
        switch (this.kind) {
            case 7: {
                ChangeDeviceFourthFragment fragment = (ChangeDeviceFourthFragment) this.target;
                ActivityResult result = (ActivityResult) object;
                int ignored = ChangeDeviceFourthFragment.DEFAULT_VALUE;
                // Any result but RESULT_OK shows a retry alert, as in kinds 10,
                // 12, 16 and the default.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    try {
                        WidgetResult widgetResult = (WidgetResult) result.getData().getParcelableExtra("result");
                        if (widgetResult != null) {
                            fragment.dialogs.showLoading(fragment.getContext(), "Procesando");
                            // Flag 2 is Base64.NO_WRAP, so neither string contains line breaks.
                            String templateRaw = Base64.encodeToString(widgetResult.getTemplateRaw(), 2);
                            String bestImage = Base64.encodeToString(WidgetConfiguration.generateTemplateRawFromBitmap(widgetResult.getBestImage()
                                    .getImage()), 2);
                            // The upload runs off the main thread. The task posted next fires
                            // after 15 s in any case, because nothing here cancels it.
                            new Thread(new ResultStepTask(fragment, templateRaw, bestImage, 5)).start();
                            // new Handler() uses the looper of the current thread. Activity
                            // results arrive on the main thread.
                            new Handler().postDelayed(new ChangeDeviceFirstRequest(fragment, 0), 15000L);
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        // No image token (the extractor could not make one): the capture cannot go up.
                        fragment.dialogs.hideLoading();
                        fragment.dialogs.showAlert(fragment.getActivity(), "Ups", "Algo sali\u00f3 mal. Por favor, int\u00e9ntalo nuevamente.", true);
                    }
                }
                else {
                    // The widget's error (its result's exception) or a cancel: the retry alert.
                    fragment.dialogs.showAlert(fragment.getActivity(), "Ups", "Algo sali\u00f3 mal. Por favor, int\u00e9ntalo nuevamente.", true);
                }
                return;
            }
            case 8: {
                InicioFragment.handleQrResult((InicioFragment) this.target, (ActivityResult) object);
                return;
            }
            case 9: {
                SendMoneyFragment.onContactPicked((SendMoneyFragment) this.target, (ActivityResult) object);
                return;
            }
            case 10: {
                FaceCaptureFragment fragment = (FaceCaptureFragment) this.target;
                ActivityResult result = (ActivityResult) object;
                int ignored = FaceCaptureFragment.LIVENESS_FLAG;
                if (result.getResultCode() == Activity.RESULT_OK) {
                    try {
                        WidgetResult widgetResult = (WidgetResult) result.getData().getParcelableExtra("result");
                        if (widgetResult != null) {
                            fragment.loadingDialog.showLoading(fragment.getContext(), "Procesando");
                            String templateRaw = Base64.encodeToString(widgetResult.getTemplateRaw(), 2);
                            String bestImage = Base64.encodeToString(WidgetConfiguration.generateTemplateRawFromBitmap(widgetResult.getBestImage()
                                    .getImage()), 2);
                            new Thread(new BackgroundTask(fragment, templateRaw, bestImage, 6)).start();
                            new Handler().postDelayed(new RetryCounterTask(fragment, 0), 15000L);
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        fragment.loadingDialog.hideLoading();
                        fragment.loadingDialog.showAlert(fragment.getActivity(), "Ups", "Algo sali\u00f3 mal. Por favor, int\u00e9ntalo nuevamente.", true);
                    }
                } else {
                    fragment.loadingDialog.showAlert(fragment.getActivity(), "Ups", "Algo sali\u00f3 mal. Por favor, int\u00e9ntalo nuevamente.", true);
                }
                return;
            }
            case 11: {
                PaymentFragment.handleScanResult((PaymentFragment) this.target, (ActivityResult) object);
                return;
            }
            case 12: {
                BiometricLivenessFragment fragment = (BiometricLivenessFragment) this.target;
                ActivityResult result = (ActivityResult) object;
                int ignored = BiometricLivenessFragment.NO_REQUEST_CODE;
                if (result.getResultCode() == Activity.RESULT_OK) {
                    try {
                        Intent data = result.getData();
                        WidgetResult widgetResult;
                        // Only this capture branch checks the returned Intent for null before
                        // reading the result extra.
                        if (data != null) {
                            widgetResult = (WidgetResult) data.getParcelableExtra("result");
                        } else {
                            widgetResult = null;
                        }
                        if (widgetResult != null) {
                            DialogHelper.INSTANCE.showLoading(fragment.getContext(), "Procesando");
                            String templateRaw = Base64.encodeToString(widgetResult.getTemplateRaw(), 2);
                            String bestImage = Base64.encodeToString(WidgetConfiguration.generateTemplateRawFromBitmap(widgetResult.getBestImage()
                                    .getImage()), 2);
                            new Thread(new ResultStepTask(fragment, templateRaw, bestImage, 19)).start();
                            // The delayed task is posted on the main looper explicitly, not on the
                            // looper of the current thread.
                            new Handler(Looper.getMainLooper()).postDelayed(new RequestTask(fragment, 2), 15000L);
                        }
                    } catch (Exception exception) {
                        // Capture processing errors end with the retry alert.
                        DialogHelper.INSTANCE.hideLoading();
                        DialogHelper.INSTANCE.showAlert(fragment.getActivity(), "Ups", "Algo sali\u00f3 mal. Por favor, int\u00e9ntalo nuevamente.", true);
                    }
                }
                else {
                    // The widget's error or a cancel: the same retry alert as the other flows.
                    DialogHelper.INSTANCE.showAlert(fragment.getActivity(), "Ups", "Algo sali\u00f3 mal. Por favor, int\u00e9ntalo nuevamente.", true);
                }
                return;
            }
            case 14: {
                WelreLorFragment.handleActivityResult((WelreLorFragment) this.target, (ActivityResult) object);
                return;
            }
            case 16: {
                FaceLivenessFragment fragment = (FaceLivenessFragment) this.target;
                ActivityResult result = (ActivityResult) object;
                int ignored = FaceLivenessFragment.DEFAULT_VALUE;
                if (result.getResultCode() == Activity.RESULT_OK) {
                    try {
                        WidgetResult widgetResult = (WidgetResult) result.getData().getParcelableExtra("result");
                        if (widgetResult != null) {
                            fragment.dialogHelper.showLoading(fragment.getContext(), "Procesando");
                            String templateRaw = Base64.encodeToString(widgetResult.getTemplateRaw(), 2);
                            String bestImage = Base64.encodeToString(WidgetConfiguration.generateTemplateRawFromBitmap(widgetResult.getBestImage()
                                    .getImage()), 2);
                            new Thread(new ResultStepTask(fragment, templateRaw, bestImage, 22)).start();
                            new Handler().postDelayed(new DocumentCheckTask(fragment, 0), 15000L);
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        fragment.dialogHelper.hideLoading();
                        fragment.dialogHelper.showAlert(fragment.getActivity(), "Ups", "Algo sali\u00f3 mal. Por favor, int\u00e9ntalo nuevamente.", true);
                    }
                } else {
                    fragment.dialogHelper.showAlert(fragment.getActivity(), "Ups", "Algo sali\u00f3 mal. Por favor, int\u00e9ntalo nuevamente.", true);
                }
                return;
            }
            default: {
                app.passwordreset.FaceLivenessFragment fragment = (app.passwordreset.FaceLivenessFragment) this.target;
                ActivityResult result = (ActivityResult) object;
                int ignored = app.passwordreset.FaceLivenessFragment.defaultFlags;
                if (result.getResultCode() == Activity.RESULT_OK) {
                    try {
                        WidgetResult widgetResult = (WidgetResult) result.getData().getParcelableExtra("result");
                        if (widgetResult != null) {
                            fragment.dialogs.showLoading(fragment.getContext(), "Procesando");
                            String templateRaw = Base64.encodeToString(widgetResult.getTemplateRaw(), 2);
                            String bestImage = Base64.encodeToString(WidgetConfiguration.generateTemplateRawFromBitmap(widgetResult.getBestImage()
                                    .getImage()), 2);
                            new Thread(new ResultStepTask(fragment, templateRaw, bestImage, 24)).start();
                            new Handler().postDelayed(new app.passwordreset.RequestTask(fragment, 0), 15000L);
                        }
                    } catch (Exception exception) {
                        // Capture processing errors end with the retry alert.
                        fragment.dialogs.hideLoading();
                        fragment.dialogs.showAlert(fragment.getActivity(), "Ups", "Algo sali\u00f3 mal. Por favor, int\u00e9ntalo nuevamente.", true);
                    }
                } else {
                    fragment.dialogs.showAlert(fragment.getActivity(), "Ups", "Algo sali\u00f3 mal. Por favor, int\u00e9ntalo nuevamente.", true);
                }
                return;
            }
        }
    }

    @Override
    public void onFilterToggled(String serviceType, SwitchCompat switchCompat) {
        ShowTeldaDorActivity activity = (ShowTeldaDorActivity) this.target;
        int ignored = ShowTeldaDorActivity.DEFAULT_RATIO_CODE;
        // A checked switch adds the type at most once. An unchecked switch removes it, and does
        // nothing if it is absent.
        if (switchCompat.isChecked()) {
            if (!activity.selectedServiceTypes.contains(serviceType)) {
                activity.selectedServiceTypes.add(serviceType);
            }
        } else {
            activity.selectedServiceTypes.remove(serviceType);
        }
    }

    /* See a() above: a datatransport scheduler lambda, kept out of the build.
    @Override
    public Object e() {
        // Any kind other than 1 or 2 is treated as the b3.o_2 branch.
        switch (this.kind) {
            case 1: {
                return ((c3.d_2) this.target).j();
            }
            case 2: {
                ((b3.m_2) this.target).i.c();
                return null;
            }
            default: {
                b3.o_2 scheduler = (b3.o_2) this.target;
                for (v2.q_2 transportContext : scheduler.b.K()) {
                    scheduler.c.a(transportContext, 1);
                }
                return null;
            }
        }
    }
    */

    @Override
    public void onDocumentSelected(DocumentInfo document) {
        CreditHistoryStep2Fragment fragment = (CreditHistoryStep2Fragment) this.target;
        // The selection is stored before updateButtonState runs, so the refresh sees the new
        // document.
        fragment.selectedDocument = document;
        DialogHelper.INSTANCE.setInputText(fragment.documentNumberInput, document.getName());
        fragment.updateButtonState();
    }

    // A code decoded by LectorQRActivity's scanner.
    @Override
    public void onDecoded(com.google.zxing.Result result) {
        showScanResult(result);
    }

    public void showScanResult(com.google.zxing.Result scanResult) {
        Activity activity = (LectorQRActivity) this.target;
        int ignored = LectorQRActivity.DEFAULT_VALUE;
        // runOnUiThread runs the task at once when called on the UI thread, and posts it
        // otherwise.
        activity.runOnUiThread(new ResponseTask(activity, scanResult, 12));
    }

    // Rethrows checked exceptions from a() without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
