/*
 * Runs one of several steps chosen by an integer type, using up to four loosely typed arguments
 * whose meaning depends on that type. The constructor only stores the arguments, and run() casts
 * them back for the selected branch. Branches 3, 5, 6 and the default each build a JSON POST with
 * a new OkHttp client, send it synchronously, and hand the parsed reply to the UI thread through
 * runOnUiThread with a follow-up task. Branch 4 makes no request: it takes a credit summary it is
 * given and either opens the next credit history screen or shows an alert. Failures in the network
 * branches are reported by posting an error task or by dismissing the loading dialog.
 */
package app.core.util;

import android.app.Activity;
import android.app.NotificationManager;
import android.graphics.Bitmap;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.account.UpdateAddressFragment;
import app.activation.PasswordFragment;
import app.activation.ResultHandlerTask;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import app.changephone.ScreenTask;
import app.changephone.ScreenTask;
import app.core.ConfigHolder;
import app.core.DeviceInfo;
import app.core.DialogHelper;
import app.model.PaymentOperation;
import remittancemodel.InicioWuResponse;
import app.veltevo.ui.RemittanceStep3Fragment;
import app.tasks.BackgroundTask;
import app.menu.ServerResponse;
import com.oblazo.android.hms.models.HMSPushNotification;
import com.oblazo.android.push.models.PushNotification;
import com.zentelix.bim.R;

/* Library types of cases 0-2 (kept out of the build).
import backends.TransportBackend;
*/

import models.CreditSummary;
import model.DocumentInfo;
import credit.history.CreditHistoryStep2Fragment;
import credit.history.CreditHistoryStep3Fragment;

import okhttp3.internal.Util;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import com.google.gson.Gson;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import org.json.JSONObject;

import points.ApiConfig;

/* Library types of cases 0-2 (kept out of the build).
import push.PushState;

import runtime.EventInternal;
import runtime.TransportContext;

import scheduling.TransportCallback;
*/

// Runs one of several background tasks, selected by type.
public final class TaskRunnable implements Runnable {
    /**
     * Chooses the branch in run(). Values 3, 4, 5 and 6 have their own branches, and every other
     * value reaches the default remittance branch, which casts the arguments to a remittance
     * screen and three strings.
     */
    public final int type;
    /**
     * The four arguments have no fixed type. run() casts them for the chosen branch, and each cast
     * happens before that branch's try block. An argument of the wrong class therefore throws
     * ClassCastException out of run(), and the branch's error task is not posted.
     */
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;
    public final Object fourthArg;

    /**
     * Arguments are stored as given, with the type last. Nothing is checked here; every check and
     * cast waits until run().
     */
    public TaskRunnable(Object firstArg, Object secondArg, Object thirdArg, Object fourthArg, int type) {
        this.type = type;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
        this.fourthArg = fourthArg;
    }

