/*
 * Runnable that carries four strings and a payload; kind chooses which of four owners it serves
 * and what the strings mean there. Kind 0 handles a PaymentResponse that has already arrived: it
 * opens PagaSunatRusPinFragment on success or shows a message dialog otherwise. Kinds 1 and 2 send
 * the same search request (radius, entity type, action type, address, coordinates), store the
 * decoded BimRepository on the owner and post a loader or error runnable. Any other kind sends
 * personal data and posts ScreenTask or ErrorDismissTask. The network branches block and need a
 * background thread.
 */
package app.pay.receipt;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.zentelix.bim.R;
import com.zentelix.bim.teldaDor.ShowTeldaDorActivity;

import api.response.PaymentResponse;
import app.activation.ErrorDismissTask;
import app.activation.PersonalDataFragment;
import activationmodel.ActivationResponse;
import app.changephone.ScreenTask;
import app.core.DeviceInfo;
import app.core.DialogHelper;
import app.navigation.DispatchCallable;
import app.teldador.tasks.PointsLoadTask;
import app.teldador.tasks.ShowPointsErrorTask;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.MediaType;
import org.json.JSONObject;
import model.BimRepository;
import payment2.ErrorRunnable;
import payment2.BrideRexPresencialFragment;
import payment2.ScreenLoader;
import points.ApiConfig;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public final class RequestRunnable implements Runnable {
    /**
     * Branch selector: 0 is the payment result, 1 the ShowTeldaDorActivity request, 2 the
     * BrideRexPresencialFragment request, and anything else the PersonalDataFragment request.
     * target must be of the class the chosen branch casts it to, or run throws ClassCastException.
     */
    public final int kind;
    public final Object target;
    /**
     * A PaymentResponse for kind 0 and a String for every other kind: the show-initial value in
     * kinds 1 and 2, and the policies value otherwise.
     */
    public final Object payload;
    /**
     * These four strings keep their payment names but are reused by position. In kinds 1 and 2
     * they are search radius, entity type, action type and address. In the default branch they are
     * CE number, issue date, promotions and terms.
     */
    public final String numRuc;
    public final String purchaseAmount;
    public final String saleAmount;
    public final String compensationAmount;

    /**
     * Stores payload as a String, so this constructor suits kinds 1, 2 and the default branch.
     * Kind 0 casts payload to PaymentResponse and needs the other constructor.
     */
    public RequestRunnable(Object target, String numRuc, String purchaseAmount, String saleAmount, String compensationAmount, String payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.numRuc = numRuc;
        this.purchaseAmount = purchaseAmount;
        this.saleAmount = saleAmount;
        this.compensationAmount = compensationAmount;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            // This branch does no network work; it only reacts to the response, and every status
            // path hides the loading indicator. getStatus must be non-null, because equals is
            // called on it outside any try block.
            case 0: {
                PaymentConfirmFragment fragment = (PaymentConfirmFragment) target;
                PaymentResponse response = (PaymentResponse) payload;
                String numRuc = this.numRuc;
                String purchaseAmount = this.purchaseAmount;
                String saleAmount = this.saleAmount;
                String compensationAmount = this.compensationAmount;
                // On COMPLETED, the response, the RUC, the three amounts and the fragment's
                // formatted and raw period are copied into a new PagaSunatRusPinFragment. That
                // fragment replaces content_frame using the from_right/to_left animations.
                if (response.getStatus().equals("COMPLETED")) {
                    DialogHelper.instance.hideLoading();
                    FragmentActivity fragmentActivity = fragment.getActivity();
                    // If the fragment is detached or the manager is null, the branch returns after
                    // hiding the loader and nothing is shown.
                    if (fragmentActivity != null) {
                        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
                        if (fragmentManager != null) {
                            androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                            transaction.setCustomAnimations(R.anim.from_right, R.anim.to_left);
                            String formatPeriodo = fragment.formatPeriodo;
                            String responsePeriodo = fragment.responsePeriodo;
                            PagaSunatRusPinFragment pagaSunatRusPinFragment = new PagaSunatRusPinFragment();
                            pagaSunatRusPinFragment.paymentResponse = response;
                            pagaSunatRusPinFragment.numRuc = numRuc;
                            pagaSunatRusPinFragment.firstText = purchaseAmount;
                            pagaSunatRusPinFragment.secondText = saleAmount;
                            pagaSunatRusPinFragment.thirdText = compensationAmount;
                            pagaSunatRusPinFragment.periodo = formatPeriodo;
                            pagaSunatRusPinFragment.responsePeriodo = responsePeriodo;
                            transaction.replace(R.id.content_frame, pagaSunatRusPinFragment);
                            transaction.commit();
                            return;
                        }
                        return;
                    }
                    return;
                }
                if (response.getStatus().equals("FAILED")) {
                    DialogHelper.instance.hideLoading();
                    // Result code "02" gets a dialog with a second line and a "Pon plata" button
                    // wired to DispatchCallable(fragment, 14). Any other code only shows the
                    // server message. getResultCode must be non-null here.
                    if (response.getResultCode().equals("02")) {
                        DialogHelper.instance.showMessageDialog(fragment.getContext(), response.getMessage(), "Para poner plata presiona el siguiente bot\u00f3n", "Pon plata", new DispatchCallable(fragment, 14), true);
                        return;
                    } else {
                        DialogHelper.instance.showMessageDialog(fragment.getContext(), response.getMessage(), "", "", null, false);
                        return;
                    }
                } else {
                    DialogHelper.instance.hideLoading();
                    DialogHelper.instance.showMessageDialog(fragment.getActivity(), "Ocurrion un error inesperado.", "", "", null, false);
                    return;
                }
            }
            case 1: {
                // Runs blocking I/O and writes activity.presenter from this thread before posting
                // PointsLoadTask, so the UI task reads the new repository.
                ShowTeldaDorActivity activity = (ShowTeldaDorActivity) target;
                String searchRadius = this.numRuc;
                String entityType = this.purchaseAmount;
                String actionType = this.saleAmount;
                String address = this.compensationAmount;
                String showInitial = (String) payload;
                try {
                    // Every value, including the activity's latitude and longitude, goes through
                    // the activity's own dialogHelper.encode before it is put in the map.
                    HashMap objectTeldaDorRequest = new HashMap();
                    objectTeldaDorRequest.put("radio_busqueda", activity.dialogHelper.encode(searchRadius));
                    objectTeldaDorRequest.put("tipo_entidad", activity.dialogHelper.encode(entityType));
                    objectTeldaDorRequest.put("tipo_accion", activity.dialogHelper.encode(actionType));
                    objectTeldaDorRequest.put("direccion", activity.dialogHelper.encode(address));
                    objectTeldaDorRequest.put("latitud", activity.dialogHelper.encode(activity.latitude));
                    objectTeldaDorRequest.put("longitud", activity.dialogHelper.encode(activity.longitude));
                    objectTeldaDorRequest.put("bol_mostrar_inicial", activity.dialogHelper.encode(showInitial));
                    // JSONObject serializes the HashMap, so the key order in the body is not
                    // fixed.
                    String parameters = new JSONObject(objectTeldaDorRequest).toString();
                    OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
                    TimeUnit timeUnit = TimeUnit.SECONDS;
                    builder.connectTimeout(30L, timeUnit);
                    builder.readTimeout(60L, timeUnit);
                    builder.writeTimeout(60L, timeUnit);
                    OkHttpClient httpClient = builder.build();
                    // Uses the String overload of RequestBody.create, which encodes the text as
                    // UTF-8 and adds "; charset=utf-8" to a media type that has no charset.
                    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), parameters);
                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url(ApiConfig.instance.getShowPointsV2Url());
                    requestBuilder.method("POST", requestBody);
                    requestBuilder.addHeader("Content-Type", "application/json");
                    requestBuilder.addHeader("x-api-key", ApiConfig.instance.getPointsApiKey());
                    // A null body or unparsable JSON throws here and is handled by the catch
                    // block, the same way as any encode or network error.
                    String content = httpClient.newCall(requestBuilder.build()).execute().body().string();
                    activity.presenter = new Gson().fromJson(content, BimRepository.class);
                    activity.presenter.decodeFields();
                    // Activity.runOnUiThread is called directly, so unlike the fragment branches
                    // no null check on an activity is needed.
                    activity.runOnUiThread(new PointsLoadTask(activity, 1));
                    return;
                } catch (Exception object) {
                    object.printStackTrace();
                    activity.runOnUiThread(new ShowPointsErrorTask(activity, 1));
                    return;
                }
            }
            case 2: {
                // Sends the same request as kind 1, but encodes with the shared
                // DialogHelper.instance, takes the coordinates from the fragment and stores the
                // result in fragment2.repository.
                BrideRexPresencialFragment fragment2 = (BrideRexPresencialFragment) target;
                String searchRadius = this.numRuc;
                String entityType = this.purchaseAmount;
                String actionType = this.saleAmount;
                String address = this.compensationAmount;
                String showInitial = (String) payload;
                try {
                    HashMap objectTeldaDorRequest2 = new HashMap();
                    objectTeldaDorRequest2.put("radio_busqueda", DialogHelper.instance.encode(searchRadius));
                    objectTeldaDorRequest2.put("tipo_entidad", DialogHelper.instance.encode(entityType));
                    objectTeldaDorRequest2.put("tipo_accion", DialogHelper.instance.encode(actionType));
                    objectTeldaDorRequest2.put("direccion", DialogHelper.instance.encode(address));
                    objectTeldaDorRequest2.put("latitud", DialogHelper.instance.encode(fragment2.latitude));
                    objectTeldaDorRequest2.put("longitud", DialogHelper.instance.encode(fragment2.longitude));
                    objectTeldaDorRequest2.put("bol_mostrar_inicial", DialogHelper.instance.encode(showInitial));
                    String parameters2 = new JSONObject(objectTeldaDorRequest2).toString();
                    OkHttpClient.Builder builder2 = new OkHttpClient().newBuilder();
                    TimeUnit timeUnit2 = TimeUnit.SECONDS;
                    builder2.connectTimeout(30L, timeUnit2);
                    builder2.readTimeout(60L, timeUnit2);
                    builder2.writeTimeout(60L, timeUnit2);
                    OkHttpClient httpClient2 = builder2.build();
                    RequestBody requestBody2 = RequestBody.create(MediaType.parse("application/json"), parameters2);
                    Request.Builder requestBuilder2 = new Request.Builder();
                    requestBuilder2.url(ApiConfig.instance.getShowPointsV2Url());
                    requestBuilder2.method("POST", requestBody2);
                    requestBuilder2.addHeader("Content-Type", "application/json");
                    requestBuilder2.addHeader("x-api-key", ApiConfig.instance.getPointsApiKey());
                    String content2 = httpClient2.newCall(requestBuilder2.build()).execute().body().string();
                    fragment2.repository = new Gson().fromJson(content2, BimRepository.class);
                    fragment2.repository.decodeFields();
                    // The repository is set even when the fragment is detached; only the
                    // ScreenLoader(fragment2, 2) post is skipped.
                    FragmentActivity activity2 = fragment2.getActivity();
                    if (activity2 != null) {
                        activity2.runOnUiThread(new ScreenLoader(fragment2, 2));
                    }
                    return;
                } catch (Exception object2) {
                    object2.printStackTrace();
                    // On failure ErrorRunnable(fragment2, 1) is posted, and nothing at all is
                    // posted if the fragment has no activity.
                    FragmentActivity errorActivity2 = fragment2.getActivity();
                    if (errorActivity2 != null) {
                        errorActivity2.runOnUiThread(new ErrorRunnable(fragment2, 1));
                    }
                    return;
                }
            }
            default: {
                // Sends the personal data form. The phone number, device id and previous device id
                // from DeviceInfo and the five form values each go through
                // DialogHelper.instance.encode. traza_app is taken as DeviceInfo.toEncodedJson
                // returns it.
                PersonalDataFragment fragment3 = (PersonalDataFragment) target;
                String ceNumber = numRuc;
                String issueDate = purchaseAmount;
                String promotions = saleAmount;
                String terms = compensationAmount;
                String policies = (String) payload;
                try {
                    HashMap objectTvSat = new HashMap();
                    objectTvSat.put("traza_app", DeviceInfo.INSTANCE.toEncodedJson());
                    objectTvSat.put("msisdn", DialogHelper.instance.encode(DeviceInfo.INSTANCE.phoneNumber));
                    objectTvSat.put("id_tel", DialogHelper.instance.encode(DeviceInfo.INSTANCE.deviceId));
                    objectTvSat.put("id_old", DialogHelper.instance.encode(DeviceInfo.INSTANCE.legacyDeviceId));
                    objectTvSat.put("nro_ce", DialogHelper.instance.encode(ceNumber));
                    objectTvSat.put("fecha_emision", DialogHelper.instance.encode(issueDate));
                    objectTvSat.put("promociones", DialogHelper.instance.encode(promotions));
                    objectTvSat.put("terminos", DialogHelper.instance.encode(terms));
                    objectTvSat.put("politicas", DialogHelper.instance.encode(policies));
                    String parameters3 = new JSONObject(objectTvSat).toString();
                    OkHttpClient.Builder builder3 = new OkHttpClient().newBuilder();
                    TimeUnit timeUnit3 = TimeUnit.SECONDS;
                    builder3.connectTimeout(30L, timeUnit3);
                    builder3.readTimeout(60L, timeUnit3);
                    builder3.writeTimeout(60L, timeUnit3);
                    OkHttpClient httpClient3 = builder3.build();
                    RequestBody requestBody3 = RequestBody.create(MediaType.parse("application/json,application/json"), parameters3);
                    Request.Builder requestBuilder3 = new Request.Builder();
                    requestBuilder3.url(ApiConfig.instance.getPersonalDataUrl());
                    requestBuilder3.method("POST", requestBody3);
                    requestBuilder3.addHeader("Content-Type", "application/json");
                    requestBuilder3.addHeader("x-api-key", ApiConfig.instance.APIKEY);
                    // Adds the fragment's activationKey as the token header next to the API key. A
                    // null key makes addHeader throw, which falls into the catch block.
                    requestBuilder3.addHeader("token", fragment3.activationKey);
                    String content3 = httpClient3.newCall(requestBuilder3.build()).execute().body().string();
                    ActivationResponse response = new Gson().fromJson(content3, ActivationResponse.class);
                    // The response is decoded on this thread, so ScreenTask(fragment3, response,
                    // 20) receives decoded values on the UI thread.
                    response.decodeFields();
                    FragmentActivity activity3 = fragment3.getActivity();
                    if (activity3 != null) {
                        activity3.runOnUiThread(new ScreenTask(fragment3, response, 20));
                    }
                } catch (Exception object3) {
                    object3.printStackTrace();
                    FragmentActivity errorActivity3 = fragment3.getActivity();
                    if (errorActivity3 != null) {
                        errorActivity3.runOnUiThread(new ErrorDismissTask(fragment3, 0));
                    }
                }
                return;
            }
        }
    }

    /**
     * Builds a kind 0 runnable holding a real PaymentResponse payload. Its parameter order differs
     * from the general constructor, where payload comes after the four strings.
     */
    public RequestRunnable(PaymentConfirmFragment paymentConfirmFragment, PaymentResponse paymentResponse, String numRuc, String purchaseAmount, String saleAmount, String compensationAmount) {
        this.kind = 0;
        this.target = paymentConfirmFragment;
        this.payload = paymentResponse;
        this.numRuc = numRuc;
        this.purchaseAmount = purchaseAmount;
        this.saleAmount = saleAmount;
        this.compensationAmount = compensationAmount;
    }
}
