package app.task;

import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;

import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import app.accountswitch.PayLanleraSecondFragment;
import app.accountswitch.PinEntryFragment;
import app.async.LoanPaymentStep2Fragment;
import app.commissions.ComisionesErrorHandler;
import app.commissions.ComisionesFragment;
import app.commissions.ComisionesLoader;
import app.core.DeviceInfo;
import app.core.DialogHelper;
import app.device.change.ChangeDevicePinFragment;
import app.lanlera.CreditStep1Fragment;
import app.pay.receipt.PagaSunatRusPinFragment;
import app.payment6.CreditCodeFragment;
import app.pay.receipt.PaySunatReceiptFragment;
import app.api.model.FavoritesResponse;
import app.favorites.FavoritesAdapter;
import app.favorites.OperatorAdapter;
import app.favorites2.FavoriteItemActionListener;
import app.favorites2.ListFavoriteErrorTask;
import com.zentelix.bim.pagarServicio.favoritos.ListarFavoritosFragment;
import app.favorites.OperatorListAdapter;
import app.voucher.CategoryClickListener;
import app.voucher.CategoryListFragment;
import app.voucher.CompanySearchFragment;
import app.voucher.CompanySelectListener;
import app.voucher.LoadCategoriesErrorTask;
import app.voucher.PayServiceCompanyFragment;
import app.voucher.ServiceItemClickListener;
import app.voucher.ServiceItemClickListener2;

import com.zentelix.bim.R;
import com.zentelix.bim.inicio.InicioFragment;
import com.zentelix.bim.inicio.newHomeMenuScreen.HomeDrawerActivity;
import com.zentelix.bim.login.LoginActivity;
import com.zentelix.bim.splash.SplashActivity;

import payment.CatalogResponse;
import payment.PagedCompanyResponse;
import payment.PdpCategory;
import payment3.ConsultoraCodeFragment;
import points.ApiConfig;

/**
 * The app's own multi-kind runnable over one owner screen. Most kinds are the error step a request
 * posts to the UI thread when it fails: they close the owner's loading dialog and show the generic
 * message. A kind whose job could not be worked out from its callers does nothing.
 */
public final class RequestStepTask implements Runnable {

    public static final String GENERIC_ERROR = "Ocurrió un inconveniente durante el proceso";

    public final int kind;
    public final Object owner;

