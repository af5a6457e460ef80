package app.task;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import app.changephone.ScreenTask;
import app.core.ConfigHolder;
import app.core.DeviceInfo;
import app.core.DialogHelper;
import app.device.change.ApiTask;
import app.device.change.ChangeDeviceFirstFragment;
import app.device.change.ChangeDeviceFourthFragment;
import app.device.change.ChangeDevicePinFragment;
import app.lanlera.CreditStep1Fragment;
import app.lanlera.CreditStep2Fragment;
import app.loan.model.LoanOffer;
import app.menu.ServerResponse;
import app.migration.MigrationPasswordFragment;
import app.passwordreset.PinPasswordFragment;
import app.payment.DynamicQrFragment;
import app.payment.PayStaticQrFragment;
import app.payment.PaymentErrorRunnable;
import app.payment.PaymentErrorTask;
import app.payment.PaymentResultTask;
import app.payment.QrPaymentFragment;
import app.payment.ResultErrorRunnable;
import app.payment.ShowResultRunnable;
import app.payment.ShowStatusRunnable;
import app.payment.StaticPaymentErrorTask;
import app.payment.StaticPaymentResultTask;
import app.payment.StaticQrFragment;
import app.model.PaymentData;
import app.model.PaymentResult;
import app.responses.DetailResponse;
import app.responses.ResponseEnvelope;
import app.tasks.BackgroundTask;
import app.transfer.model.TransferConfirmResponse;
import app.transfer.model.TransferOperationResponse;
import app.voucher2.ErrorDialogRunnable;
import app.voucher2.ErrorEnableRunnable;
import app.voucher2.PaymentStep1Fragment;
import app.voucher2.PaymentStep2Fragment;
import app.voucher2.ResultRunnable;

import com.google.gson.Gson;
import com.zentelix.bim.R;
import com.zentelix.bim.login.LoginActivity;
import com.zentelix.bim.login.LoginQRActivity;
import com.zentelix.bim.login.TokenContrasena;
import com.zentelix.bim.splash.SplashActivity;

import java.io.IOException;
import java.util.HashMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

import points.ApiConfig;

import ui.fragments.PasswordFragment;

/**
 * The app's own multi-kind runnable. It holds an owner screen, two loosely typed values and a kind;
 * run() switches on the kind. Some kinds are network steps and must run on a worker thread: they
 * post the matching UI runnable back with runOnUiThread. The others are result steps that are
 * already posted to the UI thread. A kind whose job could not be worked out from its callers does
 * nothing.
 */
public final class ResultStepTask implements Runnable {

    public static final String GENERIC_ERROR = "Ocurrió un inconveniente durante el proceso";

    public final int kind;
    public final Object owner;
    public final Object first;
    public final Object second;

