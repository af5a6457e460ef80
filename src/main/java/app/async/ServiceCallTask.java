/*
 * Runs one of many screen jobs, chosen by an integer code, for payment, voucher, favorites,
 * profile and phone-change screens. Some codes make a blocking OkHttp POST: they build a JSON body
 * from the fragment's fields and device data, parse the reply and post a follow-up Runnable to the
 * UI thread through runOnUiThread. The other codes take such a reply on the UI thread and then
 * update views, show dialogs or swap the fragment in R.id.content_frame. Codes 19 and 22 chain
 * back into this class by posting codes 20 and 21 with their parsed result. Network codes must run
 * off the main thread and view-touching codes on it, as Android requires.
 */
package app.async;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.account.PasswordChangeFragment;
import app.account.ProfileErrorRunnable;
import app.account.ProfileFragment;
import app.account.ProfileResponseRunnable;
import app.api.model.BaseResponse2;
import app.api.model.ErrorCodeResponse;
import app.api.model.FavoritesResponse;
import app.api.model.LimitResponse;
import app.api.model.SuccessResponse;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.MediaType;
import app.changephone.BiometricLivenessFragment;
import app.changephone.ChangePhoneCallback;
import app.changephone.ChangePhoneIdentityFragment;
import app.changephone.ChangePhoneOperatorFragment;
import app.changephone.ChangePhoneTokenFragment;
import app.changephone.PhoneChangeResultFragment;
import app.changephone.RequestTask;
import app.core.DeviceInfo;
import app.core.DialogHelper;
import app.core.util.FragmentHelper;
import app.debts.PayCajaSullanaStep3Fragment;
import app.debts.ReceiptDetailFragment;
import app.favorites.FavoritesAdapter;
import app.favorites2.AddFavoriteFragment;
import app.favorites2.FavoriteItemActionListener;
import helpers.IntentFactory;
import app.issuer.ChangeIssuerFragment;
import com.google.gson.Gson;
import app.navigation.DispatchCallable;
import app.navigation.NavigationCallable;
import app.pay.receipt.PagaSunatRusPinFragment;
import app.pay.receipt.PaySunatReceiptFragment;
import app.payment.PayQrFinalStepFragment;
import app.payment.PayQrFinalStepTask;
import payment3.AmountFragment;
import payment3.ConsultoraCodeFragment;
import payment3.PasswordFragment;
import payment3.PaymentVoucherFragment;
import app.payment6.CajaRuralPayFragment;
import app.payment6.PaymentSummaryFragment;
import app.payment7.FinancialPaymentStep2Fragment;
import app.payment7.PaymentServiceFragment;
import app.payment7.ServerRequestTask;
import points.ApiConfig;
import app.response2.ActionResponse;
import app.response2.OperationResponse;
import app.responses.DetailResponse;
import app.voucher.ServiceDebtFragment;
import app.voucher.VoucherFragment;
import app.ids.ViewIds;
import api.response.PaymentResponse;
import api.response.ResultResponse;
import api.response.TransactionResponse;
import api.response.StatusResponse;
import experian.api.BiometricResponse;
import experian.api.ExperianResponse;
import experian.api.PhoneChangeResponse;
import experian.api.SessionData;
import payment.AmountResponse;
import payment.DebtResponse;
import payment.OperationResult;
import payment.ServiceDetail;

import com.zentelix.bim.R;
import com.zentelix.bim.inicio.InicioFragment;
import com.zentelix.bim.pagarServicio.favoritos.EditarFavoritoFragment;
import com.zentelix.bim.pagarServicio.favoritos.ListarFavoritosFragment;
import com.zentelix.bim.utils.CustomPinView;
import com.zentelix.bim.utils.FormEditText;
import com.zentelix.bim.utils.components.FormButton;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;
import kotlin.text.StringsKt;

/**
 * Holds one job: a target object, a payload and a code that picks the branch in run. The target is
 * usually the fragment whose fields are read and whose views are changed. The payload is either
 * user input for a request or a parsed server reply. The three fields are final, so each job
 * carries one pairing of code and objects.
 */
public final class ServiceCallTask implements Runnable {
    /**
     * Either the text the user typed, for a request job, or the parsed reply, for a UI job. Its
     * runtime type must match what the chosen case casts it to, or run throws ClassCastException.
     */
    public final Object payload;
    /**
     * Selects the case in run. Values 0 to 28 have their own cases. Any other value, including a
     * negative one, falls into the default branch that handles the liveness status reply.
     */
    public final int taskId;
    /**
     * The object the job acts on. For code 26 the roles swap: this holds the reply and payload
     * holds the fragment.
     */
    public final Object target;

    /**
     * Takes the debt query reply posted by code 19 on the UI thread. On COMPLETED it hides the
     * progress and collects three values: the identifier label text with a trailing colon, the
     * spinner position minus one as text, and the typed identifier. It then opens the second
     * payment step with these and the reply's data, debts and total. Any other status hides the
     * progress and shows the reply's message. No try surrounds this method, so a null status
     * throws NullPointerException out of run.
     */
    private void handleQueryResponse() {
        PaymentServiceFragment paymentServiceFragment = (PaymentServiceFragment) this.target;
        DebtResponse response = (DebtResponse) this.payload;
        int delta = PaymentServiceFragment.DEFAULT_POSITION;
        Objects.requireNonNull(paymentServiceFragment);
        if (response.getStatus().equals("COMPLETED")) {
            StringBuilder sb = new StringBuilder();
            sb.append(paymentServiceFragment.identifierTitleLabel.getText().toString());
            sb.append(":");
            String sb2 = sb.toString();
            StringBuilder sb3 = new StringBuilder();
            sb3.append("");
            // Spinner position 3 gives the string "2" and position 0 gives "-1". This is the same
            // minus-one offset code 19 uses to pick the parameter ordinal.
            sb3.append(paymentServiceFragment.identifierSpinner.getSelectedItemPosition() - 1);
            String sb4 = sb3.toString();
            String obj = paymentServiceFragment.identifierInput.getText().toString();
            paymentServiceFragment.paymentHelper.hideProgress();
            FinancialPaymentStep2Fragment financialPaymentStep2Fragment = new FinancialPaymentStep2Fragment(paymentServiceFragment.providerNames.get(paymentServiceFragment.serviceKey), paymentServiceFragment.serviceKey, paymentServiceFragment.selectedService, sb2, sb4, obj, response.getAdditionalData(), response.getTotalDebt(), response.getDebts());
            FragmentManager supportFragmentManager = paymentServiceFragment.getActivity().getSupportFragmentManager();
            FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
            beginTransaction.replace(R.id.content_frame, financialPaymentStep2Fragment);
            // addToBackStack lets the back button return to the query screen. Plain commit throws
            // IllegalStateException if the activity has already saved its state.
            beginTransaction.addToBackStack(null);
            beginTransaction.commit();
            return;
        }
        paymentServiceFragment.paymentHelper.hideProgress();
        paymentServiceFragment.paymentHelper.showMessage(paymentServiceFragment.getContext(), response.getMessage());
    }

    /**
     * The arguments come in the order target, payload, code, which differs from the field
     * declaration order. Codes 19 and 22 pass the fragment first and the reply second when they
     * post back into this class.
     */
    public ServiceCallTask(Object obj, Object obj2, int i) {
        this.taskId = i;
        this.target = obj;
        this.payload = obj2;
    }

