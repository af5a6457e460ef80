package app.pay.receipt;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.zentelix.bim.R;
import com.zentelix.bim.teldaDor.ShowTeldaDorActivity;

import api.response.PaymentResponse;
import app.activation.ErrorDismissTask;
import app.activation.PersonalDataFragment;
import app.activation.model.PersonalDataResponse;
import app.changephone.ScreenTask;
import app.core.DeviceInfo;
import app.core.DialogHelper;
import app.navigation.DispatchCallable;
import app.teldador.tasks.PointsLoadTask;
import app.teldador.tasks.ShowPointsErrorTask;
import app.certificates.s_2;
import app.certificates.t_2;
import app.certificates.v_2;
import app.certificates.w_2;
import app.certificates.y_2;
import org.json.JSONObject;
import pb.BimRepository;
import payment2.ErrorRunnable;
import payment2.BrideRexPresencialFragment;
import payment2.ScreenLoader;
import points.ApiConfig;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * One Runnable serving four jobs, selected by kind. The four strings and the payload mean
 * different things for each kind, as the local names in every case show. Target and payload are
 * cast according to kind, so a mismatched pair throws ClassCastException at run time.
 */
public final class RequestRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;
    public final String numRuc;
    public final String purchaseAmount;
    public final String saleAmount;
    public final String compensationAmount;

    /**
     * Used for kinds 1, 2 and default, where the payload is a String. Kind 0 uses the other
     * constructor, which takes a PaymentResponse payload.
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
            // Touches dialogs and fragment transactions without any network call, so this case
            // must run on the UI thread.
            case 0: {
                PaymentConfirmFragment fragment = (PaymentConfirmFragment) target;
                PaymentResponse response = (PaymentResponse) payload;
                String numRuc = this.numRuc;
                String purchaseAmount = this.purchaseAmount;
                String saleAmount = this.saleAmount;
                String compensationAmount = this.compensationAmount;
                // The response status must not be null, because equals is called on it directly.
                if (response.getStatus().equals("COMPLETED")) {
                    DialogHelper.instance.hideLoading();
                    FragmentActivity fragmentActivity = fragment.l();
                    // With no activity or fragment manager, loading is already hidden and the flow
                    // simply stops without navigating.
                    if (fragmentActivity != null) {
                        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
                        if (fragmentManager != null) {
                            androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(fragmentManager);
                            transaction.i(R.anim.from_right, R.anim.to_left);
                            String formatPeriodo = fragment.formatPeriodo;
                            String responsePeriodo = fragment.responsePeriodo;
                            PagaSunatRusPinFragment pagaSunatRusPinFragment = new PagaSunatRusPinFragment();
                            // The next fragment receives all its data as fields before the
                            // transaction is committed.
                            pagaSunatRusPinFragment.paymentInfo = response;
                            pagaSunatRusPinFragment.numRuc = numRuc;
                            pagaSunatRusPinFragment.firstText = purchaseAmount;
                            pagaSunatRusPinFragment.secondText = saleAmount;
                            pagaSunatRusPinFragment.thirdText = compensationAmount;
                            pagaSunatRusPinFragment.periodo = formatPeriodo;
                            pagaSunatRusPinFragment.responsePeriodo = responsePeriodo;
                            transaction.h(R.id.content_frame, pagaSunatRusPinFragment);
                            transaction.f();
                            return;
                        }
                        return;
                    }
                    return;
                }
                if (response.getStatus().equals("FAILED")) {
                    DialogHelper.instance.hideLoading();
                    // Only result code "02" offers the "Pon plata" action; any other failure shows
                    // just the server message.
                    if (response.getResultCode().equals("02")) {
                        DialogHelper.instance.showMessageDialog(fragment.n(), response.getMessage(), "Para poner plata presiona el siguiente bot\u00f3n", "Pon plata", new DispatchCallable(fragment, 14), true);
                        return;
                    } else {
                        DialogHelper.instance.showMessageDialog(fragment.n(), response.getMessage(), "", "", null, false);
                        return;
                    }
                } else {
                    // Any status other than COMPLETED or FAILED shows a fixed generic message.
                    DialogHelper.instance.hideLoading();
                    DialogHelper.instance.showMessageDialog(fragment.l(), "Ocurrion un error inesperado.", "", "", null, false);
                    return;
                }
            }
            // Blocking network call, so it must run off the main thread. Here numRuc,
            // purchaseAmount, saleAmount and compensationAmount carry the search radius, entity
            // type, action type and address.
            case 1: {
                ShowTeldaDorActivity activity = (ShowTeldaDorActivity) target;
                String searchRadius = this.numRuc;
                String entityType = this.purchaseAmount;
                String actionType = this.saleAmount;
                String address = this.compensationAmount;
                String showInitial = (String) payload;
                try {
                    HashMap objectTeldaDorRequest = new HashMap();
                    // Every request value, including the coordinates, goes through the activity's
                    // encode before sending.
                    objectTeldaDorRequest.put("radio_busqueda", activity.dialogHelper.encode(searchRadius));
                    objectTeldaDorRequest.put("tipo_entidad", activity.dialogHelper.encode(entityType));
                    objectTeldaDorRequest.put("tipo_accion", activity.dialogHelper.encode(actionType));
                    objectTeldaDorRequest.put("direccion", activity.dialogHelper.encode(address));
                    objectTeldaDorRequest.put("latitud", activity.dialogHelper.encode(activity.latitude));
                    objectTeldaDorRequest.put("longitud", activity.dialogHelper.encode(activity.longitude));
                    objectTeldaDorRequest.put("bol_mostrar_inicial", activity.dialogHelper.encode(showInitial));
                    String parameters = new JSONObject(objectTeldaDorRequest).toString();
                    t_2.a_2 builder = new t_2().b();
                    TimeUnit timeUnit = TimeUnit.SECONDS;
                    builder.a(30L, timeUnit);
                    builder.b(60L, timeUnit);
                    builder.c(60L, timeUnit);
                    t_2 httpClient = new t_2(builder);
                    y_2 requestBody = y_2.c(s_2.a_2.b("application/json"), parameters);
                    w_2.a_2 requestBuilder = new w_2.a_2();
                    requestBuilder.g(ApiConfig.instance.getShowPointsV2Url());
                    requestBuilder.d("POST", requestBody);
                    requestBuilder.a("Content-Type", "application/json");
                    requestBuilder.a("x-api-key", ApiConfig.instance.getPointsApiKey());
                    String content = ((v_2) httpClient.c(requestBuilder.b())).b().z.e();
                    // The presenter is assigned and decoded before PointsLoadTask is posted, so
                    // the UI task always sees decoded data.
                    activity.presenter = new Gson().fromJson(content, BimRepository.class);
                    activity.presenter.decodeFields();
                    activity.runOnUiThread(new PointsLoadTask(activity, 1));
                    return;
                } catch (Exception object) {
                    object.printStackTrace();
                    // Any failure, including an empty body that makes Gson return null, ends in
                    // the error task on the UI thread.
                    activity.runOnUiThread(new ShowPointsErrorTask(activity, 1));
                    return;
                }
            }
            // Same query as kind 1, but for the fragment. It encodes with the shared
            // DialogHelper.instance and stores the result in bimRepository.
            case 2: {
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
                    t_2.a_2 builder2 = new t_2().b();
                    TimeUnit timeUnit2 = TimeUnit.SECONDS;
                    builder2.a(30L, timeUnit2);
                    builder2.b(60L, timeUnit2);
                    builder2.c(60L, timeUnit2);
                    t_2 httpClient2 = new t_2(builder2);
                    y_2 requestBody2 = y_2.c(s_2.a_2.b("application/json"), parameters2);
                    w_2.a_2 requestBuilder2 = new w_2.a_2();
                    requestBuilder2.g(ApiConfig.instance.getShowPointsV2Url());
                    requestBuilder2.d("POST", requestBody2);
                    requestBuilder2.a("Content-Type", "application/json");
                    requestBuilder2.a("x-api-key", ApiConfig.instance.getPointsApiKey());
                    String content2 = ((v_2) httpClient2.c(requestBuilder2.b())).b().z.e();
                    fragment2.bimRepository = new Gson().fromJson(content2, BimRepository.class);
                    // Decoding runs before ScreenLoader is posted, so the screen reads decoded
                    // values.
                    fragment2.bimRepository.decodeFields();
                    fragment2.l().runOnUiThread(new ScreenLoader(fragment2, 2));
                    return;
                } catch (Exception object2) {
                    object2.printStackTrace();
                    fragment2.l().runOnUiThread(new ErrorRunnable(fragment2, 1));
                    return;
                }
            }
            // Personal-data submission. Device identifiers come from DeviceInfo.INSTANCE; the CE
            // number, issue date and the three consent values come from the repurposed fields.
            default: {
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
                    t_2.a_2 builder3 = new t_2().b();
                    TimeUnit timeUnit3 = TimeUnit.SECONDS;
                    builder3.a(30L, timeUnit3);
                    builder3.b(60L, timeUnit3);
                    builder3.c(60L, timeUnit3);
                    t_2 httpClient3 = new t_2(builder3);
                    y_2 requestBody3 = y_2.c(s_2.a_2.b("application/json,application/json"), parameters3);
                    w_2.a_2 requestBuilder3 = new w_2.a_2();
                    requestBuilder3.g(ApiConfig.instance.getPersonalDataUrl());
                    requestBuilder3.d("POST", requestBody3);
                    requestBuilder3.a("Content-Type", "application/json");
                    requestBuilder3.a("x-api-key", ApiConfig.instance.APIKEY);
                    // The activation key is sent in its own "token" header, alongside the API key.
                    requestBuilder3.a("token", fragment3.activationKey);
                    String content3 = ((v_2) httpClient3.c(requestBuilder3.b())).b().z.e();
                    PersonalDataResponse response = new Gson().fromJson(content3, PersonalDataResponse.class);
                    // The response is decoded on this worker thread before ScreenTask receives it.
                    response.decodeFields();
                    fragment3.l().runOnUiThread(new ScreenTask(fragment3, response, 20));
                } catch (Exception object3) {
                    object3.printStackTrace();
                    // On any failure the error task runs on the UI thread instead of ScreenTask.
                    fragment3.l().runOnUiThread(new ErrorDismissTask(fragment3, 0));
                }
                return;
            }
        }
    }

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
