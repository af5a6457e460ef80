package app.payment;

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
import app.passwordreset.ResetPasswordFormFragment;
import app.points.PointsMapFragment;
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

import app.certificates.s_2;
import app.certificates.t_2;
import app.certificates.v_2;
import app.certificates.w_2;
import app.certificates.x_2;
import app.certificates.y_2;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * One Runnable for many jobs, chosen by kind. Each kind casts target to a fixed type, so a wrong
 * pairing throws ClassCastException when run. Any kind outside 0 to 18 takes the default branch.
 */
public final class BackgroundTask implements Runnable {
    public final int kind;
    public final Object target;

    public BackgroundTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Kinds that only touch dialogs and views must run on the UI thread. Kinds 6, 13, 15 and
        // 17 wait for the response inline and must run off it. Kinds 6, 15 and 17 post their
        // outcome back with runOnUiThread.
        switch (kind) {
            case 0:
                PayQrFinalStepFragment finalStepFragment =
                        (PayQrFinalStepFragment) target;
                // This kind uses the fragment's own messageDialog, not DialogHelper.instance.
                // Kinds 1, 7, 16 and 18 also use their fragment's own helper.
                finalStepFragment.messageDialog.dismissLoading();
                finalStepFragment.messageDialog.showMessage(finalStepFragment.n(), "Ocurri\u00f3 un inconveniente durante el proceso");
                break;
            case 1:
                PasswordChangeFragment passwordFragment =
                        (PasswordChangeFragment) target;
                passwordFragment.dialogs.dismissLoading();
                passwordFragment.dialogs.showMessage(passwordFragment.n(), "Ocurri\u00f3 un inconveniente durante el proceso");
                break;
            case 2:
                Fragment changePhoneFragment =
                        (ChangePhoneIdentityFragment) target;
                DialogHelper.instance.dismissLoading();
                DialogHelper.instance.showMessage(changePhoneFragment.n(), "Ocurri\u00f3 un inconveniente durante el proceso");
                break;
            case 3:
                Fragment changePhoneTokenFragment =
                        (ChangePhoneTokenFragment) target;
                DialogHelper.instance.dismissLoading();
                DialogHelper.instance.showMessage(changePhoneTokenFragment.n(), "Ocurri\u00f3 un inconveniente durante el proceso");
                break;
            case 4:
                PointsMapFragment.LoadMapTask task = (PointsMapFragment.LoadMapTask) target;
                // The fragment found at R.id.map must be a SupportMapFragment, or the cast throws.
                SupportMapFragment mapFragment = (SupportMapFragment) task.owner.m().E(R.id.map);
                mapFragment.m0(task.owner);
                break;
            case 5:
                Fragment migrationFragment =
                        (MigrationStepOneFragment) target;
                DialogHelper.instance.dismissLoading();
                DialogHelper.instance.showMessage(migrationFragment.n(), "Ocurri\u00f3 un inconveniente durante el proceso");
                break;
            case 6:
                PinPasswordFragment pinFragment =
                        (PinPasswordFragment) target;
                // Any failure ends in OtpErrorHandler on the UI thread. That covers building the
                // body, sending the request and parsing a reply that is not JSON.
                try {
                    Map infoMap = new HashMap<>();
                    DeviceInfo appInfo = DeviceInfo.NO_INSTANCE;
                    DeviceInfo cachedInfo = DeviceInfo.INSTANCE;
                    // traza_app carries the cached device info as encoded JSON. msisdn is the
                    // phone number passed through codi.
                    infoMap.put("traza_app", cachedInfo.toEncodedJson());
                    infoMap.put("msisdn", pinFragment.dialogs.codi(cachedInfo.phone));
                    String requestBody = new JSONObject(infoMap).toString();

                    // All time values in these builder calls are seconds, since timeUnit is
                    // TimeUnit.SECONDS.
                    t_2.a_2 clientBuilder = new t_2().b();
                    TimeUnit timeUnit = TimeUnit.SECONDS;
                    clientBuilder.b(60L, timeUnit);
                    clientBuilder.c(60L, timeUnit);
                    t_2 httpClient = new t_2(clientBuilder);
                    s_2.a_2 mediaTypeCompanion = s_2.e;
                    s_2 mediaType = s_2.a_2.b("application/json,application/json");
                    y_2 body = y_2.c(mediaType, requestBody);
                    w_2.a_2 requestBuilder = new w_2.a_2();
                    requestBuilder.g(ApiConfig.instance.requestOtp());
                    requestBuilder.d("POST", body);
                    requestBuilder.a("Content-Type", "application/json");
                    requestBuilder.a("x-api-key", ApiConfig.instance.APIKEY);
                    requestBuilder.a("Content-Type", "application/json");

                    w_2 request2 = requestBuilder.b();
                    v_2 response = (v_2) httpClient.c(request2);
                    // The whole reply is read into a string before parsing. A reply that is not a
                    // JSON object throws into the catch below.
                    String json = response.b().z.e();
                    JSONObject jsonResponse = new JSONObject(json);
                    pinFragment.l().runOnUiThread(new OtpResponseHandler(pinFragment, jsonResponse));
                } catch (Exception ex) {
                    ex.printStackTrace();
                    pinFragment.l().runOnUiThread(new OtpErrorHandler(pinFragment));
                }
                break;
            case 7:
                ResetPasswordFormFragment supportFragment =
                        (ResetPasswordFormFragment) target;
                // All three inputs are cleared before the message is shown, so the form is empty
                // when the user retries.
                supportFragment.secondInput.setText("");
                supportFragment.thirdInput.setText("");
                supportFragment.firstInput.setText("");
                supportFragment.dialogHelper.dismissLoading();
                supportFragment.dialogHelper.showMessage(supportFragment.n(), "Ocurri\u00f3 un inconveniente durante el proceso");
                break;
            case 8:
                DocumentFormFragment documentFragment =
                        (DocumentFormFragment) target;
                DialogHelper.instance.dismissLoading();
                DialogHelper.instance.showActionMessage(documentFragment.n(), "Ocurri\u00f3 un inconveniente durante el proceso", new ActionCallable(documentFragment, 1));
                break;
            case 9:
                WithdrawStep2Fragment withdrawFragment =
                        (WithdrawStep2Fragment) target;
                DialogHelper.instance.dismissLoading();
                DialogHelper.instance.showAlert(withdrawFragment.n(), "Ocurri\u00f3 un inconveniente durante el proceso");
                break;
            case 10:
                CreditHistoryStep2Fragment creditFragment =
                        (CreditHistoryStep2Fragment) target;
                DialogHelper.instance.dismissLoading();
                // Only this credit-history kind passes an action with its dialog; kinds 11 and 12
                // pass null. Kind 11 alone re-enables its continue button.
                DialogHelper.instance.showDialog(creditFragment.n(), "Ocurri\u00f3 un inconveniente durante el proceso", "", "", new ActionCallable(creditFragment, 3), false);
                break;
            case 11:
                CreditHistoryStep3Fragment secondaryStepFragment =
                        (CreditHistoryStep3Fragment) target;
                DialogHelper.instance.dismissLoading();
                DialogHelper.instance.showDialog(secondaryStepFragment.n(), "Ocurri\u00f3 un inconveniente durante el proceso. Vuelve a intentarlo.", "", "", null, false);
                secondaryStepFragment.continueButton.setEnabled(true);
                break;
            case 12:
                CreditHistoryStep4Fragment thirdStepFragment =
                        (CreditHistoryStep4Fragment) target;
                DialogHelper.instance.dismissLoading();
                DialogHelper.instance.showDialog(thirdStepFragment.n(), "Ocurri\u00f3 un inconveniente durante el proceso", "", "", null, false);
                break;
            case 13:
                // Here target is the DeviceInfo itself, not a fragment. The outcome is never
                // reported: the response is read and dropped, and every exception is discarded.
                DeviceInfo deviceInfo = (DeviceInfo) target;
                try {
                    Map infoMap = new HashMap<>();
                    String phoneEncrypted = DialogHelper.instance.codi(deviceInfo.phone);
                    infoMap.put("msisdn", phoneEncrypted);

                    String parametersJson = new g7.k_2().a().g(infoMap);

                    t_2.a_2 clientBuilder = new t_2().b();
                    TimeUnit timeUnit = TimeUnit.SECONDS;
                    clientBuilder.a(30L, timeUnit);
                    clientBuilder.b(60L, timeUnit);
                    clientBuilder.c(60L, timeUnit);
                    t_2 httpClient = new t_2(clientBuilder);

                    s_2.a_2 mediaTypeCompanion = s_2.e;
                    s_2 mediaType = s_2.a_2.b("application/json");
                    // Encode with the media type's charset, falling back to UTF-8
                    Charset charset = zf.a_2.b;
                    if (mediaType != null) {
                        Pattern mediaTypePattern = s_2.c;
                        charset = null;
                        try {
                            String charsetName = mediaType.b;
                            if (charsetName != null) {
                                charset = Charset.forName(charsetName);
                            }
                        } catch (IllegalArgumentException ignored) {}
                        // When no charset can be resolved, the media type gets "; charset=utf-8"
                        // appended. The declared charset then matches the fallback used to encode
                        // the bytes.
                        if (charset == null) {
                            charset = zf.a_2.b;
                            s_2.a_2 fallbackCompanion = s_2.e;
                            mediaType = s_2.a_2.b(mediaType + "; charset=utf-8");
                        }
                    }
                    // The body is built from these bytes, and the length passed on is the byte
                    // count, not the string length. For example, "ñ" is one char but two UTF-8
                    // bytes.
                    byte[] bytes = parametersJson.getBytes(charset);
                    int length = bytes.length;
                    ig.c_2.c(bytes.length, 0, length);
                    x_2 body = new x_2(bytes, mediaType, length, 0);
                    w_2.a_2 requestBuilder = new w_2.a_2();
                    String logoutEndpoint = ApiConfig.instance.logout();
                    requestBuilder.g(logoutEndpoint);
                    requestBuilder.d("POST", body);
                    requestBuilder.a("Content-Type", "application/json");
                    String apiKey = ApiConfig.instance.APIKEY;
                    requestBuilder.a("x-api-key", apiKey);
                    // The Basic credential comes from the same DeviceInfo that supplied the phone
                    // number.
                    String authToken = deviceInfo.encodedCredentials();
                    requestBuilder.a("Authorization", "Basic " + authToken);
                    w_2 request = requestBuilder.b();

                    v_2 response = (v_2) httpClient.c(request);
                    response.b();

                } catch (Exception ignored) {
                }
                break;
            case 14:
                OperatorTokenFragment tokenFragment =
                        (OperatorTokenFragment) target;
                DialogHelper.instance.dismissLoading();
                DialogHelper.instance.showMessage(tokenFragment.n(), "Ocurri\u00f3 un inconveniente durante el proceso");
                break;
            case 15:
                PersonalDataFragment dataFragment =
                        (PersonalDataFragment) target;
                // Kind 15 adds "tipo" and sends activationKey in a "token" header. The reply's
                // fields are decoded on this thread before ScreenTask receives them on the UI
                // thread. Any failure goes to ErrorDismissTask.
                try {
                    Map infoMap = new HashMap<>();
                    DeviceInfo appInfo = DeviceInfo.NO_INSTANCE;
                    DeviceInfo cachedInfo = DeviceInfo.INSTANCE;
                    infoMap.put("traza_app", cachedInfo.toEncodedJson());
                    infoMap.put("msisdn", DialogHelper.instance.codi(cachedInfo.phone));
                    infoMap.put("tipo", DialogHelper.instance.codi("CE"));
                    String jsonBody = new JSONObject(infoMap).toString();

                    t_2.a_2 clientBuilder = new t_2().b();
                    TimeUnit timeUnit = TimeUnit.SECONDS;
                    clientBuilder.a(30L, timeUnit);
                    clientBuilder.b(60L, timeUnit);
                    clientBuilder.c(60L, timeUnit);
                    t_2 httpClient = new t_2(clientBuilder);
                    s_2.a_2 mediaTypeCompanion = s_2.e;
                    s_2 mediaType = s_2.a_2.b("application/json,application/json");
                    y_2 body = y_2.c(mediaType, jsonBody);

                    w_2.a_2 requestBuilder = new w_2.a_2();
                    requestBuilder.g(ApiConfig.instance.checkDocument());
                    requestBuilder.d("POST", body);
                    requestBuilder.a("Content-Type", "application/json");
                    requestBuilder.a("x-api-key", ApiConfig.instance.APIKEY);
                    requestBuilder.a("token", ((PersonalDataFragment) dataFragment).activationKey);

                    w_2 request = requestBuilder.b();
                    v_2 response = (v_2) httpClient.c(request);
                    String responseJson = response.b().z.e();

                    g7.j_2 gson = new g7.j_2();
                    StatusResponse result = gson.b(responseJson, StatusResponse.class);
                    result.decodeFields();

                    dataFragment.l().runOnUiThread(new ScreenTask(dataFragment, result, 21));
                } catch (Exception ex) {
                    ex.printStackTrace();
                    dataFragment.l().runOnUiThread(new ErrorDismissTask((PersonalDataFragment) dataFragment, 1));
                }
                break;
            case 16:
                PasswordFragment passwordStepFragment =
                        (PasswordFragment) target;
                passwordStepFragment.dialogHelper.dismissLoading();
                passwordStepFragment.dialogHelper.showMessage(passwordStepFragment.n(), "Ocurri\u00f3 un inconveniente durante el proceso");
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
                    String body = new JSONObject(infoMap).toString();

                    t_2.a_2 clientBuilder = new t_2().b();
                    TimeUnit timeUnit = TimeUnit.SECONDS;
                    clientBuilder.a(30L, timeUnit);
                    clientBuilder.b(60L, timeUnit);
                    clientBuilder.c(60L, timeUnit);
                    t_2 httpClient = new t_2(clientBuilder);
                    s_2.a_2 mediaTypeCompanion = s_2.e;
                    s_2 mediaType = s_2.a_2.b("application/json");
                    y_2 requestBody = y_2.c(mediaType, body);
                    w_2.a_2 requestBuilder = new w_2.a_2();
                    requestBuilder.g(ApiConfig.instance.personInfo());
                    requestBuilder.d("POST", requestBody);
                    requestBuilder.a("Content-Type", "application/json");
                    requestBuilder.a("x-api-key", ApiConfig.instance.APIKEY);

                    String credentials = cachedInfo.encodedCredentials();
                    requestBuilder.a("Authorization", "Basic " + credentials);
                    w_2 request = requestBuilder.b();
                    v_2 response2 = (v_2) httpClient.c(request);
                    String responseJson = response2.b().z.e();

                    g7.j_2 gson = new g7.j_2();
                    PersonInfoResponse responseObj = gson.b(responseJson, PersonInfoResponse.class);
                    responseObj.decryptAndParse();

                    unionFragment.l().runOnUiThread(new ScreenTask(unionFragment, responseObj, 22));
                } catch (Exception ex) {
                    ex.printStackTrace();
                    unionFragment.l().runOnUiThread(new TorbeTiaTask(unionFragment, 1));
                }
                break;
            case 18:
                VeltevoStepTwoFragment veltevoFragment =
                        (VeltevoStepTwoFragment) target;
                // The PIN is cleared and continue re-enabled before the message, so the step can
                // be retried.
                veltevoFragment.pinField.setText("");
                veltevoFragment.dialogHelper.dismissLoading();
                veltevoFragment.continueButton.setEnabled(true);
                veltevoFragment.dialogHelper.showActionMessage(veltevoFragment.n(), "Ocurri\u00f3 un inconveniente durante el proceso", new HomeNavigationCallable(veltevoFragment));
                break;
            // Catch-all branch. target must be a TorbeTiaStep4Fragment, and the cached views
            // must be an EditText and a Button, or the casts throw.
            default:
                TorbeTiaStep4Fragment stepFragment =
                        (TorbeTiaStep4Fragment) target;
                ((EditText) stepFragment.findCachedViewById(ViewIds.firstPinView)).setText("");
                ((Button) stepFragment.findCachedViewById(ViewIds.btnContinue)).setEnabled(true);
                DialogHelper.instance.dismissLoading();
                DialogHelper.instance.showMessage(stepFragment.n(), "Ocurri\u00f3 un inconveniente durante el proceso");
                break;
        }
    }
}
