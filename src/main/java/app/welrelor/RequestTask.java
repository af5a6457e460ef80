/*
 * Runs one blocking HTTP POST off the main thread and hands the parsed result to a runnable on the
 * UI thread. Mode 0 searches for points around WelreLorFragment's stored coordinates. Mode 1
 * submits the second registration step for RegistrationStepTwoFragment. Any other value, including
 * the 2 set by the six-argument constructor, asks for a remittance cost for
 * SendRemittanceFragment. Each branch passes its values through DialogHelper.instance.codi, sends
 * JSON with a 30 s connect and 60 s read/write timeout, and maps the response with Gson. It calls
 * decodeFields before posting through Activity.runOnUiThread, and a thrown exception posts that
 * branch's error runnable instead.
 */
package app.welrelor;

import android.app.Activity;
import android.util.Log;

import androidx.fragment.app.Fragment;

import app.changephone.ScreenTask;
import app.core.DeviceInfo;
import app.core.DialogHelper;
import app.migration.RegisterRequestTask;
import app.migration.RegistrationStepTwoFragment;
import app.migration.ResponseTask;
import app.model.OperatorsResponse;
import app.veltevo.ui.ErrorRunnable;
import app.veltevo.ui.SendRemittanceFragment;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import model.BimRepository;
import points.ApiConfig;
import remittancemodel.CalculateCostResponse;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import okhttp3.internal.Util;
import kotlin.text.Charsets;
import com.google.gson.Gson;

public final class RequestTask implements Runnable {
    /**
     * The five string fields hold the caller's inputs in constructor order, and each mode reads
     * them with its own meaning. For example, mode 0 reads firstArg as the search radius and
     * fifthArg as the show-initial flag.
     */
    public final String fifthArg;
    public final String firstArg;
    public final String fourthArg;
    /**
     * Modes 0 and 1 cast this to WelreLorFragment and RegistrationStepTwoFragment, and the default
     * branch casts it to SendRemittanceFragment. In modes 0 and 1 the cast and null check sit
     * outside the try, so a mismatched or null target throws out of run() without posting an error
     * runnable.
     */
    public final Object target;
    public final String secondArg;
    public final String thirdArg;
    public final int mode;
    /**
     * Fixes mode at 2, so run() takes the default branch and sends the remittance cost request.
     */
    public RequestTask(String country, String state, String city, String currency, String amount, SendRemittanceFragment fragment) {
        this.mode = 2;
        this.firstArg = country;
        this.secondArg = state;
        this.thirdArg = city;
        this.fourthArg = currency;
        this.fifthArg = amount;
        this.target = fragment;
    }
    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
    WelreLorFragment welreLorFragment = (WelreLorFragment) this.target;
    String radius = this.firstArg;
    String agencyType = this.secondArg;
    String officeType = this.thirdArg;
    String address = this.fourthArg;
    String showInitial = this.fifthArg;
    int defaultMode = WelreLorFragment.DEFAULT_MODE;
    Objects.requireNonNull(welreLorFragment);
try {
    HashMap hashMap = new HashMap();
    hashMap.put("radio_busqueda", DialogHelper.instance.codi(radius));
    hashMap.put("tipo_entidad_agencia", DialogHelper.instance.codi(agencyType));
    hashMap.put("tipo_entidad_oficina", DialogHelper.instance.codi(officeType));
    hashMap.put("direccion", DialogHelper.instance.codi(address));
    // The coordinates come from the fragment's latitude and longitude fields, not from the
    // constructor arguments, so they must be set before this task runs.
    hashMap.put("latitud", DialogHelper.instance.codi(welreLorFragment.latitude));
    hashMap.put("longitud", DialogHelper.instance.codi(welreLorFragment.longitude));
    hashMap.put("bol_mostrar_inicial", DialogHelper.instance.codi(showInitial));
    JSONObject json = new JSONObject(hashMap);
    // Origin "EXTERNO" (opened from withdraw) selects the withdraw URL; any other origin, null
    // included, selects the add-money URL. (mode is always "0", so it cannot tell them apart.)
    String url = "EXTERNO".equals(welreLorFragment.origin) ? ApiConfig.instance.getWithdrawUrl() : ApiConfig.instance.getAddMoneyUrl();
    OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
    TimeUnit timeUnit = TimeUnit.SECONDS;
    clientBuilder.connectTimeout(30L, timeUnit);
    clientBuilder.readTimeout(60L, timeUnit);
    clientBuilder.writeTimeout(60L, timeUnit);
    OkHttpClient httpClient = clientBuilder.build();
    RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.toString());
    Request.Builder requestBuilder = new Request.Builder();
    requestBuilder.url(url);
    requestBuilder.method("POST", body);
    requestBuilder.addHeader("Content-Type", "application/json");
    requestBuilder.addHeader("x-api-key", ApiConfig.instance.getLambdaApiKey());
    Request request = requestBuilder.build();
    Log.e("Lambda", url);
    // execute() blocks until the response arrives or a timeout fires, so run() must not be called
    // on the main thread. A timeout or I/O error lands in the catch below.
    String responseText = httpClient.newCall(request).execute().body().string();
    // The parsed repository is stored on the fragment rather than passed along, because ResultTask
    // in mode 0 reads welreLorFragment.bimRepository when it runs on the UI thread.
    welreLorFragment.bimRepository = new Gson().fromJson(responseText, BimRepository.class);
    welreLorFragment.bimRepository.decodeFields();
    // This call does not check getActivity(). If the fragment has detached, the
    // NullPointerException is caught below, where the null activity means nothing is posted.
    welreLorFragment.getActivity().runOnUiThread(new ResultTask(welreLorFragment, 0));
} catch (Exception e) {
    e.printStackTrace();
    Activity activity = welreLorFragment.getActivity();
    if (activity != null) {
        // ActionRunnable with mode 2 is this branch's error handler on the UI thread.
        activity.runOnUiThread(new ActionRunnable(welreLorFragment, 2));
    }
}
                return;
            case 1:
    RegistrationStepTwoFragment registrationStepTwoFragment = (RegistrationStepTwoFragment) this.target;
    String documentNumber = this.firstArg;
    String issueDate = this.secondArg;
    String promotions = this.thirdArg;
    String terms = this.fourthArg;
    String law = this.fifthArg;
    Objects.requireNonNull(registrationStepTwoFragment);
