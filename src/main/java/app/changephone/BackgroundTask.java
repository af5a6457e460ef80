/*
 * Switches on kind to pick one of twelve branches, each of which casts the shared target to the
 * type that branch expects. Branches 0, 2, 9 and 10 post a JSON body to a wallet service through a
 * new OkHttp client, parse the reply and hand it to a Runnable posted on the target's activity UI
 * thread. The other branches work on views directly: they open a map, fill the withdrawal lists,
 * write the balance text, or hide the progress and show the generic error message. The network
 * branches catch every exception and turn it into error UI. The other branches have no try, so
 * their exceptions leave run.
 */
package app.changephone;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.InputType;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.maps.SupportMapFragment;
import com.zentelix.bim.R;
import com.zentelix.bim.inicio.InicioFragment;
import com.zentelix.bim.inicio.newHomeMenuScreen.HomeDrawerActivity;

import app.activation.OperatorTokenFragment;
import app.entities.ServiceOption;
import app.core.DeviceInfo;
import app.core.DialogHelper;
import app.welrelor.PointsMapFragment;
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
import model.ServiceResponseData;
import app.veltevo.ui.RemittanceStep3Fragment;
import experian.api.StatusResponse;
import phonemodel.NewTokenResponse;
import app.withdrawal.WithdrawStep1Fragment;
import points.ApiConfig;
import points.Environment;
import veltevo.RemittanceFormFragment;
import veltevo.RemittanceTask;
import veltevo.ResponseHandler;
import ui.fragments.PasswordFragment;

import com.google.gson.Gson;
import okhttp3.OkHttpClient;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.MediaType;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import okhttp3.internal.Util;
import kotlin.text.Charsets;

/**
 * Runs one of several background requests or UI updates, chosen by {@code kind}.
 */
public final class BackgroundTask implements Runnable {

    /**
     * Selects the branch in run. The values 0 to 10 each pick a named case, and every other value,
     * negatives included, falls to the default branch, which expects a RemittanceStep3Fragment.
     */
    private final int kind;

    /**
     * Untyped so one class can serve every branch. run casts it to the type its kind expects: a
     * fragment for most kinds, a LoadMapTask for 1 and the balance String for 8. Each cast sits
     * before any try, so a mismatch throws ClassCastException out of run.
     */
    private final Object target;

