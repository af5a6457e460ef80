/*
 * Runs one step of the login, device-change, credit and payment screens, chosen by kind and fed by
 * two untyped operands. The network kinds (6, 7, 9, 12, 15, 21, 24, 26, 28) hold the requesting
 * screen in first and a user-entered string in second. They build a JSON body of mostly encoded
 * fields, POST it synchronously with a fresh OkHttpClient, parse the reply and hand it to the UI
 * thread through runOnUiThread, or post an error task if something throws. The other kinds hold
 * the screen in second and a parsed reply in first; they hide the screen's progress dialog, then
 * either push the next fragment onto the back stack or show the reply's message. Kind 26 posts a
 * kind 27 instance as its follow-up, so that pair forms one request-then-navigate chain inside
 * this class, and since execute() blocks, network kinds must run off the main thread.
 */
package app.task;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
/* Library types of cases 0-5 (kept out of the build).
import androidx.window.layout.WindowLayoutInfo;
import androidx.window.layout.m_2;
*/

import app.model.Account;
import app.model.DepositResponse;
import app.model.GroupCreditResponse;
import app.credit.CreditDetailsResponse;
import app.account.SessionResponse;
import app.accountswitch.ContractAgreementFragment;
import app.accountswitch.FaceCaptureFragment;
import app.accountswitch.FlagReaderTask;
import app.accountswitch.PayLanleraFirstFragment;
import app.accountswitch.PayLanleraSecondFragment;
import app.accountswitch.PinEntryFragment;
import app.accountswitch.RetryCounterTask;
import app.accountswitch.ScreenActionTask;
import app.async.LoanDebtPaymentFragment;
import app.async.LoanPaymentStep2Fragment;
import app.async.PayLoanFragment;
import app.async.PaymentErrorTask;
import app.async.PaymentInfoFragment;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.MediaType;
/* Library types of cases 0-5 (kept out of the build).
import app.completion.CompletionSource;
*/
import app.callbacks.UiResultTask;
import app.core.AesCrypto;
import app.core.LoadingDialog;
import app.core.DeviceInfo;
import app.lanlera.CreditStep1Fragment;
import app.lanlera.CreditStep3Fragment;
import app.lanlera.CreditStep4Fragment;
import app.device.change.ChangeDeviceFirstRequest;
import app.device.change.ChangeDeviceFourthFragment;
import app.device.change.ChangeDevicePinFragment;
import app.device.change.FinishActivityTask;
import app.lormenex.VoucherFragment;
import app.lormenex.VoucherSendErrorTask;
import app.lormenex.VoucherSendTask;
/* Library types of cases 0-5 (kept out of the build).
import app.events.Event;
import app.events.EventListener;
*/
import com.google.gson.Gson;
import app.loan.model.BaseResponse2;
import app.loan.model.CreditCheck;
import app.loan.model.FirstInstallment;
import app.loan.model.LoanOffer;
import app.messages.TextResponse;
import app.navigation.DispatchCallable;
import app.navigation.FragmentUtils;
import app.navigation.NavigationCallable;
/* Library types of cases 0-5 (kept out of the build).
import app.observers.ObserverRegistry;
*/
import app.payments.LanleraPayFragment;
import points.ApiConfig;
/* Library types of cases 0-5 (kept out of the build).
import app.providers.ObserverRef;
*/
import app.qr.OpenInicioTask;
import app.qr.QrScanFragment;
import app.responses.DetailResponse;
import app.responses.ResponseEnvelope;
import app.token.TokenLoginErrorTask;
import app.token.TokenLoginResultTask;
import app.transfer.model.TransferResponse;
import navigation.FragmentNavigator;
import app.voucher2.SendMoneyFragment;
import app.voucher2.TransferVoucherFragment;
import app.withdrawal.WithdrawStep1Fragment;
import app.withdrawal.WithdrawalStep1Fragment;

import com.google.firebase.messaging.FirebaseMessaging;
/* Library types of cases 0-5 (kept out of the build).
import com.oblazo.android.commons.utils.AsyncTaskUtils;
*/
import com.zentelix.bim.R;
import com.zentelix.bim.changeDevice.InitChangeDeviceActivity;
import com.zentelix.bim.inicio.InicioFragment;
import com.zentelix.bim.inicio.newHomeMenuScreen.HomeDrawerActivity;
import com.zentelix.bim.login.LoginActivity;
import com.zentelix.bim.login.LoginQRActivity;
import com.zentelix.bim.login.TokenContrasena;
import com.zentelix.bim.login.TokenIngreso;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import payment.AmountResponse;
import payment.DebtResponse;
import payment.OperationResult;

/**
 * Runnable that performs one of several UI or network actions, selected by {@code kind}.
 */
public final class BackgroundTask implements Runnable {
    /**
     * Operand that network kinds treat as the requesting screen (fragment or activity) and UI
     * kinds treat as the parsed server reply. Each case casts it to the one type it expects, so a
     * mismatched pairing fails with ClassCastException when run() executes.
     */
    public final Object first;
    /**
     * Counterpart of first. For network kinds it is the user-entered string (phone number, PIN,
     * amount, payment day, credential); for UI kinds it is the screen to update.
     */
    public final Object second;
    /**
     * Selects the switch branch in run(). Values 6 to 28 each have their own case; any other
     * value, including 0 to 5, reaches the default branch, which expects a LoanDebtPaymentFragment
     * in second and an AmountResponse in first.
     */
    public final int kind;

    /**
     * Takes the operands in (second, first) order, the reverse of the other constructor. Java
     * picks the more specific overload at compile time, so a call whose middle argument is
     * statically a String binds to the String constructor instead. Kind 26 passes (fragment,
     * DebtResponse, 27) here, giving second = fragment and first = reply, as kind 27 expects.
     */
    public BackgroundTask(Object second, Object first, int kind) {
        this.kind = kind;
        this.second = second;
        this.first = first;
    }