    @Override
    public final void run() {
        // Each branch ends in a return, so one call runs one branch. The network branches call
        // execute(), which blocks the calling thread until a response arrives or a timeout
        // expires. Android throws NetworkOnMainThreadException for network calls on the main
        // thread, so run() has to run on a worker thread, and results come back through
        // runOnUiThread.
        switch (this.type) {
            /* Cases 0-2 are library lambdas that the shrinker merged into this class: the
               datatransport event dispatch (AsyncEventDispatcher) and the Oblazo push SDK's GIF
               notification thread (HMS and FCM). Nothing in the app builds a TaskRunnable of
               these types and the libraries keep their own copies, so they are kept out of the
               build.
            case 0:
                AsyncEventDispatcher asyncEventDispatcher = (AsyncEventDispatcher) this.firstArg;
                TransportContext transportContext = (TransportContext) this.secondArg;
                TransportCallback transportCallback = (TransportCallback) this.thirdArg;
                EventInternal eventInternal = (EventInternal) this.fourthArg;
                // A null dispatcher throws before the try, so the callback is never told.
                Objects.requireNonNull(asyncEventDispatcher);
                try {
                    // Backends are looked up by the context's backend name. A null result means
                    // that name is not registered.
                    TransportBackend transportBackend = asyncEventDispatcher.storage.get(transportContext.getBackendName());
                    if (transportBackend == null) {
                        String format = String.format("Transport backend '%s' is not registered", transportContext.getBackendName());
                        AsyncEventDispatcher.LOGGER.warning(format);
                        // An unregistered backend is reported through the callback, not thrown.
                        // The caller sees the failure only through setResult.
                        transportCallback.setResult(new IllegalArgumentException(format));
                        return;
                    } else {
                        // The backend decorates the event before dispatch, so the task gets the
                        // backend's version of the event.
                        asyncEventDispatcher.validator.execute(new DispatchTask(asyncEventDispatcher, transportContext, transportBackend.decorate(eventInternal)));
                        // A null result means the event was handed to the executor. It does not
                        // mean the event was delivered.
                        transportCallback.setResult(null);
                        return;
                    }
                } catch (Exception e) {
                    // Any failure in the lookup or in scheduling also goes to the callback. Every
                    // path in this case ends in a setResult call.
                    AsyncEventDispatcher.LOGGER.warning("Error scheduling event " + e.getMessage());
                    transportCallback.setResult(e);
                    return;
                }
            case 1:
                // Types 1 and 2 run the same steps, one for HMS pushes and one for standard
                // pushes.
                HMSPushNotification.a((Bitmap[]) this.firstArg, (PushState) this.secondArg, (NotificationManager) this.thirdArg, (HMSPushNotification) this.fourthArg);
                return;
            case 2:
                PushNotification.a((Bitmap[]) this.firstArg, (PushState) this.secondArg, (NotificationManager) this.thirdArg, (PushNotification) this.fourthArg);
                return;
            */
            case 3: {
                // The arguments are the address screen, the department and province to send, and a
                // string that is passed unchanged to the success task.
                UpdateAddressFragment updateAddressFragment = (UpdateAddressFragment) this.firstArg;
                String department = (String) this.secondArg;
                String province = (String) this.thirdArg;
                String callbackArg = (String) this.fourthArg;
                // A null fragment throws here, before the try, so the failure screen task is never
                // posted for it.
                Objects.requireNonNull(updateAddressFragment);
                try {
                    HashMap hashMap = new HashMap();
                    DeviceInfo deviceInfo = DeviceInfo.INSTANCE;
                    // The body holds the device trace plus the address fields. Each value goes
                    // through the fragment's loadingHelper.codi, and the country is the fixed code
                    // PE.
                    hashMap.put("traza_app", deviceInfo.toEncodedJson());
                    hashMap.put("pais", updateAddressFragment.loadingHelper.codi("PE"));
                    hashMap.put("estado", updateAddressFragment.loadingHelper.codi(""));
                    hashMap.put("departamento", updateAddressFragment.loadingHelper.codi(department));
                    hashMap.put("provincia", updateAddressFragment.loadingHelper.codi(province));
                    String requestJson = new JSONObject(hashMap).toString();
                    // Each run builds a new client with a 30 second connect timeout and 60 second
                    // read and write timeouts. A stalled server can therefore hold this thread for
                    // up to a minute in each phase.
                    OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
                    TimeUnit unit = TimeUnit.SECONDS;
                    clientBuilder.connectTimeout(30L, unit);
                    clientBuilder.readTimeout(60L, unit);
                    clientBuilder.writeTimeout(60L, unit);
                    OkHttpClient client = clientBuilder.build();
                    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), requestJson);
                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url(ApiConfig.instance.getUpdateAddressUrl());
                    requestBuilder.method("POST", requestBody);
                    requestBuilder.header("Content-Type", "application/json");
                    requestBuilder.header("x-api-key", ApiConfig.instance.APIKEY);
                    // Basic authorization here uses the device's encoded credentials, and the API
                    // key comes from ApiConfig. Branch 6 differs: it takes its credentials as an
                    // argument.
                    requestBuilder.header("Authorization", "Basic " + deviceInfo.encodedCredentials());
                    // An I/O error, a timeout or a reply that is not a JSON object throws into the
                    // catch below, so the failure screen is posted instead of the success task.
                    String response = client.newCall(requestBuilder.build()).execute().body().string();
                    JSONObject responseJson = new JSONObject(response);
                    // The parsed JSON and callbackArg go to BackgroundTask type 9 on the UI
                    // thread. If the fragment is detached, getActivity() returns null and this
                    // call throws inside the try. The catch then finds no activity either, so
                    // nothing is posted.
                    updateAddressFragment.getActivity().runOnUiThread(new BackgroundTask((Object) updateAddressFragment, responseJson, callbackArg, 9));
                } catch (Exception e) {
                    e.printStackTrace();
                    Activity activity = updateAddressFragment.getActivity();
                    if (activity != null) {
                        // The failure path posts ScreenStepTask type 29, and only while the
                        // fragment still has an activity.
                        activity.runOnUiThread(new app.task.ScreenStepTask((Object) updateAddressFragment, 29));
                    }
                }
                return;
            }
            case 4: {
                // The summary has already been fetched when this branch runs. Its status alone
                // decides between moving to step 3 and showing an alert.
                CreditHistoryStep2Fragment creditHistoryStep2Fragment = (CreditHistoryStep2Fragment) this.firstArg;
                CreditSummary creditSummary = (CreditSummary) this.secondArg;
                String reference = (String) this.thirdArg;
                DocumentInfo documentInfo = (DocumentInfo) this.fourthArg;
                Objects.requireNonNull(creditHistoryStep2Fragment);
                // A null summary or a null status throws a NullPointerException at this point or
                // at the comparison below. This branch has no try, so the exception leaves run().
                String status = creditSummary.getStatus();
                Objects.requireNonNull(DialogHelper.instance);
                // Only the exact, case-sensitive status COMPLETED moves forward. Any other status
                // shows the summary's message as an alert. Both paths dismiss the loading dialog
                // first, so the dialog closes either way.
                if (status.equals("COMPLETED")) {
                    DialogHelper.instance.dismissLoading();
                    FragmentManager supportFragmentManager = creditHistoryStep2Fragment.getActivity().getSupportFragmentManager();
                    androidx.fragment.app.FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                    // The animations are set before replace() because a transaction applies custom
                    // animations only to the operations added after them.
                    transaction.setCustomAnimations(R.anim.from_right, R.anim.to_left);
                    // Step 3 gets the summary, reference and document info from this task's
                    // arguments. The agent code, agent info, document type and number, email and
                    // the two flags come from step 2's fields.
                    transaction.replace(R.id.content_frame, new CreditHistoryStep3Fragment(creditHistoryStep2Fragment.isFromHistory, creditHistoryStep2Fragment.keepAllDocuments, creditSummary, creditHistoryStep2Fragment.agentInfo.getCode(), reference, documentInfo, creditHistoryStep2Fragment.experianData, creditHistoryStep2Fragment.agentInfo, creditHistoryStep2Fragment.documentType, creditHistoryStep2Fragment.documentNumber, creditHistoryStep2Fragment.email));
                    // Adding the transaction to the back stack lets Back return to step 2 instead
                    // of leaving the flow.
                    transaction.addToBackStack(null);
                    transaction.commit();
                } else {
                    DialogHelper.instance.dismissLoading();
                    DialogHelper.instance.showAlert(creditHistoryStep2Fragment.getContext(), creditSummary.getMessage(), "", "", null, false);
                }
                return;
            }
            case 5: {
                // The arguments are the QR text, a transaction id, the fragment whose activity
                // receives the result, and a string passed on unchanged. Unlike branch 3, the
                // values are encoded with DialogHelper.instance rather than a helper held by the
                // fragment.
                String qrCode = (String) this.firstArg;
                String transactionId = (String) this.secondArg;
                Fragment fragment = (Fragment) this.thirdArg;
                String callbackArg = (String) this.fourthArg;
                try {
                    HashMap hashMap = new HashMap();
                    DeviceInfo deviceInfo = DeviceInfo.INSTANCE;
                    hashMap.put("traza_app", deviceInfo.toEncodedJson());
                    hashMap.put("qr", DialogHelper.instance.codi(qrCode));
                    hashMap.put("transaccion", DialogHelper.instance.codi(transactionId));
                    String requestJson = new JSONObject(hashMap).toString();
                    OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
                    TimeUnit unit = TimeUnit.SECONDS;
                    clientBuilder.connectTimeout(30L, unit);
                    clientBuilder.readTimeout(60L, unit);
                    clientBuilder.writeTimeout(60L, unit);
                    OkHttpClient client = clientBuilder.build();
                    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), requestJson);
                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url(ApiConfig.instance.getQrPaymentUrl());
                    requestBuilder.method("POST", requestBody);
                    requestBuilder.header("Content-Type", "application/json");
                    requestBuilder.header("x-api-key", ApiConfig.instance.APIKEY);
                    requestBuilder.header("Authorization", "Basic " + deviceInfo.encodedCredentials());
                    String response = client.newCall(requestBuilder.build()).execute().body().string();
                    // Gson maps the reply onto PaymentOperation. A malformed reply throws
                    // JsonSyntaxException into the catch.
                    PaymentOperation paymentOperation = new Gson().fromJson(response, PaymentOperation.class);
                    paymentOperation.getCode();
                    // On success, the operation, callbackArg and fragment go to BackgroundTask
                    // type 17 on the UI thread. A null fragment or a detached activity throws here
                    // and reaches the catch.
                    fragment.getActivity().runOnUiThread(new BackgroundTask(paymentOperation, callbackArg, (Object) fragment, 17));
                } catch (Exception e) {
                    // Every failure in this branch only dismisses the loading dialog. No result or
                    // error task reaches the fragment.
                    DialogHelper.instance.dismissLoading();
                }
                return;
            }
            case 6: {
                // The arguments are the password screen, ready-made Basic credentials, a server
                // response object forwarded to both the success and failure tasks, and a string
                // passed on unchanged.
                PasswordFragment passwordFragment = (PasswordFragment) this.firstArg;
                String credentials = (String) this.secondArg;
                ServerResponse serverResponse = (ServerResponse) this.thirdArg;
                String callbackArg = (String) this.fourthArg;
                Objects.requireNonNull(passwordFragment);
                try {
                    // An empty map serializes to {}, so the request sends an empty JSON object.
                    // Everything the server receives is in the URL and the headers.
                    String requestJson = new JSONObject(new HashMap()).toString();
                    OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
                    TimeUnit unit = TimeUnit.SECONDS;
                    clientBuilder.connectTimeout(30L, unit);
                    clientBuilder.readTimeout(60L, unit);
                    clientBuilder.writeTimeout(60L, unit);
                    OkHttpClient client = clientBuilder.build();
                    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), requestJson);
                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url(ApiConfig.instance.getSchemaUrl());
                    requestBuilder.method("POST", requestBody);
                    requestBuilder.header("Content-Type", "application/json");
                    requestBuilder.header("x-api-key", ApiConfig.instance.APIKEY);
                    requestBuilder.header("Authorization", "Basic " + credentials);
                    String response = client.newCall(requestBuilder.build()).execute().body().string();
                    JSONObject responseJson = new JSONObject(response);
                    // Both fields are read with optString, which returns an empty string when a
                    // key is absent. The results are then decoded by the fragment's dialogHelper.
                    String schema = passwordFragment.dialogHelper.decode(responseJson.optString("esquema"));
                    String times = passwordFragment.dialogHelper.decode(responseJson.optString("nveces"));
                    // The configuration changes only when both decoded values are non-empty.
                    // Otherwise it keeps its previous values, and success is still reported below.
                    if (!schema.isEmpty() && !times.isEmpty()) {
                        ConfigHolder configHolder = ConfigHolder.INSTANCE;
                        // The schema is stored before the count is parsed. For example, a count of
                        // 3 calls setRetries(3, context). A count that is not a number makes
                        // parseInt throw after the new schema is already stored, so setRetries is
                        // skipped and control goes to the failure task in the catch.
                        configHolder.schema = passwordFragment.dialogHelper.decode(responseJson.optString("esquema"));
                        configHolder.setRetries(Integer.parseInt(times), passwordFragment.getContext());
                    }
                    if (passwordFragment.getActivity() != null) {
                        // BackgroundTask type 19 is posted whether or not the configuration
                        // changed, but only while the fragment is attached.
                        passwordFragment.getActivity().runOnUiThread(new BackgroundTask((Object) passwordFragment, serverResponse, callbackArg, 19));
                    }
                } catch (Exception e) {
                    if (passwordFragment.getActivity() != null) {
                        // Any failure posts ResultHandlerTask type 1 with the same response object
                        // and string that the success task would have received.
                        passwordFragment.getActivity().runOnUiThread(new ResultHandlerTask(passwordFragment, serverResponse, callbackArg, 1));
                    }
                }
                return;
            }
            default: {
                // The arguments are the remittance screen and the receiver's given name and two
                // surnames.
                RemittanceStep3Fragment remittanceStep3Fragment = (RemittanceStep3Fragment) this.firstArg;
                String name = (String) this.secondArg;
                String paternal = (String) this.thirdArg;
                String maternal = (String) this.fourthArg;
                // These checks run before the try. A null argument therefore throws out of run()
                // without posting the failure task.
                Intrinsics.checkNotNullParameter(remittanceStep3Fragment, "this$0");
                Intrinsics.checkNotNullParameter(name, "$name");
                Intrinsics.checkNotNullParameter(paternal, "$paternal");
                Intrinsics.checkNotNullParameter(maternal, "$maternal");
                try {
                    HashMap hashMap = new HashMap();
                    DeviceInfo deviceInfo = DeviceInfo.INSTANCE;
                    hashMap.put("traza_app", deviceInfo.toEncodedJson());
                    // Each lateinit property throws when it has not been set yet.
                    String userBufferID = remittanceStep3Fragment.userBufferId;
                    // A missing value throws UninitializedPropertyAccessException inside the try,
                    // so the catch below posts the failure task. Five request values come from the
                    // fragment's state and three come from the arguments, and each passes through
                    // DialogHelper.instance.codi before it goes into the map.
                    if (userBufferID == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("userBufferID");
                        throw null;
                    }
                    String encodedUserBufferId = DialogHelper.instance.codi(userBufferID);
                    Intrinsics.checkNotNullExpressionValue(encodedUserBufferId, "instance.codi(userBufferID)");
                    hashMap.put("buffer_user_id", encodedUserBufferId);
                    String originFunds = remittanceStep3Fragment.originFundsValue;
                    if (originFunds == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("originFunds");
                        throw null;
                    }
                    String encodedOriginFunds = DialogHelper.instance.codi(originFunds);
                    Intrinsics.checkNotNullExpressionValue(encodedOriginFunds, "instance.codi(originFunds)");
                    hashMap.put("source_funds", encodedOriginFunds);
                    String transactionReason = remittanceStep3Fragment.transactionReasonValue;
                    if (transactionReason == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("transactionReason");
                        throw null;
                    }
                    String encodedTransactionReason = DialogHelper.instance.codi(transactionReason);
                    Intrinsics.checkNotNullExpressionValue(encodedTransactionReason, "instance.codi(transactionReason)");
                    hashMap.put("transaction_reason", encodedTransactionReason);
                    String relReceiverSender = remittanceStep3Fragment.relReceiverSenderValue;
                    if (relReceiverSender == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("relReceiverSender");
                        throw null;
                    }
                    String encodedRelReceiverSender = DialogHelper.instance.codi(relReceiverSender);
                    Intrinsics.checkNotNullExpressionValue(encodedRelReceiverSender, "instance.codi(relReceiverSender)");
                    hashMap.put("rel_receiver_sender", encodedRelReceiverSender);
                    String pep = remittanceStep3Fragment.politicalExposureAnswer;
                    if (pep == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("pep");
                        throw null;
                    }
                    String encodedPep = DialogHelper.instance.codi(pep);
                    Intrinsics.checkNotNullExpressionValue(encodedPep, "instance.codi(pep)");
                    hashMap.put("pep", encodedPep);
                    String encodedName = DialogHelper.instance.codi(name);
                    Intrinsics.checkNotNullExpressionValue(encodedName, "instance.codi(name)");
                    hashMap.put("receiver_names", encodedName);
                    String encodedPaternal = DialogHelper.instance.codi(paternal);
                    Intrinsics.checkNotNullExpressionValue(encodedPaternal, "instance.codi(paternal)");
                    hashMap.put("receiver_paternal_name", encodedPaternal);
                    String encodedMaternal = DialogHelper.instance.codi(maternal);
                    Intrinsics.checkNotNullExpressionValue(encodedMaternal, "instance.codi(maternal)");
                    hashMap.put("receiver_maternal_name", encodedMaternal);
                    // Here the map is serialized by the fragment's apiService instead of
                    // JSONObject, and the body is built from bytes in an explicit charset.
                    String parametersJson = remittanceStep3Fragment.apiService.toJson(hashMap);
                    MediaType mediaType = MediaType.parse("application/json");
                    Intrinsics.checkNotNullExpressionValue(parametersJson, "parametersJson");
                    // Use the media type's charset, falling back to UTF-8 when it is missing or unknown.
                    Charset charset = Charsets.UTF_8;
                    // If MediaType.parse returned null, this block is skipped. The bytes are then
                    // UTF-8, and the body is created without a content type.
                    if (mediaType != null) {
                        try {
                            String charsetName = mediaType.parameter("charset");
                            if (charsetName != null) {
                                charset = Charset.forName(charsetName);
                            } else {
                                charset = null;
                            }
                        } catch (IllegalArgumentException e) {
                            charset = null;
                        }
                        // When the fallback is used, the media type is rewritten to match. For
                        // example, application/json has no charset parameter, so it becomes
                        // application/json; charset=utf-8 and the bytes are UTF-8.
                        if (charset == null) {
                            charset = Charsets.UTF_8;
                            mediaType = MediaType.parse(mediaType + "; charset=utf-8");
                        }
                    }
                    byte[] bytes = parametersJson.getBytes(charset);
                    Intrinsics.checkExpressionValueIsNotNull(bytes, "(this as java.lang.String).getBytes(charset)");
                    int length = bytes.length;
                    // Offset 0 and a count equal to the array length select the whole array, so
                    // the body holds every encoded byte.
                    Util.checkOffsetAndCount(bytes.length, 0, length);
                    RequestBody requestBody = RequestBody.create(bytes, mediaType, 0, length);
                    Request.Builder requestBuilder = new Request.Builder();
                    String url = ApiConfig.instance.EnvioDineroWUInicio();
                    Intrinsics.checkNotNullExpressionValue(url, "instance.EnvioDineroWUInicio()");
                    requestBuilder.url(url);
                    requestBuilder.method("POST", requestBody);
                    requestBuilder.header("Content-Type", "application/json");
                    String apiKey = ApiConfig.instance.APIKEY;
                    Intrinsics.checkNotNullExpressionValue(apiKey, "instance.APIKEY");
                    requestBuilder.header("x-api-key", apiKey);
                    requestBuilder.header("Authorization", "Basic " + deviceInfo.encodedCredentials());
                    Request request = requestBuilder.build();
                    // The client is built after the request in this branch, with the same timeouts
                    // as the other branches. The order has no effect because the request is only
                    // used at newCall.
                    OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
                    TimeUnit unit = TimeUnit.SECONDS;
                    clientBuilder.connectTimeout(30L, unit);
                    clientBuilder.readTimeout(60L, unit);
                    clientBuilder.writeTimeout(60L, unit);
                    ResponseBody responseBody = clientBuilder.build().newCall(request).execute().body();
                    // A null body throws here and is handled by the catch below.
                    Intrinsics.checkNotNull(responseBody);
                    String response = responseBody.string();
                    // Gson maps the reply onto InicioWuResponse, and a parse error throws into the
                    // catch.
                    InicioWuResponse inicioWuResponse = new Gson().fromJson(response, InicioWuResponse.class);
                    inicioWuResponse.getCode();
                    Activity activity = remittanceStep3Fragment.getActivity();
                    Intrinsics.checkNotNull(activity);
                    // On success, the fragment and the parsed response go to ScreenTask type 26 on
                    // the UI thread.
                    activity.runOnUiThread(new ScreenTask(remittanceStep3Fragment, inicioWuResponse, 26));
                    return;
                } catch (Exception e) {
                    // With a null activity here no failure screen is posted.
                    Activity activity = remittanceStep3Fragment.getActivity();
                    if (activity != null) {
                        // The failure task is the changephone BackgroundTask type 11, a different
                        // class from the app.tasks BackgroundTask used by the other branches.
                        activity.runOnUiThread(new app.changephone.BackgroundTask(remittanceStep3Fragment, 11));
                    }
                    return;
                }
            }
        }
    }
}
