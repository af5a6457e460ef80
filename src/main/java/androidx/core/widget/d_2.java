package androidx.core.widget;

import androidx.fragment.app.Fragment;

import app.account.UpdateAddressFragment;
import app.accountswitch.PayLanleraFirstFragment;
import app.async.LoanPaymentFragment;
import app.async.LoanPaymentStep2Fragment;
import app.core.DialogHelper;
import app.lanlera.CreditStep3Fragment;
import app.payment6.PaymentSummaryFragment;
import app.voucher.ServiceDebtFragment;
import app.voucher2.TransferVoucherFragment;

import movements.MovementsFragment;

import payment3.AmountFragment;
import payment3.PasswordFragment;

/**
 * The app's own multi-kind runnable over one owner screen (the obfuscator merged it into this
 * AndroidX package). Most kinds are the error step a request posts to the UI thread when it fails:
 * they close the owner's loading dialog and show the generic message. A kind whose job could not
 * be worked out from its callers does nothing.
 */
public final class d_2 implements Runnable {

    public static final String GENERIC_ERROR = "Ocurrió un inconveniente durante el proceso";

    public final int kind;
    public final Object owner;

    public d_2(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 6: {
                // Worker thread: asks for the questions of credit step 3 for the chosen payment
                // day (CreditStep2Fragment Continue). The reply goes to app.background
                // .BackgroundTask kind 10, which opens step 3; a failure closes the loading dialog
                // with the generic message.
                app.lanlera.CreditStep2Fragment fragment = (app.lanlera.CreditStep2Fragment) owner;
                try {
                    java.util.Map<String, Object> params = new java.util.HashMap<>();
                    params.put("traza_app", app.core.DeviceInfo.INSTANCE.toEncodedJson());
                    params.put("dia_pago", app.core.DialogHelper.instance.codi(fragment.paymentDay));
                    okhttp3.RequestBody body = okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"),
                            new org.json.JSONObject(params).toString());
                    okhttp3.Request request = new okhttp3.Request.Builder()
                            .url(points.ApiConfig.instance.getCreditQuestionsUrl())
                            .method("POST", body)
                            .addHeader("Content-Type", "application/json")
                            .addHeader("x-api-key", points.ApiConfig.instance.apiKey)
                            .addHeader("Authorization", "Basic " + app.core.DeviceInfo.INSTANCE.encodedCredentials())
                            .build();
                    okhttp3.OkHttpClient client = new okhttp3.OkHttpClient().newBuilder()
                            .connectTimeout(30, java.util.concurrent.TimeUnit.SECONDS)
                            .readTimeout(60, java.util.concurrent.TimeUnit.SECONDS)
                            .writeTimeout(60, java.util.concurrent.TimeUnit.SECONDS)
                            .build();
                    String json = client.newCall(request).execute().body().string();
                    app.loan.model.QuestionsResponse response = new com.google.gson.Gson().fromJson(json, app.loan.model.QuestionsResponse.class);
                    response.decodeFields();
                    fragment.getActivity().runOnUiThread(new app.background.BackgroundTask(fragment, response, 10));
                } catch (Exception e) {
                    e.printStackTrace();
                    if (fragment.getActivity() != null) {
                        fragment.getActivity().runOnUiThread(() -> {
                            fragment.dialogHelper.hideLoading();
                            fragment.dialogHelper.showMessage(fragment.getContext(), GENERIC_ERROR);
                        });
                    }
                }
                return;
            }
            case 7: {
                // The credit request of step 3 failed (CreditSubmitTask).
                CreditStep3Fragment fragment = (CreditStep3Fragment) owner;
                fragment.dialogHelper.hideLoading();
                fragment.dialogHelper.showMessage(fragment.getContext(), GENERIC_ERROR);
                return;
            }
            case 8: {
                // Sending the transfer voucher failed.
                TransferVoucherFragment fragment = (TransferVoucherFragment) owner;
                DialogHelper.INSTANCE.hideLoading();
                DialogHelper.INSTANCE.showMessage(fragment.getContext(), GENERIC_ERROR);
                return;
            }
            case 10: {
                // Worker thread: reveals the balance on the movements screen, as
                // movements.BalanceTask does for the detail screen.
                MovementsFragment fragment = (MovementsFragment) owner;
                fragment.loader.showBalance(fragment.getActivity());
                fragment.loader.hideLoading();
                fragment.balanceVisibility = !fragment.balanceVisibility;
                return;
            }
            case 12: {
                // The Lanlera amount request failed.
                PayLanleraFirstFragment fragment = (PayLanleraFirstFragment) owner;
                fragment.dialogHelper.hideProgress();
                fragment.dialogHelper.showMessage(fragment.getContext(), GENERIC_ERROR);
                return;
            }
            case 14: {
                // The loan amount request failed.
                LoanPaymentStep2Fragment fragment = (LoanPaymentStep2Fragment) owner;
                fragment.dialogs.hideProgress();
                fragment.dialogs.showMessage(fragment.getContext(), GENERIC_ERROR);
                return;
            }
            case 15: {
                // Sending the loan payment voucher failed.
                LoanPaymentFragment fragment = (LoanPaymentFragment) owner;
                fragment.dialogHelper.hideLoading();
                fragment.dialogHelper.showMessage(fragment.getContext(), GENERIC_ERROR);
                return;
            }
            case 18: {
                // The service fee request failed.
                ServiceDebtFragment fragment = (ServiceDebtFragment) owner;
                fragment.dialogHelper.hideLoading();
                fragment.dialogHelper.showMessage(fragment.getContext(), GENERIC_ERROR);
                return;
            }
            case 24: {
                // The consultant-code fee request failed.
                AmountFragment fragment = (AmountFragment) owner;
                DialogHelper.INSTANCE.hideLoading();
                DialogHelper.INSTANCE.showMessage(fragment.getContext(), GENERIC_ERROR);
                return;
            }
            case 25: {
                // The consultant-code payment failed.
                PasswordFragment fragment = (PasswordFragment) owner;
                DialogHelper.INSTANCE.hideLoading();
                DialogHelper.INSTANCE.showMessage(fragment.getContext(), GENERIC_ERROR);
                return;
            }
            case 26: {
                // Sending the consultant-code voucher failed (owner
                // app.payment3.PaymentVoucherFragment).
                Fragment fragment = (Fragment) owner;
                DialogHelper.INSTANCE.hideLoading();
                DialogHelper.INSTANCE.showMessage(fragment.getContext(), GENERIC_ERROR);
                return;
            }
            case 28: {
                // The Caja Rural fee request failed.
                PaymentSummaryFragment fragment = (PaymentSummaryFragment) owner;
                fragment.progressDialog.dismissLoading();
                fragment.progressDialog.showMessage(fragment.getContext(), GENERIC_ERROR);
                return;
            }
            case 29: {
                // Loading the provinces or districts failed.
                UpdateAddressFragment fragment = (UpdateAddressFragment) owner;
                fragment.loadingHelper.hideProgress();
                fragment.loadingHelper.showMessage(fragment.getContext(), GENERIC_ERROR);
                return;
            }
            // Kinds 4, 6, 9, 11, 13, 16, 17 and 19 are requests whose endpoints or next screens
            // are not in the code, so they are left doing nothing.
            default:
                return;
        }
    }
}