    @Override
    public final void run() {
        // Each case returns on its own; only the default branch falls off the end of the switch.
        // Network cases catch their exceptions and turn them into error tasks, but the UI cases
        // have no handler, so a null status or a detached fragment there propagates out of run().
        switch (this.kind) {
            /* Cases 0-5 are library callbacks (Fragment StrictMode, WindowManager, an observer
               registry, event delivery, Firebase Messaging's token task, an Oblazo async helper)
               that the shrinker merged into this class. Nothing in the app posts them and their
               libraries keep their own copies, so they are kept out of the build.
            case 0: {
                String str1 = (String) this.second;
                PolicyViolation violation = (PolicyViolation) this.first;
                // Logs first and then rethrows the violation. run() never returns normally for
                // kind 0; the exception ends the thread that runs this task.
                Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in " + str1, violation);
                throw violation;
            }
            case 1: {
                m_2.b_2 callbackWrapper = (m_2.b_2) this.second;
                WindowLayoutInfo layoutInfo = (WindowLayoutInfo) this.first;
                callbackWrapper.c.accept(layoutInfo);
                return;
            }
            case 2: {
                ObserverRegistry observerRegistry = (ObserverRegistry) this.second;
                ObserverRef observerRef = (ObserverRef) this.first;
                Object obj = observerRef;
                // The registry lock covers both lists, so a concurrent reader never sees an
                // observer half-added. When weakObservers is null, the ObserverRef itself goes
                // into strongObservers; otherwise only its referent goes into weakObservers.
                synchronized (observerRegistry) {
                    if (observerRegistry.weakObservers == null) {
                        observerRegistry.strongObservers.add(obj);
                    } else {
                        observerRegistry.weakObservers.add(observerRef.get());
                    }
                }
                return;
            }
            case 3: {
                Map.Entry entry = (Map.Entry) this.second;
                Event event = (Event) this.first;
                ((EventListener) entry.getKey()).onEvent(event);
                return;
            }
            case 4: {
                FirebaseMessaging firebaseMessaging = (FirebaseMessaging) this.second;
                CompletionSource completionSource = (CompletionSource) this.first;
                com.google.firebase.messaging.a_2 sharedState = FirebaseMessaging.m;
                // The token lookup runs synchronously on this thread. Any exception is stored in
                // the task instead of being thrown, so whoever waits on completionSource gets a
                // failed result rather than no result.
                try {
                    String token = firebaseMessaging.a();
                    completionSource.task.setResult(token);
                } catch (Exception e) {
                    completionSource.task.setException(e);
                }
                return;
            }
            case 5: {
                AsyncTaskUtils.b((AsyncTaskUtils.Callback) this.second, this.first);
                return;
            }
            */
            case 6: {
                // Sends a transfer voucher to another phone: first is the voucher screen and
                // second the destination number typed by the user.
                VoucherFragment voucherFragment = (VoucherFragment) this.first;
                String str = (String) this.second;
                int i2 = VoucherFragment.DEFAULT_MODE;
                HashMap hashMap = new HashMap();
                DeviceInfo defaultSession = DeviceInfo.DEFAULT;
                DeviceInfo session = DeviceInfo.INSTANCE;
                // The trace value goes in as the session returns it. The transaction id (the
                // fragment's reserved field), the origin number and the destination number each
                // pass through the fragment's dialog.encode before being placed in the body.
                hashMap.put("traza_app", session.getTrace());
                hashMap.put("id_tran", voucherFragment.dialog.encode(voucherFragment.reserved));
                hashMap.put("msisdn_origen", voucherFragment.dialog.encode(session.phoneNumber));
                hashMap.put("msisdn_destino", voucherFragment.dialog.encode(str));
                // The map is serialized to a JSON string once and used as the request body.
                String jSONObject = new JSONObject(hashMap).toString();
                // A new client is built for every request, allowing 30 seconds to connect and 60
                // seconds each for reads and writes. A silent server can therefore hold this
                // thread through a 30 s connect wait plus a 60 s read wait before the exception
                // path runs.
                OkHttpClient.Builder newBuilder = new OkHttpClient().newBuilder();
                TimeUnit timeUnit = TimeUnit.SECONDS;
                newBuilder.connectTimeout(30L, timeUnit);
                newBuilder.readTimeout(60L, timeUnit);
                newBuilder.writeTimeout(60L, timeUnit);
                OkHttpClient httpClient = newBuilder.build();
                MediaType.Companion mediaTypeBuilder2 = MediaType.Companion;
                // The body is sent as application/json; OkHttp encodes the string as UTF-8 when
                // the media type names no charset.
                RequestBody create = RequestBody.create(MediaType.parse("application/json"), jSONObject);
                Request.Builder httpRequestBuilder2 = new Request.Builder();
                // The target URL comes from the shared ApiConfig singleton, so it reflects
                // whatever base URL and endpoints kind 13 has loaded.
                httpRequestBuilder2.url(ApiConfig.instance.getSendVoucherUrl());
                httpRequestBuilder2.method("POST", create);
                httpRequestBuilder2.header("Content-Type", "application/json");
                // x-api-key is the token held in ApiConfig.instance, which kind 13 replaces after
                // a successful QR login. Authorization is Basic followed by the session's
                // credentials string as returned, with no further encoding here.
                httpRequestBuilder2.header("x-api-key", ApiConfig.instance.token);
                httpRequestBuilder2.header("Authorization", "Basic " + session.getCredentials());
                // The request is built before the try. An exception while assembling it, such as
                // an invalid URL rejected by Request.Builder, leaves run() uncaught, and no error
                // task is posted.
                Request request = httpRequestBuilder2.build();
                try {
                    // execute() blocks until the reply arrives. OkHttp does not throw on HTTP
                    // error codes, so a 4xx or 5xx reply with a JSON body takes the success path.
                    // Only transport failures, unreadable bodies and non-JSON text reach the
                    // catch.
                    String validate = httpClient.newCall(request).execute().body().string();
                    JSONObject jSONObject2 = new JSONObject(validate);
                    // If the fragment was detached while the call was in flight, getActivity() is
                    // null and the reply is dropped with no UI update.
                    if (voucherFragment.getActivity() != null) {
                        // VoucherSendTask interprets the parsed reply on the UI thread; no status
                        // is checked here.
                        voucherFragment.getActivity().runOnUiThread(new VoucherSendTask(voucherFragment, jSONObject2));
                    }
                } catch (Exception e2) {
                    // Any failure, including a JSON parse error, is printed and reported through
                    // VoucherSendErrorTask if the fragment still has an activity.
                    e2.printStackTrace();
                    if (voucherFragment.getActivity() != null) {
                        voucherFragment.getActivity().runOnUiThread(new VoucherSendErrorTask(voucherFragment));
                    }
                }
                return;
            }
            case 7: {
                // Starts a device change: first is the activity, second a credential string. That
                // string goes into the Authorization header unchanged and is also handed to the
                // result step.
                InitChangeDeviceActivity initChangeDeviceActivity = (InitChangeDeviceActivity) this.first;
                String str2 = (String) this.second;
                int i3 = InitChangeDeviceActivity.FLAG;
                // Unlike kinds 6 and 15, request assembly sits inside the try, so every failure
                // from here to the UI hand-off ends in the error task.
                try {
                    HashMap hashMap2 = new HashMap();
                    DeviceInfo defaultSession2 = DeviceInfo.DEFAULT;
                    // The body carries only the trace value; identity travels in the Authorization
                    // header.
                    hashMap2.put("traza_app", DeviceInfo.INSTANCE.getTrace());
                    String jSONObject3 = new JSONObject(hashMap2).toString();
                    OkHttpClient.Builder newBuilder2 = new OkHttpClient().newBuilder();
                    TimeUnit timeUnit2 = TimeUnit.SECONDS;
                    newBuilder2.connectTimeout(30L, timeUnit2);
                    newBuilder2.readTimeout(60L, timeUnit2);
                    newBuilder2.writeTimeout(60L, timeUnit2);
                    OkHttpClient httpClient2 = newBuilder2.build();
                    MediaType.Companion mediaTypeBuilder22 = MediaType.Companion;
                    RequestBody create2 = RequestBody.create(MediaType.parse("application/json"), jSONObject3);
                    Request.Builder httpRequestBuilder22 = new Request.Builder();
                    httpRequestBuilder22.url(ApiConfig.instance.getChangeDeviceUrl());
                    httpRequestBuilder22.method("POST", create2);
                    httpRequestBuilder22.header("Content-Type", "application/json");
                    httpRequestBuilder22.header("x-api-key", ApiConfig.instance.token);
                    httpRequestBuilder22.header("Authorization", "Basic " + str2);
                    // The request is built inline and executed, and only the reply body text is
                    // kept.
                    String validate2 = httpClient2.newCall(httpRequestBuilder22.build()).execute().body().string();
                    // Gson returns null for an empty or literal null body. In that case
                    // sanitizeFields throws on the next line and the catch posts the error step.
                    ResponseEnvelope responseEnvelope = new Gson().fromJson(validate2, ResponseEnvelope.class);
                    responseEnvelope.sanitizeFields();
                    // runOnUiThread is called on the activity itself, so no detach check is
                    // needed. ResultStepTask kind 2 receives the cleaned envelope and the same
                    // credential string.
                    initChangeDeviceActivity.runOnUiThread(new ResultStepTask(initChangeDeviceActivity, responseEnvelope, str2, 2));
                } catch (Exception e4) {
                    e4.printStackTrace();
                    // RequestStepTask kind 7 is this flow's failure step; the exception itself is
                    // only printed.
                    initChangeDeviceActivity.runOnUiThread(new RequestStepTask(initChangeDeviceActivity, 7));
                }
                return;
            }
            case 8: {
                // Runs on the UI thread with a polled validation result: second is the fourth
                // change-device screen, first the parsed DetailResponse.
                ChangeDeviceFourthFragment changeDeviceFourthFragment = (ChangeDeviceFourthFragment) this.second;
                DetailResponse detailResponse = (DetailResponse) this.first;
                int i4 = ChangeDeviceFourthFragment.DEFAULT_VALUE;
                // The status string chooses one of three outcomes. COMPLETED moves to PIN entry,
                // PENDING schedules another poll or gives up, and any other value shows the
                // reply's own dialog. The comparison is exact and case-sensitive, and a null
                // status throws here.
                if (detailResponse.getStatus().equals("COMPLETED")) {
                    changeDeviceFourthFragment.dialogs.hide();
                    ChangeDevicePinFragment changeDevicePinFragment = new ChangeDevicePinFragment();
                    // getActivity() is not checked here; this kind relies on the fragment still
                    // being attached when the UI step runs.
                    FragmentManager supportFragmentManager = changeDeviceFourthFragment.getActivity().getSupportFragmentManager();
                    FragmentTransaction backStackTransaction = supportFragmentManager.beginTransaction();
                    // This flow's container is R.id.contentFrame, a different id from the
                    // content_frame used by the other screens in this class.
                    backStackTransaction.replace(R.id.contentFrame, changeDevicePinFragment);
                    // Adding the transaction to the back stack lets Back return to the previous
                    // screen.
                    backStackTransaction.addToBackStack(null);
                    backStackTransaction.commit();
                } else if (detailResponse.getStatus().equals("PENDING")) {
                    // Polling stops once retryCount exceeds 6. This branch only reads the counter,
                    // so the limit takes effect only if the repeated request raises it.
                    if (changeDeviceFourthFragment.retryCount > 6) {
                        changeDeviceFourthFragment.dialogs.hide();
                        // The dialog's action is FinishActivityTask variant 0.
                        changeDeviceFourthFragment.dialogs.showErrorAction(changeDeviceFourthFragment.getContext(), "No se logr\u00f3 realizar la validaci\u00f3n. Vuelva a iniciar el proceso.", new FinishActivityTask(changeDeviceFourthFragment, 0));
                    } else {
                        // new Handler() binds to the calling thread's looper, which is the UI
                        // thread for this kind. The next request runs after 15000 ms, that is 15
                        // seconds.
                        new Handler().postDelayed(new ChangeDeviceFirstRequest(changeDeviceFourthFragment, 2), 15000L);
                    }
                } else {
                    changeDeviceFourthFragment.dialogs.hide();
                    // Any other status shows a dialog built from the reply's title, body and
                    // image, with FinishActivityTask variant 1 as its action and TRUE as the last
                    // flag.
                    changeDeviceFourthFragment.dialogs.showStatusDialog(changeDeviceFourthFragment.getContext(), detailResponse.getTitle(), detailResponse.getBody(), detailResponse.getImage(), new FinishActivityTask(changeDeviceFourthFragment, 1), Boolean.TRUE);
                }
                return;
            }
            case 9: {
                // Requests a loan offer for a chosen payment day: first is the step-one screen,
                // second the day.
                CreditStep1Fragment creditStep1Fragment = (CreditStep1Fragment) this.first;
                String str3 = (String) this.second;
                int i5 = CreditStep1Fragment.DEFAULT_INDEX;
                try {
                    HashMap hashMap3 = new HashMap();
                    DeviceInfo defaultSession3 = DeviceInfo.DEFAULT;
                    DeviceInfo session3 = DeviceInfo.INSTANCE;
                    hashMap3.put("traza_app", session3.getTrace());
                    // The body holds the trace value and the payment day encoded by the screen's
                    // dialog helper.
                    hashMap3.put("dia_pago", creditStep1Fragment.dialogHelper.encode(str3));
                    String jSONObject4 = new JSONObject(hashMap3).toString();
                    OkHttpClient.Builder newBuilder3 = new OkHttpClient().newBuilder();
                    TimeUnit timeUnit3 = TimeUnit.SECONDS;
                    newBuilder3.connectTimeout(30L, timeUnit3);
                    newBuilder3.readTimeout(60L, timeUnit3);
                    newBuilder3.writeTimeout(60L, timeUnit3);
                    OkHttpClient httpClient3 = newBuilder3.build();
                    MediaType.Companion mediaTypeBuilder23 = MediaType.Companion;
                    RequestBody create3 = RequestBody.create(MediaType.parse("application/json"), jSONObject4);
                    Request.Builder httpRequestBuilder23 = new Request.Builder();
                    // URL and key come from ApiConfig.instance. Authorization uses the session's
                    // credentials, not the payment day.
                    httpRequestBuilder23.url(ApiConfig.instance.getCreditOfferUrl());
                    httpRequestBuilder23.method("POST", create3);
                    httpRequestBuilder23.header("Content-Type", "application/json");
                    httpRequestBuilder23.header("x-api-key", ApiConfig.instance.token);
                    httpRequestBuilder23.header("Authorization", "Basic " + session3.getCredentials());
                    // The same body text is parsed twice: once by Gson into LoanOffer, and once as
                    // a JSONObject to reach the nested first-installment object.
                    String validate3 = httpClient3.newCall(httpRequestBuilder23.build()).execute().body().string();
                    LoanOffer loanOffer = new Gson().fromJson(validate3, LoanOffer.class);
                    JSONObject jSONObject5 = new JSONObject(validate3);
                    // getJSONObject throws if primera_cuota is missing or is not an object. A
                    // reply without it is therefore treated as a failure and ends in
                    // RequestStepTask kind 10.
                    FirstInstallment firstInstallment = new Gson().fromJson(jSONObject5.getJSONObject("primera_cuota").toString(), FirstInstallment.class);
                    // These debug logs print the raw installment JSON and then the decoded
                    // installment amount.
                    Log.d("prestamia_paso_1", jSONObject5.getJSONObject("primera_cuota").toString());
                    // Both objects are decoded here, on the background thread, before the UI step
                    // sees them.
                    firstInstallment.decodeFields();
                    Log.d("prestamia_paso_2", firstInstallment.getInstallmentAmount());
                    loanOffer.decodeFields();
                    if (creditStep1Fragment.getActivity() != null) {
                        // ResultStepTask kind 6 receives the decoded offer together with the
                        // payment day.
                        creditStep1Fragment.getActivity().runOnUiThread(new ResultStepTask(creditStep1Fragment, loanOffer, str3, 6));
                    }
                } catch (Exception e5) {
                    // On any failure, the step-one screen gets RequestStepTask kind 10, provided
                    // it still has an activity.
                    e5.printStackTrace();
                    if (creditStep1Fragment.getActivity() != null) {
                        creditStep1Fragment.getActivity().runOnUiThread(new RequestStepTask(creditStep1Fragment, 10));
                    }
                }
                return;
            }
            case 10: {
                // UI step for credit step three: second is the screen, first the reply.
                CreditStep3Fragment creditStep3Fragment = (CreditStep3Fragment) this.second;
                BaseResponse2 baseResponse2 = (BaseResponse2) this.first;
                int i6 = CreditStep3Fragment.DEFAULT_INDEX;
                // COMPLETED hides the progress dialog and opens step four with the client name
                // kept on this screen. Any other status shows the reply's message as an error.
                if (baseResponse2.getStatus().equals("COMPLETED")) {
                    creditStep3Fragment.dialogHelper.hide();
                    CreditStep4Fragment creditStep4Fragment = new CreditStep4Fragment(creditStep3Fragment.clientName);
                    FragmentManager supportFragmentManager2 = creditStep3Fragment.getActivity().getSupportFragmentManager();
                    FragmentTransaction backStackTransaction2 = supportFragmentManager2.beginTransaction();
                    backStackTransaction2.replace(R.id.content_frame, creditStep4Fragment);
                    backStackTransaction2.addToBackStack(null);
                    backStackTransaction2.commit();
                } else {
                    creditStep3Fragment.dialogHelper.hide();
                    creditStep3Fragment.dialogHelper.showError(creditStep3Fragment.getContext(), baseResponse2.getMessage());
                }
                return;
            }
            case 11: {
                // UI step after a withdrawal request: second is the home screen, first the raw
                // JSON reply whose fields are still encoded.
                InicioFragment inicioFragment = (InicioFragment) this.second;
                JSONObject jSONObject6 = (JSONObject) this.first;
                // The progress dialog is hidden before the status is examined, so both outcomes
                // start without it.
                inicioFragment.progressHelper.hide();
                // Each field is read with optString, which yields an empty string when the key is
                // missing, and is decoded before comparing. A missing key therefore reaches decode
                // as an empty string instead of throwing here.
                if (inicioFragment.progressHelper.decode(jSONObject6.optString("status")).equals("COMPLETED")) {
                    // A decoded message of OTP_PENDING sends the user to the OTP screen with the
                    // decoded approval id, amount and fee. Any other COMPLETED message opens the
                    // plain withdrawal screen with no data.
                    if (inicioFragment.progressHelper.decode(jSONObject6.optString("message")).equals("OTP_PENDING")) {
                        String str4 = inicioFragment.progressHelper.decode(jSONObject6.optString("approvalid"));
                        String str5 = inicioFragment.progressHelper.decode(jSONObject6.optString("amount"));
                        String str6 = inicioFragment.progressHelper.decode(jSONObject6.optString("fee"));
                        WithdrawalStep1Fragment withdrawalStep1Fragment = new WithdrawalStep1Fragment(str4, str5, str6);
                        FragmentManager supportFragmentManager3 = inicioFragment.getActivity().getSupportFragmentManager();
                        FragmentTransaction backStackTransaction3 = supportFragmentManager3.beginTransaction();
                        backStackTransaction3.replace(R.id.content_frame, withdrawalStep1Fragment);
                        backStackTransaction3.addToBackStack(null);
                        backStackTransaction3.commit();
                    } else {
                        WithdrawStep1Fragment withdrawStep1Fragment = new WithdrawStep1Fragment();
                        FragmentManager supportFragmentManager4 = inicioFragment.getActivity().getSupportFragmentManager();
                        FragmentTransaction backStackTransaction4 = supportFragmentManager4.beginTransaction();
                        backStackTransaction4.replace(R.id.content_frame, withdrawStep1Fragment);
                        backStackTransaction4.addToBackStack(null);
                        backStackTransaction4.commit();
                    }
                } else {
                    // On a status other than COMPLETED, the decoded message becomes the error
                    // text.
                    String str7 = inicioFragment.progressHelper.decode(jSONObject6.optString("message"));
                    inicioFragment.progressHelper.hide();
                    inicioFragment.progressHelper.showError(inicioFragment.getContext(), str7);
                }
                return;
            }
            case 12: {
                // Starts a login by phone number: first is the login activity, second the number
                // typed by the user.
                LoginActivity loginActivity = (LoginActivity) this.first;
                String str8 = (String) this.second;
                int i8 = LoginActivity.DEFAULT_VALUE;
                try {
                    HashMap hashMap4 = new HashMap();
                    DeviceInfo defaultSession4 = DeviceInfo.DEFAULT;
                    DeviceInfo session4 = DeviceInfo.INSTANCE;
                    hashMap4.put("traza_app", session4.getTrace());
                    // The typed number, the current device id and the previous device id are each
                    // encoded before going into the body.
                    hashMap4.put("msisdn", loginActivity.dialogs.encode(str8));
                    hashMap4.put("id_tel", loginActivity.dialogs.encode(session4.deviceId));
                    hashMap4.put("id_old", loginActivity.dialogs.encode(session4.legacyDeviceId));
                    String jSONObject7 = new JSONObject(hashMap4).toString();
                    OkHttpClient.Builder newBuilder4 = new OkHttpClient().newBuilder();
                    TimeUnit timeUnit4 = TimeUnit.SECONDS;
                    newBuilder4.connectTimeout(30L, timeUnit4);
                    newBuilder4.readTimeout(60L, timeUnit4);
                    newBuilder4.writeTimeout(60L, timeUnit4);
                    OkHttpClient httpClient4 = newBuilder4.build();
                    MediaType.Companion mediaTypeBuilder24 = MediaType.Companion;
                    RequestBody create4 = RequestBody.create(MediaType.parse("application/json"), jSONObject7);
                    Request.Builder httpRequestBuilder24 = new Request.Builder();
                    httpRequestBuilder24.url(ApiConfig.instance.getLoginUrl());
                    httpRequestBuilder24.method("POST", create4);
                    httpRequestBuilder24.header("Content-Type", "application/json");
                    // This request sends the value of getDecryptedSecret() as x-api-key, not
                    // ApiConfig.instance.token, and has no Authorization header.
                    httpRequestBuilder24.header("x-api-key", ApiConfig.instance.getDecryptedSecret());
                    String validate4 = httpClient4.newCall(httpRequestBuilder24.build()).execute().body().string();
                    JSONObject jSONObject8 = new JSONObject(validate4);
                    // The reply stays a raw JSONObject; UiResultTask kind 12 interprets it on the
                    // UI thread.
                    loginActivity.runOnUiThread(new UiResultTask(loginActivity, jSONObject8, 12));
                } catch (Exception e6) {
                    e6.printStackTrace();
                    // Errors are reported through RequestStepTask kind 13.
                    loginActivity.runOnUiThread(new RequestStepTask(loginActivity, 13));
                }
                return;
            }
            case 13: {
                // UI step for QR login: second is the activity, first the raw JSON reply.
                LoginQRActivity loginQRActivity = (LoginQRActivity) this.second;
                JSONObject jSONObject9 = (JSONObject) this.first;
                int i9 = LoginQRActivity.DEFAULT_VALUE;
                try {
                    // Only a decoded status of COMPLETED configures the API; anything else shows
                    // the decoded message.
                    if (loginQRActivity.loginHelper.decode(jSONObject9.optString("status")).equals("COMPLETED")) {
                        // Each of the two values read under fixed keys is decoded by loginHelper
                        // and then decrypted with the shared AesCrypto instance.
                        String validate5 = loginQRActivity.loginHelper.decode(jSONObject9.optString("WXAZbdjOrEpmxBcl4J4I"));
                        // This replaces the process-wide x-api-key token that the other network
                        // kinds read from ApiConfig.instance, so it must be set before any of them
                        // run.
                        ApiConfig.instance.token = AesCrypto.getInstance().decrypt(validate5);
                        String stringExtra = loginQRActivity.getIntent().getStringExtra("PATH");
                        String validate6 = loginQRActivity.loginHelper.decode(jSONObject9.optString("kmSTnoCZk3rbAUVjjcyr"));
                        String str1 = AesCrypto.getInstance().decrypt(validate6);
                        // The base URL is the PATH intent extra followed by the decrypted suffix.
                        // Endpoint decryption runs only after the base has been set.
                        ApiConfig.instance.initBaseUrl(stringExtra + str1);
                        ApiConfig.instance.decryptEndpoints();
                        // The QR code is shown, and isClick set, only after the token and
                        // endpoints are in place.
                        loginQRActivity.showQrCode(loginQRActivity.qrText);
                        loginQRActivity.isClick = true;
                    } else {
                        // getString throws when message is missing, which sends control to the
                        // catch below.
                        String validate7 = jSONObject9.getString("message");
                        String str9 = loginQRActivity.loginHelper.decode(validate7);
                        loginQRActivity.loginHelper.hide();
                        // The error dialog's action is NavigationCallable variant 3.
                        loginQRActivity.loginHelper.showErrorAction(loginQRActivity, str9, new NavigationCallable(loginQRActivity, 3));
                    }
                } catch (Exception e7) {
                    // Any exception from decoding, decrypting or URL setup hides the dialog, shows
                    // a generic error and sends the user back to the login screen.
                    loginQRActivity.loginHelper.hide();
                    loginQRActivity.loginHelper.showError(loginQRActivity, "Ocurrió un inconveniente durante el proceso");
                    loginQRActivity.goToLogin();
                }
                return;
            }
            case 14: {
                TokenContrasena tokenContrasena = (TokenContrasena) this.second;
                CreditCheck creditCheck = (CreditCheck) this.first;
                // UI step after a credit check: second is the activity, first the CreditCheck. The
                // dialog is hidden and an Intent to the home drawer prepared before the status is
                // examined.
                tokenContrasena.loginHelper.hide();
                Intent intent = new Intent(tokenContrasena, HomeDrawerActivity.class);
                // A COMPLETED check rides along to the home screen as a Serializable extra named
                // popupCreditRes. Otherwise the session's credit status is set to "0" and no extra
                // is added.
                if (creditCheck.getStatus().equals("COMPLETED")) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("popupCreditRes", creditCheck);
                    intent.putExtras(bundle);
                } else {
                    DeviceInfo defaultSession5 = DeviceInfo.DEFAULT;
                    DeviceInfo.INSTANCE.setCreditStatus("0");
                }
                tokenContrasena.startActivity(intent);
                // finishAffinity finishes this activity and those below it in the task with the
                // same affinity, so Back from the home screen does not return to these screens.
                tokenContrasena.finishAffinity();
                return;
            }
            case 15: {
                // Sends a login token: first is the token screen, second the token typed by the
                // user.
                TokenIngreso tokenIngreso = (TokenIngreso) this.first;
                String str10 = (String) this.second;
                int i10 = TokenIngreso.DEFAULT_FLAGS;
                HashMap hashMap5 = new HashMap();
                DeviceInfo defaultSession6 = DeviceInfo.DEFAULT;
                DeviceInfo session6 = DeviceInfo.INSTANCE;
                hashMap5.put("traza_app", session6.getTrace());
                // The phone number and device id come from the session and, like the token, are
                // each encoded. This body has no Authorization header.
                hashMap5.put("msisdn", tokenIngreso.dialogHelper.encode(session6.phoneNumber));
                hashMap5.put("id_tel", tokenIngreso.dialogHelper.encode(session6.deviceId));
                hashMap5.put("token", tokenIngreso.dialogHelper.encode(str10));
                String jSONObject10 = new JSONObject(hashMap5).toString();
                OkHttpClient.Builder newBuilder5 = new OkHttpClient().newBuilder();
                TimeUnit timeUnit5 = TimeUnit.SECONDS;
                newBuilder5.connectTimeout(30L, timeUnit5);
                newBuilder5.readTimeout(60L, timeUnit5);
                newBuilder5.writeTimeout(60L, timeUnit5);
                OkHttpClient httpClient5 = newBuilder5.build();
                MediaType.Companion mediaTypeBuilder25 = MediaType.Companion;
                RequestBody create5 = RequestBody.create(MediaType.parse("application/json"), jSONObject10);
                Request.Builder httpRequestBuilder25 = new Request.Builder();
                httpRequestBuilder25.url(ApiConfig.instance.getTokenUrl());
                httpRequestBuilder25.method("POST", create5);
                httpRequestBuilder25.header("Content-Type", "application/json");
                httpRequestBuilder25.header("x-api-key", ApiConfig.instance.token);
                // As in kind 6, the request is built before the try, so assembly errors do not
                // become TokenLoginErrorTask.
                Request request5 = httpRequestBuilder25.build();
                try {
                    String validate8 = httpClient5.newCall(request5).execute().body().string();
                    JSONObject jSONObject11 = new JSONObject(validate8);
                    // TokenLoginResultTask reads the raw JSON reply on the UI thread.
                    tokenIngreso.runOnUiThread(new TokenLoginResultTask(tokenIngreso, jSONObject11));
                } catch (Exception e8) {
                    e8.printStackTrace();
                    tokenIngreso.runOnUiThread(new TokenLoginErrorTask(tokenIngreso));
                }
                return;
            }
            case 16: {
                TransferVoucherFragment transferVoucherFragment = (TransferVoucherFragment) this.second;
                JSONObject jSONObject12 = (JSONObject) this.first;
                // UI step after sending a voucher by phone: second is the screen, first the raw
                // reply. The phone field is cleared before the reply is inspected.
                transferVoucherFragment.phoneInput.setText("");
                try {
                    // status is compared in its raw, still-encoded form against a fixed encoded
                    // literal, while message is decoded. A match shows the fixed success text
                    // instead of the server's message.
                    String str11 = jSONObject12.getString("status").equals("Q09NUExFVEVE")
                            ? "El comprobante se ha enviado correctamente." : LoadingDialog.instance.decode(jSONObject12.getString("message"));
                    LoadingDialog.instance.hide();
                    // Both outcomes go through showError on the shared LoadingDialog instance, so
                    // the success text appears in the same kind of dialog as failures.
                    LoadingDialog.instance.showError(transferVoucherFragment.getContext(), str11);
                } catch (Exception e9) {
                    // getString throws on a missing status, or on a missing message when the
                    // status does not match, which shows the generic error instead.
                    e9.printStackTrace();
                    LoadingDialog.instance.hide();
                    LoadingDialog.instance.showError(transferVoucherFragment.getContext(), "Ocurrió un inconveniente durante el proceso");
                }
                return;
            }
            case 17: {
                SendMoneyFragment sendMoneyFragment = (SendMoneyFragment) this.second;
                TransferResponse transferResponse = (TransferResponse) this.first;
                int i12 = SendMoneyFragment.DEFAULT_MODE;
                // All handling of the transfer reply lives in handleTransferResponse.
                sendMoneyFragment.handleTransferResponse(transferResponse);
                return;
            }
            case 18: {
                LanleraPayFragment creditPayFragment = (LanleraPayFragment) this.second;
                GroupCreditResponse r0 = (GroupCreditResponse) this.first;
                // UI step for a group credit payment lookup: second is the payment screen, first
                // the reply.
                creditPayFragment.progressHelper.hide();
                if (r0.getStatus().equals("COMPLETED")) {
                    // Group credit uses the account at index 0 of services.accounts; kind 20 uses
                    // index 1 and kind 19 index 2. The list must hold at least three entries for
                    // all three kinds, and a shorter list throws IndexOutOfBoundsException on the
                    // UI thread.
                    Account account = creditPayFragment.services.accounts.get(0);
                    // The first payment screen receives the chosen account, a fixed label for the
                    // group credit account, and the reply's account number, type, holder name and
                    // branch code.
                    PayLanleraFirstFragment payCreditFirstFragment = new PayLanleraFirstFragment(account, r0.getAccountNumber(), r0.getAccountType(), "CUENTA CRÉDITO GRUPAL", r0.getHolderName(), r0.getBranchCode());
                    FragmentManager supportFragmentManager6 = creditPayFragment.getActivity().getSupportFragmentManager();
                    FragmentTransaction backStackTransaction6 = supportFragmentManager6.beginTransaction();
                    backStackTransaction6.replace(R.id.content_frame, payCreditFirstFragment);
                    backStackTransaction6.addToBackStack(null);
                    backStackTransaction6.commit();
                } else {
                    creditPayFragment.progressHelper.hide();
                    // A reply whose status is not COMPLETED shows its message as an error.
                    creditPayFragment.progressHelper.showError(creditPayFragment.getContext(), r0.getMessage());
                }
                return;
            }
            case 19: {
                LanleraPayFragment creditPayFragment2 = (LanleraPayFragment) this.second;
                DepositResponse r02 = (DepositResponse) this.first;
                creditPayFragment2.progressHelper.hide();
                if (r02.getStatus().equals("COMPLETED")) {
                    // The deposit variant takes the account at index 2.
                    Account account2 = creditPayFragment2.services.accounts.get(2);
                    // The deposit screen uses the four-argument constructor, with no label and no
                    // branch code.
                    PayLanleraFirstFragment payCreditFirstFragment2 = new PayLanleraFirstFragment(account2, r02.getAccountNumber(), r02.getAccountType(), r02.getHolderName());
                    FragmentManager supportFragmentManager7 = creditPayFragment2.getActivity().getSupportFragmentManager();
                    FragmentTransaction backStackTransaction7 = supportFragmentManager7.beginTransaction();
                    backStackTransaction7.replace(R.id.content_frame, payCreditFirstFragment2);
                    backStackTransaction7.addToBackStack(null);
                    backStackTransaction7.commit();
                } else {
                    creditPayFragment2.progressHelper.hide();
                    creditPayFragment2.progressHelper.showError(creditPayFragment2.getContext(), r02.getMessage());
                }
                return;
            }
            case 20: {
                LanleraPayFragment creditPayFragment3 = (LanleraPayFragment) this.second;
                CreditDetailsResponse r03 = (CreditDetailsResponse) this.first;
                creditPayFragment3.progressHelper.hide();
                if (r03.getStatus().equals("COMPLETED")) {
                    Account account3 = creditPayFragment3.services.accounts.get(1);
                    // Individual credit mirrors kind 18, using a fixed individual-credit label and
                    // the account at index 1.
                    PayLanleraFirstFragment payCreditFirstFragment3 = new PayLanleraFirstFragment(account3, r03.getAccountNumber(), r03.getAccountType(), "CUENTA CRÉDITO INDIVIDUAL", r03.getHolderName(), r03.getBranchCode());
                    FragmentManager supportFragmentManager8 = creditPayFragment3.getActivity().getSupportFragmentManager();
                    FragmentTransaction backStackTransaction8 = supportFragmentManager8.beginTransaction();
                    backStackTransaction8.replace(R.id.content_frame, payCreditFirstFragment3);
                    backStackTransaction8.addToBackStack(null);
                    backStackTransaction8.commit();
                } else {
                    creditPayFragment3.progressHelper.hide();
                    creditPayFragment3.progressHelper.showError(creditPayFragment3.getContext(), r03.getMessage());
                }
                return;
            }
            case 21: {
                // Validates a PIN: first is the PIN screen, second the PIN typed by the user.
                PinEntryFragment pinEntryFragment = (PinEntryFragment) this.first;
                String str12 = (String) this.second;
                int i13 = PinEntryFragment.PIN_FLAG;
                try {
                    HashMap hashMap6 = new HashMap();
                    DeviceInfo defaultSession7 = DeviceInfo.DEFAULT;
                    DeviceInfo session7 = DeviceInfo.INSTANCE;
                    // The body holds only the trace value; the PIN travels in the Authorization
                    // header.
                    hashMap6.put("traza_app", session7.getTrace());
                    String jSONObject13 = new JSONObject(hashMap6).toString();
                    OkHttpClient.Builder newBuilder6 = new OkHttpClient().newBuilder();
                    TimeUnit timeUnit6 = TimeUnit.SECONDS;
                    newBuilder6.connectTimeout(30L, timeUnit6);
                    newBuilder6.readTimeout(60L, timeUnit6);
                    newBuilder6.writeTimeout(60L, timeUnit6);
                    OkHttpClient httpClient6 = newBuilder6.build();
                    MediaType.Companion mediaTypeBuilder26 = MediaType.Companion;
                    RequestBody create6 = RequestBody.create(MediaType.parse("application/json"), jSONObject13);
                    Request.Builder httpRequestBuilder26 = new Request.Builder();
                    httpRequestBuilder26.url(ApiConfig.instance.getPinValidationUrl());
                    httpRequestBuilder26.method("POST", create6);
                    httpRequestBuilder26.header("Content-Type", "application/json");
                    httpRequestBuilder26.header("x-api-key", ApiConfig.instance.token);
                    // Authorization is Basic followed by the encoded string phone:PIN. For a
                    // session number 999 and PIN 1234, the string encoded is 999:1234.
                    httpRequestBuilder26.header("Authorization", "Basic " + pinEntryFragment.loadingDialog.encode(session7.phoneNumber + ":" + str12));
                    String validate9 = httpClient6.newCall(httpRequestBuilder26.build()).execute().body().string();
                    // The reply is stored in the fragment's analytics field rather than passed
                    // along, so ScreenStepTask kind 11 reads it from there. The field is written
                    // on this background thread before the UI step is posted.
                    pinEntryFragment.analytics = new Gson().fromJson(validate9, SessionResponse.class);
                    // A null reply from Gson makes this line throw, which ends in RequestStepTask
                    // kind 15.
                    pinEntryFragment.analytics.sanitizeFields();
                    if (pinEntryFragment.getActivity() != null) {
                        pinEntryFragment.getActivity().runOnUiThread(new ScreenStepTask(pinEntryFragment, 11));
                    }
                } catch (Exception e10) {
                    e10.printStackTrace();
                    if (pinEntryFragment.getActivity() != null) {
                        pinEntryFragment.getActivity().runOnUiThread(new RequestStepTask(pinEntryFragment, 15));
                    }
                }
                return;
            }
            case 22: {
                // UI step that polls face validation: second is the screen, first the reply. It
                // mirrors kind 8 with its own dialogs.
                FaceCaptureFragment faceCaptureFragment = (FaceCaptureFragment) this.second;
                DetailResponse detailResponse2 = (DetailResponse) this.first;
                int i14 = FaceCaptureFragment.LIVENESS_FLAG;
                if (detailResponse2.getStatus().equals("COMPLETED")) {
                    faceCaptureFragment.loadingDialog.hide();
                    // COMPLETED opens the contract screen for this screen's profileType.
                    ContractAgreementFragment contractAgreementFragment = new ContractAgreementFragment(faceCaptureFragment.profileType);
                    FragmentManager supportFragmentManager9 = faceCaptureFragment.getActivity().getSupportFragmentManager();
                    FragmentTransaction backStackTransaction9 = supportFragmentManager9.beginTransaction();
                    backStackTransaction9.replace(R.id.content_frame, contractAgreementFragment);
                    backStackTransaction9.addToBackStack(null);
                    backStackTransaction9.commit();
                } else if (detailResponse2.getStatus().equals("PENDING")) {
                    // The limit is the same as in kind 8. More than 6 retries shows a restart
                    // message with ScreenActionTask variant 0, and this branch does not change
                    // retryCount.
                    if (faceCaptureFragment.retryCount > 6) {
                        faceCaptureFragment.loadingDialog.hide();
                        faceCaptureFragment.loadingDialog.showErrorAction(faceCaptureFragment.getContext(), "No se logró realizar la validación. Vuelva a iniciar el proceso.", new ScreenActionTask(faceCaptureFragment, 0));
                    } else {
                        // Otherwise RetryCounterTask variant 1 runs after 15 seconds on this
                        // thread's looper.
                        new Handler().postDelayed(new RetryCounterTask(faceCaptureFragment, 1), 15000L);
                    }
                } else {
                    faceCaptureFragment.loadingDialog.hide();
                    // The reply body is compared with one fixed message text. On a match, the
                    // dialog offers only an accept button, with ScreenActionTask variant 1, the
                    // LIVENESS_FLAG_READER task and FALSE. Otherwise it offers a try-again button
                    // with ScreenActionTask variant 2, DispatchCallable variant 6 and TRUE. A null
                    // body throws here.
                    if (detailResponse2.getBody().equals("Comunicate con tu Asesor de Prestamia o acércate a la agencia más cercana para que te ayuden con esta gestión.")) {
                        faceCaptureFragment.loadingDialog.showResultDialog(faceCaptureFragment.getContext(), detailResponse2.getTitle(), detailResponse2.getBody(), detailResponse2.getImage(), "Aceptar", new ScreenActionTask(faceCaptureFragment, 1), FlagReaderTask.LIVENESS_FLAG_READER, Boolean.FALSE);
                    } else {
                        faceCaptureFragment.loadingDialog.showResultDialog(faceCaptureFragment.getContext(), detailResponse2.getTitle(), detailResponse2.getBody(), detailResponse2.getImage(), "Intentar nuevamente", new ScreenActionTask(faceCaptureFragment, 2), new DispatchCallable(faceCaptureFragment, 6), Boolean.TRUE);
                    }
                }
                return;
            }
            case 23: {
                PayLanleraFirstFragment payCreditFirstFragment4 = (PayLanleraFirstFragment) this.second;
                AmountResponse amountResponse = (AmountResponse) this.first;
                Float f1 = PayLanleraFirstFragment.SIMPLIFIED_LIMIT;
                // UI step after the amount check for a credit payment: second is the first payment
                // screen, first the reply carrying amount and fee.
                if (amountResponse.getStatus().equals("COMPLETED")) {
                    payCreditFirstFragment4.dialogHelper.hide();
                    // The second screen copies the account, number, type, label, holder name and
                    // branch code from this screen, and takes amount and fee from the reply.
                    PayLanleraSecondFragment payCreditSecondFragment = new PayLanleraSecondFragment(payCreditFirstFragment4.account, payCreditFirstFragment4.accountNumber, payCreditFirstFragment4.accountType, amountResponse.getAmount(), amountResponse.getFee(), payCreditFirstFragment4.accountLabel, payCreditFirstFragment4.holderName, payCreditFirstFragment4.branchCode);
                    // selectedDebt is assigned after construction but before the transaction is
                    // committed, so it is already set when the new screen is created.
                    payCreditSecondFragment.selectedDebt = payCreditFirstFragment4.selectedDebt;
                    FragmentManager supportFragmentManager12 = payCreditFirstFragment4.getActivity().getSupportFragmentManager();
                    FragmentTransaction backStackTransaction12 = supportFragmentManager12.beginTransaction();
                    backStackTransaction12.replace(R.id.content_frame, payCreditSecondFragment);
                    backStackTransaction12.addToBackStack(null);
                    backStackTransaction12.commit();
                } else {
                    payCreditFirstFragment4.dialogHelper.hide();
                    payCreditFirstFragment4.dialogHelper.showError(payCreditFirstFragment4.getContext(), amountResponse.getMessage());
                }
                return;
            }
            case 24: {
                // Pays a service or debt: first is the second payment screen, second the PIN used
                // in the Authorization header.
                PayLanleraSecondFragment payCreditSecondFragment2 = (PayLanleraSecondFragment) this.first;
                String str13 = (String) this.second;
                int i15 = PayLanleraSecondFragment.DEFAULT_INDEX;
                try {
                    // idTransaccionPDP is empty when no debt is selected. Otherwise it is the debt
                    // id followed directly by the collector code, so id 45 and collector 07 give
                    // 4507.
                    String targetAccount = "";
                    if (payCreditSecondFragment2.selectedDebt != null) {
                        targetAccount = payCreditSecondFragment2.selectedDebt.getId() + payCreditSecondFragment2.account.getCollector();
                    }
                    HashMap hashMap7 = new HashMap();
                    DeviceInfo defaultSession8 = DeviceInfo.DEFAULT;
                    DeviceInfo session8 = DeviceInfo.INSTANCE;
                    hashMap7.put("traza_app", session8.getTrace());
                    hashMap7.put("idServicio", payCreditSecondFragment2.dialogHelper.encode(payCreditSecondFragment2.account.getServiceId()));
                    hashMap7.put("idTransaccionPDP", payCreditSecondFragment2.dialogHelper.encode(targetAccount));
                    // Only the first parameter ordinal is sent. An empty ordinal array throws here
                    // and ends in the failure path.
                    hashMap7.put("param_ordinal", payCreditSecondFragment2.dialogHelper.encode(payCreditSecondFragment2.account.getParamOrdinals()[0]));
                    // param_valor is the account number this screen was built with.
                    hashMap7.put("param_valor", payCreditSecondFragment2.dialogHelper.encode(payCreditSecondFragment2.accountNumber));
                    hashMap7.put("operador", payCreditSecondFragment2.dialogHelper.encode(session8.phoneNumber));
                    hashMap7.put("idProducto", payCreditSecondFragment2.dialogHelper.encode(payCreditSecondFragment2.account.getProductId()));
                    hashMap7.put("recaudador", payCreditSecondFragment2.dialogHelper.encode(payCreditSecondFragment2.account.getCollector()));
                    hashMap7.put("empresa", payCreditSecondFragment2.dialogHelper.encode(payCreditSecondFragment2.account.getCompany()));
                    hashMap7.put("servicio", payCreditSecondFragment2.dialogHelper.encode(payCreditSecondFragment2.account.getServiceName()));
                    hashMap7.put("monto", payCreditSecondFragment2.dialogHelper.encode(payCreditSecondFragment2.amount));
                    hashMap7.put("pago_parcial", payCreditSecondFragment2.dialogHelper.encode(payCreditSecondFragment2.account.partialPayment));
                    hashMap7.put("tipo_servicio", payCreditSecondFragment2.dialogHelper.encode(payCreditSecondFragment2.account.getServiceType()));
                    hashMap7.put("tipo_trx", payCreditSecondFragment2.dialogHelper.encode(payCreditSecondFragment2.account.getTransactionType()));
                    hashMap7.put("subtipo_servicio", payCreditSecondFragment2.dialogHelper.encode(payCreditSecondFragment2.account.getServiceSubtype()));
                    // Every field except the trace is encoded with the screen's dialog helper.
                    hashMap7.put("datos_adicionales", payCreditSecondFragment2.dialogHelper.encode(payCreditSecondFragment2.reference));
                    String jSONObject14 = new JSONObject(hashMap7).toString();
                    OkHttpClient.Builder newBuilder7 = new OkHttpClient().newBuilder();
                    TimeUnit timeUnit7 = TimeUnit.SECONDS;
                    newBuilder7.connectTimeout(30L, timeUnit7);
                    newBuilder7.readTimeout(60L, timeUnit7);
                    newBuilder7.writeTimeout(60L, timeUnit7);
                    OkHttpClient httpClient7 = newBuilder7.build();
                    MediaType.Companion mediaTypeBuilder27 = MediaType.Companion;
                    RequestBody create7 = RequestBody.create(MediaType.parse("application/json"), jSONObject14);
                    Request.Builder httpRequestBuilder27 = new Request.Builder();
                    httpRequestBuilder27.url(ApiConfig.instance.getServicePaymentUrl());
                    httpRequestBuilder27.method("POST", create7);
                    httpRequestBuilder27.header("Content-Type", "application/json");
                    httpRequestBuilder27.header("x-api-key", ApiConfig.instance.token);
                    // Authorization encodes phone:PIN the same way as kind 21.
                    httpRequestBuilder27.header("Authorization", "Basic " + payCreditSecondFragment2.dialogHelper.encode(session8.phoneNumber + ":" + str13));
                    String validate10 = httpClient7.newCall(httpRequestBuilder27.build()).execute().body().string();
                    OperationResult o = new Gson().fromJson(validate10, OperationResult.class);
                    o.sanitizeFields();
                    if (payCreditSecondFragment2.getActivity() != null) {
                        // UiResultTask kind 22 receives the cleaned OperationResult.
                        payCreditSecondFragment2.getActivity().runOnUiThread(new UiResultTask(payCreditSecondFragment2, o, 22));
                    }
                } catch (Exception e11) {
                    e11.printStackTrace();
                    if (payCreditSecondFragment2.getActivity() != null) {
                        // On failure, two tasks are queued in order: first the continue button is
                        // re-enabled, then RequestStepTask kind 16 reports the error. The button
                        // is not touched on the success path here.
                        payCreditSecondFragment2.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                payCreditSecondFragment2.continueButton.setEnabled(true);
                            }
                        });
                        payCreditSecondFragment2.getActivity().runOnUiThread(new RequestStepTask(payCreditSecondFragment2, 16));
                    }
                }
                return;
            }
            case 25: {
                QrScanFragment qrScanFragment = (QrScanFragment) this.second;
                TextResponse textResponse = (TextResponse) this.first;
                // UI step for a QR reply: second is the scan screen, first the reply. Its message
                // is shown in an error dialog whatever the reply contains, with OpenInicioTask
                // variant 1 as the action.
                qrScanFragment.dialogs.hide();
                qrScanFragment.dialogs.showErrorAction(qrScanFragment.getContext(), textResponse.getMessage(), new OpenInicioTask(qrScanFragment, 1));
                return;
            }
            case 26: {
                // Looks up the debt for a loan payment: first is the payment screen, second the
                // identifier value typed by the user.
                PayLoanFragment payLoanFragment = (PayLoanFragment) this.first;
                String str16 = (String) this.second;
                int i18 = PayLoanFragment.DEFAULT_MODE;
                try {
                    // The spinner position minus one indexes the ordinal array, so position 0 acts
                    // as a prompt entry. Position 2 picks ordinal index 1, while position 0 gives
                    // index -1, which throws and ends in PaymentErrorTask.
                    String validate11 = payLoanFragment.selectedEntity.getParamOrdinals()[payLoanFragment.identifierSpinner.getSelectedItemPosition() - 1];
                    HashMap hashMap8 = new HashMap();
                    DeviceInfo defaultSession9 = DeviceInfo.DEFAULT;
                    DeviceInfo session9 = DeviceInfo.INSTANCE;
                    hashMap8.put("traza_app", session9.getTrace());
                    hashMap8.put("idProducto", payLoanFragment.loader.encode(payLoanFragment.selectedEntity.getProductId()));
                    hashMap8.put("recaudador", payLoanFragment.loader.encode(payLoanFragment.selectedEntity.getCollector()));
                    // idCliente is filled from the selected entity's service id.
                    hashMap8.put("idCliente", payLoanFragment.loader.encode(payLoanFragment.selectedEntity.getServiceId()));
                    hashMap8.put("param_ordinal", payLoanFragment.loader.encode(validate11));
                    hashMap8.put("param_valor", payLoanFragment.loader.encode(str16));
                    hashMap8.put("operador", payLoanFragment.loader.encode(session9.phoneNumber));
                    hashMap8.put("tipo_servicio", payLoanFragment.loader.encode(payLoanFragment.selectedEntity.getServiceType()));
                    hashMap8.put("subtipo_servicio", payLoanFragment.loader.encode(payLoanFragment.selectedEntity.getServiceSubtype()));
                    hashMap8.put("pago_parcial", payLoanFragment.loader.encode(payLoanFragment.selectedEntity.partialPayment));
                    String jSONObject15 = new JSONObject(hashMap8).toString();
                    OkHttpClient.Builder newBuilder8 = new OkHttpClient().newBuilder();
                    TimeUnit timeUnit8 = TimeUnit.SECONDS;
                    newBuilder8.connectTimeout(30L, timeUnit8);
                    newBuilder8.readTimeout(60L, timeUnit8);
                    newBuilder8.writeTimeout(60L, timeUnit8);
                    OkHttpClient httpClient8 = newBuilder8.build();
                    MediaType.Companion mediaTypeBuilder28 = MediaType.Companion;
                    RequestBody create8 = RequestBody.create(MediaType.parse("application/json"), jSONObject15);
                    Request.Builder httpRequestBuilder28 = new Request.Builder();
                    httpRequestBuilder28.url(ApiConfig.instance.getDebtQueryUrl());
                    httpRequestBuilder28.method("POST", create8);
                    httpRequestBuilder28.header("Content-Type", "application/json");
                    httpRequestBuilder28.header("x-api-key", ApiConfig.instance.token);
                    httpRequestBuilder28.header("Authorization", "Basic " + session9.getCredentials());
                    String validate12 = httpClient8.newCall(httpRequestBuilder28.build()).execute().body().string();
                    // Gson maps the reply to DebtResponse, and sanitizeFields cleans it before it
                    // leaves this thread.
                    DebtResponse debtResponse = new Gson().fromJson(validate12, DebtResponse.class);
                    debtResponse.sanitizeFields();
                    if (payLoanFragment.getActivity() != null) {
                        // The follow-up is another BackgroundTask, kind 27, built through the
                        // (second, first) constructor. second becomes the screen and first the
                        // reply, matching the casts in kind 27.
                        payLoanFragment.getActivity().runOnUiThread(new BackgroundTask(payLoanFragment, debtResponse, 27));
                    }
                } catch (Exception e12) {
                    e12.printStackTrace();
                    if (payLoanFragment.getActivity() != null) {
                        // PaymentErrorTask variant 0 reports the failure.
                        payLoanFragment.getActivity().runOnUiThread(new PaymentErrorTask(payLoanFragment, 0));
                    }
                }
                return;
            }
            case 27: {
                // UI half of the debt lookup started by kind 26.
                PayLoanFragment payLoanFragment2 = (PayLoanFragment) this.second;
                DebtResponse debtResponse2 = (DebtResponse) this.first;
                int i19 = PayLoanFragment.DEFAULT_MODE;
                if (debtResponse2.getStatus().equals("COMPLETED")) {
                    StringBuilder builder = new StringBuilder();
                    // buildLabel combines the identifier label with a colon in the supplied
                    // builder. The result goes to the step-two screen along with the index and the
                    // typed value.
                    String validate13 = FragmentUtils.buildLabel(payLoanFragment2.identifierLabel, builder, ":");
                    // The ordinal index is recomputed from the spinner the same way as in kind 26,
                    // so position 3 becomes "2". It is read again here rather than carried over
                    // from the request.
                    String n = "" + (payLoanFragment2.identifierSpinner.getSelectedItemPosition() - 1);
                    String param = payLoanFragment2.identifierInput.getText().toString();
                    payLoanFragment2.loader.hide();
                    // Step two receives the selected entity, the label, the index, the typed
                    // value, and the reply's additional data, total debt and debt list.
                    LoanPaymentStep2Fragment loanPaymentStep2Fragment = new LoanPaymentStep2Fragment(payLoanFragment2.selectedEntity, validate13, n, param, debtResponse2.getAdditionalData(), debtResponse2.getTotalDebt(), debtResponse2.getDebts());
                    FragmentManager supportFragmentManager10 = payLoanFragment2.getActivity().getSupportFragmentManager();
                    FragmentTransaction backStackTransaction10 = supportFragmentManager10.beginTransaction();
                    backStackTransaction10.replace(R.id.content_frame, loanPaymentStep2Fragment);
                    backStackTransaction10.addToBackStack(null);
                    backStackTransaction10.commit();
                } else {
                    payLoanFragment2.loader.hide();
                    payLoanFragment2.loader.showError(payLoanFragment2.getContext(), debtResponse2.getMessage());
                }
                return;
            }
            case 28: {
                // Fetches the commission for a loan payment: first is the step-two screen, second
                // the amount, which is encoded as monto.
                LoanPaymentStep2Fragment loanPaymentStep2Fragment2 = (LoanPaymentStep2Fragment) this.first;
                String str17 = (String) this.second;
                int i20 = LoanPaymentStep2Fragment.DEFAULT_VALUE;
                try {
                    HashMap hashMap9 = new HashMap();
                    DeviceInfo defaultSession10 = DeviceInfo.DEFAULT;
                    DeviceInfo session10 = DeviceInfo.INSTANCE;
                    hashMap9.put("traza_app", session10.getTrace());
                    // The origin is the session's phone number; collector, service type and
                    // transaction type come from the screen's loanData.
                    hashMap9.put("origen", loanPaymentStep2Fragment2.dialogs.encode(session10.phoneNumber));
                    hashMap9.put("recaudador", loanPaymentStep2Fragment2.dialogs.encode(loanPaymentStep2Fragment2.loanData.getCollector()));
                    hashMap9.put("monto", loanPaymentStep2Fragment2.dialogs.encode(str17));
                    hashMap9.put("tipo_servicio", loanPaymentStep2Fragment2.dialogs.encode(loanPaymentStep2Fragment2.loanData.getServiceType()));
                    hashMap9.put("tipo_trx", loanPaymentStep2Fragment2.dialogs.encode(loanPaymentStep2Fragment2.loanData.getTransactionType()));
                    String jSONObject16 = new JSONObject(hashMap9).toString();
                    OkHttpClient.Builder newBuilder9 = new OkHttpClient().newBuilder();
                    TimeUnit timeUnit9 = TimeUnit.SECONDS;
                    newBuilder9.connectTimeout(30L, timeUnit9);
                    newBuilder9.readTimeout(60L, timeUnit9);
                    newBuilder9.writeTimeout(60L, timeUnit9);
                    OkHttpClient httpClient9 = newBuilder9.build();
                    MediaType.Companion mediaTypeBuilder29 = MediaType.Companion;
                    RequestBody create9 = RequestBody.create(MediaType.parse("application/json"), jSONObject16);
                    Request.Builder httpRequestBuilder29 = new Request.Builder();
                    httpRequestBuilder29.url(ApiConfig.instance.getCommissionUrl());
                    httpRequestBuilder29.method("POST", create9);
                    httpRequestBuilder29.header("Content-Type", "application/json");
                    httpRequestBuilder29.header("x-api-key", ApiConfig.instance.token);
                    httpRequestBuilder29.header("Authorization", "Basic " + session10.getCredentials());
                    String validate14 = httpClient9.newCall(httpRequestBuilder29.build()).execute().body().string();
                    AmountResponse o2 = new Gson().fromJson(validate14, AmountResponse.class);
                    o2.sanitizeFields();
                    if (loanPaymentStep2Fragment2.getActivity() != null) {
                        // UiResultTask kind 27 receives the cleaned AmountResponse.
                        loanPaymentStep2Fragment2.getActivity().runOnUiThread(new UiResultTask(loanPaymentStep2Fragment2, o2, 27));
                    }
                } catch (Exception e13) {
                    e13.printStackTrace();
                    if (loanPaymentStep2Fragment2.getActivity() != null) {
                        // Failures end in RequestStepTask kind 17.
                        loanPaymentStep2Fragment2.getActivity().runOnUiThread(new RequestStepTask(loanPaymentStep2Fragment2, 17));
                    }
                }
                return;
            }
            default: {
                // Handles every kind without its own case, expecting a debt payment screen in
                // second and the commission reply in first.
                LoanDebtPaymentFragment loanDebtPaymentFragment = (LoanDebtPaymentFragment) this.second;
                AmountResponse r03 = (AmountResponse) this.first;
                int i21 = LoanDebtPaymentFragment.DEFAULT_VALUE;
                if (r03.getStatus().equals("COMPLETED")) {
                    loanDebtPaymentFragment.dialogs.hide();
                    // When loanData matches online and is enabled, the selected debt is cleared
                    // before the next screen is built, so PaymentInfoFragment receives null for
                    // it.
                    if (FragmentNavigator.matches(loanDebtPaymentFragment.loanData, "online") && loanDebtPaymentFragment.loanData.isEnabled()) {
                        loanDebtPaymentFragment.selectedDebt = null;
                    }
                    // The info screen receives amount and fee from the reply, plus the product
                    // name, loan number, due date, payment id, loan data, debt and product held by
                    // this screen.
                    PaymentInfoFragment paymentInfoFragment = new PaymentInfoFragment(r03.getAmount(), r03.getFee(), loanDebtPaymentFragment.productName, loanDebtPaymentFragment.loanNumber, loanDebtPaymentFragment.dueDate, loanDebtPaymentFragment.paymentId, loanDebtPaymentFragment.loanData, loanDebtPaymentFragment.selectedDebt, loanDebtPaymentFragment.product);
                    FragmentManager supportFragmentManager11 = loanDebtPaymentFragment.getActivity().getSupportFragmentManager();
                    FragmentTransaction backStackTransaction11 = supportFragmentManager11.beginTransaction();
                    backStackTransaction11.replace(R.id.content_frame, paymentInfoFragment);
                    backStackTransaction11.addToBackStack(null);
                    backStackTransaction11.commit();
                } else {
                    loanDebtPaymentFragment.dialogs.hide();
                    // A reply whose status is not COMPLETED is shown with showInfo rather than
                    // showError.
                    loanDebtPaymentFragment.dialogs.showInfo(loanDebtPaymentFragment.getContext(), r03.getMessage());
                }
            }
        }
    }

    /**
     * Takes the operands in (first, second) order with second typed as String, which suits the
     * network kinds: the screen first, the typed value second. Being more specific than the Object
     * overload, it is chosen whenever the middle argument is statically a String.
     */
    public BackgroundTask(Object first, String second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }
}
