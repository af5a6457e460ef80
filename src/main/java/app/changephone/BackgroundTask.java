package app.changephone;

import android.graphics.Typeface;
import android.text.InputType;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.maps.SupportMapFragment;
import com.zentelix.bim.R;
import com.zentelix.bim.inicio.InicioFragment;
import com.zentelix.bim.inicio.newHomeMenuScreen.HomeDrawerActivity;

import app.activation.OperatorTokenFragment;
import app.android.ServiceOption;
import app.core.DeviceInfo;
import app.core.DialogHelper;
import app.home.ui.MenuListener;
import app.ids.ViewIds;
import app.migration.MigrationPasswordFragment;
import app.migration.ResponseTask;
import movements.DetailFragment;
import movements.MovementsFragment;
import app.passwordreset.FaceLivenessFragment;
import app.passwordreset.PinPasswordFragment;
import app.promotions.PromotionDetailErrorHandler;
import app.promotions.PromotionDetailFragment;
import app.promotions.PromotionDetailUpdater;
import app.promotions.data.ServiceResponseData;
import app.veltevo.ui.RemittanceStep3Fragment;
import experian.api.StatusResponse;
import app.withdrawal.WithdrawStep1Fragment;
import points.ApiConfig;
import points.Environment;
import veltevo.RemittanceFormFragment;
import veltevo.RemittanceTask;
import veltevo.ResponseHandler;
import ui.fragments.PasswordFragment;

import g7.j_2;
import app.certificates.s_2;
import app.certificates.t_2;
import app.certificates.v_2;
import app.certificates.w_2;
import app.certificates.x_2;
import app.certificates.y_2;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Runs one of several background requests or UI updates, chosen by {@code kind}.
 */
public final class BackgroundTask implements Runnable {

    /**
     * Selects the branch in run(); any value outside 0 to 10 falls to the default branch, which
     * casts target to RemittanceStep3Fragment.
     */
    private final int kind;

    /**
     * The runtime type must match kind (for example, a String for 8 and a WithdrawStep1Fragment
     * for 7), or the cast in run() throws ClassCastException.
     */
    private final Object target;