try {
    HashMap hashMap = new HashMap();
    DeviceInfo deviceInfo = DeviceInfo.INSTANCE;
    // traza_app comes from DeviceInfo.toEncodedJson() and is not passed through codi, unlike the
    // other entries.
    hashMap.put("traza_app", deviceInfo.toEncodedJson());
    hashMap.put("msisdn", DialogHelper.instance.codi(deviceInfo.phoneNumber));
    hashMap.put("id_tel", DialogHelper.instance.codi(deviceInfo.deviceId));
    hashMap.put("id_old", DialogHelper.instance.codi(deviceInfo.legacyDeviceId));
    hashMap.put("numdocumento", DialogHelper.instance.codi(documentNumber));
    // The document type is fixed to DNI, so documentNumber is always sent as that type.
    hashMap.put("tipodocumento", DialogHelper.instance.codi("DNI"));
    hashMap.put("fecha_emision", DialogHelper.instance.codi(issueDate));
    hashMap.put("promociones", DialogHelper.instance.codi(promotions));
    hashMap.put("terminos", DialogHelper.instance.codi(terms));
    hashMap.put("ley", DialogHelper.instance.codi(law));
    JSONObject json = new JSONObject(hashMap);
    OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
    TimeUnit timeUnit = TimeUnit.SECONDS;
    clientBuilder.connectTimeout(30L, timeUnit);
    clientBuilder.readTimeout(60L, timeUnit);
    clientBuilder.writeTimeout(60L, timeUnit);
    OkHttpClient httpClient = clientBuilder.build();
    RequestBody body = RequestBody.create(MediaType.parse("application/json,application/json"), json.toString());
    Request.Builder requestBuilder = new Request.Builder();
    requestBuilder.url(ApiConfig.instance.getRegistrationUrl());
    requestBuilder.method("POST", body);
    requestBuilder.addHeader("Content-Type", "application/json");
    // This branch authenticates with ApiConfig.instance.APIKEY plus the fragment's token header,
    // whereas mode 0 uses the Lambda key.
    requestBuilder.addHeader("x-api-key", ApiConfig.instance.APIKEY);
    requestBuilder.addHeader("token", registrationStepTwoFragment.token);
    String responseText = httpClient.newCall(requestBuilder.build()).execute().body().string();
    OperatorsResponse operatorsResponse = new Gson().fromJson(responseText, OperatorsResponse.class);
    operatorsResponse.decodeFields();
    if (registrationStepTwoFragment.getActivity() != null) {
        // A successful response goes to ScreenTask with mode 6, and a failure goes to
        // RegisterRequestTask with mode 1. Both are posted only while the fragment still has an
        // activity.
        registrationStepTwoFragment.getActivity().runOnUiThread(new ScreenTask(registrationStepTwoFragment, operatorsResponse, 6));
    }
} catch (Exception e) {
    e.printStackTrace();
    if (registrationStepTwoFragment.getActivity() != null) {
        registrationStepTwoFragment.getActivity().runOnUiThread(new RegisterRequestTask(registrationStepTwoFragment, 1));
    }
}
                return;
            // Reached for mode 2 and for any mode other than 0 and 1.
            default:
                String country = this.firstArg;
                String state = this.secondArg;
                String city = this.thirdArg;
                String currency = this.fourthArg;
                String amount = this.fifthArg;
                SendRemittanceFragment sendRemittanceFragment = (SendRemittanceFragment) this.target;
                try {
                    HashMap hashMap = new HashMap();
                    DeviceInfo deviceInfo = DeviceInfo.INSTANCE;
                    hashMap.put("traza_app", deviceInfo.toEncodedJson());
                    hashMap.put("country_cod", DialogHelper.instance.codi(country));
                    hashMap.put("state_code", DialogHelper.instance.codi(state));
                    hashMap.put("city", DialogHelper.instance.codi(city));
                    hashMap.put("currency_cod", DialogHelper.instance.codi(currency));
                    hashMap.put("amount", DialogHelper.instance.codi(amount));
                    // Requires sendRemittanceFragment.responseInit to be loaded. A null there
                    // throws inside the try and takes the error path.
                    hashMap.put("buffer_user_id", DialogHelper.instance.codi(sendRemittanceFragment.responseInit.getUserBufferId()));
                    // This branch serialises the body with the fragment's own jsonMapper rather
                    // than JSONObject as the other branches do.
                    String parametersJson = sendRemittanceFragment.jsonMapper.toJson(hashMap);
                    // The body is encoded with the media type's charset, falling back to UTF-8
                    MediaType mediaType = MediaType.parse("application/json");
                    Charset charset = Charsets.UTF_8;
                    if (mediaType != null) {
                        Charset declaredCharset = null;
                        try {
                            String charsetName = mediaType.parameter("charset");
                            if (charsetName != null) {
                                declaredCharset = Charset.forName(charsetName);
                            }
                        } catch (IllegalArgumentException ignored) {
                        }
                        // Worked case: application/json carries no charset parameter, so
                        // charsetName is null, the type is reparsed as application/json;
                        // charset=utf-8, and the bytes stay UTF-8. An unknown charset name falls
                        // back the same way, because its IllegalArgumentException is swallowed.
                        if (declaredCharset == null) {
                            mediaType = MediaType.parse(mediaType + "; charset=utf-8");
                        } else {
                            charset = declaredCharset;
                        }
                    }
                    byte[] bytes = parametersJson.getBytes(charset);
                    int length = bytes.length;
                    // With offset 0 and a count equal to the array length, this check always
                    // passes.
                    Util.checkOffsetAndCount(bytes.length, 0, length);
                    RequestBody body = RequestBody.create(bytes, mediaType, 0, length);
                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url(ApiConfig.instance.EnvioDineroWUCalculoDinero());
                    requestBuilder.method("POST", body);
                    requestBuilder.addHeader("Content-Type", "application/json");
                    requestBuilder.addHeader("x-api-key", ApiConfig.instance.APIKEY);
                    // Besides the API key, this request sends HTTP Basic credentials taken from
                    // DeviceInfo.getEncodedCredentials().
                    requestBuilder.addHeader("Authorization", "Basic " + deviceInfo.getEncodedCredentials());
                    Request request = requestBuilder.build();
                    OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
                    TimeUnit timeUnit = TimeUnit.SECONDS;
                    clientBuilder.connectTimeout(30L, timeUnit);
                    clientBuilder.readTimeout(60L, timeUnit);
                    clientBuilder.writeTimeout(60L, timeUnit);
                    ResponseBody responseBody = clientBuilder.build().newCall(request).execute().body();
                    String responseText = responseBody.string();
                    CalculateCostResponse calculateCostResponse = new Gson().fromJson(responseText, CalculateCostResponse.class);
                    calculateCostResponse.decodeFields();
                    Activity activity = sendRemittanceFragment.getActivity();
                    if (activity != null) {
                        // ResponseTask with mode 16 receives the decoded cost on the UI thread.
                        activity.runOnUiThread(new ResponseTask(sendRemittanceFragment, calculateCostResponse, 16));
                    }
                    return;
                } catch (Exception e) {
                    // No stack trace is printed here; the failure is reported only by posting
                    // ErrorRunnable with mode 0.
                    Activity activity = sendRemittanceFragment.getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(new ErrorRunnable(sendRemittanceFragment, 0));
                    }
                    return;
                }
        }
    }
    /**
     * Stores the five strings in order as firstArg to fifthArg and taskMode as mode. In mode 0,
     * run() reads them as radius, agency type, office type, address and show-initial flag,
     * whatever the parameter names say.
     */
    public RequestTask(Fragment fragment, String latitude, String longitude, String phone, String mode, String extra, int taskMode) {
        this.mode = taskMode;
        this.target = fragment;
        this.firstArg = latitude;
        this.secondArg = longitude;
        this.thirdArg = phone;
        this.fourthArg = mode;
        this.fifthArg = extra;
    }
}
