/*
 * Runs one action picked by kind, first casting target to the object that action needs. Most kinds
 * are UI reactions to a failed step: they close the loading dialog, show a generic error message,
 * and in some cases clear inputs, re-enable a button or attach an action to the message. Android
 * lets views change only on the main thread, so these branches are meant to be posted there. Kinds
 * 6, 13, 15 and 17 instead run a blocking OkHttp POST, so they must run on a worker thread; kinds
 * 6, 15 and 17 parse the reply and post the next step back through the fragment's activity with
 * runOnUiThread. Kind 4 asks the owner's map fragment for its map.
 */
package app.payment;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.SupportMapFragment;
import com.zentelix.bim.R;

import app.account.PasswordChangeFragment;
import app.activation.ErrorDismissTask;
import app.activation.OperatorTokenFragment;
import app.activation.PasswordFragment;
import app.activation.PersonalDataFragment;
import app.changephone.ChangePhoneIdentityFragment;
import app.changephone.ChangePhoneTokenFragment;
import app.changephone.ScreenTask;
import app.core.DeviceInfo;
import app.core.DialogHelper;
import app.ids.ViewIds;
import app.migration.ActionCallable;
import app.migration.MigrationStepOneFragment;
import app.model.StatusResponse;
import app.model2.PersonInfoResponse;
import app.passwordreset.DocumentFormFragment;
import app.passwordreset.OtpErrorHandler;
import app.passwordreset.OtpResponseHandler;
import app.passwordreset.PinPasswordFragment;
import app.passwordreset.PasswordResetFragment;
import app.welrelor.PointsMapFragment;
import app.veltevo.ui.TorbeTiaStep4Fragment;
import app.torbetia.TorbeTiaFragment;
import app.torbetia.TorbeTiaTask;
import app.withdrawal.WithdrawStep2Fragment;
import points.ApiConfig;
import veltevo.HomeNavigationCallable;
import veltevo.VeltevoStepTwoFragment;
import credit.history.CreditHistoryStep2Fragment;
import credit.history.CreditHistoryStep3Fragment;
import credit.history.CreditHistoryStep4Fragment;

import okhttp3.OkHttpClient;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.MediaType;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.json.JSONObject;
import okhttp3.internal.Util;
import kotlin.text.Charsets;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Both fields are final, so each instance always performs the same action on the same target
 * whenever it is run.
 */
public final class BackgroundTask implements Runnable {
    /**
     * Selects the branch in run; any value outside 0 to 18 falls to the default branch, which
     * expects a TorbeTiaStep4Fragment.
     */
    public final int kind;
    /**
     * Cast in run to the type its kind needs; a mismatched pair throws ClassCastException at the
     * cast, before any other work in that branch.
     */
    public final Object target;

