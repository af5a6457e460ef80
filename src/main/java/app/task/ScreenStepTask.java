package app.task;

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
 * The app's own multi-kind runnable over one owner screen. Most kinds are the error step a request
 * posts to the UI thread when it fails: they close the owner's loading dialog and show the generic
 * message. Kind 13, whose job could not be worked out from its callers, does nothing.
 */
public final class ScreenStepTask implements Runnable {

    public static final String GENERIC_ERROR = "Ocurrió un inconveniente durante el proceso";

    public final int kind;
    public final Object owner;

    public ScreenStepTask(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 4: {
                // Worker thread: "call me" on the device change's identity step
                // (ChangeDeviceFirstFragment): the login's own request (app.token.TokenLoginTask),
                // its answer handled the same way: COMPLETED closes the loading dialog, any other
                // status shows the server's message, a reply without them the generic one.
                app.device.change.ChangeDeviceFirstFragment fragment = (app.device.change.ChangeDeviceFirstFragment) owner;
                try {
                    java.util.Map<String, Object> params = new java.util.HashMap<>();
                    params.put("traza_app", app.core.DeviceInfo.instance.toEncodedJson());
                    params.put("msisdn", fragment.dialogs.codi(app.core.DeviceInfo.instance.phoneNumber));
                    params.put("id_tel", fragment.dialogs.encode(app.core.DeviceInfo.instance.deviceId));
                    org.json.JSONObject reply = new org.json.JSONObject(post(points.ApiConfig.instance.tokenURL(), new org.json.JSONObject(params).toString(), points.ApiConfig.instance.apiKey, null));
                    String message = reply.getString("status").equals("Q09NUExFVEVE") ? null : fragment.dialogs.decode(reply.getString("message"));
                    fragment.getActivity().runOnUiThread(() -> {
                        fragment.dialogs.hideLoading();
                        if (message != null) {
                            fragment.dialogs.showMessage(fragment.getContext(), message);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    showFailure(fragment, fragment.dialogs);
                }
                return;
            }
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
                    String reply = post(points.ApiConfig.instance.getCreditQuestionsUrl(), new org.json.JSONObject(params).toString(), points.ApiConfig.instance.apiKey, app.core.DeviceInfo.INSTANCE.encodedCredentials());
                    app.loan.model.QuestionsResponse response = new com.google.gson.Gson().fromJson(reply, app.loan.model.QuestionsResponse.class);
                    response.decodeFields();
                    fragment.getActivity().runOnUiThread(new app.background.BackgroundTask(fragment, response, 10));
                } catch (Exception e) {
                    e.printStackTrace();
                    showFailure(fragment, fragment.dialogHelper);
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
            case 9: {
                // Worker thread: the detail of one movement (DetailFragment, its movementId),
                // asked as the movements list (MovementsLoader) asks, with the movement's id. The
                // reply goes to app.background.BackgroundTask kind 19, which fills the labels.
                movements.DetailFragment fragment = (movements.DetailFragment) owner;
                try {
                    java.util.Map<String, Object> params = new java.util.HashMap<>();
                    params.put("traza_app", app.core.DeviceInfo.instance.getTrace());
                    params.put("msisdn", fragment.loader.encode(app.core.DeviceInfo.instance.phoneNumber));
                    params.put("financialtransactionid", fragment.loader.encode(fragment.movementId));
                    String reply = post(points.ApiConfig.instance.getTransactionDetailsUrl(), new org.json.JSONObject(params).toString(), points.ApiConfig.instance.apiKey, app.core.DeviceInfo.instance.encodedCredentials());
                    org.json.JSONObject response = new org.json.JSONObject(reply);
                    fragment.getActivity().runOnUiThread(new app.background.BackgroundTask(fragment, response, 19));
                } catch (Exception e) {
                    e.printStackTrace();
                    showFailure(fragment, fragment.loader);
                }
                return;
            }
            case 10: {
                // Worker thread: asks for the balance and reveals it on the movements screen, as
                // movements.BalanceTask does for the detail screen; a failure shows the generic
                // message.
                MovementsFragment fragment = (MovementsFragment) owner;
                try {
                    fragment.loader.showBalance(fragment.getActivity());
                } catch (Exception e) {
                    e.printStackTrace();
                    showFailure(fragment, fragment.loader);
                    return;
                }
                if (fragment.getActivity() == null) return;
                fragment.getActivity().runOnUiThread(() -> {
                    fragment.loader.hideLoading();
                    fragment.balanceVisibility = !fragment.balanceVisibility;
                });
                return;
            }
            case 11: {
                // The PIN check of the account change (app.task.BackgroundTask kind 21, parsed into
                // PinEntryFragment.analytics) answered: COMPLETED opens the liveness step with the
                // session and document it carries, as FaceCaptureFragment's constructor takes
                // them; anything else shows the server's message.
                app.accountswitch.PinEntryFragment fragment = (app.accountswitch.PinEntryFragment) owner;
                fragment.loadingDialog.hideLoading();
                if (!"COMPLETED".equals(fragment.analytics.getStatus())) {
                    fragment.loadingDialog.showMessage(fragment.getContext(), fragment.analytics.getMessage());
                    return;
                }
                fragment.getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(com.zentelix.bim.R.id.content_frame, new app.accountswitch.FaceCaptureFragment(
                                fragment.profileType, fragment.analytics.getSession(), fragment.analytics.getDocumentNumber()))
                        .addToBackStack(null).commit();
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
            case 16: {
                // Worker thread: PayLoanCompanyFragment opened from the search knows only the
                // company's name; the lender pages (kind 17's request) are read until that company
                // comes, and the screen then lists its services (loadServices).
                app.async.PayLoanCompanyFragment fragment = (app.async.PayLoanCompanyFragment) owner;
                try {
                    payment.CompanyOrder found = null;
                    for (int page = 1, pages = 1; found == null && page <= pages; page++) {
                        payment.PagedCompanyResponse response = lenderPage(fragment.dialogs, page);
                        pages = response.getTotalPages();
                        for (payment.CompanyOrder company : response.companies) {
                            if (company.getCompany().equals(fragment.companyName)) {
                                found = company;
                            }
                        }
                    }
                    payment.CompanyOrder company = found;
                    fragment.getActivity().runOnUiThread(() -> {
                        fragment.dialogs.hideLoading();
                        if (company == null) {
                            fragment.dialogs.showMessage(fragment.getContext(), GENERIC_ERROR);
                            return;
                        }
                        fragment.company = company;
                        fragment.loadServices();
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    showFailure(fragment, fragment.dialogs);
                }
                return;
            }
            case 17: {
                // Worker thread: one page of the lenders of PayLoanCompanyListFragment (the loan
                // counterpart of CompanySearchFragment's page, RequestStepTask kind 24, without a category).
                // The grid opens PayLoanCompanyFragment on a tap (CompanySelectedListener).
                app.async.PayLoanCompanyListFragment fragment = (app.async.PayLoanCompanyListFragment) owner;
                try {
                    payment.PagedCompanyResponse page = lenderPage(fragment.dialogs, fragment.currentPage);
                    fragment.getActivity().runOnUiThread(() -> showLenders(fragment, page));
                } catch (Exception e) {
                    e.printStackTrace();
                    showFailure(fragment, fragment.dialogs);
                }
                return;
            }
            case 29: {
                // Loading the provinces or districts failed.
                UpdateAddressFragment fragment = (UpdateAddressFragment) owner;
                fragment.loadingHelper.hideProgress();
                fragment.loadingHelper.showMessage(fragment.getContext(), GENERIC_ERROR);
                return;
            }
            case 19: {
                // Worker thread: "add to favourites" on a collector's voucher (the kasnet/wu
                // PaymentVoucherFragment) asks first whether one more favourite may be saved: the
                // same request VoucherFragment makes (PaymentRequestRunnable mode 0), whose
                // LimitResponse goes to ServiceCallTask kind 5 (COMPLETED opens AddFavoriteFragment).
                app.voucher.PaymentVoucherFragment fragment = (app.voucher.PaymentVoucherFragment) owner;
                try {
                    org.json.JSONObject body = new org.json.JSONObject();
                    body.put("traza_app", app.core.DeviceInfo.INSTANCE.toEncodedJson());
                    body.put("perfil_user", DialogHelper.instance.encode("USUARIO".equals(app.core.DeviceInfo.INSTANCE.userProfile) ? "USUARIO_FINAL" : ""));
                    String reply = post(points.ApiConfig.instance.getUrlH(), body.toString(), points.ApiConfig.instance.token, app.core.DeviceInfo.INSTANCE.basicCredentials());
                    app.api.model.LimitResponse limit = new com.google.gson.Gson().fromJson(reply, app.api.model.LimitResponse.class);
                    limit.decodeFields();
                    if (fragment.getActivity() != null) {
                        fragment.getActivity().runOnUiThread(new app.async.ServiceCallTask(fragment, limit, 5));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (fragment.getActivity() != null) {
                        fragment.getActivity().runOnUiThread(new app.voucher.UnexpectedErrorAltRunnable(fragment));
                    }
                }
                return;
            }
            case 20: {
                // UI thread, after the user confirmed removing the favourite on VoucherFragment
                // (NavigationCallable kind 11): as PaymentStepTask mode 0 does for the collector's
                // voucher, progress, then the removal (PaymentRequestRunnable mode 1) on a worker.
                app.voucher.VoucherFragment fragment = (app.voucher.VoucherFragment) owner;
                DialogHelper.instance.showProgress(fragment.getContext(), "Procesando");
                new Thread(new app.voucher.PaymentRequestRunnable(fragment, 1)).start();
                return;
            }
            // Kind 13 is a request whose endpoint or next screen is not in the code, so it is
            // left doing nothing.
            default:
                return;
        }
    }
    /** A worker's request failed: on the main thread the loading dialog closes and the generic message shows. */
    private static void showFailure(androidx.fragment.app.Fragment fragment, DialogHelper dialogs) {
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(() -> {
                dialogs.hideLoading();
                dialogs.showMessage(fragment.getContext(), GENERIC_ERROR);
            });
        }
    }

    /**
     * POSTs json to url with the API key and the Basic credentials given (none when null, as the
     * login's requests); the reply's body.
     */
    private static String post(String url, String json, String apiKey, String credentials) throws java.io.IOException {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder()
                .url(url)
                .method("POST", okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), json))
                .addHeader("Content-Type", "application/json")
                .addHeader("x-api-key", apiKey);
        if (credentials != null) {
            builder.addHeader("Authorization", "Basic " + credentials);
        }
        okhttp3.Request request = builder.build();
        okhttp3.OkHttpClient client = new okhttp3.OkHttpClient().newBuilder()
                .connectTimeout(30L, java.util.concurrent.TimeUnit.SECONDS)
                .readTimeout(60L, java.util.concurrent.TimeUnit.SECONDS)
                .writeTimeout(60L, java.util.concurrent.TimeUnit.SECONDS)
                .build();
        return client.newCall(request).execute().body().string();
    }

    /** One page of the lenders (kinds 16 and 17). */
    private static payment.PagedCompanyResponse lenderPage(app.core.DialogHelper dialogs, int pageNumber) throws Exception {
        org.json.JSONObject body = new org.json.JSONObject();
        body.put("traza_app", app.core.DeviceInfo.INSTANCE.toEncodedJson());
        body.put("perfil_user", dialogs.encode("USUARIO".equals(app.core.DeviceInfo.INSTANCE.userProfile) ? "USUARIO_FINAL" : "BIMER"));
        body.put("pagina", dialogs.encode(String.valueOf(pageNumber)));
        String reply = post(points.ApiConfig.instance.getServicesUrl(), body.toString(), points.ApiConfig.instance.token, app.core.DeviceInfo.INSTANCE.encodedCredentials());
        payment.PagedCompanyResponse page = new com.google.gson.Gson().fromJson(reply, payment.PagedCompanyResponse.class);
        page.parseCompanies();
        return page;
    }

    /** UI step of kind 17: the lenders' grid, the paging buttons and the search suggestions. */
    private static void showLenders(app.async.PayLoanCompanyListFragment fragment, payment.PagedCompanyResponse page) {
        fragment.dialogs.hideLoading();
        if (!"COMPLETED".equals(page.getStatus()) || page.companies == null) {
            fragment.dialogs.showMessage(fragment.getContext(), page.getMessage() == null || page.getMessage().isEmpty() ? GENERIC_ERROR : page.getMessage());
            return;
        }
        fragment.companyRepository = page;
        fragment.categoryAdapter = new app.favorites.OperatorListAdapter(fragment.getContext(), page.companies);
        fragment.categoryAdapter.listener = new app.async.CompanySelectedListener(fragment);
        fragment.categoriesList.setLayoutManager(new androidx.recyclerview.widget.GridLayoutManager(fragment.getContext(), 3));
        fragment.categoriesList.setAdapter(fragment.categoryAdapter);
        fragment.previousPageButton.setVisibility(fragment.currentPage > 1 ? android.view.View.VISIBLE : android.view.View.INVISIBLE);
        fragment.nextPageButton.setVisibility(fragment.currentPage < page.getTotalPages() ? android.view.View.VISIBLE : android.view.View.INVISIBLE);
        fragment.suggestions = new java.util.ArrayList<>();
        for (payment.CompanyOrder company : page.companies) {
            fragment.suggestions.add(company.getCompany());
        }
        fragment.searchInput.setAdapter(new android.widget.ArrayAdapter<>(fragment.getContext(), android.R.layout.simple_dropdown_item_1line, fragment.suggestions));
    }
}
