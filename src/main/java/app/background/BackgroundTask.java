/*
 * Runs one deferred screen action chosen by an integer code, acting on a screen object (`target`)
 * with one payload (`argument`). There are two kinds of branches. Request branches build a JSON
 * body from the trace and encoded fields, POST it with a blocking OkHttp call, and parse the
 * reply. They then post a follow-up task to the target's activity with `runOnUiThread`; case 17
 * posts this class again with code 18. The other branches take a reply that is already parsed and
 * hide the loading dialog, show a message, start an activity or swap a fragment into
 * `content_frame`. State is shared through the singletons `DeviceInfo.instance`,
 * `DialogHelper.instance` and `ApiConfig.instance`. The login branches store the API token and
 * base URL there, and each request branch reads that token for its x-api-key header.
 */
package app.background;

import android.app.job.JobParameters;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import kotlin.jvm.internal.Intrinsics;

import androidx.fragment.app.FragmentManager;

/* Library type of cases 0-6 (kept out of the build).
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
*/
import com.zentelix.bim.R;
import com.zentelix.bim.changeDevice.InitChangeDeviceActivity;
import com.zentelix.bim.lanleraGetCredit.CCronogramaPagosActivity;
import com.zentelix.bim.inicio.newHomeMenuScreen.HomeDrawerActivity;
import com.zentelix.bim.login.LoginActivity;
import com.zentelix.bim.login.LoginQRActivity;
import com.zentelix.bim.login.ProblemToLoginActivity;
import com.zentelix.bim.login.TokenContrasena;
import com.zentelix.bim.login.TokenIngreso;
import com.zentelix.bim.perfil.changeIssuer.ChangeIssuerInProcessActivity;
import com.zentelix.bim.registration.BimParaTi;
import com.zentelix.bim.validacionCE.ActivacionCEActivity;

import app.accountswitch.LanleraVoucherFragment;
import app.accountswitch.PayLanleraFirstFragment;
import app.accountswitch.PayLanleraSecondFragment;
import app.async.LoanDebtPaymentFragment;
import app.async.LoanPaymentStep2Fragment;
import app.async.PaymentErrorTask2;
import app.async.PaymentResultTask;
import app.async.PinEntryFragment;
import app.lanlera.CreditStep2Fragment;
import app.lanlera.CreditStep3Fragment;
import app.core.CipherHelper;
import app.core.DeviceInfo;
import app.core.DialogHelper;
import app.credit.CreditDetailsResponse;
import app.credit.CreditStatusResponse;
import app.credit.GroupCreditStatusResponse;
import app.device.change.ChangeDeviceFirstFragment;
import app.device.change.ChangeDevicePinFragment;
import app.lormenex.DniStepTwoFragment;
import app.lormenex.PinResultTask;
import app.lormenex.ProcessErrorTask;
import app.loan.model.CreditCheck;
import app.loan.model.LoanSimulation;
import app.loan.model.QuestionsResponse;
import app.payments.LanleraPayFragment;
import app.payments.PaymentRequestTask;
import app.task.UiTask;
import app.transfer.model.AccountInfo;
import app.transfer.model.TransferResponse;
import app.voucher2.SendMoneyFragment;
import app.voucher2.TransferRequestTask;
import app.voucher2.TransferVoucherFragment;
import movements.DetailFragment;
import navigation.FragmentNavigator;
import payment.AmountResponse;
import payment.OperationResult;
import points.ApiConfig;
import points.Environment;
import response.OperationResponse;
/* Library type of cases 0-6 (kept out of the build).
import g6.a0_2;
*/
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
/* Library type of cases 0-6 (kept out of the build).
import v2.u_2;
*/

import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;
import okhttp3.MediaType;
import okhttp3.Response;
import com.google.gson.Gson;

/**
 * Runnable that performs one of several deferred actions, selected by {@code action},
 * on {@code target} with {@code argument}.
 */
public final class BackgroundTask implements Runnable {
    /**
     * Selects the branch in `run()`. Codes 7 through 28 have their own case. Any other value,
     * whether negative, below 7 or above 28, falls to the PIN payment branch at the end. A code
     * whose target or argument has the wrong type fails with ClassCastException at the casts that
     * open its branch.
     */
    public final int action;
    /**
     * The fragment or activity the branch works on; each branch casts it to its own type. Most
     * branches then call `Objects.requireNonNull` or a Kotlin `Intrinsics` check on it, so a null
     * target fails at once with NullPointerException instead of partway through a request.
     */
    public final Object target;
    /**
     * Either the input a request branch sends (an OTP, a destination number, an amount, a credit
     * code or a PIN) or a reply already parsed (a JSONObject or a response model) that a UI branch
     * acts on.
     */
    public final Object argument;

    /**
     * Takes target, argument and action in that order, which differs from the field order. For
     * example, case 17 builds `new BackgroundTask(sendMoneyFragment, accountInfo, 18)` to continue
     * on the main thread. The references are stored as given, with no copy.
     */
    public BackgroundTask(Object target, Object argument, int action) {
        this.action = action;
        this.target = target;
        this.argument = argument;
    }