    public ResultStepTask(Object owner, Object first, Object second, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 2:
                this.openChangeDeviceIdentity();
                return;
            case 3:
                this.verifyDevicePin();
                return;
            case 4:
                this.handleIdentityResult();
                return;
            case 6:
                this.openCreditStep2();
                return;
            case 7:
                this.verifyPassword();
                return;
            case 8:
                this.confirmTransfer();
                return;
            case 9:
                this.sendInteropTransfer();
                return;
            case 10:
                this.lookUpRecipient();
                return;
            case 11:
                this.consultFavorite();
                return;
            case 14:
                this.quoteNetflixPin();
                return;
            case 15:
                this.consultInteropReference();
                return;
            case 16:
                this.payDynamicQr();
                return;
            case 17:
                this.consultStaticQr();
                return;
            case 18:
                this.payInteropStaticQr();
                return;
            case 21:
                this.handleActivationPassword();
                return;
            case 23:
                this.handleMigrationPassword();
                return;
            case 25:
                this.changeForgottenPassword();
                return;
            case 26:
                this.openQrLogin();
                return;
            case 27:
                this.applyRemittanceOptions();
                return;
            case 12:
                // UI thread: the Caja Rural DNI query reply (app.async BackgroundTask 17; b is the
                // raw response) lists the client's credits.
                ((app.payment6.CajaRuralPayFragment) this.owner).showDebt((app.dniquery.DniQueryResponse) this.first);
                return;
            case 13:
                // UI thread: the debt of a Caja Rural credit code (app.async BackgroundTask 18; b is
                // the code) opens the payment summary.
                ((app.payment6.CreditCodeFragment) this.owner).showDebt((payment.DebtResponse) this.first, (String) this.second);
                return;
            case 5:
            case 19:
            case 22:
            case 24:
                this.uploadFace();
                return;
            default:
                return;
        }
    }

    /**
     * Kind 27, on the UI thread: the location lists of the Western Union send screen arrived
     * (ApiTask kind 18). owner is the SendRemittanceFragment, a the UbigeoResponse and b the list
     * asked for: "STATE" (states, plus the currencies when the reply has them), "CITY" or
     * "CURRENCY". Each dropdown lists the names; its pick listener stores the code at the same
     * position.
     */
    private void applyRemittanceOptions() {
        app.veltevo.ui.SendRemittanceFragment fragment = (app.veltevo.ui.SendRemittanceFragment) this.owner;
        ubigeo.UbigeoResponse response = (ubigeo.UbigeoResponse) this.first;
        String type = (String) this.second;
        DialogHelper.instance.hideLoading();
        if (!"COMPLETED".equals(response.getStatus())) {
            DialogHelper.instance.showError(fragment.getContext(), response.getMessage());
            return;
        }
        android.view.View root = fragment.requireView();
        if ("STATE".equals(type) || "CITY".equals(type)) {
            boolean states = "STATE".equals(type);
            LinkedHashMap<String, String> options = states ? response.getStates() : response.getCities();
            com.zentelix.bim.utils.components.DropDownTextView input =
                    root.findViewById(states ? app.ids.ViewIds.inputState : app.ids.ViewIds.inputCity);
            input.setOptions(new ArrayList<>(options.keySet()), states
                    ? new app.veltevo.ui.StatePickListener(fragment, options)
                    : new app.veltevo.ui.CityPickListener(fragment, options));
            root.findViewById(states ? app.ids.ViewIds.viewContentState : app.ids.ViewIds.viewContentCity)
                    .setVisibility(android.view.View.VISIBLE);
        }
        if ("CURRENCY".equals(type) || !response.getCurrencies().isEmpty()) {
            LinkedHashMap<String, String> currencies = response.getCurrencies();
            com.zentelix.bim.utils.components.DropDownTextView currency = root.findViewById(app.ids.ViewIds.inputCurrency);
            currency.setOptions(new ArrayList<>(currencies.keySet()), new app.veltevo.ui.CurrencyPickListener(fragment, currencies));
            currency.setEnabled(true);
        }
    }

    /**
     * Kinds 5, 19, 22 and 24, on a worker thread: the upload of a face capture, posted by
     * TaggedCallback when the widget returns RESULT_OK. a is the widget's raw template and b the
     * token of its best image (both Base64, no wrap), sent as template_raw_widget and
     * image_buffer_widget like the account change's upload (app.tasks.BackgroundTask kind 6).
     * The document, numbers and headers are those of each flow's own status poll, which the
     * caller posts 15 s later: kind 5 ChangeDeviceFourthFragment (ChangeDeviceFirstRequest), 19
     * BiometricLivenessFragment (changephone RequestTask), 22 migration FaceLivenessFragment
     * (DocumentCheckTask), 24 passwordreset FaceLivenessFragment (passwordreset RequestTask). The
     * answer is not read, the poll tells the outcome; a failed call shows the generic error.
     */
    private void uploadFace() {
        DialogHelper helper = DialogHelper.instance;
        DeviceInfo device = DeviceInfo.instance;
        Map<String, Object> params = new HashMap<>();
        params.put("traza_app", device.toEncodedJson());
        params.put("template_raw_widget", first);
        params.put("image_buffer_widget", second);
        String[] headers;
        if (this.kind == 5) {
            ChangeDeviceFourthFragment f = (ChangeDeviceFourthFragment) owner;
            params.put("documento", helper.encode(f.document));
            params.put("msisdn", helper.encode(device.phoneNumber));
            headers = new String[] {"x-api-key", ApiConfig.instance.token, "Authorization", "Basic " + f.credentials, "session", f.session};
        } else if (this.kind == 19) {
            app.changephone.BiometricLivenessFragment f = (app.changephone.BiometricLivenessFragment) owner;
            params.put("document_number", helper.encode(f.dni));
            params.put("old_msisdn", helper.encode(f.oldPhone));
            params.put("new_msisdn", helper.encode(f.newPhone));
            headers = new String[] {"x-api-key", ApiConfig.instance.INIT_APIKEY(),
                    "session-token", helper.encode(f.sessionToken), "operation-token", helper.encode(f.operationToken)};
        } else if (this.kind == 22) {
            app.migration.FaceLivenessFragment f = (app.migration.FaceLivenessFragment) owner;
            params.put("documento", helper.encode(f.documentNumber));
            params.put("msisdn", helper.encode(device.phoneNumber));
            headers = new String[] {"x-api-key", ApiConfig.instance.token, "Authorization", "Basic " + device.getCredentials(), "token", f.token};
        } else {
            app.passwordreset.FaceLivenessFragment f = (app.passwordreset.FaceLivenessFragment) owner;
            params.put("documento", helper.encode(f.document));
            params.put("msisdn", helper.encode(device.phoneNumber));
            headers = new String[] {"x-api-key", ApiConfig.instance.token, "Authorization", "Basic " + f.authorization,
                    "session", helper.encode(f.session), "Token", "" + f.token};
        }
        for (int i = 1; i < headers.length; i += 2) {
            headers[i] = headers[i] == null ? "" : headers[i];
        }
        androidx.fragment.app.Fragment fragment = (androidx.fragment.app.Fragment) owner;
        try {
            post(ApiConfig.instance.baseUrl, params, headers).close();
        } catch (IOException e) {
            e.printStackTrace();
            if (fragment.getActivity() != null) {
                fragment.requireActivity().runOnUiThread(() -> {
                    DialogHelper.instance.hideLoading();
                    DialogHelper.instance.showMessage(fragment.getContext(), GENERIC_ERROR);
                });
            }
        }
    }

    /**
     * Posts a JSON body of the given fields with the given extra headers (name, value pairs). The
     * call blocks, so this runs only on a worker thread.
     */
    private static Response post(String url, Map<String, Object> params, String... headers) throws IOException {
        OkHttpClient client = new OkHttpClient().newBuilder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new JSONObject(params).toString());
        Request.Builder builder = new Request.Builder()
                .url(url)
                .method("POST", body)
                .addHeader("Content-Type", "application/json");
        for (int i = 0; i + 1 < headers.length; i += 2) {
            builder.addHeader(headers[i], headers[i + 1]);
        }
        return client.newCall(builder.build()).execute();
    }

    /**
     * The PIN login request shared by kinds 3 and 7: the same call the QR login screen makes
     * (app.tasks.BackgroundTask kind 2), identified by the Basic credential of phone and PIN.
     */
    private static Response postLogin(String credential) throws IOException {
        Map<String, Object> params = new HashMap<>();
        params.put("traza_app", DeviceInfo.instance.toEncodedJson());
        params.put("id_oblazo", ConfigHolder.instance.oblazoId);
        return post(ApiConfig.instance.getQrAuthUrl(), params,
                "x-api-key", ApiConfig.instance.apiKey,
                "Authorization", "Basic " + credential);
    }

    /**
     * Kind 2, UI thread: the device-change start request answered (app.task.BackgroundTask kind
     * 7). COMPLETED opens the identity step with the returned session and the same credentials;
     * anything else shows the server's title, body and image. The owner is
     * InitChangeDeviceActivity; only its activity side is used here.
     */
    private void openChangeDeviceIdentity() {
        FragmentActivity activity = (FragmentActivity) owner;
        ResponseEnvelope envelope = (ResponseEnvelope) first;
        String credentials = (String) second;
        DialogHelper.instance.hideLoading();
        if ("COMPLETED".equals(envelope.getStatus())) {
            ChangeDeviceFirstFragment next = new ChangeDeviceFirstFragment(envelope.getSession(), credentials);
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.contentFrame, next);
            transaction.commit();
        } else {
            DialogHelper.instance.showStatusDialog(activity, envelope.getTitle(), envelope.getBody(), envelope.getImage(), null, Boolean.TRUE);
        }
    }

    /**
     * Kind 3, worker thread: the device-change PIN step. The reply goes to ApiTask kind 0, which
     * stores the token and verifies the device; a failure shows the generic message.
     */
    private void verifyDevicePin() {
        ChangeDevicePinFragment fragment = (ChangeDevicePinFragment) owner;
        String credentials = (String) first;
        String pattern = (String) second;
        try {
            Response response = postLogin(credentials);
            ServerResponse result = new Gson().fromJson(response.body().string(), ServerResponse.class);
            result.decodeFields();
            if (fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(new ApiTask(fragment, result, response, pattern, 0));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(() -> {
                    fragment.dialogs.hideLoading();
                    fragment.dialogs.showMessage(fragment.getContext(), GENERIC_ERROR);
                });
            }
        }
    }

    /**
     * Kind 4, UI thread: the identity step of the device change answered. COMPLETED opens the face
     * capture step with the same session and credentials; anything else shows the server's title,
     * body and image.
     */
    private void handleIdentityResult() {
        ChangeDeviceFirstFragment fragment = (ChangeDeviceFirstFragment) owner;
        DetailResponse response = (DetailResponse) first;
        String dni = (String) second;
        fragment.dialogs.hideLoading();
        if ("COMPLETED".equals(response.getStatus())) {
            ChangeDeviceFourthFragment next = new ChangeDeviceFourthFragment(dni, fragment.session, fragment.credentials);
            FragmentTransaction transaction = fragment.getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.contentFrame, next);
            transaction.addToBackStack(null);
            transaction.commit();
        } else {
            fragment.dialogs.showStatusDialog(fragment.getContext(), response.getTitle(), response.getBody(), response.getImage(), null, Boolean.TRUE);
        }
    }

    /**
     * Kind 6, UI thread: the credit offer for the chosen payment day arrived. COMPLETED opens step
     * 2 with the values step 1 kept; anything else shows the server message.
     */
    private void openCreditStep2() {
        CreditStep1Fragment fragment = (CreditStep1Fragment) owner;
        LoanOffer offer = (LoanOffer) first;
        String paymentDay = (String) second;
        fragment.dialogHelper.hideLoading();
        if ("COMPLETED".equals(offer.getStatus())) {
            CreditStep2Fragment next = new CreditStep2Fragment(fragment.clientName, fragment.loanAmount,
                    fragment.installmentCount, fragment.paymentFrequency, paymentDay, offer);
            FragmentTransaction transaction = fragment.getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.content_frame, next);
            transaction.addToBackStack(null);
            transaction.commit();
        } else {
            fragment.dialogHelper.showMessage(fragment.getContext(), offer.getMessage());
        }
    }

    /**
     * Kind 7, worker thread: the password login. The reply goes to ApiTask kind 3
     * (verifyTokenPassword), which ends in handleLoginResult; a failure shows the generic message.
     */
    private void verifyPassword() {
        TokenContrasena activity = (TokenContrasena) owner;
        String credential = (String) first;
        String patternPin = (String) second;
        try {
            Response response = postLogin(credential);
            ServerResponse result = new Gson().fromJson(response.body().string(), ServerResponse.class);
            result.decodeFields();
            activity.runOnUiThread(new ApiTask(activity, result, response, patternPin, 3));
        } catch (Exception e) {
            e.printStackTrace();
            activity.runOnUiThread(() -> {
                activity.loginHelper.dismissDialog();
                activity.loginHelper.showDialog(activity, GENERIC_ERROR);
            });
        }
    }

    /**
     * Kind 8, worker thread: send-money step 1 without an interoperability reference. The same
     * request as ApiTask kind 4 without its session header; the reply goes to
     * app.tasks.BackgroundTask kind 3 (onTransferResult with an empty reference).
     */
    private void confirmTransfer() {
        PaymentStep1Fragment fragment = (PaymentStep1Fragment) owner;
        String amount = (String) first;
        String comment = (String) second;
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("traza_app", DeviceInfo.instance.toEncodedJson());
            params.put("origin_msisdn", DialogHelper.instance.codi(DeviceInfo.instance.phoneNumber));
            params.put("destination_msisdn", DialogHelper.instance.codi(fragment.detail.destinationMsisdn));
            params.put("amount", DialogHelper.instance.codi(amount));
            params.put("destination_entity", DialogHelper.instance.codi(fragment.detail.destinationEntity));
            Response response = post(ApiConfig.instance.getUrlL(), params,
                    "x-api-key", ApiConfig.instance.APIKEY,
                    "Authorization", "Basic " + DeviceInfo.instance.encodedCredentials());
            TransferConfirmResponse result = new Gson().fromJson(response.body().string(), TransferConfirmResponse.class);
            result.trimFields();
            if (fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(new BackgroundTask(fragment, result, comment, 3));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(new ErrorDialogRunnable(fragment, 1));
            }
        }
    }

    /**
     * Kind 9, worker thread: send-money step 2 when step 1 carried an interoperability reference.
     * The request of app.tasks.BackgroundTask kind 4 plus the reference as the session header, as
     * ApiTask kind 4 does in step 1.
     */
    private void sendInteropTransfer() {
        PaymentStep2Fragment fragment = (PaymentStep2Fragment) owner;
        String reason = (String) first;
        String pin = (String) second;
        try {
            DeviceInfo device = DeviceInfo.instance;
            Map<String, Object> params = new HashMap<>();
            params.put("traza_app", device.toEncodedJson());
            params.put("origen", DialogHelper.instance.encode(device.phoneNumber));
            params.put("destino", DialogHelper.instance.encode(fragment.detail.destinationMsisdn));
            params.put("monto", DialogHelper.instance.encode(fragment.detail.amount));
            params.put("trx", DialogHelper.instance.encode("MANDAR_PLATA"));
            params.put("motivo", DialogHelper.instance.encode(reason));
            params.put("entidad_destino", DialogHelper.instance.encode(fragment.detail.destinationEntity));
            Response response = post(ApiConfig.instance.getSendMoneyUrl(), params,
                    "x-api-key", ApiConfig.instance.apiKey,
                    "Authorization", "Basic " + DialogHelper.instance.encode(device.phoneNumber + ":" + pin),
                    "session", fragment.reference);
            TransferOperationResponse result = new Gson().fromJson(response.body().string(), TransferOperationResponse.class);
            result.trimFields();
            if (fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(new ResultRunnable(fragment, result, 1));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(new ErrorEnableRunnable(fragment, 1));
            }
        }
    }

    /**
     * Kind 10, worker thread: the send-money recipient lookup for the number typed (b "editText")
     * or picked from the contacts (b "contacts") on SendMoneyFragment. The reply (EntitiesResponse)
     * says whether the number has a Bim account (flag_msisdn "1") or not ("0") and the entities it
     * can receive in; it goes to app.tasks.BackgroundTask kind 5, which hands b on to
     * configureEntity. The request is not in the code: it carries the two numbers as the wallet
     * lookup (app.background.BackgroundTask kind 17) does, with the session credential of the
     * transfer check (TransferRequestTask). A failure shows the generic message and clears the
     * form, as a failed wallet lookup does.
     */
    private void lookUpRecipient() {
        app.voucher2.SendMoneyFragment fragment = (app.voucher2.SendMoneyFragment) owner;
        String phone = (String) first;
        String source = (String) second;
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("traza_app", DeviceInfo.instance.toEncodedJson());
            params.put("destination_msisdn", DialogHelper.instance.encode(phone));
            params.put("origin_msisdn", DialogHelper.instance.encode(DeviceInfo.instance.phoneNumber));
            Response response = post(ApiConfig.instance.getAccountLookupUrl(), params,
                    "x-api-key", ApiConfig.instance.apiKey,
                    "Authorization", "Basic " + DeviceInfo.instance.encodedCredentials());
            app.transfer.model.EntitiesResponse result = new Gson().fromJson(response.body().string(), app.transfer.model.EntitiesResponse.class);
            result.trimFields();
            if (fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(new BackgroundTask(fragment, result, source, 5));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(new app.voucher2.TransferRequestTask(fragment, 4));
            }
        }
    }

    /**
     * Kind 11, worker thread: the debt of an online favourite (owner ListarFavoritosFragment, a
     * its ServiceItem, b its payment code), the same query as app.async.BackgroundTask kind 8
     * makes from the service form, with the favourite's first identifier. COMPLETED opens
     * ServiceDebtFragment in favourites mode with the receipts; anything else shows the message.
     */
    private void consultFavorite() {
        com.zentelix.bim.pagarServicio.favoritos.ListarFavoritosFragment fragment = (com.zentelix.bim.pagarServicio.favoritos.ListarFavoritosFragment) owner;
        app.api.model.ServiceItem service = (app.api.model.ServiceItem) first;
        String code = (String) second;
        try {
            DialogHelper codec = DialogHelper.instance;
            Map<String, Object> params = new HashMap<>();
            params.put("traza_app", DeviceInfo.instance.toEncodedJson());
            params.put("idProducto", codec.encode(service.getProductId()));
            params.put("recaudador", codec.encode(service.getCollector()));
            params.put("idCliente", codec.encode(service.getServiceId()));
            params.put("param_ordinal", codec.encode(service.getParamOrdinals()[0]));
            params.put("param_valor", codec.encode(code));
            params.put("operador", codec.encode(DeviceInfo.instance.phoneNumber));
            params.put("tipo_servicio", codec.encode(service.getType()));
            params.put("subtipo_servicio", codec.encode(service.getSubtype()));
            params.put("pago_parcial", codec.encode(service.partialPayment));
            Response response = post(ApiConfig.instance.consultDebtURL(), params,
                    "x-api-key", ApiConfig.instance.apiKey,
                    "Authorization", "Basic " + DeviceInfo.instance.encodedCredentials());
            payment.DebtResponse debt = new Gson().fromJson(response.body().string(), payment.DebtResponse.class);
            debt.sanitizeFields();
            if (fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(() -> {
                    DialogHelper.instance.hideLoading();
                    if (!"COMPLETED".equals(debt.getStatus())) {
                        DialogHelper.instance.showMessage(fragment.getContext(), debt.getMessage());
                        return;
                    }
                    if (debt.isPaymentEnabled()) {
                        service.partialPayment = "1";
                    }
                    String label = service.getLabels()[0] + ":";
                    app.voucher.ServiceDebtFragment next = new app.voucher.ServiceDebtFragment(service, label, "0", code,
                            debt.getAdditionalData(), debt.getTotalDebt(), debt.getDebts(), "1", debt.getTotalDebt(), "FAVORITOS", service.serviceName);
                    FragmentTransaction transaction = fragment.getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.content_frame, next);
                    transaction.addToBackStack(null);
                    transaction.commit();
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(new app.favorites2.ListFavoriteErrorTask(fragment));
            }
        }
    }

    /**
     * Kind 14, worker thread: the fee of the Netflix PIN picked on PayNetflixStep1Fragment (a the
     * PIN's code, which is its price; b "51" + the 9-digit number it is for). The service's fields
     * go as received, as PaymentRequestTask sends them for the purchase, without the number. The
     * TransactionStatus (comision) goes to OnPaymentResultTask with the price and the 9 digits.
     */
    private void quoteNetflixPin() {
        app.receipt.PayNetflixStep1Fragment fragment = (app.receipt.PayNetflixStep1Fragment) owner;
        String price = (String) first;
        String phone = ((String) second).substring(2);
        try {
            model.ServiceInfo info = fragment.serviceInfo;
            DialogHelper codec = DialogHelper.instance;
            Map<String, Object> params = new HashMap<>();
            params.put("traza_app", DeviceInfo.instance.toEncodedJson());
            params.put("origen", codec.encode(DeviceInfo.instance.phoneNumber));
            params.put("recaudador", info.getCollector());
            params.put("monto", codec.encode(price));
            params.put("tipo_trx", info.getTransactionType());
            params.put("subtipo_servicio", info.getServiceSubtype());
            params.put("datos_adicionales", info.getAdditionalData());
            Response response = post(ApiConfig.instance.getPaymentUrl(), params,
                    "x-api-key", ApiConfig.instance.apiKey,
                    "Authorization", "Basic " + DeviceInfo.instance.encodedCredentials());
            model.TransactionStatus status = new Gson().fromJson(response.body().string(), model.TransactionStatus.class);
            status.decodeFields();
            if (fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(new app.receipt.OnPaymentResultTask(fragment, status, price, phone));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(new app.receipt.ShowPaymentErrorTask(fragment));
            }
        }
    }

    /**
     * Kind 15, worker thread: an interoperability dynamic QR. The reference lookup of
     * app.async.BackgroundTask kind 27 plus the QR entity as the session header.
     */
    private void consultInteropReference() {
        QrPaymentFragment fragment = (QrPaymentFragment) owner;
        String reference = (String) first;
        String entity = (String) second;
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("traza_app", DeviceInfo.instance.toEncodedJson());
            params.put("id_pdp", DialogHelper.instance.codi(fragment.qrData.getPdpId()));
            params.put("referencia", DialogHelper.instance.codi(reference));
            Response response = post(ApiConfig.instance.consultReferenceURL(), params,
                    "x-api-key", ApiConfig.instance.APIKEY,
                    "session", entity);
            PaymentData result = new Gson().fromJson(response.body().string(), PaymentData.class);
            result.sanitizeFields();
            if (fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(new ShowResultRunnable(fragment, result, reference, 1));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(new PaymentErrorRunnable(fragment, 1));
            }
        }
    }

    /**
     * Kind 16, worker thread: pays a dynamic QR that is not interoperable. ApiTask kind 6 without
     * its session header.
     */
    private void payDynamicQr() {
        DynamicQrFragment fragment = (DynamicQrFragment) owner;
        String reference = (String) first;
        String pin = (String) second;
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("traza_app", DeviceInfo.instance.toEncodedJson());
            params.put("id_pdp", DialogHelper.instance.codi(fragment.operation.getId()));
            params.put("referencia", DialogHelper.instance.codi(reference));
            Response response = post(ApiConfig.instance.getUrlV2(), params,
                    "x-api-key", ApiConfig.instance.APIKEY,
                    "Authorization", "Basic " + DialogHelper.instance.codi(DeviceInfo.instance.phoneNumber + ":" + pin));
            PaymentResult result = new Gson().fromJson(response.body().string(), PaymentResult.class);
            result.decode();
            if (fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(new ShowStatusRunnable(fragment, result, 1));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(new ResultErrorRunnable(fragment, 1));
            }
        }
    }

    /**
     * Kind 17, worker thread: a static QR amount that is not interoperable. ApiTask kind 7 without
     * its session header.
     */
    private void consultStaticQr() {
        PayStaticQrFragment fragment = (PayStaticQrFragment) owner;
        String reference = (String) first;
        String amount = (String) second;
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("traza_app", DeviceInfo.instance.toEncodedJson());
            params.put("id_pdp", DialogHelper.instance.codi(fragment.qrData.getId()));
            params.put("referencia", DialogHelper.instance.codi(reference));
            params.put("monto", DialogHelper.instance.codi(amount));
            Response response = post(ApiConfig.instance.getUrlA(), params,
                    "x-api-key", ApiConfig.instance.APIKEY);
            PaymentData result = new Gson().fromJson(response.body().string(), PaymentData.class);
            result.decode();
            if (fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(new StaticPaymentResultTask(fragment, result, 1));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(new StaticPaymentErrorTask(fragment, 1));
            }
        }
    }

    /**
     * Kind 18, worker thread: pays an interoperability static QR. The payment of
     * app.async.BackgroundTask kind 28 plus the interoperability code as the session header.
     */
    private void payInteropStaticQr() {
        StaticQrFragment fragment = (StaticQrFragment) owner;
        String pin = (String) first;
        String interopCode = (String) second;
        try {
            DeviceInfo device = DeviceInfo.instance;
            Map<String, Object> params = new HashMap<>();
            params.put("traza_app", device.toEncodedJson());
            params.put("id_pdp", DialogHelper.instance.codi(fragment.paymentId));
            params.put("referencia", DialogHelper.instance.codi(fragment.payment.getReference()));
            Response response = post(ApiConfig.instance.payReferenceURL(), params,
                    "x-api-key", ApiConfig.instance.APIKEY,
                    "Authorization", "Basic " + DialogHelper.instance.codi(device.phoneNumber + ":" + pin),
                    "session", interopCode);
            PaymentResult result = new Gson().fromJson(response.body().string(), PaymentResult.class);
            result.sanitizeFields();
            if (fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(new PaymentResultTask(fragment, result, 0));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(new PaymentErrorTask(fragment, 0));
            }
        }
    }

    /**
     * Kind 21, UI thread: the password scheme for the activation PIN step has loaded (ApiTask kind
     * 14); the reply goes to the fragment, as kind 23 does for the migration step.
     */
    private void handleActivationPassword() {
        PasswordFragment fragment = (PasswordFragment) owner;
        fragment.handleResult((ServerResponse) first, (String) second);
    }

    /**
     * Kind 23, UI thread: the password scheme for the migration PIN step has loaded (ApiTask kind
     * 15); the login reply goes to the fragment.
     */
    private void handleMigrationPassword() {
        MigrationPasswordFragment fragment = (MigrationPasswordFragment) owner;
        fragment.handleResult((ServerResponse) first, (String) second);
    }

    /**
     * Kind 25, worker thread: the new password after the biometric check, with the SMS code. The
     * same request as app.tasks.BackgroundTask kind 13 (the PIN is sent as new and repeated, the
     * caller has already compared them); the JSON reply goes to ScreenTask kind 12.
     */
    private void changeForgottenPassword() {
        PinPasswordFragment fragment = (PinPasswordFragment) owner;
        String code = (String) first;
        String password = (String) second;
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("traza_app", DeviceInfo.instance.toEncodedJson());
            params.put("msisdn", fragment.dialogs.encode(DeviceInfo.instance.phoneNumber));
            params.put("otp", fragment.dialogs.encode(code));
            params.put("pinnuevo", fragment.dialogs.encode(password));
            params.put("pinnuevorepetido", fragment.dialogs.encode(password));
            Response response = post(ApiConfig.instance.getPinResetUrl(), params,
                    "x-api-key", ApiConfig.instance.apiKey);
            JSONObject result = new JSONObject(response.body().string());
            if (fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(new ScreenTask(fragment, result, 12));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(() -> {
                    fragment.dialogs.hideProgress();
                    fragment.dialogs.showMessage(fragment.getContext(), GENERIC_ERROR);
                });
            }
        }
    }

    /**
     * Kind 26, UI thread: the splash screen's silent QR login answered. COMPLETED opens the QR and
     * PIN login with the stored QR text; any other status goes to the phone login. Both carry the
     * PATH extra and clear the task, as the splash's other routes do.
     */
    private void openQrLogin() {
        Activity activity = (SplashActivity) owner;
        String path = (String) first;
        JSONObject result = (JSONObject) second;
        Intent intent;
        if (DialogHelper.instance.decode(result.optString("status")).equals("COMPLETED")) {
            // The answer names the account the stored QR belongs to; the QR screen shows and sends it.
            DeviceInfo.instance.register(activity, DialogHelper.instance.decode(result.optString("msisdn")));
            intent = new Intent(activity, LoginQRActivity.class);
            intent.putExtra("TEXTQR", DeviceInfo.instance.qrCode);
        } else {
            intent = new Intent(activity, LoginActivity.class);
        }
        intent.putExtra("PATH", path);
        activity.startActivity(intent);
        activity.finishAffinity();
    }
}
