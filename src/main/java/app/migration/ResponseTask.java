/*
 * Handles one step of a multi-screen flow, picked by the integer type: account migration,
 * registration, operator activation, password reset, cash withdrawal, credit history, QR scanning,
 * money transfer and remittance. For most types the payload is a server response that has already
 * been parsed. For those, run() hides the loading indicator, checks the status string, and then
 * either replaces the fragment in the host activity's container or shows a message. Types 2 and 8
 * instead send a blocking OkHttp POST themselves, decode the reply, and hand it to another task
 * through runOnUiThread. The three fields are final and set once in the constructor, and they are
 * the only state the class holds.
 */
package app.migration;

import android.content.Intent;
import android.view.View;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import app.accountswitch.FlagReaderTask;
import app.activation.OperatorTokenFragment;
import app.activation.PersonalDataFragment;
import activationdata.ActivationSession;
import activationdata.ActivationTokenResponse;
import app.changephone.BackgroundTask;
import com.zentelix.bim.R;
import com.zentelix.bim.utils.FormEditText;
import com.zentelix.bim.utils.ScanQR.LectorQRActivity;
import com.zentelix.bim.utils.components.ButtonCustomizer;
import app.core.DeviceInfo;
import app.core.DialogHelper;
import credit.history.CreditHistoryStep3Fragment;
import credit.history.CreditHistoryStep4Fragment;
import okhttp3.OkHttpClient;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.MediaType;
import app.ids.ViewIds;
import com.google.gson.Gson;
import app.menu.ServerResponse;
import app.model.BiometricResponse;
import app.model.RegistrationData;
import app.model.StatusResponse;
import models.OperationInfo;
import ui.fragments.PasswordFragment;
import app.passwordreset.DocumentFormFragment;
import passwordreset.FaceLivenessFragment;
import passwordreset.NewPasswordFragment;
import passwordreset.PasswordChangedAction;
import points.ApiConfig;
import veltevo.NoOpCallable;
import veltevo.VeltevoStepThreeFragment;
import veltevo.VeltevoStepTwoFragment;
import veltevo.SecondHomeNavigationCallable;
import app.response.TransactionResponse;
import app.responses.DetailResponse;
/* The scanned code is ZXing's Result, named in full in case 12.
import scan.ScanResult;
*/
import tokens.GenerateTokenResponse;
import tokens.ValidateTokenResponse;
import app.transfer.model2.TransferResponse;
import torbetia.ScrollFocusTask;
import torbetia.ScrollTask;
import app.veltevo.ui.SendVeltevoWuFragment;
import app.veltevo.ui.SendRemittanceFragment;
import app.veltevo.ui.TorbeTiaStep4Fragment;
import app.withdrawal.BNacionPinFragment;
import app.withdrawal.ErrorDialogTask;
import app.withdrawal.WithdrawStep2Fragment;
import app.withdrawal.WithdrawStep3Fragment;
import app.withdrawal.WithdrawalTask;
import app.payment.PaymentResult;
import app.withdrawal.WithdrawalStatusResponse;
import remittancemodel.CalculateCostResponse;
import remittancemodel.FinWuResponse;
import remittancemodel.InicioWuResponse;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Runs the UI or network step selected by {@code type} for the given target and payload.
 */
public final class ResponseTask implements Runnable {

    /**
     * The fragment or activity the chosen branch acts on; its concrete class depends on type, e.g.
     * MigrationStepOneFragment for 0 and LectorQRActivity for 12.
     */
    public final Object target;
    /**
     * Per type this is a parsed response object, a raw JSONObject, a PIN string or a scanned code,
     * and it is cast inside the matching branch.
     */
    public final Object payload;
    /**
     * Selects the branch in run(); values 0 to 16 have their own case.
     */
    public final int type;