    /**
     * The thread is whatever the caller posts this to. Request branches block inside `execute()`
     * and belong on a worker thread. The others touch views and start activities, which Android
     * allows only on the main thread.
     */
    @Override
    public final void run() {
        // Exactly one branch runs per call, and each ends in return or throw, so no branch falls
        // through into the next.
        switch (this.action) {
            /* Cases 0-6 are library callbacks (MotionLayout, StrictMode, the datatransport job
               scheduler and uploader, Firebase Messaging, a download task) that the shrinker
               merged into this class. Nothing in the app posts them and their libraries keep
               their own copies, so they are kept out of the build.
            case 0: {
                androidx.constraintlayout.motion.widget.c_2 transition = (androidx.constraintlayout.motion.widget.c_2) this.target;
                View[] views = (View[]) this.argument;
                // -1 marks a tag key as unused. Under p each view gets the current nanoTime.
                if (transition.p != -1) {
                    for (View view : views) {
                        view.setTag(transition.p, Long.valueOf(System.nanoTime()));
                    }
                }
                // Under q_3 each view's tag is cleared to null. This runs after the timestamp
                // step, so when p and q_3 are equal the tag ends up null.
                if (transition.q_3 != -1) {
                    int length = views.length;
                    for (int index = 0; index < length; index++) {
                        views[index].setTag(transition.q_3, null);
                    }
                    return;
                }
                return;
            }
            case 1: {
                v0.c_2.c_3 policy = (v0.c_2.c_3) this.target;
                v0.e_2 violation = (v0.e_2) this.argument;
                v0.c_2 strictMode = v0.c_2.a;
                Intrinsics.checkNotNullParameter(policy, "$policy");
                Intrinsics.checkNotNullParameter(violation, "$violation");
                policy.b.a(violation);
                return;
            }
            case 2: {
                JobInfoSchedulerService jobInfoSchedulerService = (JobInfoSchedulerService) this.target;
                JobParameters jobParameters = (JobParameters) this.argument;
                int unused = JobInfoSchedulerService.t;
                // false tells the scheduler not to reschedule this job.
                jobInfoSchedulerService.jobFinished(jobParameters, false);
                return;
            }
            case 3: {
                z5.s_2 provider = (z5.s_2) this.target;
                w6.b_2 delegate = (w6.b_2) this.argument;
                // The state check is read outside the lock. The handler is swapped out and the
                // delegate stored under the lock. A second call after that fails this check and
                // throws.
                if (provider.b == z5.s_2.d) {
                    w6.a_2.a_3 handler;
                    synchronized (provider) {
                        handler = provider.a;
                        provider.a = null;
                        provider.b = delegate;
                    }
                    // The handler runs after the monitor is released, so its callback never holds
                    // the provider lock.
                    handler.h(delegate);
                    return;
                }
                throw new IllegalStateException("provide() can be called only once.");
            }
            case 4: {
                k6.b_2 queue = (k6.b_2) this.target;
                CountDownLatch countDownLatch = (CountDownLatch) this.argument;
                s2.f_2<a0_2> transport = queue.g;
                s2.d_2 priority = s2.d_2.HIGHEST;
                if (transport instanceof v2.s_2) {
                    v2.q_2 transportContext = ((v2.s_2) transport).a.e(priority);
                    u_2.a().d.a(transportContext, 1);
                    // The latch is counted down only on this path. When the transport is of
                    // another type, the exception below leaves the latch untouched.
                    countDownLatch.countDown();
                    return;
                }
                throw new IllegalArgumentException("Expected instance of TransportImpl.");
            }
            case 5:
                ((c7.l_2) this.target).a((Intent) this.argument);
                return;
            case 6: {
                c7.q_2 download = (c7.q_2) this.target;
                w4.j_2 completionSource = (w4.j_2) this.argument;
                Objects.requireNonNull(download);
                // Any exception from download.a() goes to the completion source rather than out of
                // run(). Either s or r is called, never both.
                try {
                    completionSource.a.s(download.a());
                    return;
                } catch (Exception e) {
                    completionSource.a.r(e);
                    return;
                }
            }
            */
            case 7: {
                // Sends the OTP for the second DNI step. The trace, the OTP and the fragment's
                // destination go into a JSON body, the last two passed through `dialogs.encode`.
                // The reply becomes an OperationResponse, which is handed back to the fragment on
                // the main thread.
                DniStepTwoFragment dniStepTwoFragment = (DniStepTwoFragment) this.target;
                String otp = (String) this.argument;
                int unused = DniStepTwoFragment.DEFAULT_CODE;
                Objects.requireNonNull(dniStepTwoFragment);
                HashMap hashMap = new HashMap();
                DeviceInfo defaultDeviceInfo = DeviceInfo.defaultInstance;
                DeviceInfo deviceInfo = DeviceInfo.instance;
                // The trace is sent as is, while the other fields are encoded. Each request branch
                // in this class follows the same split.
                hashMap.put("traza_app", deviceInfo.getTrace());
                hashMap.put("otp", dniStepTwoFragment.dialogs.encode(otp));
                hashMap.put("id_pdp", dniStepTwoFragment.dialogs.encode(dniStepTwoFragment.destination));
                String requestJson = new JSONObject(hashMap).toString();
                // A new client is built per request: 30 s to connect, and 60 s each for reads and
                // writes. A server that stays silent past the read timeout makes `execute()`
                // throw, and that lands in the catch below.
                OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
                TimeUnit timeUnit = TimeUnit.SECONDS;
                clientBuilder.connectTimeout(30, timeUnit);
                clientBuilder.readTimeout(60, timeUnit);
                clientBuilder.writeTimeout(60, timeUnit);
                OkHttpClient client = clientBuilder.build();
                MediaType.Companion mediaTypes = MediaType.Companion;
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), requestJson);
                Request.Builder requestBuilder = new Request.Builder();
                ApiConfig apiConfig = ApiConfig.instance;
                Objects.requireNonNull(apiConfig);
                // The endpoint key depends on the environment. When `Environment.current` equals
                // `Environment.test`, the path under "fn49t" is appended to `baseUrl`; otherwise
                // the path under "fn49" is. Both come from the endpoints table that the login
                // branches load.
                requestBuilder.url((Environment.current.equals(Environment.test) ? apiConfig.baseUrl + apiConfig.endpoints.get("fn49t") : apiConfig.baseUrl + apiConfig.endpoints.get("fn49")));
                requestBuilder.method("POST", requestBody);
                requestBuilder.addHeader("Content-Type", "application/json");
                // The token here is the one the login branches (12 and 14) decrypt and store on
                // `ApiConfig.instance`.
                requestBuilder.addHeader("x-api-key", ApiConfig.instance.token);
                // Credentials come from the device profile with a "Basic " prefix. The PIN payment
                // branch at the end instead builds them from the phone number and PIN.
                requestBuilder.addHeader("Authorization", "Basic " + deviceInfo.getBasicCredentials());
                Request request = requestBuilder.build();
                try {
                    // Blocks until the reply arrives or a timeout fires. An IOException from no
                    // network or a timeout goes to the catch, just as a parse failure does.
                    Response response = client.newCall(request).execute();
                    String responseBody = response.body().string();
                    // The body is parsed whatever the HTTP status. An empty body makes Gson return
                    // null, so `decode()` throws a NullPointerException and the error task runs
                    // instead.
                    OperationResponse operationResponse = (OperationResponse) new Gson().fromJson(responseBody, OperationResponse.class);
                    operationResponse.decode();
                    // The fragment may have been detached while the request was in flight.
                    // `requireActivity()` would then throw IllegalStateException, so the result is
                    // posted only while an activity is attached.
                    if (dniStepTwoFragment.getActivity() != null) {
                        // The raw Response goes to PinResultTask along with the decoded body.
                        dniStepTwoFragment.requireActivity().runOnUiThread(new PinResultTask(dniStepTwoFragment, response, operationResponse));
                    }
                } catch (Exception e) {
                    // Any failure above, whether network, JSON, Gson or decode, is logged and
                    // mapped to ProcessErrorTask on the main thread, again only while the fragment
                    // is attached.
                    e.printStackTrace();
                    if (dniStepTwoFragment.getActivity() != null) {
                        dniStepTwoFragment.requireActivity().runOnUiThread(new ProcessErrorTask(dniStepTwoFragment));
                    }
                }
                return;
            }
            case 8: {
                // Finishes the change-device flow. It opens the home drawer as a fresh start and
                // closes the activities behind it.
                ChangeDevicePinFragment changeDevicePinFragment = (ChangeDevicePinFragment) this.target;
                CreditCheck creditCheck = (CreditCheck) this.argument;
                int unused = ChangeDevicePinFragment.defaultMode;
                Objects.requireNonNull(changeDevicePinFragment);
                Intent intent = new Intent(changeDevicePinFragment.getContext(), HomeDrawerActivity.class);
                // On a COMPLETED check, the whole CreditCheck rides along as the serializable
                // extra "popupCreditRes". On any other status no extra is added, and the device
                // profile's monthly transaction count is reset to "0".
                if (creditCheck.getStatus().equals("COMPLETED")) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("popupCreditRes", creditCheck);
                    intent.putExtras(bundle);
                } else {
                    DeviceInfo defaultDeviceInfo = DeviceInfo.defaultInstance;
                    DeviceInfo.instance.setMonthlyTransactions("0");
                }
                // Loading is hidden before navigation. `finishAffinity()` then finishes this
                // activity and those below it in the task that share its affinity, so Back from
                // the home screen does not return to this flow.
                changeDevicePinFragment.dialogs.hideLoading();
                changeDevicePinFragment.startActivity(intent);
                changeDevicePinFragment.requireActivity().finishAffinity();
                return;
            }
            case 9: {
                // Handles the reply of the first change-device step. The status is compared in its
                // encoded form against a fixed literal, while the message is run through `decodi`
                // before display.
                ChangeDeviceFirstFragment changeDeviceFirstFragment = (ChangeDeviceFirstFragment) this.target;
                JSONObject response = (JSONObject) this.argument;
                int unused = ChangeDeviceFirstFragment.UNUSED_ZERO;
                Objects.requireNonNull(changeDeviceFirstFragment);
                // `optString` gives an empty string for a missing status, so a reply without one
                // is treated as a failure and its message is shown. On a match this branch only
                // hides the loading dialog.
                if (response.optString("status").equals("Q09NUExFVEVE")) {
                    changeDeviceFirstFragment.dialogs.hideLoading();
                    return;
                }
                String message = changeDeviceFirstFragment.dialogs.decodi(response.optString("message"));
                changeDeviceFirstFragment.dialogs.hideLoading();
                changeDeviceFirstFragment.dialogs.showMessage(changeDeviceFirstFragment.getContext(), message);
                return;
            }
            case 10: {
                // Handles the credit questions reply. On COMPLETED it opens step 3 with the client
                // name and payment day kept by step 2 plus the questions from the reply. Otherwise
                // it shows the reply's message.
                CreditStep2Fragment creditStep2Fragment = (CreditStep2Fragment) this.target;
                QuestionsResponse questionsResponse = (QuestionsResponse) this.argument;
                int unused = CreditStep2Fragment.DEFAULT_INDEX;
                Objects.requireNonNull(creditStep2Fragment);
                if (questionsResponse.getStatus().equals("COMPLETED")) {
                    creditStep2Fragment.dialogHelper.hideLoading();
                    CreditStep3Fragment creditStep3Fragment = new CreditStep3Fragment(creditStep2Fragment.clientName, creditStep2Fragment.paymentDay, questionsResponse.questions);
                    FragmentManager supportFragmentManager = creditStep2Fragment.requireActivity().getSupportFragmentManager();
                    // `replace` swaps whatever fragment sits in `content_frame` for step 3.
                    // `addToBackStack(null)` records an unnamed entry so that Back returns to step
                    // 2. `commit()` runs asynchronously and throws IllegalStateException if the
                    // activity has already saved its state.
                    androidx.fragment.app.FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                    transaction.replace(R.id.content_frame, creditStep3Fragment);
                    transaction.addToBackStack(null);
                    transaction.commit();
                    return;
                }
                creditStep2Fragment.dialogHelper.hideLoading();
                creditStep2Fragment.dialogHelper.showMessage(creditStep2Fragment.getContext(), questionsResponse.getMessage());
                return;
            }
            case 11: {
                CreditStep2Fragment creditStep2Fragment = (CreditStep2Fragment) this.target;
                // Handles the loan simulation reply. On COMPLETED it opens the payment schedule
                // activity with the whole LoanSimulation under "paymentSchedule". This step is a
                // new activity, not a fragment, so nothing is pushed on the fragment back stack.
                LoanSimulation loanSimulation = (LoanSimulation) this.argument;
                int unused = CreditStep2Fragment.DEFAULT_INDEX;
                Objects.requireNonNull(creditStep2Fragment);
                if (loanSimulation.getStatus().equals("COMPLETED")) {
                    creditStep2Fragment.dialogHelper.hideLoading();
                    Intent intent = new Intent(creditStep2Fragment.requireActivity(), CCronogramaPagosActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("paymentSchedule", loanSimulation);
                    intent.putExtras(bundle);
                    creditStep2Fragment.startActivity(intent);
                    return;
                }
                creditStep2Fragment.dialogHelper.hideLoading();
                creditStep2Fragment.dialogHelper.showMessage(creditStep2Fragment.getContext(), loanSimulation.getMessage());
                return;
            }
            case 12: {
                // Routes the login reply. The encoded status is decoded first. On COMPLETED the
                // API token and base URL are stored and the endpoint table is loaded. The "Rpta"
                // answer is then mapped to a step number, and a second switch opens the matching
                // screen.
                LoginActivity loginActivity = (LoginActivity) this.target;
                JSONObject response = (JSONObject) this.argument;
                int unused = LoginActivity.DEFAULT_STATE;
                Objects.requireNonNull(loginActivity);
                try {
                    String status = loginActivity.dialogHelper.decodi(response.optString("status"));
                    if (status.equals("COMPLETED")) {
                        // The token travels under a fixed key name. It is decoded with `decodi`
                        // and then decrypted with CipherHelper before being stored on the shared
                        // ApiConfig.
                        String encryptedKey = loginActivity.dialogHelper.decodi(response.optString("WXAZbdjOrEpmxBcl4J4I"));
                        ApiConfig apiConfig = ApiConfig.instance;
                        // Every later request in this class reads this token for its x-api-key
                        // header, so this assignment must happen before any of them.
                        apiConfig.token = CipherHelper.getInstance().decrypt(encryptedKey);
                        // The base URL is the "PATH" extra of the intent that opened this
                        // activity, followed by a decrypted path from the reply.
                        String path = loginActivity.getIntent().getStringExtra("PATH");
                        apiConfig.setBaseUrl(path + CipherHelper.getInstance().decrypt(loginActivity.dialogHelper.decodi(response.optString("kmSTnoCZk3rbAUVjjcyr"))));
                        // Loads the endpoint table only after the token and base URL are set. Case
                        // 7 later reads its URL path from `apiConfig.endpoints`.
                        apiConfig.loadEndpoints();
                        // `getString` throws JSONException when "Rpta" is missing, and the catch
                        // turns that into the generic error message.
                        String answer = loginActivity.dialogHelper.decodi(response.getString("Rpta"));
                        // The value -1 stands for an answer not listed. It reaches the default of
                        // the next switch and shows the generic error. For example, "DISPOSITIVO"
                        // maps to 4 and opens the change-device activity, and "NO_DISPOSITIVO"
                        // maps to 5 and shows a dialog instead of a screen.
                        int nextStep = -1;
                        switch (answer) {
                            case "ACTIVACION":
                                nextStep = 1;
                                break;
                            case "ACTIVACION_CE":
                                nextStep = 7;
                                break;
                            case "DISPOSITIVO":
                                nextStep = 4;
                                break;
                            case "NO_DISPOSITIVO":
                                nextStep = 5;
                                break;
                            case "CAMBIOEMISOR":
                                nextStep = 6;
                                break;
                            case "PIN":
                                nextStep = 0;
                                break;
                            case "TOKEN":
                                nextStep = 2;
                                break;
                            case "REGISTRO":
                                nextStep = 3;
                                break;
                            default:
                                break;
                        }
                        // Every step calls `hideLoading`, some before and some after starting
                        // their activity. None finishes this login activity, so Back from the next
                        // screen returns here.
                        switch (nextStep) {
                            case 0: {
                                loginActivity.dialogHelper.hideLoading();
                                Intent intent = new Intent(loginActivity, TokenContrasena.class);
                                loginActivity.startActivity(intent);
                                return;
                            }
                            // Activation needs "migracion" in the reply. `getString` throws if it
                            // is absent, which ends in the generic error. "Token" is passed raw
                            // via `optString`, while "migracion" is decoded.
                            case 1: {
                                Intent intent = new Intent(loginActivity, BimParaTi.class);
                                intent.putExtra("action", "ACTIVACION");
                                intent.putExtra("migracion", loginActivity.dialogHelper.decodi(response.getString("migracion")));
                                intent.putExtra("token", response.optString("Token"));
                                loginActivity.dialogHelper.hideLoading();
                                loginActivity.startActivity(intent);
                                return;
                            }
                            case 2: {
                                Intent intent = new Intent(loginActivity, TokenIngreso.class);
                                loginActivity.dialogHelper.hideLoading();
                                loginActivity.startActivity(intent);
                                return;
                            }
                            // Registration forwards the token and also the "PATH" extra this
                            // activity received, so the next screen gets the same prefix.
                            case 3: {
                                Intent intent = new Intent(loginActivity, BimParaTi.class);
                                intent.putExtra("token", response.optString("Token"));
                                intent.putExtra("PATH", loginActivity.getIntent().getStringExtra("PATH"));
                                loginActivity.startActivity(intent);
                                loginActivity.dialogHelper.hideLoading();
                                return;
                            }
                            case 4: {
                                Intent intent = new Intent(loginActivity, InitChangeDeviceActivity.class);
                                loginActivity.startActivity(intent);
                                loginActivity.dialogHelper.hideLoading();
                                return;
                            }
                            // No screen is opened for this answer: the no-device dialog appears
                            // over the login screen.
                            case 5:
                                loginActivity.dialogHelper.hideLoading();
                                loginActivity.dialogHelper.showNoDeviceDialog(loginActivity);
                                return;
                            case 6: {
                                Intent intent = new Intent(loginActivity, ChangeIssuerInProcessActivity.class);
                                loginActivity.startActivity(intent);
                                loginActivity.dialogHelper.hideLoading();
                                return;
                            }
                            case 7: {
                                Intent intent = new Intent(loginActivity, ActivacionCEActivity.class);
                                intent.putExtra("token", response.optString("Token"));
                                loginActivity.startActivity(intent);
                                loginActivity.dialogHelper.hideLoading();
                                return;
                            }
                            // Covers the -1 from an unrecognized "Rpta".
                            default:
                                loginActivity.dialogHelper.hideLoading();
                                loginActivity.dialogHelper.showMessage(loginActivity, "Ocurrió un inconveniente durante el proceso");
                                return;
                        }
                    } else if (status.equals("FAILED")) {
                        String message = loginActivity.dialogHelper.decodi(response.getString("message"));
                        loginActivity.dialogHelper.hideLoading();
                        loginActivity.dialogHelper.showMessage(loginActivity, message);
                    } else {
                        loginActivity.dialogHelper.hideLoading();
                        loginActivity.dialogHelper.showMessage(loginActivity, "Ocurrió un inconveniente durante el proceso");
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    loginActivity.dialogHelper.hideLoading();
                    loginActivity.dialogHelper.showMessage(loginActivity, "Ocurrió un inconveniente durante el proceso");
                    return;
                }
            }
            case 13: {
                // Does the same as case 8, but the target is the QR login activity itself, so it
                // starts the home drawer and calls `finishAffinity()` directly.
                LoginQRActivity loginQRActivity = (LoginQRActivity) this.target;
                CreditCheck creditCheck = (CreditCheck) this.argument;
                int unused = LoginQRActivity.DEFAULT_STATE;
                Objects.requireNonNull(loginQRActivity);
                Intent intent = new Intent(loginQRActivity, HomeDrawerActivity.class);
                if (creditCheck.getStatus().equals("COMPLETED")) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("popupCreditRes", creditCheck);
                    intent.putExtras(bundle);
                } else {
                    DeviceInfo defaultDeviceInfo = DeviceInfo.defaultInstance;
                    DeviceInfo.instance.setMonthlyTransactions("0");
                }
                loginQRActivity.dialogHelper.hideLoading();
                loginQRActivity.startActivity(intent);
                loginQRActivity.finishAffinity();
                return;
            }
            case 14: {
                // Routes the reply for the login-problem screen, mirroring case 12 with a few
                // differences. Loading is hidden once up front. "Rpta" is switched on directly.
                // Any status other than COMPLETED shows the decoded message. A JSONException
                // escapes `run()` instead of showing an error.
                ProblemToLoginActivity problemToLoginActivity = (ProblemToLoginActivity) this.target;
                JSONObject response = (JSONObject) this.argument;
                int unused = ProblemToLoginActivity.DEFAULT_STATE;
                // These Kotlin checks throw NullPointerException naming the parameter when the
                // target or the reply is null.
                Intrinsics.checkNotNullParameter(problemToLoginActivity, "this$0");
                Intrinsics.checkNotNullParameter(response, "$jsonObject");
                try {
                    DialogHelper dialogHelper = DialogHelper.instance;
                    // The loading dialog is hidden before the reply is inspected, so every outcome
                    // below starts with it gone.
                    dialogHelper.hideLoading();
                    String status = dialogHelper.decodi(response.optString("status"));
                    // If `decodi` returns null, this check throws NullPointerException. Only
                    // JSONException is caught below, so that exception leaves `run()`.
                    Intrinsics.checkNotNullExpressionValue(status, "instance.decodi(response.optString(\"status\"))");
                    // `areEqual` compares null-safely, so a null status would not throw here.
                    if (Intrinsics.areEqual(status, "COMPLETED")) {
                        ApiConfig apiConfig = ApiConfig.instance;
                        // The same token, base URL and endpoint steps as the login branch, with
                        // the same fixed key names and the same "PATH" prefix.
                        apiConfig.token = CipherHelper.getInstance().decrypt(dialogHelper.decodi(response.optString("WXAZbdjOrEpmxBcl4J4I")));
                        String path = problemToLoginActivity.getIntent().getStringExtra("PATH");
                        apiConfig.setBaseUrl(path + CipherHelper.getInstance().decrypt(dialogHelper.decodi(response.optString("kmSTnoCZk3rbAUVjjcyr"))));
                        apiConfig.loadEndpoints();
                        String answer = dialogHelper.decodi(response.getString("Rpta"));
                        // A switch on a null String throws NullPointerException. This guard sends
                        // a null answer to the generic error message below instead.
                        if (answer != null) {
                            switch (answer) {
                                case "ACTIVACION": {
                                    Intent intent = new Intent(problemToLoginActivity, BimParaTi.class);
                                    intent.putExtra("action", "ACTIVACION");
                                    // "migracion" is read with `optString` here, so a reply
                                    // without it still opens activation. The login branch uses
                                    // `getString` and fails in that case.
                                    intent.putExtra("migracion", dialogHelper.decodi(response.optString("migracion")));
                                    intent.putExtra("token", response.optString("Token"));
                                    problemToLoginActivity.startActivity(intent);
                                    return;
                                }
                                case "ACTIVACION_CE": {
                                    Intent intent = new Intent(problemToLoginActivity, ActivacionCEActivity.class);
                                    intent.putExtra("token", response.optString("Token"));
                                    problemToLoginActivity.startActivity(intent);
                                    return;
                                }
                                case "DISPOSITIVO":
                                    problemToLoginActivity.startActivity(new Intent(problemToLoginActivity, InitChangeDeviceActivity.class));
                                    dialogHelper.hideLoading();
                                    return;
                                // Shows the no-device dialog over this screen and starts no
                                // activity.
                                case "NO_DISPOSITIVO":
                                    dialogHelper.showNoDeviceDialog(problemToLoginActivity);
                                    return;
                                case "CAMBIOEMISOR": {
                                    Intent intent = new Intent(problemToLoginActivity, ChangeIssuerInProcessActivity.class);
                                    problemToLoginActivity.startActivity(intent);
                                    return;
                                }
                                case "PIN": {
                                    Intent intent = new Intent(problemToLoginActivity, TokenContrasena.class);
                                    problemToLoginActivity.startActivity(intent);
                                    return;
                                }
                                case "TOKEN": {
                                    Intent intent = new Intent(problemToLoginActivity, TokenIngreso.class);
                                    problemToLoginActivity.startActivity(intent);
                                    return;
                                }
                                case "REGISTRO": {
                                    Intent intent = new Intent(problemToLoginActivity, BimParaTi.class);
                                    // Registration passes the token under "token", as branch 12
                                    // does: the name BimParaTi reads it by.
                                    intent.putExtra("token", response.optString("Token"));
                                    intent.putExtra("PATH", problemToLoginActivity.getIntent().getStringExtra("PATH"));
                                    problemToLoginActivity.startActivity(intent);
                                    return;
                                }
                                // An unlisted answer leaves the switch and falls through to the
                                // generic error message below.
                                default:
                                    break;
                            }
                        }
                        dialogHelper.showMessage(problemToLoginActivity, "Ocurrió un inconveniente durante el proceso");
                        return;
                    }
                    // Any status other than COMPLETED ends here. `getString` throws JSONException
                    // when "message" is missing, which the handler below rethrows.
                    String message = dialogHelper.decodi(response.getString("message"));
                    Intrinsics.checkNotNullExpressionValue(message, "instance.decodi(response.getString(\"message\"))");
                    dialogHelper.showMessage(problemToLoginActivity, message);
                    return;
                } catch (JSONException e) {
                    // `sneakyThrow` rethrows the JSONException unchanged and unwrapped, so it
                    // propagates to whatever runs this Runnable. The `throw` keyword only tells
                    // the compiler this path ends.
                    throw sneakyThrow(e);
                }
            }
            case 15: {
                // Sends a transfer voucher to another number. The body holds the voucher's
                // transaction id, the device's own number as origin and the argument as
                // destination, each encoded.
                TransferVoucherFragment transferVoucherFragment = (TransferVoucherFragment) this.target;
                String destination = (String) this.argument;
                int unused = TransferVoucherFragment.ZERO;
                Objects.requireNonNull(transferVoucherFragment);
                HashMap hashMap = new HashMap();
                DeviceInfo defaultDeviceInfo = DeviceInfo.defaultInstance;
                DeviceInfo deviceInfo = DeviceInfo.instance;
                hashMap.put("traza_app", deviceInfo.getTrace());
                hashMap.put("id_tran", DialogHelper.instance.encode(transferVoucherFragment.voucher.transactionId));
                hashMap.put("msisdn_origen", DialogHelper.instance.encode(deviceInfo.phoneNumber));
                hashMap.put("msisdn_destino", DialogHelper.instance.encode(destination));
                String requestJson = new JSONObject(hashMap).toString();
                OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
                TimeUnit timeUnit = TimeUnit.SECONDS;
                clientBuilder.connectTimeout(30, timeUnit);
                clientBuilder.readTimeout(60, timeUnit);
                clientBuilder.writeTimeout(60, timeUnit);
                OkHttpClient client = clientBuilder.build();
                MediaType.Companion mediaTypes = MediaType.Companion;
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), requestJson);
                Request.Builder requestBuilder = new Request.Builder();
                // Unlike case 7, the URL comes from a getter on ApiConfig and does not depend on
                // the environment.
                requestBuilder.url(ApiConfig.instance.getSendVoucherUrl());
                requestBuilder.method("POST", requestBody);
                requestBuilder.addHeader("Content-Type", "application/json");
                requestBuilder.addHeader("x-api-key", ApiConfig.instance.token);
                requestBuilder.addHeader("Authorization", "Basic " + deviceInfo.getBasicCredentials());
                Request request = requestBuilder.build();
                try {
                    String responseBody = client.newCall(request).execute().body().string();
                    // The reply is kept as a plain JSONObject with no model. A body that is not
                    // JSON makes this constructor throw, which leads to ScreenStepTask with code
                    // 8.
                    JSONObject result = new JSONObject(responseBody);
                    if (transferVoucherFragment.getActivity() != null) {
                        // On success, the parsed reply goes to UiTask under code 16 on the main
                        // thread.
                        transferVoucherFragment.requireActivity().runOnUiThread(new UiTask(transferVoucherFragment, result, 16));
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    if (transferVoucherFragment.getActivity() != null) {
                        transferVoucherFragment.requireActivity().runOnUiThread(new app.task.ScreenStepTask(transferVoucherFragment, 8));
                    }
                    return;
                }
            }
            case 16: {
                // Forwards a transfer result to the fragment's display method. There is no null
                // check, so a null target fails inside that call.
                SendMoneyFragment sendMoneyFragment = (SendMoneyFragment) this.target;
                TransferResponse transferResponse = (TransferResponse) this.argument;
                int unused = SendMoneyFragment.DEFAULT_MODE;
                sendMoneyFragment.showTransferResult(transferResponse);
                return;
            }
            case 17: {
                // Looks up the account behind a destination number before a transfer. It sends
                // only the Content-Type and x-api-key headers, with no Authorization header.
                SendMoneyFragment sendMoneyFragment = (SendMoneyFragment) this.target;
                String destination = (String) this.argument;
                int unused = SendMoneyFragment.DEFAULT_MODE;
                Objects.requireNonNull(sendMoneyFragment);
                try {
                    HashMap hashMap = new HashMap();
                    DeviceInfo defaultDeviceInfo = DeviceInfo.defaultInstance;
                    DeviceInfo deviceInfo = DeviceInfo.instance;
                    hashMap.put("traza_app", deviceInfo.getTrace());
                    hashMap.put("destination_msisdn", DialogHelper.instance.encode(destination));
                    hashMap.put("origin_msisdn", DialogHelper.instance.encode(deviceInfo.phoneNumber));
                    String requestJson = new JSONObject(hashMap).toString();
                    OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
                    TimeUnit timeUnit = TimeUnit.SECONDS;
                    clientBuilder.connectTimeout(30, timeUnit);
                    clientBuilder.readTimeout(60, timeUnit);
                    clientBuilder.writeTimeout(60, timeUnit);
                    // With retries off, OkHttp does not silently repeat the call after a
                    // connection failure, so the first failure goes straight to the catch.
                    clientBuilder.retryOnConnectionFailure(false);
                    OkHttpClient client = clientBuilder.build();
                    MediaType.Companion mediaTypes = MediaType.Companion;
                    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), requestJson);
                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url(ApiConfig.instance.getAccountLookupUrl());
                    requestBuilder.method("POST", requestBody);
                    requestBuilder.addHeader("Content-Type", "application/json");
                    requestBuilder.addHeader("x-api-key", ApiConfig.instance.token);
                    String responseBody = client.newCall(requestBuilder.build()).execute().body().string();
                    // The explicit null check turns Gson's null for an empty body into a
                    // NullPointerException. That lands in the catch and posts TransferRequestTask
                    // with code 4.
                    AccountInfo accountInfo = (AccountInfo) new Gson().fromJson(responseBody, AccountInfo.class);
                    Objects.requireNonNull(accountInfo);
                    // Status, message and holder name are decoded in place on this worker thread.
                    // Case 18 can then compare the status as plain "COMPLETED" and show the
                    // message as is.
                    accountInfo.status = DialogHelper.instance.decodi(accountInfo.status);
                    accountInfo.message = DialogHelper.instance.decodi(accountInfo.message);
                    accountInfo.holderName = DialogHelper.instance.decodi(accountInfo.holderName);
                    // The lookup result is stored on the fragment even when no activity is
                    // attached and nothing is posted.
                    sendMoneyFragment.selectedWallets = accountInfo;
                    if (sendMoneyFragment.getActivity() != null) {
                        // Reuses this class with code 18 to finish on the main thread.
                        sendMoneyFragment.requireActivity().runOnUiThread(new BackgroundTask(sendMoneyFragment, accountInfo, 18));
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    if (sendMoneyFragment.getActivity() != null) {
                        sendMoneyFragment.requireActivity().runOnUiThread(new TransferRequestTask(sendMoneyFragment, 4));
                    }
                    return;
                }
            }
            case 18: {
                // Shows the looked-up account on the main thread. The fields arrive already
                // decoded by case 17.
                SendMoneyFragment sendMoneyFragment = (SendMoneyFragment) this.target;
                AccountInfo accountInfo = (AccountInfo) this.argument;
                int unused = SendMoneyFragment.DEFAULT_MODE;
                Objects.requireNonNull(sendMoneyFragment);
                // On COMPLETED the wallet list and the whole AccountInfo go to the fragment, and
                // loading is then hidden.
                if (accountInfo.status.equals("COMPLETED")) {
                    sendMoneyFragment.showWallets(accountInfo.getWallets(), accountInfo);
                    DialogHelper.instance.hideLoading();
                    return;
                }
                // On failure the decoded message is shown and the destination is reset.
                // `requireActivity()` throws if the fragment is no longer attached.
                DialogHelper.instance.hideLoading();
                DialogHelper.instance.showMessage(sendMoneyFragment.requireActivity(), accountInfo.message);
                sendMoneyFragment.resetDestination();
                return;
            }
            case 19: {
                // Fills the movement detail screen. The status is compared in its encoded form.
                // "trx" holds a decoded string that is itself JSON, and its "entry" object
                // supplies the fields.
                DetailFragment detailFragment = (DetailFragment) this.target;
                JSONObject response = (JSONObject) this.argument;
                ImageView eyeIcon = DetailFragment.eyeIcon;
                Objects.requireNonNull(detailFragment);
                try {
                    if (response.getString("status").equals("Q09NUExFVEVE")) {
                        // `getJSONObject` throws when "entry" is missing or is not an object, and
                        // the catch shows the generic error.
                        JSONObject entry = new JSONObject(detailFragment.loader.decodi(response.getString("trx"))).getJSONObject("entry");
                        // `optString` yields an empty string for any absent field, so a missing
                        // field leaves that label blank instead of failing the whole screen.
                        detailFragment.operationNameText.setText(entry.optString("tipo_operacion"));
                        detailFragment.amountText.setText(entry.optString("amount"));
                        detailFragment.feeText.setText(entry.optString("fee"));
                        detailFragment.transactionIdText.setText(entry.optString("financialtransactionid"));
                        detailFragment.originText.setText(entry.optString("origen"));
                        detailFragment.destinationText.setText(entry.optString("destino"));
                        detailFragment.recipientText.setText(entry.optString("nombre"));
                        detailFragment.codeText.setText(entry.optString("codigo"));
                        detailFragment.referenceText.setText(entry.optString("referencia"));
                        detailFragment.dateText.setText(entry.optString("date"));
                        detailFragment.loader.hideLoading();
                        // The content becomes visible only after every field
                        // has been filled.
                        detailFragment.contentLayout.setVisibility(View.VISIBLE);
                        return;
                    }
                    // Any status other than the fixed literal shows the server's decoded message.
                    String message = detailFragment.loader.decodi(response.getString("message"));
                    detailFragment.loader.hideLoading();
                    detailFragment.loader.showMessage(detailFragment.getContext(), message);
                    return;
                } catch (Exception e) {
                    // This also covers a reply without "status", since `getString` throws there.
                    e.printStackTrace();
                    detailFragment.loader.hideLoading();
                    detailFragment.loader.showMessage(detailFragment.getContext(), "Ocurrió un inconveniente durante el proceso");
                    return;
                }
            }
            case 20: {
                // Queries a credit by its code. The body holds the encoded credit code and the
                // device's number as "operador", and the reply is parsed into
                // CreditDetailsResponse.
                LanleraPayFragment lanleraPayFragment = (LanleraPayFragment) this.target;
                String creditCode = (String) this.argument;
                int unused = LanleraPayFragment.DEFAULT_INDEX;
                Objects.requireNonNull(lanleraPayFragment);
                try {
                    HashMap hashMap = new HashMap();
                    DeviceInfo defaultDeviceInfo = DeviceInfo.defaultInstance;
                    DeviceInfo deviceInfo = DeviceInfo.instance;
                    hashMap.put("traza_app", deviceInfo.getTrace());
                    hashMap.put("codigo_credito", lanleraPayFragment.dialogHelper.encode(creditCode));
                    hashMap.put("operador", lanleraPayFragment.dialogHelper.encode(deviceInfo.phoneNumber));
                    String requestJson = new JSONObject(hashMap).toString();
                    OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
                    TimeUnit timeUnit = TimeUnit.SECONDS;
                    clientBuilder.connectTimeout(30, timeUnit);
                    clientBuilder.readTimeout(60, timeUnit);
                    clientBuilder.writeTimeout(60, timeUnit);
                    OkHttpClient client = clientBuilder.build();
                    MediaType.Companion mediaTypes = MediaType.Companion;
                    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), requestJson);
                    Request.Builder requestBuilder = new Request.Builder();
                    ApiConfig apiConfig = ApiConfig.instance;
                    requestBuilder.url(apiConfig.getCreditQueryUrl());
                    requestBuilder.method("POST", requestBody);
                    requestBuilder.addHeader("Content-Type", "application/json");
                    requestBuilder.addHeader("x-api-key", apiConfig.token);
                    requestBuilder.addHeader("Authorization", "Basic " + deviceInfo.getBasicCredentials());
                    // Executes, reads the body and parses it in one chain. An empty body gives
                    // null from Gson, so `decode()` throws and PaymentRequestTask with code 4 runs
                    // instead.
                    CreditDetailsResponse creditDetailsResponse = (CreditDetailsResponse) new Gson().fromJson(client.newCall(requestBuilder.build()).execute().body().string(), CreditDetailsResponse.class);
                    creditDetailsResponse.decode();
                    if (lanleraPayFragment.getActivity() != null) {
                        // The decoded details go to UiTask under code 20.
                        lanleraPayFragment.requireActivity().runOnUiThread(new UiTask(lanleraPayFragment, creditDetailsResponse, 20));
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    if (lanleraPayFragment.getActivity() != null) {
                        lanleraPayFragment.requireActivity().runOnUiThread(new PaymentRequestTask(lanleraPayFragment, 4));
                    }
                    return;
                }
            }
            case 21: {
                // Asks for the amount to charge on a payment. The collector, service type and
                // transaction type come from the fragment's account, and the amount comes from the
                // argument, each encoded.
                PayLanleraFirstFragment payLanleraFirstFragment = (PayLanleraFirstFragment) this.target;
                String amount = (String) this.argument;
                Float limit = PayLanleraFirstFragment.SIMPLIFIED_LIMIT;
                Objects.requireNonNull(payLanleraFirstFragment);
                try {
                    HashMap hashMap = new HashMap();
                    DeviceInfo defaultDeviceInfo = DeviceInfo.defaultInstance;
                    DeviceInfo deviceInfo = DeviceInfo.instance;
                    hashMap.put("traza_app", deviceInfo.getTrace());
                    hashMap.put("origen", payLanleraFirstFragment.dialogHelper.encode(deviceInfo.phoneNumber));
                    hashMap.put("recaudador", payLanleraFirstFragment.dialogHelper.encode(payLanleraFirstFragment.account.getCollector()));
                    hashMap.put("monto", payLanleraFirstFragment.dialogHelper.encode(amount));
                    hashMap.put("tipo_servicio", payLanleraFirstFragment.dialogHelper.encode(payLanleraFirstFragment.account.getServiceType()));
                    hashMap.put("tipo_trx", payLanleraFirstFragment.dialogHelper.encode(payLanleraFirstFragment.account.getTransactionType()));
                    String requestJson = new JSONObject(hashMap).toString();
                    OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
                    TimeUnit timeUnit = TimeUnit.SECONDS;
                    clientBuilder.connectTimeout(30, timeUnit);
                    clientBuilder.readTimeout(60, timeUnit);
                    clientBuilder.writeTimeout(60, timeUnit);
                    OkHttpClient client = clientBuilder.build();
                    MediaType.Companion mediaTypes = MediaType.Companion;
                    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), requestJson);
                    Request.Builder requestBuilder = new Request.Builder();
                    ApiConfig apiConfig = ApiConfig.instance;
                    // This amount URL is also used by case 28, which sends the same fields taken
                    // from loan data.
                    requestBuilder.url(apiConfig.getAmountUrl());
                    requestBuilder.method("POST", requestBody);
                    requestBuilder.addHeader("Content-Type", "application/json");
                    requestBuilder.addHeader("x-api-key", apiConfig.token);
                    requestBuilder.addHeader("Authorization", "Basic " + deviceInfo.getBasicCredentials());
                    AmountResponse amountResponse = (AmountResponse) new Gson().fromJson(client.newCall(requestBuilder.build()).execute().body().string(), AmountResponse.class);
                    amountResponse.decode();
                    if (payLanleraFirstFragment.getActivity() != null) {
                        // The decoded amount reply goes to UiTask under code 23. A failure posts
                        // ScreenStepTask with code 12.
                        payLanleraFirstFragment.requireActivity().runOnUiThread(new UiTask(payLanleraFirstFragment, amountResponse, 23));
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    if (payLanleraFirstFragment.getActivity() != null) {
                        payLanleraFirstFragment.requireActivity().runOnUiThread(new app.task.ScreenStepTask(payLanleraFirstFragment, 12));
                    }
                    return;
                }
            }
            case 22: {
                // Handles the payment result on the second payment screen.
                PayLanleraSecondFragment payLanleraSecondFragment = (PayLanleraSecondFragment) this.target;
                OperationResult operationResult = (OperationResult) this.argument;
                // The button is re-enabled before the status is checked, so it is enabled again on
                // both outcomes.
                payLanleraSecondFragment.continueButton.setEnabled(true);
                if (operationResult.getStatus().equals("COMPLETED")) {
                    payLanleraSecondFragment.dialogHelper.hideLoading();
                    // The voucher is built from the values the second screen holds (account,
                    // amount, commission, account number and type, holder name) plus the date and
                    // transaction id from the result.
                    LanleraVoucherFragment lanleraVoucherFragment = new LanleraVoucherFragment(payLanleraSecondFragment.account, payLanleraSecondFragment.amount, payLanleraSecondFragment.commission, payLanleraSecondFragment.accountNumber, payLanleraSecondFragment.accountType, payLanleraSecondFragment.holderName, operationResult.getDate(), operationResult.getTransactionId());
                    FragmentManager supportFragmentManager = payLanleraSecondFragment.requireActivity().getSupportFragmentManager();
                    androidx.fragment.app.FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                    transaction.replace(R.id.content_frame, lanleraVoucherFragment);
                    transaction.addToBackStack(null);
                    transaction.commit();
                    return;
                }
                payLanleraSecondFragment.dialogHelper.hideLoading();
                payLanleraSecondFragment.dialogHelper.showMessage(payLanleraSecondFragment.getContext(), operationResult.getMessage());
                return;
            }
            case 23: {
                // Handles individual credit details. On COMPLETED it opens the first payment
                // screen with the fixed label "CUENTA CRÉDITO INDIVIDUAL", the amount due and the
                // due date. The voucher fragment's operation is carried over.
                LanleraVoucherFragment lanleraVoucherFragment = (LanleraVoucherFragment) this.target;
                CreditDetailsResponse creditDetailsResponse = (CreditDetailsResponse) this.argument;
                lanleraVoucherFragment.dialogs.hideLoading();
                if (creditDetailsResponse.getStatus().equals("COMPLETED")) {
                    PayLanleraFirstFragment payLanleraFirstFragment = new PayLanleraFirstFragment(lanleraVoucherFragment.operation, creditDetailsResponse.getCreditCode(), creditDetailsResponse.getClientName(), "CUENTA CRÉDITO INDIVIDUAL", creditDetailsResponse.getAmountDue(), creditDetailsResponse.getDueDate());
                    FragmentManager supportFragmentManager = lanleraVoucherFragment.requireActivity().getSupportFragmentManager();
                    androidx.fragment.app.FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                    transaction.replace(R.id.content_frame, payLanleraFirstFragment);
                    transaction.addToBackStack(null);
                    transaction.commit();
                    return;
                }
                // Loading was already hidden at the top of this branch, so the failure path hides
                // it a second time before showing the message.
                lanleraVoucherFragment.dialogs.hideLoading();
                lanleraVoucherFragment.dialogs.showMessage(lanleraVoucherFragment.getContext(), creditDetailsResponse.getMessage());
                return;
            }
            case 24: {
                LanleraVoucherFragment lanleraVoucherFragment = (LanleraVoucherFragment) this.target;
                JSONObject response = (JSONObject) this.argument;
                // The phone field is cleared before the status is examined, so it ends empty on
                // every outcome, including an exception.
                lanleraVoucherFragment.phoneInput.setText("");
                try {
                    // On a match with the fixed status literal, a fixed success text is shown.
                    // Otherwise the server's decoded message is shown. A missing "status" or
                    // "message" key throws and ends in the generic error.
                    String message = response.getString("status").equals("Q09NUExFVEVE") ? "El comprobante se ha enviado correctamente." : lanleraVoucherFragment.dialogs.decodi(response.getString("message"));
                    lanleraVoucherFragment.dialogs.hideLoading();
                    lanleraVoucherFragment.dialogs.showMessage(lanleraVoucherFragment.getContext(), message);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    lanleraVoucherFragment.dialogs.hideLoading();
                    lanleraVoucherFragment.dialogs.showMessage(lanleraVoucherFragment.getContext(), "Ocurrió un inconveniente durante el proceso");
                    return;
                }
            }
            case 25: {
                LanleraVoucherFragment lanleraVoucherFragment = (LanleraVoucherFragment) this.target;
                // Handles an account status reply. Unlike cases 23 and 26, it uses the
                // four-argument constructor and takes the account type from the reply instead of a
                // fixed label.
                CreditStatusResponse creditStatusResponse = (CreditStatusResponse) this.argument;
                lanleraVoucherFragment.dialogs.hideLoading();
                if (creditStatusResponse.getStatus().equals("COMPLETED")) {
                    PayLanleraFirstFragment payLanleraFirstFragment = new PayLanleraFirstFragment(lanleraVoucherFragment.operation, creditStatusResponse.getCreditCode(), creditStatusResponse.getClientName(), creditStatusResponse.getAccountType());
                    FragmentManager supportFragmentManager = lanleraVoucherFragment.requireActivity().getSupportFragmentManager();
                    androidx.fragment.app.FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                    transaction.replace(R.id.content_frame, payLanleraFirstFragment);
                    transaction.addToBackStack(null);
                    transaction.commit();
                    return;
                }
                lanleraVoucherFragment.dialogs.hideLoading();
                lanleraVoucherFragment.dialogs.showMessage(lanleraVoucherFragment.getContext(), creditStatusResponse.getMessage());
                return;
            }
            case 26: {
                LanleraVoucherFragment lanleraVoucherFragment = (LanleraVoucherFragment) this.target;
                // Handles group credit status. It mirrors case 23 but uses the fixed label "CUENTA
                // CRÉDITO GRUPAL" and takes the amount due and due date from the group reply.
                GroupCreditStatusResponse groupCreditStatusResponse = (GroupCreditStatusResponse) this.argument;
                lanleraVoucherFragment.dialogs.hideLoading();
                if (groupCreditStatusResponse.getStatus().equals("COMPLETED")) {
                    PayLanleraFirstFragment payLanleraFirstFragment = new PayLanleraFirstFragment(lanleraVoucherFragment.operation, groupCreditStatusResponse.getCreditCode(), groupCreditStatusResponse.getClientName(), "CUENTA CRÉDITO GRUPAL", groupCreditStatusResponse.getAmountDue(), groupCreditStatusResponse.getDueDate());
                    FragmentManager supportFragmentManager = lanleraVoucherFragment.requireActivity().getSupportFragmentManager();
                    androidx.fragment.app.FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                    transaction.replace(R.id.content_frame, payLanleraFirstFragment);
                    transaction.addToBackStack(null);
                    transaction.commit();
                    return;
                }
                lanleraVoucherFragment.dialogs.hideLoading();
                lanleraVoucherFragment.dialogs.showMessage(lanleraVoucherFragment.getContext(), groupCreditStatusResponse.getMessage());
                return;
            }
            case 27: {
                // Handles the amount reply for a loan payment. On COMPLETED it opens PIN entry
                // with the amount and commission from the reply, plus the service code, loan id,
                // currency, product id, loan data and debt kept by the fragment.
                LoanPaymentStep2Fragment loanDebtPaymentFragment = (LoanPaymentStep2Fragment) this.target;
                AmountResponse amountResponse = (AmountResponse) this.argument;
                int unused = LoanPaymentStep2Fragment.DEFAULT_VALUE;
                Objects.requireNonNull(loanDebtPaymentFragment);
                if (amountResponse.getStatus().equals("COMPLETED")) {
                    loanDebtPaymentFragment.dialogs.hideLoading();
                    // When `FragmentNavigator.matches(loanData, "online")` holds and the loan data
                    // is active, the fragment's own debt field is set to null. PIN entry then gets
                    // a null debt, and the field stays null if the user comes back.
                    if (FragmentNavigator.matches(loanDebtPaymentFragment.loanData, "online") && loanDebtPaymentFragment.loanData.isActive()) {
                        loanDebtPaymentFragment.debt = null;
                    }
                    PinEntryFragment pinEntryFragment = new PinEntryFragment(amountResponse.getAmount(), amountResponse.getCommission(), loanDebtPaymentFragment.serviceCode, loanDebtPaymentFragment.loanId, loanDebtPaymentFragment.currency, loanDebtPaymentFragment.productId, loanDebtPaymentFragment.loanData, loanDebtPaymentFragment.debt);
                    FragmentManager supportFragmentManager = loanDebtPaymentFragment.requireActivity().getSupportFragmentManager();
                    androidx.fragment.app.FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                    transaction.replace(R.id.content_frame, pinEntryFragment);
                    transaction.addToBackStack(null);
                    transaction.commit();
                    return;
                }
                loanDebtPaymentFragment.dialogs.hideLoading();
                loanDebtPaymentFragment.dialogs.showMessage(loanDebtPaymentFragment.getContext(), amountResponse.getMessage());
                return;
            }
            case 28: {
                // Requests the amount for a loan payment. The body and URL match case 21, but the
                // collector, service type and transaction type come from the fragment's loan data.
                LoanPaymentStep2Fragment loanPaymentStep2Fragment = (LoanPaymentStep2Fragment) this.target;
                String amount = (String) this.argument;
                int unused = LoanPaymentStep2Fragment.DEFAULT_VALUE;
                Objects.requireNonNull(loanPaymentStep2Fragment);
                try {
                    HashMap hashMap = new HashMap();
                    DeviceInfo defaultDeviceInfo = DeviceInfo.defaultInstance;
                    DeviceInfo deviceInfo = DeviceInfo.instance;
                    hashMap.put("traza_app", deviceInfo.getTrace());
                    hashMap.put("origen", loanPaymentStep2Fragment.dialogs.encode(deviceInfo.phoneNumber));
                    hashMap.put("recaudador", loanPaymentStep2Fragment.dialogs.encode(loanPaymentStep2Fragment.loanData.getCollector()));
                    hashMap.put("monto", loanPaymentStep2Fragment.dialogs.encode(amount));
                    hashMap.put("tipo_servicio", loanPaymentStep2Fragment.dialogs.encode(loanPaymentStep2Fragment.loanData.getServiceType()));
                    hashMap.put("tipo_trx", loanPaymentStep2Fragment.dialogs.encode(loanPaymentStep2Fragment.loanData.getTransactionType()));
                    String requestJson = new JSONObject(hashMap).toString();
                    OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
                    TimeUnit timeUnit = TimeUnit.SECONDS;
                    clientBuilder.connectTimeout(30, timeUnit);
                    clientBuilder.readTimeout(60, timeUnit);
                    clientBuilder.writeTimeout(60, timeUnit);
                    OkHttpClient client = clientBuilder.build();
                    MediaType.Companion mediaTypes = MediaType.Companion;
                    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), requestJson);
                    Request.Builder requestBuilder = new Request.Builder();
                    ApiConfig apiConfig = ApiConfig.instance;
                    requestBuilder.url(apiConfig.getAmountUrl());
                    requestBuilder.method("POST", requestBody);
                    requestBuilder.addHeader("Content-Type", "application/json");
                    requestBuilder.addHeader("x-api-key", apiConfig.token);
                    requestBuilder.addHeader("Authorization", "Basic " + deviceInfo.getBasicCredentials());
                    AmountResponse amountResponse = (AmountResponse) new Gson().fromJson(client.newCall(requestBuilder.build()).execute().body().string(), AmountResponse.class);
                    amountResponse.decode();
                    if (loanPaymentStep2Fragment.getActivity() != null) {
                        // The decoded amount goes to UiTask under code 29. A failure posts
                        // ScreenStepTask with code 14.
                        loanPaymentStep2Fragment.requireActivity().runOnUiThread(new UiTask(loanPaymentStep2Fragment, amountResponse, 29));
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    if (loanPaymentStep2Fragment.getActivity() != null) {
                        loanPaymentStep2Fragment.requireActivity().runOnUiThread(new app.task.ScreenStepTask(loanPaymentStep2Fragment, 14));
                    }
                    return;
                }
            }
            default: {
                // Submits a service payment authorized by the user's PIN. Any action code without
                // its own case above ends up here.
                PinEntryFragment pinEntryFragment = (PinEntryFragment) this.target;
                String pin = (String) this.argument;
                int unused = PinEntryFragment.RESULT_NONE;
                Objects.requireNonNull(pinEntryFragment);
                try {
                    // Without loan info the id is the empty literal. Otherwise it is the loan's
                    // transaction id followed directly by the collector, with no separator: "TX1"
                    // and "C9" give "TX1C9".
                    String transactionId = pinEntryFragment.loanInfo == null ? "" : pinEntryFragment.loanInfo.getTransactionId() + pinEntryFragment.service.getCollector();
                    HashMap hashMap = new HashMap();
                    DeviceInfo defaultDeviceInfo = DeviceInfo.defaultInstance;
                    DeviceInfo deviceInfo = DeviceInfo.instance;
                    hashMap.put("traza_app", deviceInfo.getTrace());
                    // The body carries the payment's identifiers, amount and service attributes,
                    // each encoded. Most of them come from the fragment's service object.
                    hashMap.put("idTransaccionPDP", pinEntryFragment.dialogs.encode(transactionId));
                    hashMap.put("param_ordinal", pinEntryFragment.dialogs.encode(pinEntryFragment.paramOrdinal));
                    hashMap.put("param_valor", pinEntryFragment.dialogs.encode(pinEntryFragment.paymentCode));
                    hashMap.put("operador", pinEntryFragment.dialogs.encode(deviceInfo.phoneNumber));
                    hashMap.put("idProducto", pinEntryFragment.dialogs.encode(pinEntryFragment.service.getProductId()));
                    hashMap.put("recaudador", pinEntryFragment.dialogs.encode(pinEntryFragment.service.getCollector()));
                    hashMap.put("empresa", pinEntryFragment.dialogs.encode(pinEntryFragment.service.getCompany()));
                    hashMap.put("servicio", pinEntryFragment.dialogs.encode(pinEntryFragment.service.getServiceName()));
                    hashMap.put("monto", pinEntryFragment.dialogs.encode(pinEntryFragment.amount));
                    hashMap.put("pago_parcial", pinEntryFragment.dialogs.encode(pinEntryFragment.service.partialPayment));
                    hashMap.put("tipo_servicio", pinEntryFragment.dialogs.encode(pinEntryFragment.service.getServiceType()));
                    hashMap.put("tipo_trx", pinEntryFragment.dialogs.encode(pinEntryFragment.service.getTransactionType()));
                    hashMap.put("subtipo_servicio", pinEntryFragment.dialogs.encode(pinEntryFragment.service.getServiceSubtype()));
                    hashMap.put("datos_adicionales", pinEntryFragment.dialogs.encode(pinEntryFragment.additionalData));
                    String requestJson = new JSONObject(hashMap).toString();
                    OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
                    TimeUnit timeUnit = TimeUnit.SECONDS;
                    clientBuilder.connectTimeout(30, timeUnit);
                    clientBuilder.readTimeout(60, timeUnit);
                    clientBuilder.writeTimeout(60, timeUnit);
                    OkHttpClient client = clientBuilder.build();
                    MediaType.Companion mediaTypes = MediaType.Companion;
                    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), requestJson);
                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url(ApiConfig.instance.getPaymentUrl());
                    requestBuilder.method("POST", requestBody);
                    requestBuilder.addHeader("Content-Type", "application/json");
                    requestBuilder.addHeader("x-api-key", ApiConfig.instance.token);
                    // Unlike the other branches, the credentials are the device's number and the
                    // PIN joined by a colon and then encoded. For number N and PIN 1234, "N:1234"
                    // is what gets encoded.
                    requestBuilder.addHeader("Authorization", "Basic " + pinEntryFragment.dialogs.encode(deviceInfo.phoneNumber + ":" + pin));
                    Response response = client.newCall(requestBuilder.build()).execute();
                    String responseBody = response.body().string();
                    // The result is decoded after parsing. An empty body gives null from Gson, so
                    // `decode()` throws and PaymentErrorTask2 runs instead.
                    OperationResult operationResult = (OperationResult) new Gson().fromJson(responseBody, OperationResult.class);
                    operationResult.decode();
                    if (pinEntryFragment.getActivity() != null) {
                        // Both the raw Response and the decoded result go to PaymentResultTask,
                        // which runs on the main thread only while an activity is attached.
                        pinEntryFragment.requireActivity().runOnUiThread(new PaymentResultTask(pinEntryFragment, response, operationResult, 0));
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    if (pinEntryFragment.getActivity() != null) {
                        pinEntryFragment.requireActivity().runOnUiThread(new PaymentErrorTask2(pinEntryFragment, 0));
                    }
                    return;
                }
            }
        }
    }

    // Rethrows a checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // At the call site T is inferred as RuntimeException, so the compiler requires no throws
        // clause. Generics are erased, so the cast does nothing at runtime and the original
        // checked exception object is thrown as is. The method never returns normally; its return
        // type lets callers write `throw sneakyThrow(e)`.
        throw (T) throwable;
    }
}