    public BackgroundTask(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        final int kind = this.kind;
        final Object target = this.target;

        // Only equality with Environment.TEST switches URLs and endpoint keys to their test
        // variants; every other environment uses the production values.
        final Environment environment = Environment.CURRENT;
        final Environment environmentTest = Environment.TEST;

        String response = null;

        // Cases 0, 2, 9 and 10 block on network calls and hand results to the main thread, so they
        // must run off it. The other cases touch views directly and must run on the main thread.
        switch (kind) {

            case 0: {

                final ProcessFragment fragment = (ProcessFragment) target;

                try {
                    final Map<String, Object> params = new HashMap<>();
                    final DeviceInfo deviceInfo = DeviceInfo.instance;
                    params.put("traza_app", deviceInfo.getAppTrace());
                    // The phone number and session token go through codi before leaving the
                    // device; the app trace is sent as returned.
                    params.put("msisdn", DialogHelper.instance.codi(fragment.phoneNumber));

                    final String parametersJson = fragment.jsonConverter.g(params);

                    // Encode the body in the media type's charset, falling back to UTF-8
                    s_2 mediaType = s_2.a_2.b("application/json");
                    Charset charset = zf.a_2.b;
                    if (mediaType != null) {
                        Charset declaredCharset = null;
                        try {
                            final String charsetName = mediaType.b;
                            if (charsetName != null) {
                                declaredCharset = Charset.forName(charsetName);
                            }
                        } catch (IllegalArgumentException e) {
                            // unknown charset names fall back to UTF-8 below
                        }
                        // Reached when no charset is declared or its name is unknown. The type
                        // gets "; charset=utf-8" appended so the header names the charset actually
                        // used for the bytes.
                        if (declaredCharset == null) {
                            charset = zf.a_2.b;
                            mediaType = s_2.a_2.b(mediaType + "; charset=utf-8");
                        } else {
                            charset = declaredCharset;
                        }
                    }
                    // Length is counted in encoded bytes, not characters: "ñ" is one char but two
                    // bytes in UTF-8, so {"a":"ñ"} is 9 chars and 10 bytes.
                    final byte[] bytes = parametersJson.getBytes(charset);
                    final int length = bytes.length;
                    ig.c_2.c(bytes.length, 0, length);
                    // The body spans the whole array, from offset 0 for bytes.length bytes.
                    final x_2 requestBody = new x_2(bytes, mediaType, length, 0);

                    String url = "https://api.wallet.example/app/1t3smqgfsw";
                    if (environment.equals(environmentTest))
                        url = "https://api-test.wallet.example/app/genera-token";

                    final w_2 httpRequest = new w_2.a_2()
                            .g(url)
                            .d("POST", requestBody)
                            .a("Content-Type", "application/json")
                            .a("x-api-key", ApiConfig.instance.INIT_APIKEY())
                            .a("session-token", DialogHelper.instance.codi(fragment.sessionToken))
                            .b();

                    // Every request builds a new client with the same 30, 60 and 60 second
                    // settings; cases 2, 9 and 10 repeat them.
                    final t_2.a_2 httpClient = new t_2().b();
                    httpClient.a(30, TimeUnit.SECONDS);
                    httpClient.b(60, TimeUnit.SECONDS);
                    httpClient.c(60, TimeUnit.SECONDS);
                    final v_2 call = (v_2) new t_2(httpClient).c(httpRequest);

                    // Synchronous: this thread waits here until the response body has been read.
                    response = call.b().z.e();

                    final j_2 jsonParser = new j_2();
                    final StatusResponse statusResponse = jsonParser.b(response, StatusResponse.class);
                    // Fields are decoded on this thread, before the result reaches the main
                    // thread.
                    statusResponse.decodeFields();

                    fragment.l().runOnUiThread(new ProcessResponseTask(fragment, statusResponse, 0));

                } catch (Exception e) {
                    // Any failure, including a parse error, only hides the progress; no message is
                    // shown and nothing is posted.
                    e.printStackTrace();
                    DialogHelper.instance.hideProgress();
                }

                break;

            }

            case 1: {

                ((SupportMapFragment) (((MenuListener) target).owner.m().E(R.id.map))).m0(((MenuListener) target).owner);

                break;

            }

            case 2: {

                // Unlike case 0, the request is built outside the try, so an exception before the
                // call leaves run() without posting the error handler.
                final PromotionDetailFragment fragment = (PromotionDetailFragment) target;

                final Map<String, Object> params = new HashMap<>();
                final DeviceInfo deviceInfo = DeviceInfo.instance;
                params.put("traza_app", deviceInfo.getAppTrace());
                params.put("id_promocion", fragment.dialogHelper.codi(fragment.promotionId));
                final JSONObject paramsJson = new JSONObject(params);

                final t_2.a_2 httpClient = new t_2().b();
                httpClient.a(30, TimeUnit.SECONDS);
                httpClient.b(60, TimeUnit.SECONDS);
                httpClient.c(60, TimeUnit.SECONDS);
                final t_2 httpClient2 = new t_2(httpClient);

                final y_2 requestBody = y_2.c(s_2.a_2.b("application/json"), paramsJson.toString());

                final ApiConfig apiConfig = ApiConfig.instance;
                // The key is resolved through apiConfig.endpoints and appended to baseUrl, rather
                // than using a fixed URL as cases 0 and 9 do.
                String endpointKey = "fn46";
                if (environment.equals(environmentTest))
                    endpointKey = "fn46t";
                final String url = apiConfig.baseUrl + apiConfig.endpoints.get(endpointKey);

                final w_2 httpRequest = new w_2.a_2()
                        .g(url)
                        .d("POST", requestBody)
                        .a("Content-Type", "application/json")
                        .a("x-api-key", ApiConfig.instance.apiKey)
                        .b();

                try {

                    final v_2 call = (v_2) httpClient2.c(httpRequest);
                    response = call.b().z.e();

                    final j_2 jsonParser = new j_2();
                    // The parsed response is stored on the fragment and decoded before
                    // PromotionDetailUpdater is posted.
                    fragment.promotion = jsonParser.b(response, ServiceResponseData.class);
                    fragment.promotion.decodeFields();
                    fragment.l().runOnUiThread(new PromotionDetailUpdater(fragment));

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure after the request is built, including a parse error, ends in the
                    // error handler on the main thread.
                    fragment.l().runOnUiThread(new PromotionDetailErrorHandler(fragment));
                }

                break;

            }

            // Cases 3 to 6 show the same message after hiding the progress and differ only in
            // which dialog helper they use. Case 3 uses the shared instance; the others use the
            // fragment's own.
            case 3: {

                final PasswordFragment fragment = (PasswordFragment) target;

                DialogHelper.instance.hideProgress();
                DialogHelper.instance.showMessageDialog(fragment.n(), "Ocurrió un inconveniente durante el proceso");

                break;

            }

            case 4: {

                final MigrationPasswordFragment fragment = (MigrationPasswordFragment) target;

                fragment.dialogHelper.hideProgress();
                fragment.dialogHelper.showMessageDialog(fragment.n(), "Ocurrió un inconveniente durante el proceso");

                break;

            }

            case 5: {

                final FaceLivenessFragment fragment = (FaceLivenessFragment) target;

                fragment.dialogs.hideProgress();
                fragment.dialogs.showMessageDialog(fragment.n(), "Ocurrió un inconveniente durante el proceso");

                break;

            }

            case 6: {

                final PinPasswordFragment fragment = (PinPasswordFragment) target;

                fragment.dialogs.hideProgress();
                fragment.dialogs.showMessageDialog(fragment.n(), "Ocurrió un inconveniente durante el proceso");

                break;

            }

            // Lists are filled only for status "COMPLETED"; getStatus() must not return null. Any
            // other status shows the server message instead.
            case 7: {

                final WithdrawStep1Fragment fragment = (WithdrawStep1Fragment) target;

                if (fragment.entity.getStatus().equals("COMPLETED")) {

                    for (final ServiceOption serviceOption : fragment.entity.serviceOptions) {

                        // Names must match exactly and are case-sensitive; other names are
                        // ignored. If a name repeats, its later entry replaces the earlier list
                        // and title.
                        switch (serviceOption.getName()) {

                            case "Cajeros": {
                                fragment.cashierList = serviceOption.getItems();
                                fragment.entityCode = serviceOption.getName();
                                fragment.cashiersTitle.setText(fragment.entityCode);
                                break;
                            }

                            case "Oficinas":
                                fragment.officeList = serviceOption.getItems();
                                fragment.entityType = serviceOption.getName();
                                fragment.officesTitle.setText(fragment.entityType);
                                break;

                            case "Agentes":
                                fragment.agentList = serviceOption.getItems();
                                fragment.entityName = serviceOption.getName();
                                fragment.agentsTitle.setText(fragment.entityName);
                                break;

                            default:
                                break;

                        }

                    }

                    // A missing option leaves its list null. Replacing it with an empty list keeps
                    // size() and populateRows from receiving null and hides that container.
                    if (fragment.agentList == null)
                        fragment.agentList = new ArrayList<>();

                    if (fragment.cashierList == null)
                        fragment.cashierList = new ArrayList<>();

                    if (fragment.officeList == null)
                        fragment.officeList = new ArrayList<>();

                    fragment.agentsContainer.setVisibility(fragment.agentList.size() == 0 ? View.GONE : View.VISIBLE);
                    fragment.cashiersContainer.setVisibility(fragment.cashierList.size() == 0 ? View.GONE : View.VISIBLE);
                    fragment.officesContainer.setVisibility(fragment.officeList.size() == 0 ? View.GONE : View.VISIBLE);

                    // Each section's title is its option name from the loop; the title stays unset
                    // when the option was absent.
                    fragment.populateRows(fragment.agentList, fragment.agentsContainer, fragment.entityName);
                    fragment.populateRows(fragment.cashierList, fragment.cashiersContainer, fragment.entityCode);
                    fragment.populateRows(fragment.officeList, fragment.officesContainer, fragment.entityType);

                    // The outer container is shown, and the progress hidden, only after every
                    // section has been filled.
                    fragment.containerGeneral.setVisibility(View.VISIBLE);
                    DialogHelper.instance.hideProgress();

                } else {

                    DialogHelper.instance.hideProgress();
                    DialogHelper.instance.showActionDialog(fragment.n(), fragment.entity.getMessage(), "", "", new app.navigation.NavigationCallable(fragment, 23), false);

                }

                break;

            }

            case 8: {

                // The target for this case is the balance text itself, not a fragment.
                final String totalBalanceString = (String) target;

                // The InicioFragment and HomeDrawerActivity views are used without a null check
                // and must already exist. The Movements and Detail views are updated only when
                // present.
                InicioFragment.balanceText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_NORMAL);
                InicioFragment.balanceText.setText(totalBalanceString);
                InicioFragment.balanceText.setTypeface(null, Typeface.BOLD);

                InicioFragment.balanceToggle.setImageResource(R.drawable.ojo_close_inicio);

                HomeDrawerActivity.balanceText.setText(totalBalanceString + "");

                if (MovementsFragment.balanceText != null)
                    MovementsFragment.balanceText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_NORMAL);

                if (MovementsFragment.balanceText != null)
                    MovementsFragment.balanceText.setText(totalBalanceString + "");

                if (MovementsFragment.balanceText != null)
                    MovementsFragment.balanceText.setTypeface(null, Typeface.BOLD);

                if (MovementsFragment.balanceToggle != null)
                    MovementsFragment.balanceToggle.setImageResource(R.drawable.ojo_close_inicio);

                if (DetailFragment.balanceText != null)
                    DetailFragment.balanceText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_NORMAL);