    public RequestStepTask(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 7: {
                // The device-change start request failed (app.task.BackgroundTask kind 7). The
                // owner is InitChangeDeviceActivity; only its activity side is used here.
                FragmentActivity activity = (FragmentActivity) owner;
                DialogHelper.instance.hideLoading();
                DialogHelper.instance.showMessage(activity, GENERIC_ERROR);
                return;
            }
            case 8: {
                // The campaign check after a device change failed (DeviceChangeTask).
                ChangeDevicePinFragment fragment = (ChangeDevicePinFragment) owner;
                fragment.dialogs.hideLoading();
                fragment.dialogs.showMessage(fragment.getContext(), GENERIC_ERROR);
                return;
            }
            case 10: {
                // The credit offer request of step 1 failed.
                CreditStep1Fragment fragment = (CreditStep1Fragment) owner;
                fragment.dialogHelper.hideLoading();
                fragment.dialogHelper.showMessage(fragment.getContext(), GENERIC_ERROR);
                return;
            }
            case 11: {
                // Worker thread: asks for the balance and reveals it on home, as
                // movements.BalanceTask does for the detail screen; the flag then marks the
                // balance as shown. A failed request closes the dialog with the generic message.
                InicioFragment fragment = (InicioFragment) owner;
                try {
                    fragment.progressHelper.showBalance(fragment.getActivity());
                } catch (Exception e) {
                    e.printStackTrace();
                    if (fragment.getActivity() != null) {
                        fragment.getActivity().runOnUiThread(() -> {
                            fragment.progressHelper.dismiss(fragment.getActivity());
                            fragment.progressHelper.showMessage(fragment.getContext(), GENERIC_ERROR);
                        });
                    }
                    return;
                }
                if (fragment.getActivity() == null) return;
                fragment.getActivity().runOnUiThread(() -> {
                    fragment.progressHelper.dismiss(fragment.getActivity());
                    fragment.balanceHidden = !fragment.balanceHidden;
                });
                return;
            }
            case 12: {
                // 29 minutes without interaction: the session ends as on logout, back to the
                // splash screen with the task cleared.
                HomeDrawerActivity activity = (HomeDrawerActivity) owner;
                DeviceInfo.INSTANCE.reset();
                activity.startActivity(new Intent(activity, SplashActivity.class));
                activity.finishAffinity();
                return;
            }
            case 13: {
                // The phone login request failed.
                LoginActivity activity = (LoginActivity) owner;
                activity.dialogHelper.hideLoading();
                activity.dialogHelper.showMessage(activity, GENERIC_ERROR);
                return;
            }
            case 15: {
                // The PIN validation of the account switch failed.
                PinEntryFragment fragment = (PinEntryFragment) owner;
                fragment.loadingDialog.hideLoading();
                fragment.loadingDialog.showMessage(fragment.getContext(), GENERIC_ERROR);
                return;
            }
            case 16: {
                // The credit payment with PIN failed; the caller has already re-enabled continue.
                PayLanleraSecondFragment fragment = (PayLanleraSecondFragment) owner;
                fragment.dialogHelper.hideLoading();
                fragment.dialogHelper.showMessage(fragment.getContext(), GENERIC_ERROR);
                return;
            }
            case 17: {
                // The loan fee request failed.
                LoanPaymentStep2Fragment fragment = (LoanPaymentStep2Fragment) owner;
                fragment.dialogs.hideProgress();
                fragment.dialogs.showMessage(fragment.getContext(), GENERIC_ERROR);
                return;
            }
            case 20: {
                // The SUNAT RUS payment failed.
                PagaSunatRusPinFragment fragment = (PagaSunatRusPinFragment) owner;
                DialogHelper.instance.hideProgress();
                DialogHelper.instance.showMessage(fragment.getContext(), GENERIC_ERROR);
                return;
            }
            case 21: {
                // Sending the SUNAT RUS voucher failed.
                PaySunatReceiptFragment fragment = (PaySunatReceiptFragment) owner;
                DialogHelper.instance.hideLoading();
                DialogHelper.instance.showMessage(fragment.getContext(), GENERIC_ERROR);
                return;
            }
            case 23: {
                // LoadCategoriesTask has filled company: the form is filled as when the company
                // is passed in, with the same fallback message.
                PayServiceCompanyFragment fragment = (PayServiceCompanyFragment) owner;
                try {
                    fragment.loadServices();
                } catch (Exception e) {
                    fragment.loadingDialog.showMessage(fragment.getContext(), fragment.getResources().getString(R.string.default_error));
                }
                return;
            }
            case 26: {
                // The consultant code lookup failed.
                ConsultoraCodeFragment fragment = (ConsultoraCodeFragment) owner;
                DialogHelper.INSTANCE.hideLoading();
                DialogHelper.INSTANCE.showMessage(fragment.getContext(), GENERIC_ERROR);
                return;
            }
            case 27: {
                // The debt request for a credit code failed.
                CreditCodeFragment fragment = (CreditCodeFragment) owner;
                fragment.dialogHelper.hideLoading();
                fragment.dialogHelper.showMessage(fragment.getContext(), GENERIC_ERROR);
                return;
            }
            case 28: {
                // The Caja Sullana payment of step 3 failed (owner CreditPaymentStep3Fragment).
                Fragment fragment = (Fragment) owner;
                DialogHelper.instance.hideLoading();
                DialogHelper.instance.showMessage(fragment.getContext(), GENERIC_ERROR);
                return;
            }
            case 22: {
                // Worker thread: the service catalogue of CategoryListFragment (categorias and
                // the companies' services, empresas), asked for with the user's profile.
                CategoryListFragment fragment = (CategoryListFragment) owner;
                try {
                    JSONObject body = new JSONObject();
                    body.put("traza_app", DeviceInfo.INSTANCE.toEncodedJson());
                    body.put("perfil_user", fragment.dialogHelper.encode(servicesProfile()));
                    CatalogResponse catalog = new Gson().fromJson(post(ApiConfig.instance.getServicesUrl(), body), CatalogResponse.class);
                    catalog.parseCatalog();
                    if (fragment.getActivity() != null) {
                        fragment.getActivity().runOnUiThread(() -> showCatalog(fragment, catalog));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (fragment.getActivity() != null) {
                        fragment.getActivity().runOnUiThread(new LoadCategoriesErrorTask(fragment));
                    }
                }
                return;
            }
            case 24: {
                // Worker thread: one page of the companies of CompanySearchFragment's category.
                CompanySearchFragment fragment = (CompanySearchFragment) owner;
                try {
                    JSONObject body = new JSONObject();
                    body.put("traza_app", DeviceInfo.INSTANCE.toEncodedJson());
                    body.put("perfil_user", fragment.loadingDialog.encode(servicesProfile()));
                    body.put("idcategoria", fragment.loadingDialog.encode(fragment.categoryId));
                    body.put("pagina", fragment.loadingDialog.encode(String.valueOf(fragment.currentPage)));
                    PagedCompanyResponse page = new Gson().fromJson(post(ApiConfig.instance.getServicesUrl(), body), PagedCompanyResponse.class);
                    page.parseCompanies();
                    if (fragment.getActivity() != null) {
                        fragment.getActivity().runOnUiThread(() -> showCompanies(fragment, page));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (fragment.getActivity() != null) {
                        fragment.getActivity().runOnUiThread(() -> {
                            fragment.loadingDialog.hideLoading();
                            fragment.loadingDialog.showMessage(fragment.getContext(), GENERIC_ERROR);
                        });
                    }
                }
                return;
            }
            case 25: {
                // Worker thread: the saved favourite services of ListarFavoritosFragment, asked
                // for with the profile the favourite requests send and the user's number.
                ListarFavoritosFragment fragment = (ListarFavoritosFragment) owner;
                try {
                    JSONObject body = new JSONObject();
                    body.put("traza_app", DeviceInfo.INSTANCE.toEncodedJson());
                    body.put("perfil_user", DialogHelper.instance.encode("USUARIO".equals(DeviceInfo.INSTANCE.userProfile) ? "USUARIO_FINAL" : ""));
                    body.put("msisdn", DialogHelper.instance.encode(DeviceInfo.INSTANCE.phoneNumber));
                    FavoritesResponse favorites = new Gson().fromJson(post(ApiConfig.instance.getUrlN2(), body), FavoritesResponse.class);
                    favorites.decodeFields();
                    if (fragment.getActivity() != null) {
                        fragment.getActivity().runOnUiThread(() -> showFavorites(fragment, favorites));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (fragment.getActivity() != null) {
                        fragment.getActivity().runOnUiThread(new ListFavoriteErrorTask(fragment));
                    }
                }
                return;
            }
            case 9: {
                // Worker thread: ComisionesFragment's list. The request is lost with this kind and
                // is rebuilt from its readers (ComisionesLoader: status, comisiones; else
                // ComisionesErrorHandler): the user's number with the session's Basic. Its endpoint
                // entry is lost too; it takes the blank table's "" entry, as the other entries do.
                ComisionesFragment fragment = (ComisionesFragment) owner;
                try {
                    JSONObject body = new JSONObject();
                    body.put("traza_app", DeviceInfo.INSTANCE.toEncodedJson());
                    body.put("msisdn", fragment.dialogHelper.encode(DeviceInfo.INSTANCE.phoneNumber));
                    JSONObject json = new JSONObject(post(ApiConfig.instance.baseUrl + ApiConfig.instance.endpoints.get(""), body));
                    if (fragment.getActivity() != null) {
                        fragment.getActivity().runOnUiThread(new ComisionesLoader(fragment, json));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (fragment.getActivity() != null) {
                        fragment.getActivity().runOnUiThread(new ComisionesErrorHandler(fragment));
                    }
                }
                return;
            }
            case 29: {
                // Worker thread: the Netflix PIN service of PayNetflixStep1Fragment (its collector,
                // transaction fields and the PINs on sale); the PIN names fill the spinner.
                app.receipt.PayNetflixStep1Fragment fragment = (app.receipt.PayNetflixStep1Fragment) owner;
                try {
                    JSONObject body = new JSONObject();
                    body.put("traza_app", DeviceInfo.INSTANCE.toEncodedJson());
                    body.put("servicio", DialogHelper.instance.encode("NETFLIX"));
                    model.ServiceInfo info = new Gson().fromJson(post(ApiConfig.instance.getServicesUrl(), body), model.ServiceInfo.class);
                    info.decodeFields();
                    if (fragment.getActivity() != null) {
                        fragment.getActivity().runOnUiThread(() -> {
                            if (!"COMPLETED".equals(info.getStatus())) {
                                DialogHelper.instance.showMessage(fragment.getContext(), info.getMessage().isEmpty() ? GENERIC_ERROR : info.getMessage());
                                return;
                            }
                            fragment.serviceInfo = info;
                            new app.receipt.SetSpinnerAdapterTask(fragment, new ArrayAdapter<>(fragment.getContext(), android.R.layout.simple_spinner_dropdown_item, info.getPinNames())).run();
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (fragment.getActivity() != null) {
                        fragment.getActivity().runOnUiThread(new app.receipt.ShowPaymentErrorTask(fragment));
                    }
                }
                return;
            }
            case 14: {
                // UI thread: the Lanlera accounts have loaded (app.payments.PaymentRequestTask 0).
                // Each of the three slots shows its account (name, text, code field rules), in
                // the order of services.items that the slot buttons index.
                app.payments.LanleraPayFragment fragment = (app.payments.LanleraPayFragment) owner;
                fragment.dialogHelper.hideProgress();
                if (!"COMPLETED".equals(fragment.services.getStatus()) || fragment.services.items.size() < 3) {
                    String message = fragment.services.getMessage();
                    fragment.dialogHelper.showErrorWithAction(fragment.getContext(), message == null || message.isEmpty() ? GENERIC_ERROR : message, new app.navigation.DispatchCallable(fragment, 5));
                    return;
                }
                android.widget.TextView[] titles = {fragment.serviceTitle1Label, fragment.serviceTitle2Label, fragment.serviceTitle3Label};
                android.widget.TextView[] texts = {fragment.serviceDescription1View, fragment.serviceDescription2View, fragment.serviceDescription3View};
                com.zentelix.bim.utils.FormEditText[] codes = {fragment.code1Input, fragment.code2Input, fragment.code3Input};
                for (int i = 0; i < 3; i++) {
                    app.model.Account account = fragment.services.items.get(i);
                    titles[i].setText(account.getService());
                    texts[i].setText(account.getInputText());
                    codes[i].setProperties(account.getIdFormat(), account.getMaxLength());
                    codes[i].setHint(account.getLabels()[0]);
                }
                return;
            }
            default:
                return;
        }
    }

    /** The perfil_user the service requests send (as LoadCategoriesTask works it out). */
    private static String servicesProfile() {
        return "USUARIO".equals(DeviceInfo.INSTANCE.userProfile) ? "USUARIO_FINAL" : "BIMER";
    }

    /** POSTs the JSON body as the service requests do (API key, session Basic); the reply text. */
    private static String post(String url, JSONObject body) throws java.io.IOException {
        OkHttpClient client = new OkHttpClient().newBuilder()
                .connectTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(60L, TimeUnit.SECONDS)
                .writeTimeout(60L, TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .method("POST", RequestBody.create(MediaType.parse("application/json"), body.toString()))
                .header("Content-Type", "application/json")
                .header("x-api-key", ApiConfig.instance.token)
                .header("Authorization", "Basic " + DeviceInfo.INSTANCE.encodedCredentials())
                .build();
        return client.newCall(request).execute().body().string();
    }

    /** UI step of kind 25: one row per favourite; a row consults it, its pencil edits it. */
    private static void showFavorites(ListarFavoritosFragment fragment, FavoritesResponse favorites) {
        DialogHelper.instance.hideLoading();
        if (!"COMPLETED".equals(favorites.status) || favorites.favoriteList == null) {
            DialogHelper.instance.showMessage(fragment.getContext(), favorites.message == null || favorites.message.isEmpty() ? GENERIC_ERROR : favorites.message);
            return;
        }
        fragment.adapter = new FavoritesAdapter(fragment.getContext(), favorites.favoriteList);
        fragment.adapter.listener = new FavoriteItemActionListener(fragment);
        fragment.favoritesList.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(fragment.getContext()));
        fragment.favoritesList.setAdapter(fragment.adapter);
    }

    /** UI step of kind 22: the category grid and the "company - service" search suggestions. */
    private static void showCatalog(CategoryListFragment fragment, CatalogResponse catalog) {
        fragment.dialogHelper.hideProgress();
        if (!"COMPLETED".equals(catalog.getStatus()) || catalog.companies == null || catalog.categories == null) {
            fragment.dialogHelper.showMessage(fragment.getContext(), catalog.getMessage() == null || catalog.getMessage().isEmpty() ? GENERIC_ERROR : catalog.getMessage());
            return;
        }
        fragment.serviceCatalog = catalog;
        fragment.categoryNames.clear();
        for (PdpCategory company : catalog.categories) {
            fragment.categoryNames.add(company.getCompanyName() + " - " + company.getService());
        }
        fragment.searchInput.setAdapter(new ArrayAdapter<>(fragment.getContext(), android.R.layout.simple_dropdown_item_1line, fragment.categoryNames));
        fragment.searchInput.setOnItemClickListener(new ServiceItemClickListener(fragment));
        fragment.categoryAdapter = new OperatorAdapter(fragment.getContext(), catalog.companies);
        fragment.categoryAdapter.listener = new CategoryClickListener(fragment);
        fragment.categoriesView.setLayoutManager(new GridLayoutManager(fragment.getContext(), 3));
        fragment.categoriesView.setAdapter(fragment.categoryAdapter);
    }

    /** UI step of kind 24: the company grid, its paging buttons and the search suggestions. */
    private static void showCompanies(CompanySearchFragment fragment, PagedCompanyResponse page) {
        fragment.loadingDialog.hideLoading();
        if (!"COMPLETED".equals(page.getStatus()) || page.companies == null) {
            fragment.loadingDialog.showMessage(fragment.getContext(), page.getMessage() == null || page.getMessage().isEmpty() ? GENERIC_ERROR : page.getMessage());
            return;
        }
        fragment.repository = page;
        fragment.companyAdapter = new OperatorListAdapter(fragment.getContext(), page.companies);
        fragment.companyAdapter.listener = new CompanySelectListener(fragment);
        fragment.categoriesList.setLayoutManager(new GridLayoutManager(fragment.getContext(), 3));
        fragment.categoriesList.setAdapter(fragment.companyAdapter);
        fragment.previousPageButton.setVisibility(fragment.currentPage > 1 ? View.VISIBLE : View.INVISIBLE);
        fragment.nextPageButton.setVisibility(fragment.currentPage < page.getTotalPages() ? View.VISIBLE : View.INVISIBLE);
        fragment.searchNames = fragment.category == null ? new java.util.ArrayList<>() : fragment.category.filterCategoryLabels(fragment.categoryId, fragment.categoryName);
        fragment.searchInput.setAdapter(new ArrayAdapter<>(fragment.getContext(), android.R.layout.simple_dropdown_item_1line, fragment.searchNames));
        fragment.searchInput.setOnItemClickListener(new ServiceItemClickListener2(fragment));
    }
}