    /**
     * The first argument is stored as target without any check, so a wrong target only shows up
     * when run() casts it.
     */
    public ResponseTask(Object context, Object payload, int type) {
        this.type = type;
        this.target = context;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // Any type other than 0 to 16 falls through to the default branch, which casts target to
        // TorbeTiaStep4Fragment. Every branch casts target and payload to its own types, so a
        // mismatched pair throws ClassCastException.
        switch (type) {
            // Migration step one result: option and bio pick the next screen, with GENERAL plus
            // "1" leading to biometric validation, GENERAL plus "0" to PIN creation, and
            // SIMPLIFICADA plus "0" to the password screen. Any other pair, such as SIMPLIFICADA
            // with bio "1", only hides the loading indicator.
            case 0: {
                MigrationStepOneFragment stepOne = (MigrationStepOneFragment) this.target;
                DialogHelper.Companion.hideLoading();
                BiometricResponse res  = (BiometricResponse) this.payload;
                // status, option and bio are compared with equals called on the field, so each
                // must be non-null when it is reached.
                if(res.status.equals("COMPLETED")){
                    if(res.option.equals("GENERAL") && res.bio.equals("1")){
                        FragmentManager fm = stepOne.getActivity().getSupportFragmentManager();
                        FragmentTransaction ft = fm.beginTransaction();
                        // The four animations are enter, exit, pop-enter and pop-exit, in that
                        // order.
                        ft.setCustomAnimations(R.anim.from_bottom, R.anim.to_top, R.anim.from_top, R.anim.to_bottom);
                        // None of these three transactions is added to the back stack, so Back
                        // does not pop back to step one.
                        BiometricValidationFragment fragment = new BiometricValidationFragment(stepOne.customerId, stepOne.documentNumber);
                        ft.replace(R.id.frame, fragment);
                        ft.commit();
                    }else if(res.option.equals("GENERAL") && res.bio.equals("0")){
                        FragmentManager fm = stepOne.getActivity().getSupportFragmentManager();
                        FragmentTransaction ft = fm.beginTransaction();
                        ft.setCustomAnimations(R.anim.from_bottom, R.anim.to_top, R.anim.from_top, R.anim.to_bottom);
                        CreatePinFragment fragment = new CreatePinFragment(stepOne.customerId, stepOne.documentNumber);
                        ft.replace(R.id.frame, fragment);
                        ft.commit();
                    }else if(res.option.equals("SIMPLIFICADA") && res.bio.equals("0")){
                        FragmentManager fm = stepOne.getActivity().getSupportFragmentManager();
                        FragmentTransaction ft = fm.beginTransaction();
                        ft.setCustomAnimations(R.anim.from_bottom, R.anim.to_top, R.anim.from_top, R.anim.to_bottom);
                        PasswordFragment fragment = new PasswordFragment( stepOne.customerId);
                        ft.replace(R.id.frame, fragment);
                        ft.commit();
                    }
                }else{

                    // getActivity() returns null once the fragment is detached; the catch then
                    // retries with getContext() and a fixed message instead of the server text.
                    try{
                        DialogHelper.Companion.showMessage(stepOne.getActivity(), res.message);
                    }catch (Exception e){
                        e.printStackTrace();
                        DialogHelper.Companion.showMessage(stepOne.getContext(), "Ocurrió un inconveniente durante el proceso");
                    }

                }
                break;
            }
            // Polls the biometric validation: COMPLETED moves on to PIN creation, PENDING waits
            // and polls again, and any other status shows the server's result dialog.
            case 1: {
                BiometricValidationFragment fragment = (BiometricValidationFragment) this.target;
                DetailResponse detailResponse = (DetailResponse) this.payload;

                if(detailResponse.getStatus().equals("COMPLETED")) {
                    fragment.dialogHelper.hideLoading();
                    // The biometric fragment's token and document number are passed on, and this
                    // step is added to the back stack, unlike the screens chosen in case 0.
                    CreatePinFragment createPinFragment = new CreatePinFragment(fragment.token, fragment.documentNumber);
                    FragmentManager ft2 = fragment.getActivity().getSupportFragmentManager();
                    FragmentTransaction transaction = ft2.beginTransaction();
                    transaction.replace(R.id.frame, createPinFragment);
                    transaction.addToBackStack(null);
                    transaction.commit();
                }else if (detailResponse.getStatus().equals("PENDING")) {
                    // retryCount is only read here; once it is above 6 polling stops and the
                    // dialog's DialogAction(fragment, 0) decides what happens next.
                    if(fragment.retryCount > 6){
                        fragment.dialogHelper.hideLoading();
                        fragment.dialogHelper.showMessageWithAction(fragment.getContext(), "No se logró realizar la validación. Vuelva a iniciar el proceso.", new DialogAction(fragment, 0));
                    }else{
                        // The loading indicator stays visible during the wait, and
                        // DelayedTask(fragment, 3) runs on this thread's looper after 15000 ms,
                        // i.e. 15 seconds between polls. The no-argument Handler binds to the
                        // current looper, so this case must run on a looper thread such as the UI
                        // thread.
                        new android.os.Handler().postDelayed(new DelayedTask(fragment, 3), 15000);
                    }

                }else{
                    fragment.dialogHelper.hideLoading();
                    // Title, body and image come from the response; "Intentar nuevamente" is the
                    // button label and EmptyAction is the button's action.
                    fragment.dialogHelper.showResultDialog(fragment.getContext(), detailResponse.getTitle(), detailResponse.getBody(), detailResponse.getImage(),"Intentar nuevamente",EmptyAction.INSTANCE, FlagReaderTask.DEFAULT_FLAG_READER,true);
                }
                break;
            }
            // Registers the new PIN over the network. execute() blocks until the reply arrives, so
            // this case must run off the main thread, and it returns to the UI through
            // runOnUiThread.
            case 2: {
                CreatePinFragment fragment2 = (CreatePinFragment) this.target;
                String pin = (String) this.payload;
                try{
                    Map<String, String> map = new HashMap<>();
                    // traza_app holds the device trace already encoded by toEncodedJson; every
                    // other value goes through the fragment's encoder, and pin and pinrepetido
                    // carry the same encoded PIN.
                    map.put("traza_app", DeviceInfo.INSTANCE.toEncodedJson());
                    map.put("msisdn", fragment2.encoder.encode(DeviceInfo.INSTANCE.phoneNumber));
                    map.put("pin", fragment2.encoder.encode(pin));
                    map.put("pinrepetido", fragment2.encoder.encode(pin));

                    String json = new JSONObject(map).toString();

                    // A new client is built on every run, with a 30 s connect timeout and 60 s
                    // read and write timeouts.
                    OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
                    builder.connectTimeout(30, TimeUnit.SECONDS);
                    builder.readTimeout(60, TimeUnit.SECONDS);
                    builder.writeTimeout(60, TimeUnit.SECONDS);

                    OkHttpClient client = builder.build();

                    MediaType mediaUrl = MediaType.parse("application/json");
                    RequestBody body = RequestBody.create(mediaUrl,json);
                    Request.Builder builder2 = new Request.Builder();
                    builder2.url(ApiConfig.instance.getPathR2());
                    builder2.method("POST", body);
                    builder2.addHeader("Content-Type", "application/json");
                    builder2.addHeader("x-api-key", ApiConfig.instance.token);
                    // header() replaces any earlier value for that name, so the request ends up
                    // with a single Content-Type.
                    builder2.header("Content-Type", "application/json");
                    // The fragment's token is sent in its own header, next to the API key from
                    // ApiConfig.
                    builder2.addHeader("token", fragment2.token);

                    Request request = builder2.build();
                    Call response = client.newCall(request);
                    // Network failures, timeouts and parse errors all fall through to the catch
                    // below, which reports them as one generic failure.
                    String result = response.execute().body().string();

                    Gson mapper = new Gson();
                    ServerResponse serverResponse = mapper.fromJson(result, ServerResponse.class);
                    // Fields are decoded before StatusCheckTask sees the response. StatusCheckTask
                    // also receives the plain PIN.
                    serverResponse.decodeFields();
                    // If the fragment was detached while the request was in flight, the reply is
                    // dropped without any UI update.
                    if (fragment2.getActivity() != null) {
                        // StatusCheckTask with mode 0 handles the reply on the UI thread.
                        fragment2.getActivity().runOnUiThread(new StatusCheckTask(fragment2, serverResponse, pin, 0));
                    }
                }catch (Exception e){
                    if (fragment2.getActivity() != null) {
                        // BackgroundTask with mode 4 shows the failure on the UI thread; the
                        // exception itself is not logged here.
                        fragment2.getActivity().runOnUiThread(new BackgroundTask(fragment2, 4));
                    }
                }
                break;
            }
            // Result of asking for a verification token: COMPLETED reveals the token input and the
            // continue button; otherwise the server message is shown and the request button is
            // enabled again.
            case 3: {
                RegistrationStepOneFragment registrationStepOneFragment = (RegistrationStepOneFragment) this.target;
                GenerateTokenResponse tokenResponse1 = (GenerateTokenResponse) this.payload;

                // disableContinueButton runs before and after the status check, so the continue
                // button ends up disabled on both paths.
                registrationStepOneFragment.disableContinueButton();
                DialogHelper.Companion.hideLoading();
                if(tokenResponse1.status.equals("COMPLETED")){
                    registrationStepOneFragment.tokenContainer.setVisibility(View.VISIBLE);
                    registrationStepOneFragment.continueButton.setVisibility(View.VISIBLE);
                }else{
                    DialogHelper.Companion.showMessage(registrationStepOneFragment.getActivity(), tokenResponse1.message);
                    registrationStepOneFragment.requestTokenButton.setEnabled(true);
                    // Restoring the pink background shows that the request button can be pressed
                    // again.
                    registrationStepOneFragment.requestTokenButton.setBackgroundResource(R.drawable.button_rosado_corner_10);
                }
                registrationStepOneFragment.disableContinueButton();
                break;
            }
            // Result of validating the entered token: on COMPLETED the registration data is put
            // together and step two opens.
            case 4: {
                RegistrationStepOneFragment registrationStepOneFragment2 = (RegistrationStepOneFragment) this.target;
                ValidateTokenResponse response = (ValidateTokenResponse) this.payload;
                DialogHelper.Companion.hideLoading();
                if(response.status.equals("COMPLETED")){
                    // A new RegistrationData is stored on the step-one fragment and passed to step
                    // two, so both hold the same object; its token and phone come from the
                    // fragment, and the validation id and key come from the response.
                    registrationStepOneFragment2.registrationData = new RegistrationData();
                    registrationStepOneFragment2.registrationData.token = registrationStepOneFragment2.token;
                    registrationStepOneFragment2.registrationData.phone = registrationStepOneFragment2.phone;
                    registrationStepOneFragment2.registrationData.validationId = response.validationId;
                    registrationStepOneFragment2.registrationData.validationKey = response.validationKey;

                    FragmentManager transaction = registrationStepOneFragment2.getActivity().getSupportFragmentManager();
                    FragmentTransaction ftx = transaction.beginTransaction();
                    ftx.setCustomAnimations(R.anim.from_bottom, R.anim.to_top, R.anim.from_top, R.anim.to_bottom);
                    RegistrationStepTwoFragment fragment1 = new RegistrationStepTwoFragment(registrationStepOneFragment2.registrationData);
                    ftx.replace(R.id.frame, fragment1);
                    ftx.addToBackStack(null);
                    ftx.commit();
                }else{
                    // On failure the rejected token is cleared before the message is shown, so the
                    // user starts a fresh entry.
                    registrationStepOneFragment2.tokenInput.setText("");
                    DialogHelper.Companion.showMessage(registrationStepOneFragment2.getActivity(), response.message);
                    // Se vuelve a habilitar el botón para solicitar un nuevo código de verificación al usuario.
                    registrationStepOneFragment2.disableContinueButton();
                    registrationStepOneFragment2.requestTokenButton.setEnabled(true);
                    registrationStepOneFragment2.requestTokenButton.setBackgroundResource(R.drawable.button_rosado_corner_10);
                }
                break;
            }

            // Operator check result: COMPLETED opens registration step two with the operator
            // fragment's own RegistrationData and adds the step to the back stack; any other
            // status shows the server message.
            case 5: {
                OperatorFragment operatorFragment = (OperatorFragment) this.target;
                StatusResponse response2 = (StatusResponse) this.payload;
                DialogHelper.Companion.hideLoading();
                if(response2.status.equals("COMPLETED")){
                    FragmentManager transaction = operatorFragment.getActivity().getSupportFragmentManager();
                    FragmentTransaction ftx = transaction.beginTransaction();
                    ftx.setCustomAnimations(R.anim.from_bottom, R.anim.to_top, R.anim.from_top, R.anim.to_bottom);

                    RegistrationStepTwoFragment fragment1 = new RegistrationStepTwoFragment( operatorFragment.registrationData);
                    ftx.replace(R.id.frame, fragment1);
                    ftx.addToBackStack(null);
                    ftx.commit();
                }else{
                    DialogHelper.Companion.showMessage(operatorFragment.getActivity(), response2.message);
                }

                break;
            }
            case 6: {
                // CAMBIO DE CONTRASEÑA
                NewPasswordFragment passwordFragment = (NewPasswordFragment) this.target;
                // The password-change reply arrives as a raw JSONObject, so its fields are still
                // in their encoded form.
                JSONObject resp = (JSONObject) this.payload;

                try{
                    String status = resp.getString("status");
                    // status is compared against its encoded form because the JSONObject was never
                    // decoded; message, by contrast, goes through decode() before it is shown.
                    if(status.equals("Q09NUExFVEVE")){
                        passwordFragment.dialogHelper.hideLoading();
                        // PasswordChangedAction runs from the success dialog's button.
                        passwordFragment.dialogHelper.showMessageWithAction(passwordFragment.getContext(), "Tu contraseña ha sido restablecido correctamente. Puede ingresar a tu cuenta usando la nueva contraseña.", new PasswordChangedAction(passwordFragment));
                    }else{
                        // A rejected change clears the password, the confirmation and the code, so
                        // all three have to be entered again.
                        passwordFragment.passwordInput.setText("");
                        passwordFragment.confirmPasswordInput.setText("");
                        passwordFragment.codeInput.setText("");
                        String message = resp.getString("message");
                        message = passwordFragment.dialogHelper.decode(message);
                        passwordFragment.dialogHelper.hideLoading();
                        passwordFragment.dialogHelper.showMessage(passwordFragment.getContext(), message);
                    }
                }catch (Exception e){
                    // getString throws JSONException when a key is missing. That path clears both
                    // password fields but leaves the code input as it is.
                    e.printStackTrace();
                    passwordFragment.passwordInput.setText("");
                    passwordFragment.confirmPasswordInput.setText("");
                    passwordFragment.dialogHelper.hideLoading();
                    passwordFragment.dialogHelper.showMessage(passwordFragment.getContext(), "No pudimos cambiar tu contraseña. Por favor, valida si el código de verificación y la contraseña que ingresaste son correctos.");
                }
                break;
            }
            // Password-reset document check: on COMPLETED, the flow field picks either face
            // liveness or direct entry of a new password.
            case 7: {
                DocumentFormFragment documentFormFragment = (DocumentFormFragment) this.target;
                TransactionResponse res2 = (TransactionResponse) this.payload;

                DialogHelper.Companion.hideLoading();
                // Objects.equals is null-safe, so a null status or flow takes the else branch
                // instead of throwing.
                if(Objects.equals(res2.getStatus(), "COMPLETED")){

                    if(Objects.equals(res2.getFlow(), "FLUJO_BIOMETRIA")){
                        FragmentTransaction transaction = documentFormFragment.getActivity().getSupportFragmentManager().beginTransaction();
                        // The liveness screen gets the token, the document number and the fixed
                        // flow label FLUJO_NORMAL_BIOMETRIA; both screens are added to the back
                        // stack.
                        FaceLivenessFragment pseudonymousChoose = new FaceLivenessFragment(res2.getToken(), res2.getDocumentNumber(),"FLUJO_NORMAL_BIOMETRIA");
                        transaction.replace(R.id.frame, pseudonymousChoose);
                        transaction.addToBackStack(null);
                        transaction.commit();
                    }else{
                        FragmentTransaction transaction = documentFormFragment.getActivity().getSupportFragmentManager().beginTransaction();
                        NewPasswordFragment fragment = new NewPasswordFragment(res2.getToken());
                        transaction.replace(R.id.frame, fragment);
                        transaction.addToBackStack(null);
                        transaction.commit();
                    }

                }else{
                    DialogHelper.Companion.showMessage(documentFormFragment.getContext(), res2.getMessage());
                }
                break;
            }
            // Confirms a withdrawal with the PIN. Like case 2 it blocks on execute(), so it must
            // run off the main thread.
            case 8: {
                BNacionPinFragment pinFragment = (BNacionPinFragment) this.target;
                String pin2 = (String) this.payload;
                try{
                    Map<String, String> map = new HashMap<>();
                    map.put("traza_app", DeviceInfo.INSTANCE.toEncodedJson());
                    // Only the device trace and the encoded amount go in the body; the PIN is
                    // never placed there.
                    map.put("monto", DialogHelper.Companion.encode(pinFragment.amount));

                    String json = new JSONObject(map).toString();

                    OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
                    builder.connectTimeout(30, TimeUnit.SECONDS);
                    builder.readTimeout(60, TimeUnit.SECONDS);
                    builder.writeTimeout(60, TimeUnit.SECONDS);

                    OkHttpClient client = builder.build();

                    MediaType mediaUrl = MediaType.parse("application/json,application/json");
                    RequestBody body = RequestBody.create(mediaUrl,json);
                    Request.Builder builder2 = new Request.Builder();
                    builder2.url(ApiConfig.instance.getUrlT2());
                    builder2.method("POST", body);
                    builder2.addHeader("Content-Type", "application/json");
                    builder2.addHeader("x-api-key", ApiConfig.instance.token);
                    // The PIN travels only in the Basic credentials, as encode(phone + ":" + pin).
                    // For example, a phone of 999 and a PIN of 1234 give encode("999:1234") after
                    // "Basic ".
                    builder2.addHeader("Authorization", "Basic " + DialogHelper.Companion.encode(DeviceInfo.INSTANCE.phoneNumber + ":" + pin2));
                    Request request = builder2.build();
                    Call response = client.newCall(request);
                    String result = response.execute().body().string();

                    Gson mapper = new Gson();
                    PaymentResult finResponse = mapper.fromJson(result, PaymentResult.class);
                    // Fields are decoded before WithdrawalTask with mode 1 reads them on the UI
                    // thread.
                    finResponse.decodeFields();
                    if (pinFragment.getActivity() != null) {
                        pinFragment.getActivity().runOnUiThread(new WithdrawalTask(pinFragment, finResponse, 1));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    if (pinFragment.getActivity() != null) {
                        // ErrorDialogTask with mode 1 reports any exception, including timeouts
                        // and parse errors, once the stack trace has been printed.
                        pinFragment.getActivity().runOnUiThread(new ErrorDialogTask(pinFragment, 1));
                    }
                }
                break;
            }
            // Withdrawal step two status: COMPLETED opens step three with the operation id plus
            // the step-two fragment's entity and bank code.
            case 9: {
                WithdrawStep2Fragment withdrawStep2Fragment = (WithdrawStep2Fragment) this.target;
                WithdrawalStatusResponse response3 = (WithdrawalStatusResponse) this.payload;
                try{
                    String statusOP = response3.getStatus();
                    if(statusOP.equals("COMPLETED")){
                        String operationID = response3.getOperationId();
                        DialogHelper.Companion.hideLoading();
                        FragmentManager transaction = withdrawStep2Fragment.getActivity().getSupportFragmentManager();
                        FragmentTransaction ftx = transaction.beginTransaction();
                        WithdrawStep3Fragment fragment2 = new WithdrawStep3Fragment(operationID, withdrawStep2Fragment.entity, withdrawStep2Fragment.bankCode);
                        // This flow uses content_frame as its container rather than frame.
                        ftx.replace(R.id.content_frame, fragment2);
                        ftx.addToBackStack(null);
                        ftx.commit();
                    }else{
                        DialogHelper.Companion.hideLoading();
                        String errorMessage = response3.getMessage();
                        // The empty-string prefix turns a null message into the text "null"
                        // instead of throwing.
                        DialogHelper.Companion.showAlert(withdrawStep2Fragment.getContext(), "" + errorMessage);
                    }
                }catch (Exception e){
                    // Any exception here, such as a null status, is caught, the loading indicator
                    // is hidden and a fixed alert is shown.
                    DialogHelper.Companion.hideLoading();
                    String errorMessage = "Ocurrió un inconveniente durante el proceso";
                    DialogHelper.Companion.showAlert(withdrawStep2Fragment.getContext(), errorMessage);
                }
                break;
            }
            case 10: {
                // FIN OPERATION..
                CreditHistoryStep3Fragment creditHistoryStep3Fragment = (CreditHistoryStep3Fragment) this.target;
                // The credit history result: COMPLETED opens step four; FAILED shows the message,
                // with an extra top-up button when the code is "02"; any other status shows a
                // fixed message.
                OperationInfo infoCustomer = (OperationInfo) this.payload;
                String status = infoCustomer.getStatus();
                if(status.equals("COMPLETED")){
                    DialogHelper.Companion.hideLoading();
                    FragmentManager mFragment = creditHistoryStep3Fragment.getActivity().getSupportFragmentManager();
                    FragmentTransaction ft = mFragment.beginTransaction();
                    // Only enter and exit animations are set here, and the step is not added to
                    // the back stack.
                    ft.setCustomAnimations(R.anim.from_right, R.anim.to_left);
                    // Step four receives the user-type flag, the hide-document flag, the document
                    // type and the whole OperationInfo.
                    CreditHistoryStep4Fragment mFragment2 = new CreditHistoryStep4Fragment(creditHistoryStep3Fragment.isUserType, creditHistoryStep3Fragment.hideDocumentType, creditHistoryStep3Fragment.documentType, infoCustomer);
                    ft.replace(R.id.content_frame, mFragment2);
                    ft.commit();
                }else{
                    // This reads the same status again; nothing has changed it since the check
                    // above.
                    status = infoCustomer.getStatus();
                    if(status.equals("FAILED")){
                        DialogHelper.Companion.hideLoading();
                        if(infoCustomer.getCode().equals("02")){
                            // The dialog's "Pon plata" button runs DialogAction with mode 4 on the
                            // step-three fragment.
                            DialogHelper.Companion.showDialog(creditHistoryStep3Fragment.getContext(), infoCustomer.getMessage(), "Para poner plata presiona el siguiente botón","Pon plata", new DialogAction( creditHistoryStep3Fragment, 4), true);
                            // This break leaves the switch early, so on code "02" the continue
                            // button below stays disabled.
                            break;
                        }else{
                            DialogHelper.Companion.showDialog(creditHistoryStep3Fragment.getContext(), infoCustomer.getMessage() ,"","",null,false);
                        }

                    }else{
                        DialogHelper.Companion.hideLoading();
                        DialogHelper.Companion.showDialog(creditHistoryStep3Fragment.getContext(), "Ocurrió un inconveniente durante el proceso" ,"","",null,false);
                    }
                    // The other FAILED codes and unknown statuses re-enable continue so the user
                    // can try again.
                    creditHistoryStep3Fragment.continueButton.setEnabled(true);
                }
                break;
            }
            case 11: {
                CreditHistoryStep4Fragment creditHistoryStep4Fragment = (CreditHistoryStep4Fragment) this.target;
                JSONObject result = (JSONObject) this.payload;
                // The phone input is cleared before the reply is examined, on every path.
                creditHistoryStep4Fragment.phoneInput.setText("");
                String message = "";
                try{
                    String status = result.getString("status");
                    // status is checked in its encoded form, as in case 6; a failure message is
                    // decoded through DialogHelper before it is displayed.
                    if(status.equals("Q09NUExFVEVE")){
                        message = "El comprobante se ha enviado correctamente.";
                    }else{
                        message = result.getString("message");
                        message = DialogHelper.Companion.decode(message);
                    }
                    DialogHelper.Companion.hideLoading();
                    DialogHelper.Companion.showDialog(creditHistoryStep4Fragment.getContext(), message, "", "", null, false);
                }catch (Exception e){
                    e.printStackTrace();
                    DialogHelper.Companion.hideLoading();
                    message = "Ocurrió un inconveniente durante el proceso";
                    DialogHelper.Companion.showDialog(creditHistoryStep4Fragment.getContext(), message, "", "", null, false);
                }
                break;
            }
            case 12: {
                // Hands a scanned code back to whoever started the scanner; getText() is the
                // decoded content of the code.
                com.google.zxing.Result resultG = (com.google.zxing.Result) this.payload;
                LectorQRActivity qrActivity = (LectorQRActivity) this.target;
                // The extra is added to the intent that started the activity and returned with
                // result code 101, which the caller has to check for.
                Intent intent = qrActivity.getIntent();
                intent.putExtra("RESULT_LECTOR", resultG.getText());
                qrActivity.setResult(101, intent);
                // finish() closes the scanner right away, so only the first result delivered here
                // is returned.
                qrActivity.finish();
                break;
            }
            // Operator token result for activation: COMPLETED opens a new ActivationSession and
            // moves on to personal data.
            case 13: {
                OperatorTokenFragment pinFragment1 = (OperatorTokenFragment) this.target;
                ActivationTokenResponse response4 = (ActivationTokenResponse) this.payload;
                DialogHelper.Companion.hideLoading();
                if(response4.status.equals("COMPLETED")){
                    // The session is stored on the token fragment and also passed to
                    // PersonalDataFragment, so both refer to one object built from the response's
                    // id, token and key.
                    pinFragment1.session = new ActivationSession();
                    pinFragment1.session.sessionId = response4.sessionId;
                    pinFragment1.session.sessionToken = response4.sessionToken;
                    pinFragment1.session.sessionKey = response4.sessionKey;
                    FragmentManager transaction = pinFragment1.getActivity().getSupportFragmentManager();
                    FragmentTransaction ftx = transaction.beginTransaction();
                    ftx.setCustomAnimations(R.anim.from_bottom, R.anim.to_top, R.anim.from_top, R.anim.to_bottom);
                    PersonalDataFragment pinFragment2 = new PersonalDataFragment( pinFragment1.session);
                    ftx.replace(R.id.frame, pinFragment2);
                    ftx.addToBackStack(null);
                    ftx.commit();

                }else{
                    // resetTokenInput runs before the warning, so the rejected token is already
                    // gone when the dialog appears.
                    pinFragment1.resetTokenInput();
                    DialogHelper.Companion.showWarning(pinFragment1.getActivity(), response4.message);
                }
                break;
            }

            // Result of requesting a new operator token; it uses the same target class as case 13.
            case 14: {
                OperatorTokenFragment pinFragment = (OperatorTokenFragment) this.target;
                experian.api.StatusResponse response5 = (experian.api.StatusResponse) this.payload;
                DialogHelper.Companion.hideLoading();
                // Whatever the status, the request button is disabled and grayed and continue is
                // enabled; only FAILED also shows the server message.
                pinFragment.requestNewTokenButton.setEnabled(false);
                pinFragment.requestNewTokenButton.setBackgroundResource(R.drawable.gray_button);
                pinFragment.continueButton.setEnabled(true);
                pinFragment.continueButton.setBackgroundResource(R.drawable.loginbutton1);
                if(Objects.equals(response5.getStatus(), "FAILED")){
                    DialogHelper.Companion.showMessage(pinFragment.getActivity(), response5.getMessage());
                }
                break;
            }
            // Transfer confirmation: the raw status is checked in its encoded form while the same
            // JSON is also parsed into a typed TransferResponse.
            case 15: {
                VeltevoStepTwoFragment veltevoStepTwoFragment = (VeltevoStepTwoFragment) this.target;
                JSONObject result2 = (JSONObject) this.payload;
                try{
                    String status1 = result2.getString("status");
                    // The JSONObject is turned back into text so that Gson can map it onto
                    // TransferResponse; parseFields then has to run before any getter is used.
                    String json = result2.toString();
                    Gson jsonParser = new Gson();
                    TransferResponse transferResponse = jsonParser.fromJson(json, TransferResponse.class);
                    transferResponse.parseFields();
                    if(status1.equals("Q09NUExFVEVE")){
                        // Step three receives the parsed response, the step-two tracking code and
                        // the currency name of the transfer info, and is added to the back stack.
                        VeltevoStepThreeFragment stepThreeFragment = new VeltevoStepThreeFragment(transferResponse, veltevoStepTwoFragment.trackingCode, veltevoStepTwoFragment.transferInfo.getCurrencyName());
                        FragmentManager mFragment = veltevoStepTwoFragment.getActivity().getSupportFragmentManager();
                        FragmentTransaction bst = mFragment.beginTransaction();
                        bst.replace(R.id.content_frame, stepThreeFragment);
                        bst.addToBackStack(null);
                        bst.commit();
                    }else{
                        // A rejected transfer clears the PIN, and NoOpCallable is given as the
                        // dialog action.
                        veltevoStepTwoFragment.pinField.setText("");
                        veltevoStepTwoFragment.dialogHelper.showMessageWithAction(veltevoStepTwoFragment.getContext(), transferResponse.getMessage(), new NoOpCallable(veltevoStepTwoFragment));
                    }
                    // These two steps run after both outcomes, so loading always ends and continue
                    // can be pressed again.
                    veltevoStepTwoFragment.dialogHelper.hideLoading();
                    veltevoStepTwoFragment.continueButton.setEnabled(true);
                }catch (Exception e){
                    veltevoStepTwoFragment.pinField.setText("");
                    e.printStackTrace();
                    veltevoStepTwoFragment.continueButton.setEnabled(true);
                    veltevoStepTwoFragment.dialogHelper.hideLoading();
                    veltevoStepTwoFragment.dialogHelper.showMessageWithAction(veltevoStepTwoFragment.getContext(), "Ocurrió un inconveniente durante el proceso", new SecondHomeNavigationCallable(veltevoStepTwoFragment));
                }
                break;
            }

            // Remittance cost quote: COMPLETED fills in the cost breakdown and enables continue.
            // FAILED with code "02" shows the message, fills in the same breakdown and keeps
            // continue disabled. Other FAILED codes only show the message, and any other status
            // only hides the loading indicator.
            case 16: {
                SendRemittanceFragment sendRemittanceFragment = (SendRemittanceFragment) this.target;
                CalculateCostResponse respon = (CalculateCostResponse) this.payload;
                DialogHelper.Companion.hideLoading();
                String resultativeStatus = respon.getStatus();
                if(Objects.equals(resultativeStatus, "COMPLETED")){
                    // The quote is kept on the fragment only in the COMPLETED path; the code "02"
                    // path displays it but does not store it.
                    sendRemittanceFragment.responseCalculateCost = respon;
                    ((Button) (sendRemittanceFragment.findCachedView(ViewIds.btnCalculate))).setVisibility(View.GONE);
                    // The entered amount is read as text from the input and copied into the
                    // summary labels unchanged.
                    String mont = String.valueOf(((FormEditText) (sendRemittanceFragment.findCachedView(ViewIds.inputAmount))).getText());
                    ((TextView) (sendRemittanceFragment.findCachedView(ViewIds.tvMontoIngresado))).setText(mont);
                    ((TextView) (sendRemittanceFragment.findCachedView(ViewIds.tvMontoConvertido))).setText(respon.destinationObj.getExpectedPayoutAmount() + " "+ respon.destinationObj.getCurrencyCode());
                    // The same input is read again for the amount-to-send label.
                    String mont2 = String.valueOf(((FormEditText) (sendRemittanceFragment.findCachedView(ViewIds.inputAmount))).getText());
                    ((TextView) (sendRemittanceFragment.findCachedView(ViewIds.labelMontoEnviar))).setText(mont2);
                    ((TextView) (sendRemittanceFragment.findCachedView(ViewIds.labelIGV))).setText(new StringBuilder("S/ ").append(respon.getIgv()).toString());
                    ((TextView) (sendRemittanceFragment.findCachedView(ViewIds.labelITF))).setText(new StringBuilder("S/ ").append(respon.getItf()).toString());
                    ((TextView) (sendRemittanceFragment.findCachedView(ViewIds.labelComisionWU))).setText(new StringBuilder("S/ ").append(respon.commissionObj.getAmount()).toString());
                    ((TextView) (sendRemittanceFragment.findCachedView(ViewIds.labelConversion))).setText(new StringBuilder("S/ 1 = ").append(respon.getExchangeRate()).append(' ').append(respon.destinationObj.getCurrencyCode()).toString());
                    ((TextView) (sendRemittanceFragment.findCachedView(ViewIds.labelTotal))).setText(new StringBuilder("S/ ").append(respon.getTotal()).toString());
                    // The payout is split into whole and decimal parts for the amount to receive
                    // and for the converted amount.
                    String destinationObj = respon.destinationObj.getExpectedPayoutAmount();
                    // The payout amount comes without a decimal point; the last two digits are the decimals
                    String result3 = destinationObj.substring(0, destinationObj.length() - 2);
                    // For example, "12345" gives "123" and "45", shown as "123.45" plus the
                    // currency code; "45" gives ".45", and a one-character value throws
                    // StringIndexOutOfBoundsException.
                    String result4 = destinationObj.substring(destinationObj.length() - 2);
                    String mont3 = result3 + "."+result4+ " "+ respon.destinationObj.getCurrencyCode();
                    ((TextView) (sendRemittanceFragment.findCachedView(ViewIds.labelTotalRecibir))).setText(mont3);
                    // The same split is done again for tvMontoConvertido, replacing the
                    // unformatted value set a few lines above.
                    String result5 = destinationObj.substring(0, destinationObj.length() - 2);
                    String result6 = destinationObj.substring(destinationObj.length() - 2);
                    ((TextView) (sendRemittanceFragment.findCachedView(ViewIds.tvMontoConvertido))).setText(result5 + "."+result6+ " "+ respon.destinationObj.getCurrencyCode());
                    (sendRemittanceFragment.findCachedView(ViewIds.viewShippingCost)).setVisibility(View.VISIBLE);
                    ((ButtonCustomizer) (sendRemittanceFragment.findCachedView(ViewIds.btnContinue))).setVisibility(View.VISIBLE);
                    ((ButtonCustomizer) (sendRemittanceFragment.findCachedView(ViewIds.btnContinue))).setBackgroundColor(sendRemittanceFragment.getResources().getColor(R.color.colorButton));
                    ((ButtonCustomizer) (sendRemittanceFragment.findCachedView(ViewIds.btnContinue))).setEnabled(true);
                    // The cost view is looked up again from the cache so it can be passed to the
                    // focus request below.
                    ConstraintLayout viewCost = (ConstraintLayout) (sendRemittanceFragment.findCachedView(ViewIds.viewShippingCost));
                    ButtonCustomizer btnContinue = (ButtonCustomizer) (sendRemittanceFragment.findCachedView(ViewIds.btnContinue));
                    ViewParent par = btnContinue.getParent();
                    // The continue button's parent is told that the cost view is its focused
                    // child, before the scroll is posted.
                    par.requestChildFocus(viewCost, viewCost);
                    ((ScrollView) (sendRemittanceFragment.findCachedView(ViewIds.scrollView))).post(new ScrollTask(sendRemittanceFragment, 1));
                }else{
                    if(Objects.equals(respon.getStatus(), "FAILED")){
                        // Any code other than "02" only shows the server message, and the
                        // breakdown stays hidden.
                        if(!Objects.equals(respon.getCode(), "02")) {
                            DialogHelper.Companion.showMessage(sendRemittanceFragment.getContext(), respon.getMessage());
                        }else{
                            // Code "02" repeats the COMPLETED layout step by step, except for the
                            // button styling and the scroll task used.
                            DialogHelper.Companion.showMessage(sendRemittanceFragment.getContext(), respon.getMessage());
                            ((Button) (sendRemittanceFragment.findCachedView(ViewIds.btnCalculate))).setVisibility(View.GONE);
                            String mont = String.valueOf(((FormEditText) (sendRemittanceFragment.findCachedView(ViewIds.inputAmount))).getText());
                            ((TextView) (sendRemittanceFragment.findCachedView(ViewIds.tvMontoIngresado))).setText(mont);
                            ((TextView) (sendRemittanceFragment.findCachedView(ViewIds.tvMontoConvertido))).setText(respon.destinationObj.getExpectedPayoutAmount() + " "+ respon.destinationObj.getCurrencyCode());
                            String mont2 = String.valueOf(((FormEditText) (sendRemittanceFragment.findCachedView(ViewIds.inputAmount))).getText());
                            ((TextView) (sendRemittanceFragment.findCachedView(ViewIds.labelMontoEnviar))).setText(mont2);
                            ((TextView) (sendRemittanceFragment.findCachedView(ViewIds.labelIGV))).setText(new StringBuilder("S/ ").append(respon.getIgv()).toString());
                            ((TextView) (sendRemittanceFragment.findCachedView(ViewIds.labelITF))).setText(new StringBuilder("S/ ").append(respon.getItf()).toString());
                            ((TextView) (sendRemittanceFragment.findCachedView(ViewIds.labelComisionWU))).setText(new StringBuilder("S/ ").append(respon.commissionObj.getAmount()).toString());
                            ((TextView) (sendRemittanceFragment.findCachedView(ViewIds.labelConversion))).setText(new StringBuilder("S/ 1 = ").append(respon.getExchangeRate()).append(' ').append(respon.destinationObj.getCurrencyCode()).toString());
                            ((TextView) (sendRemittanceFragment.findCachedView(ViewIds.labelTotal))).setText(new StringBuilder("S/ ").append(respon.getTotal()).toString());
                            // The same two-digit decimal split as in the COMPLETED path, with the
                            // same length limit.
                            String destinationObj = respon.destinationObj.getExpectedPayoutAmount();
                            String result3 = destinationObj.substring(0, destinationObj.length() - 2);
                            String result4 = destinationObj.substring(destinationObj.length() - 2);
                            String mont3 = result3 + "."+result4+ " "+ respon.destinationObj.getCurrencyCode();
                            ((TextView) (sendRemittanceFragment.findCachedView(ViewIds.labelTotalRecibir))).setText(mont3);
                            String result5 = destinationObj.substring(0, destinationObj.length() - 2);
                            String result6 = destinationObj.substring(destinationObj.length() - 2);
                            ((TextView) (sendRemittanceFragment.findCachedView(ViewIds.tvMontoConvertido))).setText(result5 + "."+result6+ " "+ respon.destinationObj.getCurrencyCode());
                            (sendRemittanceFragment.findCachedView(ViewIds.viewShippingCost)).setVisibility(View.VISIBLE);
                            ((ButtonCustomizer) (sendRemittanceFragment.findCachedView(ViewIds.btnContinue))).setVisibility(View.VISIBLE);
                            ((ButtonCustomizer) (sendRemittanceFragment.findCachedView(ViewIds.btnContinue))).setBackgroundColor(sendRemittanceFragment.getResources().getColor(R.color.plomizo));
                            ((ButtonCustomizer) (sendRemittanceFragment.findCachedView(ViewIds.btnContinue))).setEnabled(false);
                            // The gray color and setEnabled(false) above keep the user from
                            // continuing, while the cost view is still shown.
                            ConstraintLayout viewCost = (ConstraintLayout) (sendRemittanceFragment.findCachedView(ViewIds.viewShippingCost));
                            ButtonCustomizer btnContinue = (ButtonCustomizer) (sendRemittanceFragment.findCachedView(ViewIds.btnContinue));
                            ViewParent par = btnContinue.getParent();
                            // The focus request is the same as in the COMPLETED path;
                            // ScrollFocusTask with mode 1 is posted instead of ScrollTask.
                            par.requestChildFocus(viewCost, viewCost);
                            ((ScrollView) (sendRemittanceFragment.findCachedView(ViewIds.scrollView))).post(new ScrollFocusTask(sendRemittanceFragment, 1));
                        }
                    }
                }
                break;
            }
            default: {
                // Every type without its own case lands here: the final step of the Veltevo
                // transfer, whose payload is a FinWuResponse.
                TorbeTiaStep4Fragment torbeTiaStep4Fragment = (TorbeTiaStep4Fragment) this.target;
                FinWuResponse finWuResponse = (FinWuResponse) this.payload;
                // Continue is enabled before the status check, so it ends up enabled even when the
                // code below throws.
                DialogHelper.Companion.hideLoading();
                // Habilitar Continue..
                ((Button) torbeTiaStep4Fragment.findCachedView(ViewIds.btnContinue)).setEnabled(true);
                if (Objects.equals(finWuResponse.getStatus(), "COMPLETED")) {
                    // Get input data..
                    InicioWuResponse initResponse = torbeTiaStep4Fragment.jsonInicioWU;
                    if (initResponse == null) {
                        // throw null throws a NullPointerException, so a missing value stops the
                        // branch before any navigation takes place.
                        throw null;
                    }
                    String cc = torbeTiaStep4Fragment.countryName;
                    if (cc == null) {
                        throw null;
                    }
                    String sc = torbeTiaStep4Fragment.stateName;
                    if (sc == null) {
                        throw null;
                    }
                    String cic = torbeTiaStep4Fragment.cityName;
                    if (cic == null) {
                        throw null;
                    }
                    String cur = torbeTiaStep4Fragment.currencyName;
                    if (cur == null) {
                        throw null;
                    }
                    // The new fragment gets the start response, this final response and the place
                    // and currency names through its fields, not through a constructor.
                    SendVeltevoWuFragment veltevoWuFragment = new SendVeltevoWuFragment();
                    veltevoWuFragment.jsonInicioWU = initResponse;
                    veltevoWuFragment.jsonFinWU = finWuResponse;
                    veltevoWuFragment.countryName = cc;
                    veltevoWuFragment.countryName = cc;
                    veltevoWuFragment.stateName = sc;
                    veltevoWuFragment.cityName = cic;
                    veltevoWuFragment.currencyName = cur;
                    FragmentManager fm = torbeTiaStep4Fragment.getActivity().getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    // It replaces content_frame and goes on the back stack, so Back returns to
                    // step four.
                    ft.replace(R.id.content_frame, veltevoWuFragment);
                    ft.addToBackStack(null);
                    ft.commit();
                } else {
                    ((EditText) (torbeTiaStep4Fragment.findCachedView(ViewIds.firstPinView))).setText("");
                    DialogHelper.Companion.showMessage(torbeTiaStep4Fragment.getContext(), finWuResponse.getMessage());
                }
                break;
            }
        }
    }
}