                if (DetailFragment.balanceText != null)
                    DetailFragment.balanceText.setText(totalBalanceString + "");

                if (DetailFragment.balanceText != null)
                    DetailFragment.balanceText.setTypeface(null, Typeface.BOLD);

                if (DetailFragment.balanceToggle != null)
                    DetailFragment.balanceToggle.setImageResource(R.drawable.ojo_close_inicio);

                break;

            }

            // Authorization carries encodedCredentials() unchanged, while case 10 adds a "Basic "
            // prefix. The token header is the fragment's activationKey, sent as is.
            case 9: {

                final OperatorTokenFragment fragment = (OperatorTokenFragment) target;

                try {
                    final DeviceInfo deviceInfo = DeviceInfo.instance;

                    final Map<String, Object> params = new HashMap<>();
                    params.put("traza_app", deviceInfo.getAppTrace());
                    params.put("msisdn", DialogHelper.instance.codi(deviceInfo.phoneNumber));
                    params.put("id_tel", DialogHelper.instance.codi(deviceInfo.deviceId));
                    params.put("id_old", DialogHelper.instance.codi(deviceInfo.legacyDeviceId));

                    final String paramsJson = new j_2().g(params);

                    final y_2 requestBody = y_2.c(s_2.a_2.b("application/json"), paramsJson);

                    final w_2 httpRequest = new w_2.a_2()
                            .g(ApiConfig.instance.getOperatorTokenUrl())
                            .d("POST", requestBody)
                            .a("Content-Type", "application/json")
                            .a("x-api-key", ApiConfig.instance.apiKey)
                            .a("Authorization", deviceInfo.encodedCredentials())
                            .a("token", fragment.activationKey)
                            .b();

                    final t_2.a_2 httpClient = new t_2().b();
                    httpClient.a(30, TimeUnit.SECONDS);
                    httpClient.b(60, TimeUnit.SECONDS);
                    httpClient.c(60, TimeUnit.SECONDS);
                    final v_2 call = (v_2) new t_2(httpClient).c(httpRequest);

                    response = call.b().z.e();

                    final j_2 jsonParser = new j_2();
                    final StatusResponse statusResponse = jsonParser.b(response, StatusResponse.class);
                    statusResponse.decodeFields();

                    // When l() returns null, the result is dropped without any UI update or
                    // progress change.
                    if (fragment.l() != null)
                        fragment.l().runOnUiThread(new ResponseTask(fragment, statusResponse, 14));

                } catch (Exception e) {
                    e.printStackTrace();
                    DialogHelper.instance.hideProgress();
                }

                break;

            }

            case 10: {

                final RemittanceFormFragment fragment = (RemittanceFormFragment) target;

                try {

                    final Map<String, Object> params = new HashMap<>();
                    final DeviceInfo deviceInfo = DeviceInfo.instance;
                    params.put("traza_app", deviceInfo.getAppTrace());
                    // catalogVersion is sent as is; only the tracking number goes through codi.
                    params.put("buffer_user_id", fragment.catalogVersion);
                    params.put("mtcn_code", fragment.dialogHelper.codi(fragment.trackingNumber));
                    final JSONObject paramsJson = new JSONObject(params);

                    final t_2.a_2 httpClient = new t_2().b();
                    httpClient.a(30, TimeUnit.SECONDS);
                    httpClient.b(60, TimeUnit.SECONDS);
                    httpClient.c(60, TimeUnit.SECONDS);
                    final t_2 httpClient2 = new t_2(httpClient);

                    final y_2 requestBody = y_2.c(s_2.a_2.b("application/json"), paramsJson.toString());

                    final w_2 httpRequest = new w_2.a_2()
                            .g(ApiConfig.instance.getRemittanceUrl())
                            .d("POST", requestBody)
                            .a("Content-Type", "application/json")
                            .a("x-api-key", ApiConfig.instance.apiKey)
                            .a("Authorization", "Basic " + deviceInfo.encodedCredentials())
                            .b();

                    final v_2 call = (v_2) httpClient2.c(httpRequest);
                    response = call.b().z.e();

                    // Unlike the other requests, the body is kept as a raw JSONObject. Invalid
                    // JSON lands in the catch below.
                    final JSONObject jsonObject = new JSONObject(response);
                    fragment.l().runOnUiThread(new ResponseHandler(fragment, jsonObject, 0));

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure, from building the request through parsing, posts RemittanceTask
                    // kind 1 to the main thread.
                    fragment.l().runOnUiThread(new RemittanceTask(fragment, 1));
                }

                break;

            }

            // Any kind outside 0 to 10 ends here. The continue button is re-enabled before the
            // dialog so the user can retry.
            default: {

                final RemittanceStep3Fragment fragment = (RemittanceStep3Fragment) target;

                ((Button) fragment.findCachedView(ViewIds.btnContinue)).setEnabled(true);

                DialogHelper.instance.hideProgress();
                DialogHelper.instance.showMessageDialog(fragment.n(), "Ocurrió un inconveniente durante el proceso");

                break;

            }

        }

    }

}