    /**
     * Nothing happens until the instance is run. The network kinds block in call.execute(), and
     * Android rejects network calls on the main thread, so those kinds need a worker thread.
     */
    public BackgroundTask(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Takes the activity rather than a fragment, so a detached fragment, whose getActivity() is
     * null, simply shows nothing. Otherwise the dialog is posted to the UI thread, because the
     * network branches that call this run off it.
     */
    private static void showProcessError(final Activity activity) {
        if (activity == null)
            return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogHelper.instance.showMessageDialog(activity, "Ocurrió un inconveniente durante el proceso");
            }
        });
    }

    @Override
    public void run() {
        final int kind = this.kind;
        final Object target = this.target;

        // Only equality with TEST selects a test endpoint below; any other current environment
        // keeps the production endpoint.
        final Environment environment = Environment.CURRENT;
        final Environment environmentTest = Environment.TEST;

        // Raw reply body, assigned only by the network branches; it stays null in every other
        // branch.
        String response = null;

        switch (kind) {

            // Case 0 requests a new token for fragment.newPhone. The number and the session token
            // both pass through codi before they are sent, and the parsed NewTokenResponse goes to
            // ScreenTask kind 0 on the UI thread.
            case 0: {

                final ChangePhoneTokenFragment fragment = (ChangePhoneTokenFragment) target;

                try {
                    final Map<String, Object> params = new HashMap<>();
                    params.put("traza_app", DeviceInfo.instance.getAppTrace());
                    params.put("msisdn", DialogHelper.instance.codi(fragment.newPhone));

                    // Serialised with the fragment's own config object rather than a fresh Gson,
                    // so whatever serialisation settings it carries apply to the body.
                    final String parametersJson = fragment.config.toJson(params);

                    // Encode the body in the media type's charset, falling back to UTF-8
                    MediaType mediaType = MediaType.parse("application/json");
                    Charset charset = Charsets.UTF_8;
                    // Worked through: the literal has no charset parameter, so declaredCharset
                    // stays null, charset is UTF-8 and mediaType becomes application/json;
                    // charset=utf-8, which the body then declares.
                    if (mediaType != null) {
                        Charset declaredCharset = null;
                        try {
                            final String charsetName = mediaType.parameter("charset");
                            if (charsetName != null) {
                                declaredCharset = Charset.forName(charsetName);
                            }
                        } catch (IllegalArgumentException e) {
                            // unknown charset names fall back to UTF-8 below
                        }
                        if (declaredCharset == null) {
                            charset = Charsets.UTF_8;
                            mediaType = MediaType.parse(mediaType + "; charset=utf-8");
                        } else {
                            charset = declaredCharset;
                        }
                    }
                    final byte[] bytes = parametersJson.getBytes(charset);
                    final int length = bytes.length;
                    // Offset 0 with a count equal to the array length always fits, so the body
                    // covers the whole encoded JSON.
                    Util.checkOffsetAndCount(bytes.length, 0, length);
                    final RequestBody requestBody = RequestBody.create(bytes, mediaType, 0, length);

                    // The test address replaces the default only when the current environment
                    // equals TEST. Whichever address is chosen then passes through
                    // ApiConfig.onBaseUrl.
                    String url = "https://api.wallet.example/app/1t3smqgfsw";
                    if (environment.equals(environmentTest))
                        url = "https://api-test.wallet.example/app/genera-token";

                    // The api key here comes from INIT_APIKEY(), unlike the apiKey field that
                    // kinds 2, 9 and 10 send.
                    final Request httpRequest = new Request.Builder()
                            .url(ApiConfig.instance.onBaseUrl(url))
                            .method("POST", requestBody)
                            .addHeader("Content-Type", "application/json")
                            .addHeader("x-api-key", ApiConfig.instance.INIT_APIKEY())
                            .addHeader("session-token", DialogHelper.instance.codi(fragment.sessionToken))
                            .build();

                    // Each request gets a new client with a 30 s connect timeout and 60 s read and
                    // write timeouts. A stalled server therefore fails the call with an exception,
                    // which the catch below handles.
                    final OkHttpClient.Builder httpClient = new OkHttpClient().newBuilder();
                    httpClient.connectTimeout(30, TimeUnit.SECONDS);
                    httpClient.readTimeout(60, TimeUnit.SECONDS);
                    httpClient.writeTimeout(60, TimeUnit.SECONDS);
                    final Call call = httpClient.build().newCall(httpRequest);

                    // execute() blocks until the reply arrives. body().string() reads the whole
                    // body without checking the HTTP status, so an error reply is parsed the same
                    // way as a success.
                    response = call.execute().body().string();

                    final Gson jsonParser = new Gson();
                    final NewTokenResponse statusResponse = jsonParser.fromJson(response, NewTokenResponse.class);
                    // decodeFields runs on this worker thread, before the hand-off, so ScreenTask
                    // receives an already decoded response.
                    statusResponse.decodeFields();

                    fragment.getActivity().runOnUiThread(new ScreenTask(fragment, statusResponse, 0));

                } catch (Exception e) {
                    // Any failure, including a parse error, hides the progress and shows a
                    // message when the fragment is still attached.
                    e.printStackTrace();
                    DialogHelper.instance.hideProgress();
                    showProcessError(fragment.getActivity());
                }

                break;

            }

            // Case 1 looks up the child fragment with id R.id.map in the owner's child fragment
            // manager and asks it for its map, with owner as the OnMapReadyCallback. If no such
            // child exists, findFragmentById returns null and the call throws.
            case 1: {

                ((SupportMapFragment) (((PointsMapFragment.LoadMapTask) target).owner.getChildFragmentManager().findFragmentById(R.id.map))).getMapAsync(((PointsMapFragment.LoadMapTask) target).owner);

                break;

            }

            // Case 2 loads one promotion by fragment.promotionId and stores the decoded
            // ServiceResponseData in fragment.promotion before posting PromotionDetailUpdater. The
            // request is built outside the try, so only the call and the parsing reach the error
            // handler.
            case 2: {

                final PromotionDetailFragment fragment = (PromotionDetailFragment) target;

                final Map<String, Object> params = new HashMap<>();
                params.put("traza_app", DeviceInfo.instance.getAppTrace());
                // codi is taken from the fragment's own dialogHelper here, not from
                // DialogHelper.instance as in kind 0.
                params.put("id_promocion", fragment.dialogHelper.codi(fragment.promotionId));
                final JSONObject paramsJson = new JSONObject(params);

                final OkHttpClient.Builder httpClient = new OkHttpClient().newBuilder();
                httpClient.connectTimeout(30, TimeUnit.SECONDS);
                httpClient.readTimeout(60, TimeUnit.SECONDS);
                httpClient.writeTimeout(60, TimeUnit.SECONDS);
                final OkHttpClient httpClient2 = httpClient.build();

                final RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), paramsJson.toString());

                final ApiConfig apiConfig = ApiConfig.instance;
                // The endpoint path is looked up by key in apiConfig.endpoints and appended to
                // baseUrl; the TEST environment uses a separate key.
                String endpointKey = "fn46";
                if (environment.equals(environmentTest))
                    endpointKey = "fn46t";
                final String url = apiConfig.baseUrl + apiConfig.endpoints.get(endpointKey);

                final Request httpRequest = new Request.Builder()
                        .url(url)
                        .method("POST", requestBody)
                        .addHeader("Content-Type", "application/json")
                        .addHeader("x-api-key", ApiConfig.instance.apiKey)
                        .build();

                try {

                    final Call call = httpClient2.newCall(httpRequest);
                    response = call.execute().body().string();

                    final Gson jsonParser = new Gson();
                    // The field is written on this worker thread and read by
                    // PromotionDetailUpdater after runOnUiThread posts it.
                    fragment.promotion = jsonParser.fromJson(response, ServiceResponseData.class);
                    fragment.promotion.decodeFields();
                    // The null check skips the UI update when the fragment was detached during the
                    // request.
                    if (fragment.getActivity() != null) {
                        fragment.getActivity().runOnUiThread(new PromotionDetailUpdater(fragment));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // On any failure PromotionDetailErrorHandler runs instead, again only while
                    // the fragment is attached.
                    if (fragment.getActivity() != null) {
                        fragment.getActivity().runOnUiThread(new PromotionDetailErrorHandler(fragment));
                    }
                }

                break;

            }

            // Kinds 3 to 6 only hide the progress and show the generic error on the fragment's
            // context. They make no thread hop, so whatever runs them decides the thread.
            case 3: {

                final PasswordFragment fragment = (PasswordFragment) target;

                DialogHelper.instance.hideProgress();
                DialogHelper.instance.showMessageDialog(fragment.getContext(), "Ocurrió un inconveniente durante el proceso");

                break;

            }

            case 4: {

                // Same steps as kind 3, but through the fragment's own dialogHelper.
                final MigrationPasswordFragment fragment = (MigrationPasswordFragment) target;

                fragment.dialogHelper.hideProgress();
                fragment.dialogHelper.showMessageDialog(fragment.getContext(), "Ocurrió un inconveniente durante el proceso");

                break;

            }

            case 5: {

                // Goes through the fragment's dialogs helper; kind 6 does the same for
                // PinPasswordFragment.
                final FaceLivenessFragment fragment = (FaceLivenessFragment) target;

                fragment.dialogs.hideProgress();
                fragment.dialogs.showMessageDialog(fragment.getContext(), "Ocurrió un inconveniente durante el proceso");

                break;

            }

            case 6: {

                final PinPasswordFragment fragment = (PinPasswordFragment) target;

                fragment.dialogs.hideProgress();
                fragment.dialogs.showMessageDialog(fragment.getContext(), "Ocurrió un inconveniente durante el proceso");

                break;

            }

            // Case 7 fills the withdrawal screen from fragment.entity when its status is exactly
            // COMPLETED. For any other status it hides the progress and shows the entity's message
            // in an action dialog wired to NavigationCallable kind 23.
            case 7: {

                final WithdrawStep1Fragment fragment = (WithdrawStep1Fragment) target;

                if (fragment.entity.getStatus().equals("COMPLETED")) {

                    for (final ServiceOption serviceOption : fragment.entity.serviceOptions) {

                        // Each option is matched by its exact name against three labels. An
                        // unmatched name is ignored, and if a label appears twice, the later
                        // option overwrites the earlier list and title.
                        switch (serviceOption.getName()) {

                            case "Cajeros": {
                                fragment.cashierList = serviceOption.getItems();
                                // The Cajeros name is kept in entityCode, which later serves as
                                // the label passed to populateRows for the cashier rows.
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

                    // A list still null after the loop becomes an empty list. That happens when no
                    // option had that name or its getItems returned null, and the fix means the
                    // size checks and populateRows below never receive null.
                    if (fragment.agentList == null)
                        fragment.agentList = new ArrayList<>();

                    if (fragment.cashierList == null)
                        fragment.cashierList = new ArrayList<>();

                    if (fragment.officeList == null)
                        fragment.officeList = new ArrayList<>();

                    // Empty sections are hidden with GONE so they take no space. For example, a
                    // reply with items only under Oficinas leaves just the offices container
                    // visible.
                    fragment.agentsContainer.setVisibility(fragment.agentList.size() == 0 ? View.GONE : View.VISIBLE);
                    fragment.cashiersContainer.setVisibility(fragment.cashierList.size() == 0 ? View.GONE : View.VISIBLE);
                    fragment.officesContainer.setVisibility(fragment.officeList.size() == 0 ? View.GONE : View.VISIBLE);

                    // Each list is paired with the name stored for it in the loop, so its rows
                    // carry the same label as their section title.
                    fragment.populateRows(fragment.agentList, fragment.agentsContainer, fragment.entityName);
                    fragment.populateRows(fragment.cashierList, fragment.cashiersContainer, fragment.entityCode);
                    fragment.populateRows(fragment.officeList, fragment.officesContainer, fragment.entityType);

                    // The outer container is shown, and the progress hidden, only after all three
                    // sections are filled.
                    fragment.containerGeneral.setVisibility(View.VISIBLE);
                    DialogHelper.instance.hideProgress();

                } else {

                    DialogHelper.instance.hideProgress();
                    DialogHelper.instance.showActionDialog(fragment.getContext(), fragment.entity.getMessage(), "", "", new app.navigation.NavigationCallable(fragment, 23), false);

                }

                break;

            }

            // Case 8 receives the balance text itself as its target. It writes that text in bold,
            // with a plain text input type, to the home balance label, the drawer balance view
            // and, where they exist, the movements and detail labels. It also switches each eye
            // icon to ojo_close_inicio.
            case 8: {

                final String totalBalanceString = (String) target;

                InicioFragment.balanceLabel.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_NORMAL);
                InicioFragment.balanceLabel.setText(totalBalanceString);
                InicioFragment.balanceLabel.setTypeface(null, Typeface.BOLD);

                InicioFragment.eyeIcon.setImageResource(R.drawable.ojo_close_inicio);

                // The + "" turns a null target into the text null rather than passing null to
                // setText.
                HomeDrawerActivity.balanceView.setText(totalBalanceString + "");

                // Only the movements and detail views are null-checked, so those screens may be
                // absent. The home label, the home eye icon and the drawer view must already be
                // set.
                if (MovementsFragment.labelBalance != null)
                    MovementsFragment.labelBalance.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_NORMAL);

                if (MovementsFragment.labelBalance != null)
                    MovementsFragment.labelBalance.setText(totalBalanceString + "");

                if (MovementsFragment.labelBalance != null)
                    MovementsFragment.labelBalance.setTypeface(null, Typeface.BOLD);

                if (MovementsFragment.ojo != null)
                    MovementsFragment.ojo.setImageResource(R.drawable.ojo_close_inicio);

                if (DetailFragment.balanceText != null)
                    DetailFragment.balanceText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_NORMAL);

                if (DetailFragment.balanceText != null)
                    DetailFragment.balanceText.setText(totalBalanceString + "");

                if (DetailFragment.balanceText != null)
                    DetailFragment.balanceText.setTypeface(null, Typeface.BOLD);

                if (DetailFragment.eyeIcon != null)
                    DetailFragment.eyeIcon.setImageResource(R.drawable.ojo_close_inicio);

                break;

            }

            // Case 9 sends the stored phone number and the current and legacy device ids, each
            // through codi, with the fragment's activationKey in the token header. The decoded
            // StatusResponse goes to ResponseTask kind 14.
            case 9: {

                final OperatorTokenFragment fragment = (OperatorTokenFragment) target;

                try {
                    final DeviceInfo deviceInfo = DeviceInfo.instance;

                    final Map<String, Object> params = new HashMap<>();
                    params.put("traza_app", deviceInfo.getAppTrace());
                    params.put("msisdn", DialogHelper.instance.codi(deviceInfo.phoneNumber));
                    params.put("id_tel", DialogHelper.instance.codi(deviceInfo.deviceId));
                    params.put("id_old", DialogHelper.instance.codi(deviceInfo.legacyDeviceId));

                    final String paramsJson = new Gson().toJson(params);

                    final RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), paramsJson);

                    // Authorization carries encodedCredentials() exactly as returned, while kind
                    // 10 prefixes it with Basic.
                    final Request httpRequest = new Request.Builder()
                            .url(ApiConfig.instance.getOperatorTokenUrl())
                            .method("POST", requestBody)
                            .addHeader("Content-Type", "application/json")
                            .addHeader("x-api-key", ApiConfig.instance.apiKey)
                            .addHeader("Authorization", deviceInfo.encodedCredentials())
                            .addHeader("token", fragment.activationKey)
                            .build();

                    final OkHttpClient.Builder httpClient = new OkHttpClient().newBuilder();
                    httpClient.connectTimeout(30, TimeUnit.SECONDS);
                    httpClient.readTimeout(60, TimeUnit.SECONDS);
                    httpClient.writeTimeout(60, TimeUnit.SECONDS);
                    final Call call = httpClient.build().newCall(httpRequest);

                    response = call.execute().body().string();

                    final Gson jsonParser = new Gson();
                    final StatusResponse statusResponse = jsonParser.fromJson(response, StatusResponse.class);
                    statusResponse.decodeFields();

                    if (fragment.getActivity() != null)
                        fragment.getActivity().runOnUiThread(new ResponseTask(fragment, statusResponse, 14));

                } catch (Exception e) {
                    e.printStackTrace();
                    // The progress is hidden directly from this thread, while the message is
                    // posted to the UI thread by showProcessError.
                    DialogHelper.instance.hideProgress();
                    showProcessError(fragment.getActivity());
                }

                break;

            }

            // Case 10 looks up a remittance by fragment.trackingNumber, passed through codi, and
            // sends fragment.catalogVersion as buffer_user_id. The reply is kept as a raw
            // JSONObject for ResponseHandler kind 0. Any failure, including a body that is not a
            // JSON object, posts RemittanceTask kind 1 while the fragment is attached.
            case 10: {

                final RemittanceFormFragment fragment = (RemittanceFormFragment) target;

                try {

                    final Map<String, Object> params = new HashMap<>();
                    final DeviceInfo deviceInfo = DeviceInfo.instance;
                    params.put("traza_app", deviceInfo.getAppTrace());
                    params.put("buffer_user_id", fragment.catalogVersion);
                    params.put("mtcn_code", fragment.dialogHelper.codi(fragment.trackingNumber));
                    // Built with JSONObject from the map, not with Gson as kinds 0 and 9 do.
                    final JSONObject paramsJson = new JSONObject(params);

                    final OkHttpClient.Builder httpClient = new OkHttpClient().newBuilder();
                    httpClient.connectTimeout(30, TimeUnit.SECONDS);
                    httpClient.readTimeout(60, TimeUnit.SECONDS);
                    httpClient.writeTimeout(60, TimeUnit.SECONDS);
                    final OkHttpClient httpClient2 = httpClient.build();

                    final RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), paramsJson.toString());

                    final Request httpRequest = new Request.Builder()
                            .url(ApiConfig.instance.getRemittanceUrl())
                            .method("POST", requestBody)
                            .addHeader("Content-Type", "application/json")
                            .addHeader("x-api-key", ApiConfig.instance.apiKey)
                            .addHeader("Authorization", "Basic " + deviceInfo.encodedCredentials())
                            .build();

                    final Call call = httpClient2.newCall(httpRequest);
                    response = call.execute().body().string();

                    final JSONObject jsonObject = new JSONObject(response);
                    if (fragment.getActivity() != null) {
                        fragment.getActivity().runOnUiThread(new ResponseHandler(fragment, jsonObject, 0));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (fragment.getActivity() != null) {
                        fragment.getActivity().runOnUiThread(new RemittanceTask(fragment, 1));
                    }
                }

                break;

            }

            // Any kind outside 0 to 10 lands here. The continue button found through
            // findCachedView(ViewIds.btnContinue) is enabled again, then the progress is hidden
            // and the generic error is shown.
            default: {

                final RemittanceStep3Fragment fragment = (RemittanceStep3Fragment) target;

                ((Button) fragment.findCachedView(ViewIds.btnContinue)).setEnabled(true);

                DialogHelper.instance.hideProgress();
                DialogHelper.instance.showMessageDialog(fragment.getContext(), "Ocurrió un inconveniente durante el proceso");

                break;

            }

        }

    }

}