    public BackgroundTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                PayQrFinalStepFragment finalStepFragment =
                        (PayQrFinalStepFragment) target;
                // The loading dialog is closed before the message is shown; the UI branches below
                // keep this same order.
                finalStepFragment.messageDialog.dismissLoading();
                finalStepFragment.messageDialog.showMessage(finalStepFragment.getContext(), "Ocurri\u00f3 un inconveniente durante el proceso");
                break;
            case 1:
                PasswordChangeFragment passwordFragment =
                        (PasswordChangeFragment) target;
                passwordFragment.dialogs.dismissLoading();
                passwordFragment.dialogs.showMessage(passwordFragment.getContext(), "Ocurri\u00f3 un inconveniente durante el proceso");
                break;
            case 2:
                Fragment changePhoneFragment =
                        (ChangePhoneIdentityFragment) target;
                // Unlike kinds 0 and 1, which use a helper held by the fragment, this branch uses
                // the shared DialogHelper.instance.
                DialogHelper.instance.dismissLoading();
                DialogHelper.instance.showMessage(changePhoneFragment.getContext(), "Ocurri\u00f3 un inconveniente durante el proceso");
                break;
            case 3:
                Fragment changePhoneTokenFragment =
                        (ChangePhoneTokenFragment) target;
                DialogHelper.instance.dismissLoading();
                DialogHelper.instance.showMessage(changePhoneTokenFragment.getContext(), "Ocurri\u00f3 un inconveniente durante el proceso");
                break;
            case 4:
                PointsMapFragment.LoadMapTask task = (PointsMapFragment.LoadMapTask) target;
                // The map fragment must already be in the owner's child fragment manager under
                // R.id.map, since a null result here makes the next call throw
                // NullPointerException.
                SupportMapFragment mapFragment = (SupportMapFragment) task.owner.getChildFragmentManager().findFragmentById(R.id.map);
                // task.owner is passed as getMapAsync's OnMapReadyCallback and receives the map
                // later on the main thread.
                mapFragment.getMapAsync(task.owner);
                break;
            case 5:
                Fragment migrationFragment =
                        (MigrationStepOneFragment) target;
                DialogHelper.instance.dismissLoading();
                DialogHelper.instance.showMessage(migrationFragment.getContext(), "Ocurri\u00f3 un inconveniente durante el proceso");
                break;
            case 6:
                PinPasswordFragment pinFragment =
                        (PinPasswordFragment) target;
                // execute below blocks until the server replies, so this kind must run off the
                // main thread, where Android throws NetworkOnMainThreadException for network
                // calls.
                try {
                    Map infoMap = new HashMap<>();
                    DeviceInfo appInfo = DeviceInfo.NO_INSTANCE;
                    DeviceInfo cachedInfo = DeviceInfo.INSTANCE;
                    // The body is a JSON object with two keys: traza_app, holding the cached
                    // DeviceInfo.INSTANCE as produced by toEncodedJson, and msisdn.
                    infoMap.put("traza_app", cachedInfo.toEncodedJson());
                    // The phone number goes through codi on the fragment's own dialogs helper,
                    // while kinds 13 and 15 call codi on DialogHelper.instance.
                    infoMap.put("msisdn", pinFragment.dialogs.codi(cachedInfo.phoneNumber));
                    String requestBody = new JSONObject(infoMap).toString();

                    // A fresh client is built for each call with 60-second read and write
                    // timeouts; the connect timeout stays at OkHttp's default, unlike kinds 13, 15
                    // and 17, which set 30 seconds.
                    OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
                    TimeUnit timeUnit = TimeUnit.SECONDS;
                    clientBuilder.readTimeout(60L, timeUnit);
                    clientBuilder.writeTimeout(60L, timeUnit);
                    OkHttpClient httpClient = clientBuilder.build();
                    MediaType.Companion mediaTypeCompanion = MediaType.Companion;
                    MediaType mediaType = MediaType.parse("application/json,application/json");
                    RequestBody body = RequestBody.create(mediaType, requestBody);
                    Request.Builder requestBuilder = new Request.Builder();
                    // The URL comes from ApiConfig.instance.requestOtp(); each network kind in
                    // this class sends the same x-api-key header taken from
                    // ApiConfig.instance.APIKEY.
                    requestBuilder.url(ApiConfig.instance.requestOtp());
                    requestBuilder.method("POST", body);
                    requestBuilder.addHeader("Content-Type", "application/json");
                    requestBuilder.addHeader("x-api-key", ApiConfig.instance.APIKEY);
                    // header replaces any Content-Type values added earlier, so the request
                    // carries a single Content-Type.
                    requestBuilder.header("Content-Type", "application/json");

                    Request request2 = requestBuilder.build();
                    Call response = httpClient.newCall(request2);
                    // OkHttp does not throw on an error status, so an error reply is parsed like
                    // any other; body().string() reads and closes the body, and a reply that is
                    // not a JSON object makes the next line throw JSONException into the catch.
                    String json = response.execute().body().string();
                    JSONObject jsonResponse = new JSONObject(json);
                    // If the fragment has been detached, getActivity() returns null here; the
                    // resulting NullPointerException is caught below.
                    pinFragment.getActivity().runOnUiThread(new OtpResponseHandler(pinFragment, jsonResponse));
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Activity pinActivity = pinFragment.getActivity();
                    // A detached fragment has no activity, so the failure is only logged and no
                    // error handler runs.
                    if (pinActivity != null) {
                        pinActivity.runOnUiThread(new OtpErrorHandler(pinFragment));
                    }
                }
                break;
            case 7:
                PasswordResetFragment supportFragment =
                        (PasswordResetFragment) target;
                // All three fields are cleared, so nothing typed survives a failed attempt.
                supportFragment.passwordInput.setText("");
                supportFragment.confirmPasswordInput.setText("");
                supportFragment.codeInput.setText("");
                supportFragment.dialogHelper.dismissLoading();
                supportFragment.dialogHelper.showMessage(supportFragment.getContext(), "Ocurri\u00f3 un inconveniente durante el proceso");
                break;
            case 8:
                DocumentFormFragment documentFragment =
                        (DocumentFormFragment) target;
                DialogHelper.instance.dismissLoading();
                // Passes an ActionCallable built with this fragment and kind 1 as the action
                // attached to the message.
                DialogHelper.instance.showActionMessage(documentFragment.getContext(), "Ocurri\u00f3 un inconveniente durante el proceso", new ActionCallable(documentFragment, 1));
                break;
            case 9:
                WithdrawStep2Fragment withdrawFragment =
                        (WithdrawStep2Fragment) target;
                DialogHelper.instance.dismissLoading();
                DialogHelper.instance.showAlert(withdrawFragment.getContext(), "Ocurri\u00f3 un inconveniente durante el proceso");
                break;
            case 10:
                CreditHistoryStep2Fragment creditFragment =
                        (CreditHistoryStep2Fragment) target;
                DialogHelper.instance.dismissLoading();
                // Kinds 10 to 12 use the six-argument showDialog with empty second and third
                // texts; only this kind passes an action, an ActionCallable with kind 3.
                DialogHelper.instance.showDialog(creditFragment.getContext(), "Ocurri\u00f3 un inconveniente durante el proceso", "", "", new ActionCallable(creditFragment, 3), false);
                break;
            case 11:
                CreditHistoryStep3Fragment secondaryStepFragment =
                        (CreditHistoryStep3Fragment) target;
                DialogHelper.instance.dismissLoading();
                DialogHelper.instance.showDialog(secondaryStepFragment.getContext(), "Ocurri\u00f3 un inconveniente durante el proceso. Vuelve a intentarlo.", "", "", null, false);
                // The button is re-enabled so the user can retry, as the message asks.
                secondaryStepFragment.continueButton.setEnabled(true);
                break;
            case 12:
                CreditHistoryStep4Fragment thirdStepFragment =
                        (CreditHistoryStep4Fragment) target;
                DialogHelper.instance.dismissLoading();
                DialogHelper.instance.showDialog(thirdStepFragment.getContext(), "Ocurri\u00f3 un inconveniente durante el proceso", "", "", null, false);
                break;
            case 13:
                // Here the target is a DeviceInfo, not a fragment; the POST goes to
                // ApiConfig.instance.logout(). Every exception is swallowed without logging or any
                // UI callback, so a failure is silent.
                DeviceInfo deviceInfo = (DeviceInfo) target;
                try {
                    Map infoMap = new HashMap<>();
                    String phoneEncrypted = DialogHelper.instance.codi(deviceInfo.phoneNumber);
                    infoMap.put("msisdn", phoneEncrypted);

                    // This kind serializes with Gson rather than JSONObject; the map holds only
                    // msisdn.
                    String parametersJson = new GsonBuilder().create().toJson(infoMap);

                    OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
                    TimeUnit timeUnit = TimeUnit.SECONDS;
                    clientBuilder.connectTimeout(30L, timeUnit);
                    clientBuilder.readTimeout(60L, timeUnit);
                    clientBuilder.writeTimeout(60L, timeUnit);
                    OkHttpClient httpClient = clientBuilder.build();

                    MediaType.Companion mediaTypeCompanion = MediaType.Companion;
                    MediaType mediaType = MediaType.parse("application/json");
                    // Encode with the media type's charset, falling back to UTF-8
                    Charset charset = Charsets.UTF_8;
                    if (mediaType != null) {
                        // The charset is reset to null so that a missing or unusable charset
                        // parameter reaches the UTF-8 branch below.
                        charset = null;
                        try {
                            String charsetName = mediaType.parameter("charset");
                            if (charsetName != null) {
                                // Charset.forName throws an IllegalArgumentException subtype for
                                // an illegal or unsupported name, and the empty catch turns that
                                // into the UTF-8 fallback.
                                charset = Charset.forName(charsetName);
                            }
                        } catch (IllegalArgumentException ignored) {}
                        // For the media type parsed above there is no charset parameter, so
                        // charset is still null, UTF-8 is used, and the type becomes
                        // application/json; charset=utf-8.
                        if (charset == null) {
                            charset = Charsets.UTF_8;
                            MediaType.Companion fallbackCompanion = MediaType.Companion;
                            mediaType = MediaType.parse(mediaType + "; charset=utf-8");
                        }
                    }
                    byte[] bytes = parametersJson.getBytes(charset);
                    int length = bytes.length;
                    // The bounds check uses offset 0 and the full array length, so it always
                    // passes here.
                    Util.checkOffsetAndCount(bytes.length, 0, length);
                    // The body covers the encoded bytes from offset 0 for length bytes and is
                    // labelled with the media type, including any charset added above.
                    RequestBody body = RequestBody.create(bytes, mediaType, 0, length);
                    Request.Builder requestBuilder = new Request.Builder();
                    String logoutEndpoint = ApiConfig.instance.logout();
                    requestBuilder.url(logoutEndpoint);
                    requestBuilder.method("POST", body);
                    requestBuilder.addHeader("Content-Type", "application/json");
                    String apiKey = ApiConfig.instance.APIKEY;
                    requestBuilder.addHeader("x-api-key", apiKey);
                    // Credentials come from this DeviceInfo's encodedCredentials(), not from the
                    // cached INSTANCE that kind 17 uses.
                    String authToken = deviceInfo.encodedCredentials();
                    requestBuilder.addHeader("Authorization", "Basic " + authToken);
                    Request request = requestBuilder.build();

                    Call response = httpClient.newCall(request);
                    // close releases the connection without reading the body, and the status code
                    // is never checked.
                    response.execute().close();

                } catch (Exception ignored) {
                }
                break;
            case 14:
                OperatorTokenFragment tokenFragment =
                        (OperatorTokenFragment) target;
                DialogHelper.instance.dismissLoading();
                DialogHelper.instance.showMessage(tokenFragment.getContext(), "Ocurri\u00f3 un inconveniente durante el proceso");
                break;
            case 15:
                PersonalDataFragment dataFragment =
                        (PersonalDataFragment) target;
                // Follows the same blocking pattern as kind 6, sending traza_app, msisdn and tipo
                // (the literal CE passed through codi) to ApiConfig.instance.checkDocument().
                try {
                    Map infoMap = new HashMap<>();
                    DeviceInfo appInfo = DeviceInfo.NO_INSTANCE;
                    DeviceInfo cachedInfo = DeviceInfo.INSTANCE;
                    infoMap.put("traza_app", cachedInfo.toEncodedJson());
                    infoMap.put("msisdn", DialogHelper.instance.codi(cachedInfo.phoneNumber));
                    infoMap.put("tipo", DialogHelper.instance.codi("CE"));
                    String jsonBody = new JSONObject(infoMap).toString();

                    OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
                    TimeUnit timeUnit = TimeUnit.SECONDS;
                    clientBuilder.connectTimeout(30L, timeUnit);
                    clientBuilder.readTimeout(60L, timeUnit);
                    clientBuilder.writeTimeout(60L, timeUnit);
                    OkHttpClient httpClient = clientBuilder.build();
                    MediaType.Companion mediaTypeCompanion = MediaType.Companion;
                    MediaType mediaType = MediaType.parse("application/json,application/json");
                    RequestBody body = RequestBody.create(mediaType, jsonBody);

                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url(ApiConfig.instance.checkDocument());
                    requestBuilder.method("POST", body);
                    requestBuilder.addHeader("Content-Type", "application/json");
                    requestBuilder.addHeader("x-api-key", ApiConfig.instance.APIKEY);
                    // The fragment's activationKey is sent in a header named token.
                    requestBuilder.addHeader("token", ((PersonalDataFragment) dataFragment).activationKey);

                    Request request = requestBuilder.build();
                    Call response = httpClient.newCall(request);
                    String responseJson = response.execute().body().string();

                    Gson gson = new Gson();
                    // Gson returns null for an empty reply, and the next call would then throw
                    // into the catch; decodeFields runs on this worker thread before the result is
                    // posted.
                    StatusResponse result = gson.fromJson(responseJson, StatusResponse.class);
                    result.decodeFields();

                    // ScreenTask with code 21 carries the result to the fragment on the UI thread;
                    // on failure, ErrorDismissTask with kind 1 is posted instead.
                    dataFragment.getActivity().runOnUiThread(new ScreenTask(dataFragment, result, 21));
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Activity dataActivity = dataFragment.getActivity();
                    if (dataActivity != null) {
                        dataActivity.runOnUiThread(new ErrorDismissTask((PersonalDataFragment) dataFragment, 1));
                    }
                }
                break;
            case 16:
                PasswordFragment passwordStepFragment =
                        (PasswordFragment) target;
                passwordStepFragment.dialogHelper.dismissLoading();
                passwordStepFragment.dialogHelper.showMessage(passwordStepFragment.getContext(), "Ocurri\u00f3 un inconveniente durante el proceso");
                break;
            case 17:
                TorbeTiaFragment unionFragment =
                        (TorbeTiaFragment) target;
                // Kind 17 sends Basic credentials from the cached DeviceInfo.INSTANCE. It hands
                // the decrypted PersonInfoResponse to ScreenTask, and any failure goes to
                // TorbeTiaTask instead.
                try {
                    Map infoMap = new HashMap<>();
                    DeviceInfo appInfo = DeviceInfo.NO_INSTANCE;
                    DeviceInfo cachedInfo = DeviceInfo.INSTANCE;
                    infoMap.put("traza_app", cachedInfo.toEncodedJson());
                    // The body holds only traza_app, with no msisdn, unlike kinds 6 and 15.
                    String body = new JSONObject(infoMap).toString();

                    OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
                    TimeUnit timeUnit = TimeUnit.SECONDS;
                    clientBuilder.connectTimeout(30L, timeUnit);
                    clientBuilder.readTimeout(60L, timeUnit);
                    clientBuilder.writeTimeout(60L, timeUnit);
                    OkHttpClient httpClient = clientBuilder.build();
                    MediaType.Companion mediaTypeCompanion = MediaType.Companion;
                    // There is no charset parameter here, so OkHttp encodes the String body as
                    // UTF-8 and adds charset=utf-8 to the content type.
                    MediaType mediaType = MediaType.parse("application/json");
                    RequestBody requestBody = RequestBody.create(mediaType, body);
                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url(ApiConfig.instance.personInfo());
                    requestBuilder.method("POST", requestBody);
                    requestBuilder.addHeader("Content-Type", "application/json");
                    requestBuilder.addHeader("x-api-key", ApiConfig.instance.APIKEY);

                    String credentials = cachedInfo.encodedCredentials();
                    requestBuilder.addHeader("Authorization", "Basic " + credentials);
                    Request request = requestBuilder.build();
                    Call response2 = httpClient.newCall(request);
                    String responseJson = response2.execute().body().string();

                    Gson gson = new Gson();
                    PersonInfoResponse responseObj = gson.fromJson(responseJson, PersonInfoResponse.class);
                    // decryptAndParse runs on this worker thread, before the response object
                    // reaches the UI.
                    responseObj.decryptAndParse();

                    unionFragment.getActivity().runOnUiThread(new ScreenTask(unionFragment, responseObj, 22));
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Activity unionActivity = unionFragment.getActivity();
                    if (unionActivity != null) {
                        unionActivity.runOnUiThread(new TorbeTiaTask(unionFragment, 1));
                    }
                }
                break;
            case 18:
                VeltevoStepTwoFragment veltevoFragment =
                        (VeltevoStepTwoFragment) target;
                // Clears the PIN, re-enables continue, and attaches a HomeNavigationCallable for
                // this fragment as the message's action.
                veltevoFragment.pinField.setText("");
                veltevoFragment.dialogHelper.dismissLoading();
                veltevoFragment.continueButton.setEnabled(true);
                veltevoFragment.dialogHelper.showActionMessage(veltevoFragment.getContext(), "Ocurri\u00f3 un inconveniente durante el proceso", new HomeNavigationCallable(veltevoFragment));
                break;
            // Catch-all branch. target must be a TorbeTiaStep4Fragment, and the cached views
            // must be an EditText and a Button, or the casts throw.
            default:
                TorbeTiaStep4Fragment stepFragment =
                        (TorbeTiaStep4Fragment) target;
                ((EditText) stepFragment.findCachedViewById(ViewIds.firstPinView)).setText("");
                ((Button) stepFragment.findCachedViewById(ViewIds.btnContinue)).setEnabled(true);
                // After the PIN is cleared and continue is re-enabled, this branch ends with the
                // same loading-then-message sequence as the others.
                DialogHelper.instance.dismissLoading();
                DialogHelper.instance.showMessage(stepFragment.getContext(), "Ocurri\u00f3 un inconveniente durante el proceso");
                break;
        }
    }
}