    // Dispatches on taskId to the request or the response handling of the calling screen.
    @Override
    public final void run() {
        // Each case casts target and payload to its own types, so the caller must pair the code
        // with matching objects. Codes 0, 4, 13, 14, 15, 17, 19, 22 and 24 block on the network
        // and hand their result to the UI thread. The other cases read replies and touch views.
        switch (taskId) {
            case 0:
                // Sends a voucher for the fragment's transaction to the destination number given
                // as payload. Every value except traza_app goes through dialogHelper.encodeValue
                // before entering the map. The request is built outside the try, so only the call
                // and the parsing are guarded. A parsed reply is posted as BackgroundTask code 1,
                // and any exception in the guarded part posts ScreenStepTask code 15.
                LoanPaymentFragment loanPaymentFragment = (LoanPaymentFragment) target;
                String str = (String) payload;
                Objects.requireNonNull(loanPaymentFragment);
                HashMap hashMap = new HashMap();
                DeviceInfo deviceInfo = DeviceInfo.INSTANCE;
                hashMap.put("traza_app", deviceInfo.toEncodedJson());
                hashMap.put("id_tran", loanPaymentFragment.dialogHelper.encodeValue(loanPaymentFragment.extraValue));
                hashMap.put("msisdn_origen", loanPaymentFragment.dialogHelper.encodeValue(deviceInfo.phoneNumber));
                hashMap.put("msisdn_destino", loanPaymentFragment.dialogHelper.encodeValue(str));
                // JSONObject built over a HashMap writes the keys in no fixed order, so the
                // receiver has to read them by name.
                String jSONObject = new JSONObject(hashMap).toString();
                OkHttpClient.Builder newBuilder = new OkHttpClient().newBuilder();
                TimeUnit timeUnit = TimeUnit.SECONDS;
                // A new client is built for each request, with 30 seconds to connect and 60
                // seconds each for reads and writes. OkHttp applies these timeouts per operation,
                // not as a cap on the whole call.
                newBuilder.connectTimeout(30L, timeUnit);
                newBuilder.readTimeout(60L, timeUnit);
                newBuilder.writeTimeout(60L, timeUnit);
                OkHttpClient build = newBuilder.build();
                MediaType.Companion mediaTypeBuilder2 = MediaType.Companion;
                // The application/json media type carries no charset, so RequestBody.create
                // encodes the string body as UTF-8.
                RequestBody create = RequestBody.create(MediaType.parse("application/json"), jSONObject);
                Request.Builder httpRequestBuilder2 = new Request.Builder();
                httpRequestBuilder2.url(ApiConfig.instance.getSendVoucherUrl());
                httpRequestBuilder2.method("POST", create);
                httpRequestBuilder2.header("Content-Type", "application/json");
                // Each request here carries the x-api-key from ApiConfig and a Basic Authorization
                // header. In this case the header is built from DeviceInfo.encodedCredentials;
                // code 14 builds its value from the phone number and the payload instead.
                httpRequestBuilder2.header("x-api-key", ApiConfig.instance.token);
                StringBuilder sb = new StringBuilder();
                sb.append("Basic ");
                sb.append(deviceInfo.encodedCredentials());
                httpRequestBuilder2.header("Authorization", sb.toString());
                Request build2 = httpRequestBuilder2.build();
                try {
                    // execute blocks the calling thread until the reply arrives, and
                    // body().string() reads it fully. An empty or non-JSON body makes the
                    // JSONObject constructor throw JSONException, which takes the same catch path
                    // as a network failure.
                    String body = build.newCall(build2).execute().body().string();
                    JSONObject jSONObject2 = new JSONObject(body);
                    // getActivity is null once the fragment is detached, for example after the
                    // user leaves the screen during the call. The result is then dropped with no
                    // UI update and no error shown.
                    if (loanPaymentFragment.getActivity() != null) {
                        loanPaymentFragment.getActivity().runOnUiThread(new BackgroundTask(loanPaymentFragment, jSONObject2, 1));
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    if (loanPaymentFragment.getActivity() != null) {
                        loanPaymentFragment.getActivity().runOnUiThread(new app.task.ScreenStepTask(loanPaymentFragment, 15));
                    }
                    return;
                }
            case 1:
                // Takes a debt query reply for the loan company screen. On COMPLETED it derives a
                // minimum and a maximum amount from the reply's additional JSON and opens the loan
                // debt payment screen on the back stack. Any other status hides the progress and
                // shows the reply's message. Only the two amount lookups are inside a try, so a
                // null status throws out of run.
                PayLoanCompanyFragment payLoanCompanyFragment = (PayLoanCompanyFragment) target;
                DebtResponse debtResponse = (DebtResponse) payload;
                int i1 = PayLoanCompanyFragment.DEFAULT_STATE;
                Objects.requireNonNull(payLoanCompanyFragment);
                if (debtResponse.getStatus().equals("COMPLETED")) {
                    String charSequence = payLoanCompanyFragment.identifierTitle.getText().toString();
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append(charSequence);
                    sb2.append(":");
                    String sb3 = sb2.toString();
                    StringBuilder sb4 = new StringBuilder();
                    sb4.append("");
                    sb4.append(payLoanCompanyFragment.identifierSpinner.getSelectedItemPosition() - 1);
                    String sb5 = sb4.toString();
                    String obj = payLoanCompanyFragment.identifierInput.getText().toString();
                    payLoanCompanyFragment.dialogs.hideProgress();
                    // The minimum amount defaults to "1". A JSON min of 50.0 becomes "50.0", the
                    // double's own text. A min of 0.0 keeps "1"; so does a missing key or a null
                    // JSON object, through the caught exception.
                    String str2 = "1";
                    try {
                        if (debtResponse.getAdditionalJson().getDouble("min") != 0.0d) {
                            StringBuilder sb6 = new StringBuilder();
                            sb6.append("");
                            sb6.append(debtResponse.getAdditionalJson().getDouble("min"));
                            str2 = sb6.toString();
                        }
                    } catch (Exception unused) {
                        // the minimum amount stays at 1
                    }
                    // The maximum amount is taken as follows. A non-zero max such as 300.5 gives
                    // "300.5", and a max of 0.0 takes the importetotal string. If max is missing,
                    // importetotal is missing, or the JSON is null, the exception path uses the
                    // reply's total debt.
                    String str3 = "";
                    try {
                        if (debtResponse.getAdditionalJson().getDouble("max") != 0.0d) {
                            StringBuilder sb7 = new StringBuilder();
                            sb7.append(str3);
                            sb7.append(debtResponse.getAdditionalJson().getDouble("max"));
                            str3 = sb7.toString();
                        } else {
                            str3 = debtResponse.getAdditionalJson().getString("importetotal");
                        }
                    } catch (Exception unused2) {
                        str3 = debtResponse.getTotalDebt();
                    }
                    LoanDebtPaymentFragment loanDebtPaymentFragment = new LoanDebtPaymentFragment(payLoanCompanyFragment.company, payLoanCompanyFragment.selectedService, sb3, sb5, obj, debtResponse.getAdditionalData(), debtResponse.getTotalDebt(), debtResponse.getDebts(), str2, str3);
                    FragmentManager supportFragmentManager = payLoanCompanyFragment.getActivity().getSupportFragmentManager();
                    FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
                    beginTransaction.replace(R.id.content_frame, loanDebtPaymentFragment);
                    beginTransaction.addToBackStack(null);
                    beginTransaction.commit();
                    return;
                }
                payLoanCompanyFragment.dialogs.hideProgress();
                payLoanCompanyFragment.dialogs.showMessage(payLoanCompanyFragment.getContext(), debtResponse.getMessage());
                return;
            case 2:
                // Takes the transaction reply from the PIN screen of this case. StringsKt.equals
                // with ignoreCase false matches case-sensitively and treats a null status as
                // unequal, so a null reply reaches the unexpected-error dialog. COMPLETED replaces
                // the screen with a receipt fragment holding the stored payment data, this reply,
                // numRuc and periodo. FAILED with action "02" shows a dialog whose button runs
                // DispatchCallable 15. Other failures show the message and re-enable the continue
                // button.
                PagaSunatRusPinFragment pagaSunatRusPinFragment = (PagaSunatRusPinFragment) target;
                TransactionResponse transactionResponse = (TransactionResponse) payload;
                int i2 = PagaSunatRusPinFragment.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(pagaSunatRusPinFragment, "this$0");
                try {
                    String status = transactionResponse != null ? transactionResponse.getStatus() : null;
                    Objects.requireNonNull(DialogHelper.instance);
                    if (StringsKt.equals(status, "COMPLETED", false)) {
                        // If the activity or its fragment manager is null, this branch ends at the
                        // outer return. The progress is hidden, but there is no navigation and the
                        // button is not re-enabled.
                        DialogHelper.instance.hideProgress();
                        FragmentActivity activity = pagaSunatRusPinFragment.getActivity();
                        if (activity != null) {
                            FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                            if (supportFragmentManager != null) {
                                FragmentTransaction beginTransaction2 = supportFragmentManager.beginTransaction();
                                // FragmentTransaction applies custom animations only to operations
                                // added after the call, which is why they are set before replace.
                                // No back stack entry is added, so back does not return to the PIN
                                // screen.
                                beginTransaction2.setCustomAnimations(R.anim.from_right, R.anim.to_left);
                                PaymentResponse paymentResponse = pagaSunatRusPinFragment.paymentResponse;
                                String str4 = pagaSunatRusPinFragment.numRuc;
                                String str5 = pagaSunatRusPinFragment.periodo;
                                Intrinsics.checkNotNullParameter(str4, "ruc");
                                Intrinsics.checkNotNullParameter(str5, "formatPeriodo");
                                PaySunatReceiptFragment paySunatReceiptFragment = new PaySunatReceiptFragment();
                                paySunatReceiptFragment.paymentData = paymentResponse;
                                paySunatReceiptFragment.transactionData = transactionResponse;
                                paySunatReceiptFragment.ruc = str4;
                                paySunatReceiptFragment.period = str5;
                                beginTransaction2.replace(R.id.content_frame, paySunatReceiptFragment);
                                beginTransaction2.commit();
                                return;
                            }
                        }
                    } else {
                        String status2 = transactionResponse != null ? transactionResponse.getStatus() : null;
                        Objects.requireNonNull(DialogHelper.instance);
                        if (StringsKt.equals(status2, "FAILED", false)) {
                            DialogHelper.instance.hideProgress();
                            String action = transactionResponse != null ? transactionResponse.getAction() : null;
                            if (StringsKt.equals(action, "02", false)) {
                                // This dialog gets the reply's message, fixed button text and
                                // label, DispatchCallable 15 as the action, and true as the last
                                // argument. It returns without re-enabling the continue button,
                                // unlike the other failure branches.
                                DialogHelper.instance.showDialog(pagaSunatRusPinFragment.getContext(), transactionResponse != null ? transactionResponse.getMessage() : null, "Para poner plata presiona el siguiente botón", "Pon plata", new DispatchCallable(pagaSunatRusPinFragment, 15), true);
                                return;
                            }
                            DialogHelper.instance.showDialog(pagaSunatRusPinFragment.getContext(), transactionResponse != null ? transactionResponse.getMessage() : null, "", "", null, false);
                            pagaSunatRusPinFragment.getContinuarButton().setEnabled(true);
                            return;
                        }
                        DialogHelper.instance.hideProgress();
                        DialogHelper.instance.showDialog(pagaSunatRusPinFragment.getContext(), "Ocurrion un error inesperado.", "", "", null, false);
                        pagaSunatRusPinFragment.getContinuarButton().setEnabled(true);
                        return;
                    }
                    return;
                } catch (Exception unused3) {
                    // Any exception inside the try lands here. It hides the progress, shows the
                    // generic text and re-enables the continue button, so the user can retry.
                    DialogHelper.instance.hideProgress();
                    DialogHelper.instance.showDialog(pagaSunatRusPinFragment.getContext(), "Ocurrió un inconveniente durante el proceso", "", "", null, false);
                    pagaSunatRusPinFragment.getContinuarButton().setEnabled(true);
                    return;
                }
            case 3:
                // Takes the reply to sending the receipt to a phone number. When the phone field
                // exists it is cleared before the status is read, whatever the outcome. COMPLETED
                // shows a success dialog; any other status, or a null reply, shows the reply's
                // message or null. A phoneInput that was never set throws Kotlin's
                // uninitialized-property exception named inputPhoneToSendVoucher, and the progress
                // stays shown.
                PaySunatReceiptFragment paySunatReceiptFragment2 = (PaySunatReceiptFragment) target;
                ResultResponse resultResponse = (ResultResponse) payload;
                int i26 = PaySunatReceiptFragment.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(paySunatReceiptFragment2, "this$0");
                EditText editText = paySunatReceiptFragment2.phoneInput;
                if (editText != null) {
                    editText.setText("");
                    String status3 = resultResponse != null ? resultResponse.getStatus() : null;
                    Objects.requireNonNull(DialogHelper.instance);
                    if (StringsKt.equals(status3, "COMPLETED", false)) {
                        DialogHelper.instance.hideProgress();
                        DialogHelper.instance.showDialog(paySunatReceiptFragment2.getContext(), "El comprobante se ha enviado correctamente.", "", "", null, false);
                        return;
                    } else {
                        DialogHelper.instance.hideProgress();
                        DialogHelper.instance.showDialog(paySunatReceiptFragment2.getContext(), resultResponse != null ? resultResponse.getMessage() : null, "", "", null, false);
                        return;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("inputPhoneToSendVoucher");
                    throw null;
                }
            case 4:
                // Asks the payment endpoint about the amount given as payload for the fragment's
                // service. The origin number, collector, amount, service type and transaction type
                // each pass through encodeValue. Gson maps the reply into AmountResponse, and
                // sanitizeFields runs before the object leaves this thread. Success posts
                // BackgroundTask 7, and any exception posts ScreenStepTask 18.
                ServiceDebtFragment serviceDebtFragment = (ServiceDebtFragment) target;
                String str6 = (String) payload;
                int i = ServiceDebtFragment.DEFAULT_ZERO;
                Objects.requireNonNull(serviceDebtFragment);
                try {
                    HashMap hashMap2 = new HashMap();
                    DeviceInfo deviceInfo2 = DeviceInfo.INSTANCE;
                    hashMap2.put("traza_app", deviceInfo2.toEncodedJson());
                    hashMap2.put("origen", serviceDebtFragment.dialogHelper.encodeValue(deviceInfo2.phoneNumber));
                    hashMap2.put("recaudador", serviceDebtFragment.dialogHelper.encodeValue(serviceDebtFragment.service.getCollector()));
                    hashMap2.put("monto", serviceDebtFragment.dialogHelper.encodeValue(str6));
                    hashMap2.put("tipo_servicio", serviceDebtFragment.dialogHelper.encodeValue(serviceDebtFragment.service.getType()));
                    hashMap2.put("tipo_trx", serviceDebtFragment.dialogHelper.encodeValue(serviceDebtFragment.service.getTransactionType()));
                    String jSONObject3 = new JSONObject(hashMap2).toString();
                    OkHttpClient.Builder newBuilder2 = new OkHttpClient().newBuilder();
                    TimeUnit timeUnit2 = TimeUnit.SECONDS;
                    newBuilder2.connectTimeout(30L, timeUnit2);
                    newBuilder2.readTimeout(60L, timeUnit2);
                    newBuilder2.writeTimeout(60L, timeUnit2);
                    OkHttpClient build3 = newBuilder2.build();
                    MediaType.Companion mediaTypeBuilder22 = MediaType.Companion;
                    RequestBody create2 = RequestBody.create(MediaType.parse("application/json"), jSONObject3);
                    Request.Builder httpRequestBuilder22 = new Request.Builder();
                    httpRequestBuilder22.url(ApiConfig.instance.getPaymentUrl());
                    httpRequestBuilder22.method("POST", create2);
                    httpRequestBuilder22.header("Content-Type", "application/json");
                    httpRequestBuilder22.header("x-api-key", ApiConfig.instance.token);
                    StringBuilder sb8 = new StringBuilder();
                    sb8.append("Basic ");
                    sb8.append(deviceInfo2.encodedCredentials());
                    httpRequestBuilder22.header("Authorization", sb8.toString());
                    String body2 = build3.newCall(httpRequestBuilder22.build()).execute().body().string();
                    // Gson.fromJson returns null for an empty body. sanitizeFields then throws
                    // NullPointerException and the error path runs.
                    AmountResponse amountResponse = new Gson().fromJson(body2, AmountResponse.class);
                    amountResponse.sanitizeFields();
                    if (serviceDebtFragment.getActivity() != null) {
                        serviceDebtFragment.getActivity().runOnUiThread(new BackgroundTask(serviceDebtFragment, amountResponse, 7));
                    }
                    return;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    if (serviceDebtFragment.getActivity() != null) {
                        serviceDebtFragment.getActivity().runOnUiThread(new app.task.ScreenStepTask(serviceDebtFragment, 18));
                    }
                    return;
                }
            case 5:
                // Handles a LimitResponse reply on the voucher screen, hiding the progress before
                // the try and again in the catch. The status is compared with two string
                // resources. The completed value opens AddFavoriteFragment on the back stack, with
                // this fragment as its callback. The failed value shows the message as is, and any
                // other value shows it after parseMessage. A null status throws inside the try and
                // shows the generic message.
                app.voucher.PaymentVoucherFragment paymentVoucherFragment = (app.voucher.PaymentVoucherFragment) target;
                BaseResponse2 baseResponse2 = (LimitResponse) payload;
                int i3 = app.voucher.PaymentVoucherFragment.INITIAL_STATE;
                Objects.requireNonNull(paymentVoucherFragment);
                DialogHelper.instance.hideProgress();
                try {
                    // getString throws IllegalStateException when the fragment is not attached,
                    // which sends control to the catch.
                    if (baseResponse2.status.equals(paymentVoucherFragment.getString(R.string.response_status_completed))) {
                        AddFavoriteFragment addFavoriteFragment = new AddFavoriteFragment(paymentVoucherFragment.servicePayment.getClientId(), paymentVoucherFragment.serviceName);
                        addFavoriteFragment.callback = paymentVoucherFragment;
                        FragmentManager supportFragmentManager2 = paymentVoucherFragment.requireActivity().getSupportFragmentManager();
                        FragmentTransaction beginTransaction3 = supportFragmentManager2.beginTransaction();
                        beginTransaction3.replace(R.id.content_frame, addFavoriteFragment);
                        beginTransaction3.addToBackStack(null);
                        // commitAllowingStateLoss runs the transaction even after the activity has
                        // saved its state, at the cost that the change can be lost if the activity
                        // is recreated. Most other transactions here use plain commit.
                        beginTransaction3.commitAllowingStateLoss();
                        return;
                    } else if (baseResponse2.status.equals(paymentVoucherFragment.getString(R.string.response_status_failed))) {
                        DialogHelper.instance.showErrorMessage(paymentVoucherFragment.getContext(), baseResponse2.message);
                        return;
                    } else {
                        DialogHelper.instance.showErrorMessage(paymentVoucherFragment.getContext(), DialogHelper.instance.parseMessage(baseResponse2.message));
                        return;
                    }
                } catch (Exception e3) {
                    e3.printStackTrace();
                    DialogHelper.instance.hideProgress();
                    DialogHelper.instance.showMessage(paymentVoucherFragment.getContext(), "Ocurrió un inconveniente durante el proceso");
                    return;
                }
            case 6:
                // Same three-way status check as code 5, but for an ErrorCodeResponse. On success
                // it sets isFavorite and calls showAddFavoriteState, with no navigation.
                app.voucher.PaymentVoucherFragment paymentVoucherFragment2 = (app.voucher.PaymentVoucherFragment) target;
                BaseResponse2 baseResponse22 = (ErrorCodeResponse) payload;
                int i4 = app.voucher.PaymentVoucherFragment.INITIAL_STATE;
                Objects.requireNonNull(paymentVoucherFragment2);
                DialogHelper.instance.hideProgress();
                try {
                    if (baseResponse22.status.equals(paymentVoucherFragment2.getString(R.string.response_status_completed))) {
                        paymentVoucherFragment2.isFavorite = true;
                        paymentVoucherFragment2.showAddFavoriteState();
                        return;
                    } else if (baseResponse22.status.equals(paymentVoucherFragment2.getString(R.string.response_status_failed))) {
                        DialogHelper.instance.showErrorMessage(paymentVoucherFragment2.getContext(), baseResponse22.message);
                        return;
                    } else {
                        DialogHelper.instance.showErrorMessage(paymentVoucherFragment2.getContext(), DialogHelper.instance.parseMessage(baseResponse22.message));
                        return;
                    }
                } catch (Exception e4) {
                    e4.printStackTrace();
                    DialogHelper.instance.hideProgress();
                    DialogHelper.instance.showMessage(paymentVoucherFragment2.getContext(), "Ocurrió un inconveniente durante el proceso");
                    return;
                }
            case 7:
                // Mirror of code 5 for VoucherFragment. On success it opens AddFavoriteFragment
                // with the voucher detail's client id and identifierCode, and VoucherFragment
                // becomes the callback.
                VoucherFragment voucherFragment = (VoucherFragment) target;
                BaseResponse2 baseResponse23 = (SuccessResponse) payload;
                int i5 = VoucherFragment.DEFAULT_FLAG;
                Objects.requireNonNull(voucherFragment);
                DialogHelper.instance.hideProgress();
                try {
                    if (baseResponse23.status.equals(voucherFragment.getString(R.string.response_status_completed))) {
                        AddFavoriteFragment addFavoriteFragment2 = new AddFavoriteFragment(voucherFragment.voucherDetail.getClientId(), voucherFragment.identifierCode);
                        addFavoriteFragment2.callback = voucherFragment;
                        FragmentManager supportFragmentManager3 = voucherFragment.requireActivity().getSupportFragmentManager();
                        FragmentTransaction beginTransaction4 = supportFragmentManager3.beginTransaction();
                        beginTransaction4.replace(R.id.content_frame, addFavoriteFragment2);
                        beginTransaction4.addToBackStack(null);
                        beginTransaction4.commitAllowingStateLoss();
                        return;
                    } else if (baseResponse23.status.equals(voucherFragment.getString(R.string.response_status_failed))) {
                        DialogHelper.instance.showErrorMessage(voucherFragment.getContext(), baseResponse23.message);
                        return;
                    } else {
                        DialogHelper.instance.showErrorMessage(voucherFragment.getContext(), DialogHelper.instance.parseMessage(baseResponse23.message));
                        return;
                    }
                } catch (Exception e5) {
                    e5.printStackTrace();
                    DialogHelper.instance.hideProgress();
                    DialogHelper.instance.showMessage(voucherFragment.getContext(), "Ocurrió un inconveniente durante el proceso");
                    return;
                }
            case 8:
                // Mirror of code 6 for VoucherFragment: success sets isFavorite and calls
                // showAddFavorite.
                VoucherFragment voucherFragment2 = (VoucherFragment) target;
                BaseResponse2 baseResponse24 = (ErrorCodeResponse) payload;
                int i6 = VoucherFragment.DEFAULT_FLAG;
                Objects.requireNonNull(voucherFragment2);
                DialogHelper.instance.hideProgress();
                try {
                    if (baseResponse24.status.equals(voucherFragment2.getString(R.string.response_status_completed))) {
                        voucherFragment2.isFavorite = true;
                        voucherFragment2.showAddFavorite();
                        return;
                    } else if (baseResponse24.status.equals(voucherFragment2.getString(R.string.response_status_failed))) {
                        DialogHelper.instance.showErrorMessage(voucherFragment2.getContext(), baseResponse24.message);
                        return;
                    } else {
                        DialogHelper.instance.showErrorMessage(voucherFragment2.getContext(), DialogHelper.instance.parseMessage(baseResponse24.message));
                        return;
                    }
                } catch (Exception e6) {
                    e6.printStackTrace();
                    DialogHelper.instance.hideProgress();
                    DialogHelper.instance.showMessage(voucherFragment2.getContext(), "Ocurrió un inconveniente durante el proceso");
                    return;
                }
            case 9:
                // Handles the save reply inside AddFavoriteFragment. On success the callback,
                // which codes 5 and 7 set to the opening fragment, receives the reply's success
                // value. popBackStack then returns to the screen below; a null callback skips only
                // the notification. popBackStack is asynchronous and takes effect when the manager
                // next runs its pending transactions. A detached fragment makes getActivity null,
                // which throws into the catch.
                AddFavoriteFragment addFavoriteFragment3 = (AddFavoriteFragment) target;
                SuccessResponse successResponse = (SuccessResponse) payload;
                int i7 = AddFavoriteFragment.DEFAULT_VALUE;
                Objects.requireNonNull(addFavoriteFragment3);
                DialogHelper.instance.hideProgress();
                try {
                    if (successResponse.status.equals(addFavoriteFragment3.getString(R.string.response_status_completed))) {
                        AddFavoriteFragment.FavoriteCallback favoriteCallback = addFavoriteFragment3.callback;
                        if (favoriteCallback != null) {
                            favoriteCallback.onResult(successResponse.success);
                        }
                        addFavoriteFragment3.getActivity().getSupportFragmentManager().popBackStack();
                        return;
                    } else if (successResponse.status.equals(addFavoriteFragment3.getString(R.string.response_status_failed))) {
                        DialogHelper.instance.showErrorMessage(addFavoriteFragment3.getContext(), successResponse.message);
                        return;
                    } else {
                        DialogHelper.instance.showErrorMessage(addFavoriteFragment3.getContext(), DialogHelper.instance.parseMessage(successResponse.message));
                        return;
                    }
                } catch (Exception e7) {
                    e7.printStackTrace();
                    DialogHelper.instance.hideProgress();
                    DialogHelper.instance.showMessage(addFavoriteFragment3.getContext(), "Ocurrió un inconveniente durante el proceso");
                    return;
                }
            case 10:
                // Handles the reply to editing a favorite. Success pops the edit screen off the
                // back stack. A failure shows the message raw for the failed status, or through
                // parseMessage for any other status, as in code 5.
                EditarFavoritoFragment editarFavoritoFragment = (EditarFavoritoFragment) target;
                BaseResponse2 baseResponse26 = (ErrorCodeResponse) payload;
                int i8 = EditarFavoritoFragment.DEFAULT_FLAGS;
                Objects.requireNonNull(editarFavoritoFragment);
                DialogHelper.instance.hideProgress();
                try {
                    if (baseResponse26.status.equals(editarFavoritoFragment.getString(R.string.response_status_completed))) {
                        editarFavoritoFragment.getActivity().getSupportFragmentManager().popBackStack();
                        return;
                    } else if (baseResponse26.status.equals(editarFavoritoFragment.getString(R.string.response_status_failed))) {
                        DialogHelper.instance.showErrorMessage(editarFavoritoFragment.getContext(), baseResponse26.message);
                        return;
                    } else {
                        DialogHelper.instance.showErrorMessage(editarFavoritoFragment.getContext(), DialogHelper.instance.parseMessage(baseResponse26.message));
                        return;
                    }
                } catch (Exception e8) {
                    e8.printStackTrace();
                    DialogHelper.instance.hideProgress();
                    DialogHelper.instance.showMessage(editarFavoritoFragment.getContext(), "Ocurrió un inconveniente durante el proceso");
                    return;
                }
            case 11:
                // Fills the favorites list. On COMPLETED it builds a FavoritesAdapter over the
                // reply's list and attaches it to the RecyclerView with a LinearLayoutManager,
                // which is vertical by default. It then sets a FavoriteItemActionListener on the
                // adapter. Other statuses hide the progress and show the message. There is no try,
                // so a null status throws NullPointerException out of run.
                ListarFavoritosFragment listarFavoritosFragment = (ListarFavoritosFragment) target;
                FavoritesResponse favoritesResponse = (FavoritesResponse) payload;
                int i9 = ListarFavoritosFragment.DEFAULT_FLAGS;
                Objects.requireNonNull(listarFavoritosFragment);
                if (favoritesResponse.status.equals("COMPLETED")) {
                    // The chained assignment stores the new adapter in the fragment's field and in
                    // the local at once, which is why the listener two lines later can be set
                    // through the field.
                    FavoritesAdapter favoritesAdapter = listarFavoritosFragment.adapter = new FavoritesAdapter(listarFavoritosFragment.getContext(), favoritesResponse.favoriteList);
                    listarFavoritosFragment.favoritesList.setAdapter(favoritesAdapter);
                    listarFavoritosFragment.favoritesList.setLayoutManager(new LinearLayoutManager(listarFavoritosFragment.getActivity()));
                    listarFavoritosFragment.adapter.listener = new FavoriteItemActionListener(listarFavoritosFragment);
                    DialogHelper.instance.hideProgress();
                    return;
                }
                DialogHelper.instance.hideProgress();
                // NavigationCallable 15 is passed along with the message.
                DialogHelper.instance.showInfoDialog(listarFavoritosFragment.getContext(), favoritesResponse.message, new NavigationCallable(listarFavoritosFragment, 15));
                return;
            case 12:
                // Handles the code lookup reply. COMPLETED opens AmountFragment with the whole
                // reply, sliding in from the right, but adds no back stack entry, so back does not
                // return here. Any other status shows the message in a plain dialog. A null status
                // or a detached fragment throws inside the try and shows the generic dialog.
                ConsultoraCodeFragment consultoraCodeFragment = (ConsultoraCodeFragment) target;
                app.response2.DebtResponse debtResponse2 = (app.response2.DebtResponse) payload;
                int i10 = ConsultoraCodeFragment.ZERO;
                Objects.requireNonNull(consultoraCodeFragment);
                try {
                    String status4 = debtResponse2.getStatus();
                    Objects.requireNonNull(DialogHelper.instance);
                    if (status4.equals("COMPLETED")) {
                        DialogHelper.instance.hideProgress();
                        AmountFragment amountFragment = new AmountFragment(debtResponse2);
                        FragmentManager supportFragmentManager4 = consultoraCodeFragment.getActivity().getSupportFragmentManager();
                        FragmentTransaction beginTransaction5 = supportFragmentManager4.beginTransaction();
                        beginTransaction5.setCustomAnimations(R.anim.from_right, R.anim.to_left);
                        beginTransaction5.replace(R.id.content_frame, amountFragment);
                        beginTransaction5.commit();
                        return;
                    }
                    DialogHelper.instance.hideProgress();
                    DialogHelper.instance.showDialog(consultoraCodeFragment.getContext(), debtResponse2.getMessage(), "", "", null, false);
                    return;
                } catch (Exception e9) {
                    e9.printStackTrace();
                    DialogHelper.instance.hideProgress();
                    DialogHelper.instance.showDialog(consultoraCodeFragment.getContext(), "Ocurrió un inconveniente durante el proceso", "", "", null, false);
                    return;
                }
            case 13:
                // Requests the payment action for the amount typed on AmountFragment, using the
                // lookup reply held in its response field. The reply becomes an ActionResponse, is
                // sanitized and is posted as BackgroundTask 14. Failures post ScreenStepTask 24.
                AmountFragment amountFragment2 = (AmountFragment) target;
                String str8 = (String) payload;
                int i11 = AmountFragment.ZERO;
                Objects.requireNonNull(amountFragment2);
                try {
                    HashMap hashMap3 = new HashMap();
                    DeviceInfo deviceInfo3 = DeviceInfo.INSTANCE;
                    hashMap3.put("traza_app", deviceInfo3.toEncodedJson());
                    hashMap3.put("origen", DialogHelper.instance.encodeValue(deviceInfo3.phoneNumber));
                    hashMap3.put("recaudador", DialogHelper.instance.encodeValue(amountFragment2.response.getCollector()));
                    hashMap3.put("monto", DialogHelper.instance.encodeValue(str8));
                    hashMap3.put("tipo_servicio", DialogHelper.instance.encodeValue(amountFragment2.response.getServiceType()));
                    // tipo_trx and datos_adicionales go into the map as returned by the response
                    // object, without encodeValue, while the other fields are encoded.
                    hashMap3.put("tipo_trx", amountFragment2.response.getTransactionType());
                    hashMap3.put("datos_adicionales", amountFragment2.response.getAdditionalData());
                    String jSONObject4 = new JSONObject(hashMap3).toString();
                    OkHttpClient.Builder newBuilder3 = new OkHttpClient().newBuilder();
                    TimeUnit timeUnit3 = TimeUnit.SECONDS;
                    newBuilder3.connectTimeout(30L, timeUnit3);
                    newBuilder3.readTimeout(60L, timeUnit3);
                    newBuilder3.writeTimeout(60L, timeUnit3);
                    OkHttpClient build4 = newBuilder3.build();
                    MediaType.Companion mediaTypeBuilder23 = MediaType.Companion;
                    RequestBody create3 = RequestBody.create(MediaType.parse("application/json"), jSONObject4);
                    Request.Builder httpRequestBuilder23 = new Request.Builder();
                    httpRequestBuilder23.url(ApiConfig.instance.getPaymentUrl());
                    httpRequestBuilder23.method("POST", create3);
                    httpRequestBuilder23.header("Content-Type", "application/json");
                    httpRequestBuilder23.header("x-api-key", ApiConfig.instance.token);
                    StringBuilder sb9 = new StringBuilder();
                    sb9.append("Basic ");
                    sb9.append(deviceInfo3.encodedCredentials());
                    httpRequestBuilder23.header("Authorization", sb9.toString());
                    String body3 = build4.newCall(httpRequestBuilder23.build()).execute().body().string();
                    ActionResponse actionResponse = new Gson().fromJson(body3, ActionResponse.class);
                    actionResponse.sanitize();
                    if (amountFragment2.getActivity() != null) {
                        amountFragment2.getActivity().runOnUiThread(new BackgroundTask(amountFragment2, actionResponse, 14));
                    }
                    return;
                } catch (Exception e10) {
                    e10.printStackTrace();
                    if (amountFragment2.getActivity() != null) {
                        amountFragment2.getActivity().runOnUiThread(new app.task.ScreenStepTask(amountFragment2, 24));
                    }
                    return;
                }
            case 14:
                // Confirms the payment from PasswordFragment. The body draws on two objects held
                // by the fragment. Its debtResponse supplies the cns code, collector, transaction
                // type, subtype and additional data, and its actionResponse supplies the amount.
                // The payload string is not part of the body; it is used only in the Authorization
                // header. The reply becomes an OperationResponse posted as BackgroundTask 15, and
                // failures post ScreenStepTask 25.
                PasswordFragment passwordFragment = (PasswordFragment) target;
                String str9 = (String) payload;
                int i12 = PasswordFragment.ZERO;
                Objects.requireNonNull(passwordFragment);
                try {
                    HashMap hashMap4 = new HashMap();
                    DeviceInfo deviceInfo4 = DeviceInfo.INSTANCE;
                    hashMap4.put("traza_app", deviceInfo4.toEncodedJson());
                    hashMap4.put("param_valor", DialogHelper.instance.encodeValue(passwordFragment.debtResponse.getCnsCode()));
                    hashMap4.put("operador", DialogHelper.instance.encodeValue(deviceInfo4.phoneNumber));
                    hashMap4.put("recaudador", DialogHelper.instance.encodeValue(passwordFragment.debtResponse.getCollector()));
                    hashMap4.put("tipo_trx", passwordFragment.debtResponse.getTransactionType());
                    hashMap4.put("monto", DialogHelper.instance.encodeValue(passwordFragment.actionResponse.getAmount()));
                    hashMap4.put("subtipo_servicio", passwordFragment.debtResponse.getServiceSubtype());
                    hashMap4.put("datos_adicionales", passwordFragment.debtResponse.getAdditionalData());
                    String jSONObject5 = new JSONObject(hashMap4).toString();
                    OkHttpClient.Builder newBuilder4 = new OkHttpClient().newBuilder();
                    TimeUnit timeUnit4 = TimeUnit.SECONDS;
                    newBuilder4.connectTimeout(30L, timeUnit4);
                    newBuilder4.readTimeout(60L, timeUnit4);
                    newBuilder4.writeTimeout(60L, timeUnit4);
                    OkHttpClient build5 = newBuilder4.build();
                    MediaType.Companion mediaTypeBuilder24 = MediaType.Companion;
                    RequestBody create4 = RequestBody.create(MediaType.parse("application/json"), jSONObject5);
                    Request.Builder httpRequestBuilder24 = new Request.Builder();
                    httpRequestBuilder24.url(ApiConfig.instance.getPinPaymentUrl());
                    httpRequestBuilder24.method("POST", create4);
                    httpRequestBuilder24.header("Content-Type", "application/json");
                    httpRequestBuilder24.header("x-api-key", ApiConfig.instance.token);
                    StringBuilder sb10 = new StringBuilder();
                    sb10.append("Basic ");
                    // Here the Basic value is encodeValue of the phone number, a colon and the
                    // payload. For phone P and payload X it is encodeValue of "P:X", in place of
                    // the device credentials the other requests use.
                    sb10.append(DialogHelper.instance.encodeValue(deviceInfo4.phoneNumber + ":" + str9));
                    httpRequestBuilder24.header("Authorization", sb10.toString());
                    String body4 = build5.newCall(httpRequestBuilder24.build()).execute().body().string();
                    OperationResponse operationResponse = new Gson().fromJson(body4, OperationResponse.class);
                    operationResponse.sanitize();
                    if (passwordFragment.getActivity() != null) {
                        passwordFragment.getActivity().runOnUiThread(new BackgroundTask(passwordFragment, operationResponse, 15));
                    }
                    return;
                } catch (Exception e11) {
                    e11.printStackTrace();
                    if (passwordFragment.getActivity() != null) {
                        passwordFragment.getActivity().runOnUiThread(new app.task.ScreenStepTask(passwordFragment, 25));
                    }
                    return;
                }
            case 15:
                // Sends the payment voucher to the number in payload, using the id from the
                // transaction detail the fragment holds. The reply becomes a StatusResponse posted
                // as BackgroundTask 16, and failures post ScreenStepTask 26.
                PaymentVoucherFragment paymentVoucherFragment3 = (PaymentVoucherFragment) target;
                String str10 = (String) payload;
                int i13 = PaymentVoucherFragment.DEFAULT_CODE;
                Objects.requireNonNull(paymentVoucherFragment3);
                try {
                    HashMap hashMap5 = new HashMap();
                    DeviceInfo deviceInfo5 = DeviceInfo.INSTANCE;
                    hashMap5.put("traza_app", deviceInfo5.toEncodedJson());
                    hashMap5.put("id_tran", DialogHelper.instance.encodeValue(paymentVoucherFragment3.transaction.getDetail().getId()));
                    hashMap5.put("msisdn_origen", DialogHelper.instance.encodeValue(deviceInfo5.phoneNumber));
                    hashMap5.put("msisdn_destino", DialogHelper.instance.encodeValue(str10));
                    String jSONObject6 = new JSONObject(hashMap5).toString();
                    OkHttpClient.Builder newBuilder5 = new OkHttpClient().newBuilder();
                    TimeUnit timeUnit5 = TimeUnit.SECONDS;
                    newBuilder5.connectTimeout(30L, timeUnit5);
                    newBuilder5.readTimeout(60L, timeUnit5);
                    newBuilder5.writeTimeout(60L, timeUnit5);
                    OkHttpClient build6 = newBuilder5.build();
                    MediaType.Companion mediaTypeBuilder25 = MediaType.Companion;
                    RequestBody create5 = RequestBody.create(MediaType.parse("application/json"), jSONObject6);
                    Request.Builder httpRequestBuilder25 = new Request.Builder();
                    httpRequestBuilder25.url(ApiConfig.instance.getSendVoucherUrl());
                    // post() sets the same POST verb that the other cases set through
                    // method("POST", body).
                    httpRequestBuilder25.post(create5);
                    httpRequestBuilder25.header("Content-Type", "application/json");
                    httpRequestBuilder25.header("x-api-key", ApiConfig.instance.token);
                    StringBuilder sb11 = new StringBuilder();
                    sb11.append("Basic ");
                    sb11.append(deviceInfo5.encodedCredentials());
                    httpRequestBuilder25.header("Authorization", sb11.toString());
                    String body5 = build6.newCall(httpRequestBuilder25.build()).execute().body().string();
                    StatusResponse statusResponse = new Gson().fromJson(body5, StatusResponse.class);
                    statusResponse.sanitizeFields();
                    if (paymentVoucherFragment3.getActivity() != null) {
                        paymentVoucherFragment3.getActivity().runOnUiThread(new BackgroundTask(paymentVoucherFragment3, statusResponse, 16));
                    }
                    return;
                } catch (Exception e12) {
                    e12.printStackTrace();
                    if (paymentVoucherFragment3.getActivity() != null) {
                        paymentVoucherFragment3.getActivity().runOnUiThread(new app.task.ScreenStepTask(paymentVoucherFragment3, 26));
                    }
                    return;
                }
            case 16:
                // Reads a raw JSON reply for this case's pay fragment, hiding the progress first.
                // The status is compared with a fixed encoded string rather than plain COMPLETED.
                // optString yields an empty string for a missing key, so a reply without a status
                // counts as a failure. On a match the parsed tipo_cuenta text goes into
                // typeAccountLabel. Otherwise the screen is replaced with InicioFragment, with no
                // back stack entry.
                CajaRuralPayFragment cajaRuralPayFragment = (CajaRuralPayFragment) target;
                JSONObject jSONObject7 = (JSONObject) payload;
                int i14 = CajaRuralPayFragment.REQUEST_CODE;
                Objects.requireNonNull(cajaRuralPayFragment);
                DialogHelper.instance.hideProgress();
                if (jSONObject7.optString("status").equals("Q09NUExFVEVE")) {
                    cajaRuralPayFragment.typeAccountLabel.setText(DialogHelper.instance.parseMessage(jSONObject7.optString("tipo_cuenta")));
                    return;
                }
                FragmentManager supportFragmentManager5 = cajaRuralPayFragment.getActivity().getSupportFragmentManager();
                FragmentTransaction beginTransaction6 = supportFragmentManager5.beginTransaction();
                beginTransaction6.replace(R.id.content_frame, new InicioFragment());
                beginTransaction6.commit();
                return;
            case 17:
                // Same amount request as code 4, driven by PaymentSummaryFragment. Values are
                // encoded through its progressDialog helper and read from its user field. The
                // AmountResponse is posted as BackgroundTask 19, and failures post ScreenStepTask
                // 28.
                PaymentSummaryFragment paymentSummaryFragment = (PaymentSummaryFragment) target;
                String str11 = (String) payload;
                int i15 = PaymentSummaryFragment.DEFAULT_VALUE;
                Objects.requireNonNull(paymentSummaryFragment);
                try {
                    HashMap hashMap6 = new HashMap();
                    DeviceInfo deviceInfo6 = DeviceInfo.INSTANCE;
                    hashMap6.put("traza_app", deviceInfo6.toEncodedJson());
                    hashMap6.put("origen", paymentSummaryFragment.progressDialog.encodeValue(deviceInfo6.phoneNumber));
                    hashMap6.put("recaudador", paymentSummaryFragment.progressDialog.encodeValue(paymentSummaryFragment.user.getCollector()));
                    hashMap6.put("monto", paymentSummaryFragment.progressDialog.encodeValue(str11));
                    hashMap6.put("tipo_servicio", paymentSummaryFragment.progressDialog.encodeValue(paymentSummaryFragment.user.getType()));
                    hashMap6.put("tipo_trx", paymentSummaryFragment.progressDialog.encodeValue(paymentSummaryFragment.user.getTransactionType()));
                    String jSONObject8 = new JSONObject(hashMap6).toString();
                    OkHttpClient.Builder newBuilder6 = new OkHttpClient().newBuilder();
                    TimeUnit timeUnit6 = TimeUnit.SECONDS;
                    newBuilder6.connectTimeout(30L, timeUnit6);
                    newBuilder6.readTimeout(60L, timeUnit6);
                    newBuilder6.writeTimeout(60L, timeUnit6);
                    OkHttpClient build8 = newBuilder6.build();
                    MediaType.Companion mediaTypeBuilder26 = MediaType.Companion;
                    RequestBody create6 = RequestBody.create(MediaType.parse("application/json"), jSONObject8);
                    Request.Builder httpRequestBuilder26 = new Request.Builder();
                    httpRequestBuilder26.url(ApiConfig.instance.getPaymentUrl());
                    httpRequestBuilder26.method("POST", create6);
                    httpRequestBuilder26.header("Content-Type", "application/json");
                    httpRequestBuilder26.header("x-api-key", ApiConfig.instance.token);
                    StringBuilder sb12 = new StringBuilder();
                    sb12.append("Basic ");
                    sb12.append(deviceInfo6.encodedCredentials());
                    httpRequestBuilder26.header("Authorization", sb12.toString());
                    String body6 = build8.newCall(httpRequestBuilder26.build()).execute().body().string();
                    AmountResponse amountResponse2 = new Gson().fromJson(body6, AmountResponse.class);
                    amountResponse2.sanitizeFields();
                    if (paymentSummaryFragment.getActivity() != null) {
                        paymentSummaryFragment.getActivity().runOnUiThread(new BackgroundTask(paymentSummaryFragment, amountResponse2, 19));
                    }
                    return;
                } catch (Exception e13) {
                    e13.printStackTrace();
                    if (paymentSummaryFragment.getActivity() != null) {
                        paymentSummaryFragment.getActivity().runOnUiThread(new app.task.ScreenStepTask(paymentSummaryFragment, 28));
                    }
                    return;
                }
            case 18:
                // Handles the payment result for this step-3 fragment. COMPLETED builds
                // ReceiptDetailFragment from the fragment's amount, commission, credit fields and
                // client data, plus the reply's date and código_pago value, and pushes it on the
                // back stack. Other statuses show the reply's message. The continue button is
                // re-enabled after either outcome, unless an earlier check throws.
                PayCajaSullanaStep3Fragment payCajaSullanaStep3Fragment = (PayCajaSullanaStep3Fragment) target;
                OperationResult operationResult = (OperationResult) payload;
                int i16 = PayCajaSullanaStep3Fragment.ZERO;
                Intrinsics.checkNotNullParameter(payCajaSullanaStep3Fragment, "this$0");
                // Each Intrinsics check throws on a null value and names the property in its
                // message. One null field therefore stops the whole case before any navigation or
                // button change.
                Intrinsics.checkNotNullExpressionValue(operationResult, "response");
                DialogHelper.instance.hideProgress();
                if (Intrinsics.areEqual(operationResult.getStatus(), "COMPLETED")) {
                    String str12 = payCajaSullanaStep3Fragment.amount;
                    String str13 = payCajaSullanaStep3Fragment.commission;
                    ServiceDetail serviceDetail = payCajaSullanaStep3Fragment.serviceSelected;
                    if (serviceDetail != null) {
                        String service = serviceDetail.getService();
                        Intrinsics.checkNotNullExpressionValue(service, "this.serviceSelected.serviceName");
                        String str14 = payCajaSullanaStep3Fragment.creditNumber;
                        String str15 = payCajaSullanaStep3Fragment.clientDni;
                        String str16 = payCajaSullanaStep3Fragment.clientName;
                        Intrinsics.checkNotNullExpressionValue(operationResult.getOperationNumber(), "response.operationID");
                        String date = operationResult.getDate();
                        Intrinsics.checkNotNullExpressionValue(date, "response.operationDate");
                        // The key is read with its accented spelling exactly as written. The
                        // result must not be null, or the check on the next line throws.
                        String optJsonString = operationResult.optJsonString("código_pago");
                        Intrinsics.checkNotNullExpressionValue(optJsonString, "response.payCode");
                        String str17 = payCajaSullanaStep3Fragment.creditType;
                        Intrinsics.checkNotNullParameter(str12, "amount");
                        Intrinsics.checkNotNullParameter(str13, "commission");
                        Intrinsics.checkNotNullParameter(str14, "creditNumber");
                        Intrinsics.checkNotNullParameter(str15, "dni");
                        Intrinsics.checkNotNullParameter(str16, "clientName");
                        Intrinsics.checkNotNullParameter(str17, "nombreCredito");
                        ReceiptDetailFragment receiptDetailFragment = new ReceiptDetailFragment();
                        receiptDetailFragment.amount = str12;
                        receiptDetailFragment.commission = str13;
                        receiptDetailFragment.serviceName = service;
                        receiptDetailFragment.creditNumber = str14;
                        receiptDetailFragment.dni = str15;
                        receiptDetailFragment.clientName = str16;
                        receiptDetailFragment.operationDate = date;
                        receiptDetailFragment.payCode = optJsonString;
                        receiptDetailFragment.creditType = str17;
                        FragmentActivity activity2 = payCajaSullanaStep3Fragment.getActivity();
                        if (activity2 != null) {
                            FragmentManager supportFragmentManager6 = activity2.getSupportFragmentManager();
                            if (supportFragmentManager6 != null) {
                                FragmentTransaction beginTransaction7 = supportFragmentManager6.beginTransaction();
                                beginTransaction7.replace(R.id.content_frame, receiptDetailFragment);
                                beginTransaction7.addToBackStack(null);
                                beginTransaction7.commit();
                            }
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("serviceSelected");
                        throw null;
                    }
                } else {
                    DialogHelper.instance.showMessage(payCajaSullanaStep3Fragment.getContext(), operationResult.getMessage());
                }
                ((FormButton) payCajaSullanaStep3Fragment.findViewCached(ViewIds.btnContinue)).setEnabled(true);
                return;
            case 19:
                // Queries the debt for the selected service. The identifier spinner position minus
                // one indexes the service's parameter ordinals. Position 2 picks index 1, while
                // position 0 gives -1, which throws ArrayIndexOutOfBoundsException and takes the
                // error path. Every field except traza_app passes through
                // paymentHelper.encodeValue. The sanitized DebtResponse is posted back to this
                // class as code 20, and failures post ServerRequestTask 1.
                PaymentServiceFragment paymentServiceFragment = (PaymentServiceFragment) target;
                String str18 = (String) payload;
                int i17 = PaymentServiceFragment.DEFAULT_POSITION;
                Objects.requireNonNull(paymentServiceFragment);
                try {
                    String str19 = paymentServiceFragment.selectedService.getParamOrdinals()[paymentServiceFragment.identifierSpinner.getSelectedItemPosition() - 1];
                    HashMap hashMap7 = new HashMap();
                    DeviceInfo deviceInfo7 = DeviceInfo.INSTANCE;
                    hashMap7.put("traza_app", deviceInfo7.toEncodedJson());
                    hashMap7.put("idProducto", paymentServiceFragment.paymentHelper.encodeValue(paymentServiceFragment.selectedService.getProductId()));
                    hashMap7.put("recaudador", paymentServiceFragment.paymentHelper.encodeValue(paymentServiceFragment.selectedService.getCollector()));
                    hashMap7.put("idCliente", paymentServiceFragment.paymentHelper.encodeValue(paymentServiceFragment.selectedService.getClientId()));
                    hashMap7.put("param_ordinal", paymentServiceFragment.paymentHelper.encodeValue(str19));
                    hashMap7.put("param_valor", paymentServiceFragment.paymentHelper.encodeValue(str18));
                    hashMap7.put("operador", paymentServiceFragment.paymentHelper.encodeValue(deviceInfo7.phoneNumber));
                    hashMap7.put("tipo_servicio", paymentServiceFragment.paymentHelper.encodeValue(paymentServiceFragment.selectedService.getType()));
                    hashMap7.put("subtipo_servicio", paymentServiceFragment.paymentHelper.encodeValue(paymentServiceFragment.selectedService.getSubtype()));
                    hashMap7.put("pago_parcial", paymentServiceFragment.paymentHelper.encodeValue(paymentServiceFragment.selectedService.partialPayment));
                    String jSONObject9 = new JSONObject(hashMap7).toString();
                    OkHttpClient.Builder newBuilder7 = new OkHttpClient().newBuilder();
                    TimeUnit timeUnit7 = TimeUnit.SECONDS;
                    newBuilder7.connectTimeout(30L, timeUnit7);
                    newBuilder7.readTimeout(60L, timeUnit7);
                    newBuilder7.writeTimeout(60L, timeUnit7);
                    OkHttpClient build9 = newBuilder7.build();
                    MediaType.Companion mediaTypeBuilder27 = MediaType.Companion;
                    RequestBody create7 = RequestBody.create(MediaType.parse("application/json"), jSONObject9);
                    Request.Builder httpRequestBuilder27 = new Request.Builder();
                    httpRequestBuilder27.url(ApiConfig.instance.getDebtQueryUrl());
                    httpRequestBuilder27.method("POST", create7);
                    httpRequestBuilder27.header("Content-Type", "application/json");
                    httpRequestBuilder27.header("x-api-key", ApiConfig.instance.token);
                    StringBuilder sb13 = new StringBuilder();
                    sb13.append("Basic ");
                    sb13.append(deviceInfo7.encodedCredentials());
                    httpRequestBuilder27.header("Authorization", sb13.toString());
                    String body7 = build9.newCall(httpRequestBuilder27.build()).execute().body().string();
                    DebtResponse debtResponse3 = new Gson().fromJson(body7, DebtResponse.class);
                    debtResponse3.sanitizeFields();
                    if (paymentServiceFragment.getActivity() != null) {
                        // Code 20 runs handleQueryResponse on the UI thread. That method casts the
                        // payload to the same DebtResponse type built here.
                        paymentServiceFragment.getActivity().runOnUiThread(new ServiceCallTask(paymentServiceFragment, debtResponse3, 20));
                    }
                    return;
                } catch (Exception e14) {
                    e14.printStackTrace();
                    if (paymentServiceFragment.getActivity() != null) {
                        paymentServiceFragment.getActivity().runOnUiThread(new ServerRequestTask(paymentServiceFragment, 1));
                    }
                    return;
                }
            case 20:
                // The reply for code 19 is handled in the separate method. The fields hold the
                // fragment and the DebtResponse that code 19 posted.
                handleQueryResponse();
                return;
            case 21:
                // Handles the raw JSON reply posted by code 22. The phone field is cleared before
                // the try. A status equal to the fixed encoded string shows a success message, and
                // any other status shows the reply's message after parseMessage. A missing status
                // or message key makes getString throw JSONException, and the catch shows the
                // generic text.
                PayQrFinalStepFragment payQrFinalStepFragment = (PayQrFinalStepFragment) target;
                JSONObject jSONObject10 = (JSONObject) payload;
                payQrFinalStepFragment.phoneInput.setText("");
                try {
                    if (jSONObject10.getString("status").equals("Q09NUExFVEVE")) {
                        payQrFinalStepFragment.messageDialog.hideProgress();
                        payQrFinalStepFragment.messageDialog.showMessage(payQrFinalStepFragment.getContext(), "El comprobante se ha enviado correctamente.");
                        return;
                    }
                    String message = payQrFinalStepFragment.messageDialog.parseMessage(jSONObject10.getString("message"));
                    payQrFinalStepFragment.messageDialog.hideProgress();
                    payQrFinalStepFragment.messageDialog.showMessage(payQrFinalStepFragment.getContext(), message);
                    return;
                } catch (Exception e15) {
                    e15.printStackTrace();
                    payQrFinalStepFragment.messageDialog.hideProgress();
                    payQrFinalStepFragment.messageDialog.showMessage(payQrFinalStepFragment.getContext(), "Ocurrió un inconveniente durante el proceso");
                    return;
                }
            case 22:
                // Sends the QR payment voucher to the number in payload. The body string comes
                // from IntentFactory.addFieldAndSerialize, which receives the encoder, the
                // payload, the map and the msisdn_destino key. The client comes from
                // IntentFactory.buildClient, given the builder and a 60-second value. Construction
                // happens outside the try, so only the call and the parsing are guarded. The
                // parsed JSONObject returns to this class as code 21, and failures post
                // PayQrFinalStepTask 0.
                PayQrFinalStepFragment payQrFinalStepFragment2 = (PayQrFinalStepFragment) target;
                String str20 = (String) payload;
                int i18 = PayQrFinalStepFragment.MODE_DEFAULT;
                Objects.requireNonNull(payQrFinalStepFragment2);
                HashMap hashMap8 = new HashMap();
                DeviceInfo deviceInfo8 = DeviceInfo.INSTANCE;
                hashMap8.put("traza_app", deviceInfo8.toEncodedJson());
                hashMap8.put("id_tran", payQrFinalStepFragment2.messageDialog.encodeValue(payQrFinalStepFragment2.qrData.getId()));
                hashMap8.put("msisdn_origen", payQrFinalStepFragment2.messageDialog.encodeValue(deviceInfo8.phoneNumber));
                String addAndSerialize = IntentFactory.addFieldAndSerialize(payQrFinalStepFragment2.messageDialog, str20, hashMap8, "msisdn_destino", hashMap8);
                OkHttpClient.Builder createRequestBuilder = FragmentHelper.createRequestBuilder();
                TimeUnit timeUnit8 = TimeUnit.SECONDS;
                createRequestBuilder.connectTimeout(30L, timeUnit8);
                createRequestBuilder.readTimeout(60L, timeUnit8);
                OkHttpClient buildClient = IntentFactory.buildClient(createRequestBuilder, 60L, timeUnit8, createRequestBuilder);
                MediaType.Companion mediaTypeBuilder28 = MediaType.Companion;
                RequestBody create8 = RequestBody.create(MediaType.parse("application/json"), addAndSerialize);
                Request.Builder httpRequestBuilder28 = new Request.Builder();
                httpRequestBuilder28.url(ApiConfig.instance.getSendVoucherUrl());
                httpRequestBuilder28.post(create8);
                httpRequestBuilder28.header("Content-Type", "application/json");
                Request build10 = FragmentHelper.appendAndAdd(deviceInfo8, FragmentHelper.addAndStartBuilder(httpRequestBuilder28, "x-api-key", ApiConfig.instance.token, "Basic "), httpRequestBuilder28, "Authorization");
                try {
                    String body8 = buildClient.newCall(build10).execute().body().string();
                    JSONObject jSONObject11 = new JSONObject(body8);
                    if (payQrFinalStepFragment2.getActivity() != null) {
                        payQrFinalStepFragment2.getActivity().runOnUiThread(new ServiceCallTask(payQrFinalStepFragment2, jSONObject11, 21));
                    }
                    return;
                } catch (Exception e16) {
                    e16.printStackTrace();
                    if (payQrFinalStepFragment2.getActivity() != null) {
                        payQrFinalStepFragment2.getActivity().runOnUiThread(new PayQrFinalStepTask(payQrFinalStepFragment2, 0));
                    }
                    return;
                }
            case 23:
                // Handles the password change reply. A status equal to the fixed encoded string
                // shows a success dialog whose callback is DispatchCallable 23. Otherwise the
                // message is parsed and shown. A missing status or message key throws
                // JSONException, and the catch hides the progress and shows the generic text.
                PasswordChangeFragment passwordChangeFragment = (PasswordChangeFragment) target;
                JSONObject jSONObject12 = (JSONObject) payload;
                int i19 = PasswordChangeFragment.NO_FLAGS;
                Objects.requireNonNull(passwordChangeFragment);
                try {
                    if (jSONObject12.getString("status").equals("Q09NUExFVEVE")) {
                        passwordChangeFragment.dialogs.hideProgress();
                        passwordChangeFragment.dialogs.showCallbackDialog(passwordChangeFragment.getContext(), "Se ha cambiado la contraseña correctamente.", new DispatchCallable(passwordChangeFragment, 23));
                        return;
                    }
                    String message2 = passwordChangeFragment.dialogs.parseMessage(jSONObject12.getString("message"));
                    passwordChangeFragment.dialogs.hideProgress();
                    passwordChangeFragment.dialogs.showMessage(passwordChangeFragment.getContext(), message2);
                    return;
                } catch (Exception e17) {
                    e17.printStackTrace();
                    passwordChangeFragment.dialogs.hideProgress();
                    passwordChangeFragment.dialogs.showMessage(passwordChangeFragment.getContext(), "Ocurrió un inconveniente durante el proceso.");
                    return;
                }
            case 24:
                // Updates the e-mail address given as payload for the device's phone number,
                // encoding both values with the fragment's dialogs helper. The raw JSON reply goes
                // to ProfileResponseRunnable code 2 and failures go to ProfileErrorRunnable code
                // 2. Both are posted on the UI thread.
                ProfileFragment profileFragment = (ProfileFragment) target;
                String str21 = (String) payload;
                int i20 = ProfileFragment.defaultFlags;
                Objects.requireNonNull(profileFragment);
                try {
                    HashMap hashMap9 = new HashMap();
                    DeviceInfo deviceInfo9 = DeviceInfo.INSTANCE;
                    hashMap9.put("traza_app", deviceInfo9.toEncodedJson());
                    hashMap9.put("msisdn", profileFragment.dialogs.encodeValue(deviceInfo9.phoneNumber));
                    hashMap9.put("email", profileFragment.dialogs.encodeValue(str21));
                    String jSONObject14 = new JSONObject(hashMap9).toString();
                    OkHttpClient.Builder newBuilder8 = new OkHttpClient().newBuilder();
                    TimeUnit timeUnit9 = TimeUnit.SECONDS;
                    newBuilder8.connectTimeout(30L, timeUnit9);
                    newBuilder8.readTimeout(60L, timeUnit9);
                    newBuilder8.writeTimeout(60L, timeUnit9);
                    OkHttpClient build11 = newBuilder8.build();
                    MediaType.Companion mediaTypeBuilder29 = MediaType.Companion;
                    RequestBody create9 = RequestBody.create(MediaType.parse("application/json"), jSONObject14);
                    Request.Builder httpRequestBuilder29 = new Request.Builder();
                    httpRequestBuilder29.url(ApiConfig.instance.getEmailUpdateUrl());
                    httpRequestBuilder29.method("POST", create9);
                    httpRequestBuilder29.header("Content-Type", "application/json");
                    httpRequestBuilder29.header("x-api-key", ApiConfig.instance.token);
                    StringBuilder sb14 = new StringBuilder();
                    sb14.append("Basic ");
                    sb14.append(deviceInfo9.encodedCredentials());
                    httpRequestBuilder29.header("Authorization", sb14.toString());
                    Request build12 = httpRequestBuilder29.build();
                    String body9 = build11.newCall(build12).execute().body().string();
                    JSONObject jSONObject15 = new JSONObject(body9);
                    if (profileFragment.getActivity() != null) {
                        profileFragment.getActivity().runOnUiThread(new ProfileResponseRunnable(profileFragment, jSONObject15, 2));
                    }
                    return;
                } catch (Exception e18) {
                    e18.printStackTrace();
                    if (profileFragment.getActivity() != null) {
                        profileFragment.getActivity().runOnUiThread(new ProfileErrorRunnable(profileFragment, 2));
                    }
                    return;
                }
            case 25:
                // Setting a spinner adapter touches views, so this case has to be posted to the
                // main thread with an adapter prepared elsewhere.
                ChangeIssuerFragment changeIssuerFragment = (ChangeIssuerFragment) target;
                ArrayAdapter arrayAdapter = (ArrayAdapter) payload;
                changeIssuerFragment.issuerSpinner.setAdapter(arrayAdapter);
                return;
            case 26:
                // Target and payload swap roles here: target is the operator reply and payload is
                // the fragment. On COMPLETED with a non-empty operator list, the session is saved
                // in getOperatorRes and one logo ImageView per identifier is added to the operator
                // row. A non-COMPLETED status, a null session or an empty list finishes the whole
                // activity instead of showing a message.
                ExperianResponse experianResponse = (ExperianResponse) target;
                ChangePhoneOperatorFragment changePhoneOperatorFragment = (ChangePhoneOperatorFragment) payload;
                int i22 = ChangePhoneOperatorFragment.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(changePhoneOperatorFragment, "this$0");
                DialogHelper.instance.hideProgress();
                if (Intrinsics.areEqual(experianResponse.getStatus(), "COMPLETED")) {
                    SessionData sessionData = experianResponse.session;
                    // true ^ isEmpty() is just the negation, so a session with zero operators is
                    // treated like a failure.
                    if (sessionData != null && (true ^ sessionData.getOperatorIdentifiers().isEmpty())) {
                        changePhoneOperatorFragment.getOperatorRes = sessionData;
                        // Logos are appended in list order to the contentOperatorPhone row. The
                        // row is not cleared first, so a second COMPLETED reply adds a second set.
                        for (String str22 : sessionData.getOperatorIdentifiers()) {
                            // Width 0 with weight 1 and a MATCH_PARENT height makes the logos share
                            // the row equally; the margins are 5 pixels on each side.
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                            layoutParams.weight = 1.0f;
                            layoutParams.gravity = Gravity.CENTER;
                            layoutParams.setMargins(5, 5, 5, 5);
                            Context context = changePhoneOperatorFragment.getContext();
                            Intrinsics.checkNotNull(context);
                            ImageView imageView = new ImageView(context);
                            imageView.setLayoutParams(layoutParams);
                            imageView.setElevation(5.0f);
                            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            imageView.setBackground(changePhoneOperatorFragment.getResources().getDrawable(R.drawable.unselect_operator_phone));
                            // The fragment is the click listener for every logo, and the tag
                            // stores the identifier on the view that listener receives.
                            imageView.setOnClickListener(changePhoneOperatorFragment);
                            imageView.setTag(str22);
                            Resources resources = changePhoneOperatorFragment.getResources();
                            // The drawable is looked up by name: identifier ABC gives logo_abc.
                            // Locale.ROOT makes the lowercasing independent of the device
                            // language. getIdentifier returns 0 for a missing name, and
                            // setImageResource(0) leaves the view with no image.
                            String str23 = IntentFactory.concat("logo_", str22);
                            String lowerCase = str23.toLowerCase(Locale.ROOT);
                            Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase(Locale.ROOT)");
                            Context context2 = changePhoneOperatorFragment.getContext();
                            Intrinsics.checkNotNull(context2);
                            imageView.setImageResource(resources.getIdentifier(lowerCase, "drawable", context2.getPackageName()));
                            ((LinearLayout) changePhoneOperatorFragment.findViewCached(ViewIds.contentOperatorPhone)).addView(imageView);
                        }
                        return;
                    }
                }
                // getActivity is null once the fragment is detached, and then the case ends
                // without any action.
                Activity activity3 = changePhoneOperatorFragment.getActivity();
                if (activity3 != null) {
                    activity3.finish();
                    return;
                }
                return;
            case 27:
                // Handles the identity check reply in the phone change flow. COMPLETED builds
                // ChangePhoneTokenFragment with the process data, the DNI typed here and the
                // reply's operation_token, then asks stepListener to show it. REPEAT_PROCESS may
                // swap in a new security question and then shows an info dialog. Any other status
                // shows a dialog whose action is DispatchCallable 26. A binAlert that was never
                // set throws instead of showing a dialog.
                ChangePhoneIdentityFragment changePhoneIdentityFragment = (ChangePhoneIdentityFragment) target;
                PhoneChangeResponse phoneChangeResponse = (PhoneChangeResponse) payload;
                int i23 = ChangePhoneIdentityFragment.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(changePhoneIdentityFragment, "this$0");
                Intrinsics.checkNotNullExpressionValue(phoneChangeResponse, "response");
                DialogHelper.instance.hideProgress();
                if (Intrinsics.areEqual(phoneChangeResponse.getStatus(), "COMPLETED")) {
                    ChangePhoneCallback changePhoneCallback = changePhoneIdentityFragment.stepListener;
                    String str24 = changePhoneIdentityFragment.processId;
                    String str25 = changePhoneIdentityFragment.oldPhone;
                    String str26 = changePhoneIdentityFragment.newPhone;
                    String str27 = changePhoneIdentityFragment.operatorCode;
                    String obj2 = ((EditText) changePhoneIdentityFragment.findViewCached(ViewIds.inputDNI)).getText().toString();
                    String str28 = changePhoneIdentityFragment.sessionToken;
                    // String.valueOf on a missing key gives the text "null" rather than a null
                    // reference, so an absent operation_token is passed on as that text.
                    String valueOf = String.valueOf(phoneChangeResponse.data.get("operation_token"));
                    Intrinsics.checkNotNullParameter(str24, "processID");
                    Intrinsics.checkNotNullParameter(str25, "oldPhone");
                    Intrinsics.checkNotNullParameter(str26, "newPhone");
                    Intrinsics.checkNotNullParameter(str27, "phoneOperator");
                    Intrinsics.checkNotNullParameter(obj2, "dni");
                    Intrinsics.checkNotNullParameter(str28, "sessionToken");
                    ChangePhoneTokenFragment changePhoneTokenFragment = new ChangePhoneTokenFragment();
                    changePhoneTokenFragment.stepListener = changePhoneCallback;
                    changePhoneTokenFragment.processId = str24;
                    changePhoneTokenFragment.oldPhone = str25;
                    changePhoneTokenFragment.newPhone = str26;
                    changePhoneTokenFragment.operatorCode = str27;
                    // The new fragment's question field receives the typed DNI and its
                    // questionCode receives this screen's session token, while its sessionToken
                    // gets the reply's operation_token. Code 28 later passes question on as dni
                    // and questionCode as sessionToken to the liveness fragment.
                    changePhoneTokenFragment.question = obj2;
                    changePhoneTokenFragment.questionCode = str28;
                    changePhoneTokenFragment.sessionToken = valueOf;
                    ChangePhoneCallback changePhoneCallback2 = changePhoneIdentityFragment.stepListener;
                    if (changePhoneCallback2 != null) {
                        changePhoneCallback2.onNavigate(changePhoneTokenFragment);
                    }
                } else if (Intrinsics.areEqual(phoneChangeResponse.getStatus(), "REPEAT_PROCESS")) {
                    // getQuestion must not return null, since length() is called on it. An empty
                    // question keeps the current question and leaves the answer field untouched.
                    if (phoneChangeResponse.getQuestion().length() > 0) {
                        changePhoneIdentityFragment.question = phoneChangeResponse.getQuestion();
                        Object obj3 = phoneChangeResponse.data.get("question");
                        String valueOf2;
                        if (obj3 != null) {
                            // question_code is read only when data.question is a Map; for example
                            // {question_code: 7} gives "7". A non-map or absent value gives an
                            // empty string, and a map without the key gives the text "null".
                            Map map = obj3 instanceof Map ? (Map) obj3 : null;
                            valueOf2 = map != null ? String.valueOf(map.get("question_code")) : "";
                        } else {
                            valueOf2 = "";
                        }
                        changePhoneIdentityFragment.questionCode = valueOf2;
                        ((TextView) changePhoneIdentityFragment.findViewCached(ViewIds.labelQuestion)).setText(phoneChangeResponse.getQuestion());
                        ((FormEditText) changePhoneIdentityFragment.findViewCached(ViewIds.inputAnswer)).setText("");
                    }
                    app.core.InfoDialog infoDialog = changePhoneIdentityFragment.binAlert;
                    if (infoDialog != null) {
                        String title = String.valueOf(phoneChangeResponse.data.get("title"));
                        String bodyText = String.valueOf(phoneChangeResponse.data.get("body"));
                        String code = phoneChangeResponse.getCode();
                        Intrinsics.checkNotNull(code);
                        // The third argument is true only when the reply code equals "02". A null
                        // code throws from checkNotNull before the dialog shows.
                        app.core.InfoDialog.showInfoWithDefaults(infoDialog, title, bodyText, Intrinsics.areEqual(code, "02"), null, 8);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binAlert");
                        throw null;
                    }
                } else {
                    app.core.InfoDialog infoDialog2 = changePhoneIdentityFragment.binAlert;
                    if (infoDialog2 != null) {
                        String title2 = String.valueOf(phoneChangeResponse.data.get("title"));
                        String bodyText2 = String.valueOf(phoneChangeResponse.data.get("body"));
                        String code2 = phoneChangeResponse.getCode();
                        Intrinsics.checkNotNull(code2);
                        // The failure dialog uses the same title, body and "02" rule, but attaches
                        // DispatchCallable 26 as its action.
                        infoDialog2.showInfoWithAction(title2, bodyText2, Intrinsics.areEqual(code2, "02"), new DispatchCallable(changePhoneIdentityFragment, 26));
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binAlert");
                        throw null;
                    }
                }
                return;
            case 28:
                // Handles the token check reply. On COMPLETED, process_flow FLUJO_BIOMETRIA leads
                // to the liveness fragment carrying the process data and the new operation_token;
                // any other value leads straight to a successful result screen. REPEAT_PROCESS
                // clears the token input and shows the reply's title and body. Code "03" shows a
                // failed result, and anything else shows a dialog with DispatchCallable 27. The
                // non-COMPLETED paths that do not throw end with switchToContinueState.
                ChangePhoneTokenFragment changePhoneTokenFragment2 = (ChangePhoneTokenFragment) target;
                BiometricResponse biometricResponse = (BiometricResponse) payload;
                int i24 = ChangePhoneTokenFragment.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(changePhoneTokenFragment2, "this$0");
                Intrinsics.checkNotNullExpressionValue(biometricResponse, "response");
                DialogHelper.instance.hideProgress();
                if (Intrinsics.areEqual(biometricResponse.getStatus(), "COMPLETED")) {
                    Fragment fragment;
                    // process_flow goes through String.valueOf, so a missing key becomes the text
                    // "null" and selects the result screen rather than the liveness step.
                    if (Intrinsics.areEqual(String.valueOf(biometricResponse.data.get("process_flow")), "FLUJO_BIOMETRIA")) {
                        ChangePhoneCallback changePhoneCallback3 = changePhoneTokenFragment2.stepListener;
                        String str29 = changePhoneTokenFragment2.processId;
                        String str30 = changePhoneTokenFragment2.oldPhone;
                        String str31 = changePhoneTokenFragment2.newPhone;
                        String str32 = changePhoneTokenFragment2.operatorCode;
                        String str33 = changePhoneTokenFragment2.question;
                        String str34 = changePhoneTokenFragment2.questionCode;
                        String valueOf3 = String.valueOf(biometricResponse.data.get("operation_token"));
                        // The names in these checks are the receiving parameter names. question is
                        // checked as dni and questionCode as sessionToken, matching how code 27
                        // filled them.
                        Intrinsics.checkNotNullParameter(str29, "processID");
                        Intrinsics.checkNotNullParameter(str30, "oldPhone");
                        Intrinsics.checkNotNullParameter(str31, "newPhone");
                        Intrinsics.checkNotNullParameter(str32, "phoneOperator");
                        Intrinsics.checkNotNullParameter(str33, "dni");
                        Intrinsics.checkNotNullParameter(str34, "sessionToken");
                        BiometricLivenessFragment biometricLivenessFragment = new BiometricLivenessFragment();
                        biometricLivenessFragment.state = changePhoneCallback3;
                        biometricLivenessFragment.processId = str29;
                        biometricLivenessFragment.oldPhone = str30;
                        biometricLivenessFragment.newPhone = str31;
                        biometricLivenessFragment.operatorCode = str32;
                        biometricLivenessFragment.dni = str33;
                        biometricLivenessFragment.sessionToken = str34;
                        biometricLivenessFragment.operationToken = valueOf3;
                        fragment = biometricLivenessFragment;
                    } else {
                        PhoneChangeResultFragment phoneChangeResultFragment = new PhoneChangeResultFragment();
                        phoneChangeResultFragment.success = true;
                        fragment = phoneChangeResultFragment;
                    }
                    ChangePhoneCallback changePhoneCallback4 = changePhoneTokenFragment2.stepListener;
                    if (changePhoneCallback4 != null) {
                        changePhoneCallback4.onNavigate(fragment);
                    }
                } else {
                    if (Intrinsics.areEqual(biometricResponse.getStatus(), "REPEAT_PROCESS")) {
                        ((CustomPinView) changePhoneTokenFragment2.findViewCached(ViewIds.inputToken)).setText("");
                        app.core.InfoDialog infoDialog3 = changePhoneTokenFragment2.alertDialog;
                        if (infoDialog3 != null) {
                            app.core.InfoDialog.showInfoWithDefaults(infoDialog3, String.valueOf(biometricResponse.data.get("title")), String.valueOf(biometricResponse.data.get("body")), false, null, 12);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("binAlert");
                            throw null;
                        }
                    } else if (Intrinsics.areEqual(biometricResponse.getCode(), "03")) {
                        PhoneChangeResultFragment phoneChangeResultFragment2 = new PhoneChangeResultFragment();
                        phoneChangeResultFragment2.success = false;
                        ChangePhoneCallback changePhoneCallback5 = changePhoneTokenFragment2.stepListener;
                        if (changePhoneCallback5 != null) {
                            changePhoneCallback5.onNavigate(phoneChangeResultFragment2);
                        }
                    } else {
                        app.core.InfoDialog infoDialog4 = changePhoneTokenFragment2.alertDialog;
                        if (infoDialog4 != null) {
                            app.core.InfoDialog.showInfoWithDefaults(infoDialog4, String.valueOf(biometricResponse.data.get("title")), String.valueOf(biometricResponse.data.get("body")), false, new DispatchCallable(changePhoneTokenFragment2, 27), 4);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("binAlert");
                            throw null;
                        }
                    }
                    // Runs after all three non-success branches, unless a missing alertDialog has
                    // already thrown.
                    changePhoneTokenFragment2.switchToContinueState();
                }
                return;
            default:
                // Handles the liveness status reply and is reached by any code other than 0 to 28.
                // COMPLETED hides the progress and shows a successful result. PENDING either gives
                // up with a dialog once currentStep exceeds 6, or schedules RequestTask 1 to run
                // 15000 ms later with the progress still shown. Other statuses hide the progress
                // and then show a failed result for code "03", or otherwise an alert built from
                // the reply's title, body and image.
                BiometricLivenessFragment biometricLivenessFragment2 = (BiometricLivenessFragment) target;
                DetailResponse detailResponse = (DetailResponse) payload;
                int i25 = BiometricLivenessFragment.NO_REQUEST_CODE;
                Intrinsics.checkNotNullParameter(biometricLivenessFragment2, "this$0");
                Intrinsics.checkNotNullExpressionValue(detailResponse, "response");
                if (Intrinsics.areEqual(detailResponse.getStatus(), "COMPLETED")) {
                    DialogHelper.instance.hideProgress();
                    PhoneChangeResultFragment phoneChangeResultFragment3 = new PhoneChangeResultFragment();
                    phoneChangeResultFragment3.success = true;
                    ChangePhoneCallback changePhoneCallback6 = biometricLivenessFragment2.state;
                    if (changePhoneCallback6 != null) {
                        changePhoneCallback6.onNavigate(phoneChangeResultFragment3);
                    }
                } else if (Intrinsics.areEqual(detailResponse.getStatus(), "PENDING")) {
                    // A currentStep of 6 or less polls again, and 7 or more stops with the dialog.
                    // This case only reads currentStep, so polling ends only once something else
                    // raises it above 6.
                    if (biometricLivenessFragment2.currentStep > 6) {
                        DialogHelper.instance.hideProgress();
                        app.core.InfoDialog infoDialog5 = biometricLivenessFragment2.infoDialog;
                        if (infoDialog5 != null) {
                            app.core.InfoDialog.showInfoWithDefaults(infoDialog5, null, "No se logró realizar la validación. Vuelva a iniciar el proceso.", false, null, 13);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("binAlert");
                            throw null;
                        }
                    } else {
                        // polls the validation status again later
                        new Handler().postDelayed(new RequestTask(biometricLivenessFragment2, 1), 15000L);
                    }
                } else {
                    DialogHelper.instance.hideProgress();
                    if (Intrinsics.areEqual(detailResponse.getCode(), "03")) {
                        PhoneChangeResultFragment phoneChangeResultFragment4 = new PhoneChangeResultFragment();
                        phoneChangeResultFragment4.success = false;
                        ChangePhoneCallback changePhoneCallback7 = biometricLivenessFragment2.state;
                        if (changePhoneCallback7 != null) {
                            changePhoneCallback7.onNavigate(phoneChangeResultFragment4);
                        }
                    } else {
                        // The action argument is null and the last argument is Boolean.TRUE, so no
                        // callback runs from this alert.
                        DialogHelper.instance.showAlertDialog(biometricLivenessFragment2.getContext(), detailResponse.getTitle(), detailResponse.getBody(), detailResponse.getImage(), null, Boolean.TRUE);
                    }
                }
                return;
        }
    }
}
