/*
 * Runs one of a set of fragment actions picked by taskId in run(). Ids 0 to 26 each map to a fixed
 * branch, and any other id goes to the default branch. The network branches build a JSON body that
 * always carries the device trace under traza_app, send a blocking OkHttp POST, and parse the
 * reply with Gson or JSONObject. They then post a follow-up Runnable with the result, or an error
 * Runnable on any exception, to the owner's activity through runOnUiThread. Most UI branches take
 * such a parsed reply, hide the shared DialogHelper progress dialog, and then either swap the
 * owner's fragment container or show an error. Both kinds read and write the owner fragment's
 * fields directly, and sendProfileRequest posts a new instance of this class with id 9 so that its
 * reply is handled here on the UI thread.
 */
package app.changephone;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;

import com.google.gson.Gson;
import com.zentelix.bim.R;
import com.zentelix.bim.utils.components.DropDownTextView;

import app.activation.OperatorTokenFragment;
import app.activation.PasswordFragment;
import app.activation.PersonalDataFragment;

import activationmodel.ActivationResponse;

import adapters.ChoiceHandler;

import app.responses.DetailResponse;

import app.dispatch2.TaggedCallback;

import points.ApiConfig;

import app.core.AlertDismissCallbackListener;
import app.core.AlertDismissSafeListener;
import app.core.DeviceInfo;
import app.core.DialogHelper;

import credit.history.CreditHistoryStep3Fragment;
import credit.history.CreditHistoryStep4Fragment;
import credit.history.CreditHistoryTypeFragment;
import credit.history.ExperianAgentFragment;
import credit.history.HomeNavigationCallable;

import models.HistoryResult;
import models.OperationInfo;

import ui.inicio.listeners.MultiClickListener;

import app.home.ui.ActionClickListener;

import app.ids.ViewIds;

import app.navigation.NavigationCallable;

import otpmodel.OtpResponse;

import passwordreset.BiometricFragment;
import app.passwordreset.FaceLivenessFragment;
import app.passwordreset.FinishTask;
import passwordreset.PasswordChangedFragment;
import app.passwordreset.PinPasswordFragment;
import app.passwordreset.RequestTask;

import app.entities.EntityAdapter;
import app.entities.FinancialEntity;
import app.entities.ServiceOption;
import app.withdrawal.WithdrawalStatusResponse;
import app.payment.PaymentResult;

import briderex.VirtualPaymentFragment;

import app.changephone.ChangePhoneCallback;

import phonemodel.NewTokenResponse;

import app.profile.update.ItemList;
import app.profile.update.LocationFragment;
import profile.ProfileUpdatedFragment;
import app.profile.update.SpinnerSelectionListener;
import app.profile.update.UpdateProfileFragment;

import api.model.OptionItem;
import api.model.PositionLevelItem;
import api.model.UserLookupResponse;

import app.migration.IssuerFragment;
import app.migration.MigrationStepOneFragment;
import app.migration.OperatorFragment;
import app.migration.RegistrationRequestTask;
import app.migration.RegistrationStepOneFragment;
import app.migration.RegistrationStepTask;
import app.migration.RegistrationStepTwoFragment;
import app.migration.ResponseTask;

import ui.fragments.ErrorDniUsadoFragment;
import ui.fragments.ErrorMinorAgeFragment;

import app.model.BiometricResponse;
import app.model.EntityListResponse;
import app.model.OperatorsResponse;
import app.model.RegistrationData;
import app.model.StatusResponse;

import veltevo.VeltevoStepTwoFragment;

import app.veltevo.ui.CountryPickListener;
import app.veltevo.ui.RemittanceStep3Fragment;
import app.veltevo.ui.SendRemittanceFragment;
import app.veltevo.ui.TorbeTiaStep4Fragment;

import remittancemodel.CountryOption;
import remittancemodel.FinWuResponse;
import remittancemodel.InicioWuResponse;
import remittancemodel.InitResponse;

import app.payment.BackgroundTask;

import app.torbetia.InicioFragmentCallable;
import app.torbetia.TorbeTiaFragment;
import app.torbetia.TorbeTiaTask;

import app.model2.EmailResponse;
import app.model2.PersonInfoResponse;

import app.withdrawal.ErrorDialogTask;
import app.withdrawal.WithdrawStep2Fragment;
import app.withdrawal.BNacionPinFragment;
import app.withdrawal.WithdrawalTask;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import okhttp3.RequestBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

// Runs one of several UI or network actions for a fragment, chosen by taskId.
public final class ScreenTask implements Runnable {
    /**
     * Chooses the branch in run() and never changes after construction. Ids outside 0 to 26,
     * negative ones included, all run the default branch.
     */
    public final int taskId;
    /**
     * The fragment the action works on. Each branch casts it to the exact fragment type that
     * branch expects, so pairing a taskId with the wrong fragment fails with ClassCastException as
     * soon as run() starts.
     */
    public final Object owner;
    /**
     * Per-branch payload. UI branches receive a parsed reply object or JSONObject. Network
     * branches receive a String that goes into the body or the Authorization header. It is cast
     * without a check, just like the owner.
     */
    public final Object data;

    /**
     * Network branches block on execute() and must run off the main thread. UI branches touch
     * views and must run on it, which is why the network branches hand their results back through
     * runOnUiThread instead of using them directly.
     */
    @Override
    public final void run() {
        switch (this.taskId) {
            case 0:
                ChangePhoneTokenFragment processFragment = (ChangePhoneTokenFragment) this.owner;
                NewTokenResponse tokenResponse = (NewTokenResponse) this.data;
                // The progress is hidden and the buttons are flipped before the status is read. So
                // on every reply the new-token button ends disabled with the inactive drawable and
                // the continue button ends enabled.
                DialogHelper.instance.hideProgress();
                ((Button) processFragment.findViewCached(ViewIds.btnRequestNewToken)).setEnabled(false);
                ((Button) processFragment.findViewCached(ViewIds.btnRequestNewToken)).setBackgroundResource(R.drawable.btn_desactivado);
                ((Button) processFragment.findViewCached(ViewIds.btnContinue)).setEnabled(true);
                ((Button) processFragment.findViewCached(ViewIds.btnContinue)).setBackgroundResource(R.drawable.button);
                // Intrinsics.areEqual tolerates nulls, so a missing status or code simply fails
                // the match. Only status FAILED together with code 03 goes further; every other
                // combination stops after the button change.
                if (Intrinsics.areEqual(tokenResponse.getStatus(), "FAILED")) {
                    if (Intrinsics.areEqual(tokenResponse.getCode(), "03")) {
                        // The result screen is built with success set to false and handed to the
                        // step listener, which decides how to show it.
                        PhoneChangeResultFragment fragment = new PhoneChangeResultFragment();
                        fragment.success = false;
                        ChangePhoneCallback callback = processFragment.stepListener;
                        // With no step listener attached, the failure screen is created and then
                        // dropped, and nothing is shown.
                        if (callback == null) {
                            return;
                        }
                        callback.onResult(fragment);
                        return;
                    }
                    return;
                }
                return;
            case 1:
                UpdateProfileFragment updateProfileFragment = (UpdateProfileFragment) this.owner;
                JSONObject jSONObject = (JSONObject) this.data;
                try {
                    // getString throws when the key is absent. That jumps to the outer catch,
                    // which hides the progress and shows the generic error message.
                    String string = jSONObject.getString("status");
                    // The full reply is stored on the fragment and parseResponse runs before the
                    // status is checked, so profileRepository is replaced even when the status
                    // turns out not to match.
                    UserLookupResponse userLookupResponse = new Gson().fromJson(jSONObject.toString(), UserLookupResponse.class);
                    updateProfileFragment.profileRepository = userLookupResponse;
                    userLookupResponse.parseResponse();
                    // The status is compared with a fixed encoded value rather than plain text. A
                    // match fills the form. Any other value shows the server's message after
                    // translateMessage.
                    if (string.equals("Q09NUExFVEVE")) {
                        // Failures while filling the form are only printed. The progress is still
                        // hidden afterwards, and no error dialog appears, so the form can stay
                        // partly filled.
                        try {
                            // The email field is prefilled only for userType "1"
                            // (case-insensitive) and only when an email is present.
                            if (updateProfileFragment.userType.equalsIgnoreCase("1") && updateProfileFragment.profileRepository.userData.getEmail() != null) {
                                updateProfileFragment.emailInput.setText(updateProfileFragment.profileRepository.userData.getEmail());
                            }
                            updateProfileFragment.nameLabel.setText(updateProfileFragment.profileRepository.userData.getNombre() + " " + updateProfileFragment.profileRepository.userData.getApepaterno() + " " + updateProfileFragment.profileRepository.userData.getApematerno());
                            // Document prefix: type "A" gives "CE ", while "DNI" or "B" gives "DNI
                            // ". Any other type leaves documentLabel as it was.
                            if (updateProfileFragment.profileRepository.userData.getTipodocumento().equalsIgnoreCase("A")) {
                                updateProfileFragment.documentLabel.setText(new StringBuilder().append("CE ").append(updateProfileFragment.profileRepository.userData.getNroDocumento()).toString());
                            } else if (updateProfileFragment.profileRepository.userData.getTipodocumento().equalsIgnoreCase("DNI") || updateProfileFragment.profileRepository.userData.getTipodocumento().equalsIgnoreCase("B")) {
                                updateProfileFragment.documentLabel.setText(new StringBuilder().append("DNI ").append(updateProfileFragment.profileRepository.userData.getNroDocumento()).toString());
                            }
                            // Both country spinners get the same name list and start at the index
                            // that getPeruIndex returns. That index must lie inside the list, or
                            // setSelection has nothing valid to select.
                            updateProfileFragment.documentCountrySpinner.setAdapter(new ArrayAdapter(updateProfileFragment.getContext(), android.R.layout.simple_spinner_dropdown_item, updateProfileFragment.profileRepository.getCountryNames()));
                            updateProfileFragment.documentCountrySpinner.setSelection(updateProfileFragment.profileRepository.getPeruIndex());
                            updateProfileFragment.countrySpinner.setAdapter(new ArrayAdapter(updateProfileFragment.getContext(), android.R.layout.simple_spinner_dropdown_item, updateProfileFragment.profileRepository.getCountryNames()));
                            updateProfileFragment.countrySpinner.setSelection(updateProfileFragment.profileRepository.getPeruIndex());
                            // occupationItems is set to this same list object before the
                            // "Selecciona" placeholder goes in at index 0, so the stored list
                            // holds it too. For example, 3 position levels make 4 entries, and
                            // spinner position n maps to level n-1.
                            ArrayList<String> arrayList = new ArrayList<>();
                            Iterator<PositionLevelItem> it = updateProfileFragment.profileRepository.positionLevels.iterator();
                            while (it.hasNext()) {
                                arrayList.add(it.next().getValue());
                            }
                            updateProfileFragment.occupationItems = arrayList;
                            arrayList.add(0, "Selecciona");
                            updateProfileFragment.occupationSpinner.setAdapter(new ArrayAdapter(updateProfileFragment.getContext(), android.R.layout.simple_spinner_dropdown_item, updateProfileFragment.occupationItems));
                            updateProfileFragment.occupationSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(updateProfileFragment));
                            // Same pattern for jobCategoryItems, built from the occupations list:
                            // the stored list shares the object, so it also starts with
                            // "Selecciona".
                            ArrayList<String> arrayList2 = new ArrayList<>();
                            Iterator<OptionItem> it2 = updateProfileFragment.profileRepository.occupations.iterator();
                            while (it2.hasNext()) {
                                arrayList2.add(it2.next().getValue());
                            }
                            updateProfileFragment.jobCategoryItems = arrayList2;
                            arrayList2.add(0, "Selecciona");
                            updateProfileFragment.jobCategorySpinner.setAdapter(new ArrayAdapter(updateProfileFragment.getContext(), android.R.layout.simple_spinner_dropdown_item, updateProfileFragment.jobCategoryItems));
                            updateProfileFragment.nationalitySpinner.setAdapter(new ArrayAdapter(updateProfileFragment.getContext(), android.R.layout.simple_spinner_dropdown_item, new ItemList(updateProfileFragment)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        updateProfileFragment.loadingHelper.showError(updateProfileFragment.getContext(), updateProfileFragment.loadingHelper.translateMessage(jSONObject.getString("message")));
                    }
                    updateProfileFragment.loadingHelper.hideProgress();
                    return;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    updateProfileFragment.loadingHelper.hideProgress();
                    updateProfileFragment.loadingHelper.showError(updateProfileFragment.getContext(), "Ocurri\u00f3 un inconveniente durante el proceso");
                    return;
                }
            case 2:
                LocationFragment locationFragment = (LocationFragment) this.owner;
                JSONObject jSONObject2 = (JSONObject) this.data;
                try {
                    // On the encoded success status, content_frame is replaced by the confirmation
                    // screen. It is not added to the back stack, so Back does not return to this
                    // form.
                    if (jSONObject2.getString("status").equals("Q09NUExFVEVE")) {
                        FragmentManager supportFragmentManager = locationFragment.getActivity().getSupportFragmentManager();
                        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                        transaction.replace(R.id.content_frame, new ProfileUpdatedFragment());
                        transaction.commit();
                    } else {
                        // In the failure path, the translated server message is shown before the
                        // progress dialog is hidden.
                        locationFragment.dialogs.showError(locationFragment.getContext(), locationFragment.dialogs.translateMessage(jSONObject2.getString("message")));
                    }
                    locationFragment.dialogs.hideProgress();
                    return;
                } catch (Exception e3) {
                    e3.printStackTrace();
                    locationFragment.dialogs.hideProgress();
                    locationFragment.dialogs.showError(locationFragment.getContext(), "Ocurri\u00f3 un inconveniente durante el proceso");
                    return;
                }
            case 3:
                VirtualPaymentFragment virtualPaymentFragment = (VirtualPaymentFragment) this.owner;
                EntityAdapter entityAdapter = (EntityAdapter) this.data;
                // Unlike the profile branches, this status is compared as the plain text
                // COMPLETED.
                if (entityAdapter.getStatus().equals("COMPLETED")) {
                    // Channel "Web" fills paymentList and "App" fills virtualPaymentList. Other
                    // channels are ignored. When two options share a channel, the later one
                    // replaces the earlier list.
                    for (ServiceOption option : entityAdapter.services) {
                        if (option.getChannel().equals("Web")) {
                            virtualPaymentFragment.paymentList = option.getEntities();
                        }
                        if (option.getChannel().equals("App")) {
                            virtualPaymentFragment.virtualPaymentList = option.getEntities();
                        }
                    }
                    // A channel that is missing from the reply falls back to an empty list, so the
                    // size checks and loops below never see null.
                    if (virtualPaymentFragment.virtualPaymentList == null) {
                        virtualPaymentFragment.virtualPaymentList = new ArrayList<>();
                    }
                    if (virtualPaymentFragment.paymentList == null) {
                        virtualPaymentFragment.paymentList = new ArrayList<>();
                    }
                    // An empty channel hides its whole container.
                    virtualPaymentFragment.appContainer.setVisibility(virtualPaymentFragment.virtualPaymentList.size() == 0 ? View.GONE : View.VISIBLE);
                    virtualPaymentFragment.webContainer.setVisibility(virtualPaymentFragment.paymentList.size() == 0 ? View.GONE : View.VISIBLE);
                    // dp values become pixels, rounded half up. At density 2.0, for example, this
                    // gives 100 dp → 200 px wide, 60 dp → 120 px tall, and 10 dp → 20 px side
                    // margin.
                    float f = virtualPaymentFragment.screenDensity;
                    int i5 = (int) ((100.0f * f) + 0.5f);
                    int i6 = (int) ((f * 60.0f) + 0.5f);
                    int i7 = (int) ((10.0f * f) + 0.5f);
                    int size = virtualPaymentFragment.paymentList.size();
                    int i8 = 0;
                    // Web entities go three to a row. i8 advances by 3 and the inner loop stops at
                    // the list end, so 7 entities give rows of 3, 3 and 1. i9 is reset to 3 on
                    // every pass.
                    for (int i9 = 3; i8 < size; i9 = 3) {
                        LinearLayout linearLayout = new LinearLayout(virtualPaymentFragment.getActivity());
                        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                        linearLayout.setGravity(Gravity.CENTER);
                        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        for (int i10 = 0; i10 < i9 && i8 + i10 < size; i10++) {
                            FinancialEntity entity = virtualPaymentFragment.paymentList.get(i8 + i10);
                            Log.e("items", entity.getName());
                            ImageView imageView = new ImageView(virtualPaymentFragment.getActivity());
                            // Web entries use the small icon, in contrast to the full icon used
                            // for app entries below.
                            imageView.setImageResource(entity.getSmallIconResource(virtualPaymentFragment.getActivity()));
                            imageView.setOnClickListener(new ActionClickListener(entity, 3));
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(i5, i6);
                            // Only the side margins scale with density. The top and bottom 10 and
                            // the padding of 2 are raw pixels.
                            layoutParams.setMargins(i7, 10, i7, 10);
                            imageView.setLayoutParams(layoutParams);
                            imageView.setPadding(2, 2, 2, 2);
                            linearLayout.addView(imageView);
                        }
                        // Rows are appended to whatever the container already holds. Running this
                        // branch a second time on the same fragment adds a second set of rows.
                        virtualPaymentFragment.webContainer.addView(linearLayout);
                        i8 += 3;
                    }
                    // App icons are square at 70 dp. At density 3.0, for example, 210.5 truncates
                    // to 210 px per side.
                    int i11 = (int) ((70.0f * virtualPaymentFragment.screenDensity) + 0.5f);
                    int size2 = virtualPaymentFragment.virtualPaymentList.size();
                    int i12 = 0;
                    // App entities go four to a row, so 10 entities give rows of 4, 4 and 2.
                    while (i12 < size2) {
                        LinearLayout linearLayout2 = new LinearLayout(virtualPaymentFragment.getActivity());
                        linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
                        linearLayout2.setGravity(Gravity.CENTER);
                        linearLayout2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        for (int i13 = 0; i13 < 4 && i12 + i13 < size2; i13++) {
                            FinancialEntity entity2 = virtualPaymentFragment.virtualPaymentList.get(i12 + i13);
                            Log.e("items", entity2.getName());
                            ImageView imageView2 = new ImageView(virtualPaymentFragment.getActivity());
                            imageView2.setImageResource(entity2.getIconResource(virtualPaymentFragment.getActivity()));
                            imageView2.setOnClickListener(new MultiClickListener(entity2, 3));
                            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(i11, i11);
                            layoutParams2.setMargins(20, 10, 20, 10);
                            imageView2.setLayoutParams(layoutParams2);
                            imageView2.setPadding(2, 2, 2, 2);
                            linearLayout2.addView(imageView2);
                        }
                        virtualPaymentFragment.appContainer.addView(linearLayout2);
                        i12 += 4;
                    }
                    DialogHelper.instance.hideProgress();
                    return;
                }
                // For any status other than COMPLETED, the progress is hidden and the server
                // message is shown with a NavigationCallable for this fragment and id 22 attached
                // as the dialog action.
                DialogHelper.instance.hideProgress();
                DialogHelper.instance.showErrorWithAction(virtualPaymentFragment.getActivity(), entityAdapter.getMessage(), new NavigationCallable(virtualPaymentFragment, 22));
                return;
            case 4:
                MigrationStepOneFragment migrationStepOneFragment = (MigrationStepOneFragment) this.owner;
                String str = (String) this.data;
                try {
                    // Every value except traza_app goes through DialogHelper.encode. The option
                    // string received as data is sent as "opcion".
                    HashMap hashMap = new HashMap();
                    hashMap.put("traza_app", DeviceInfo.INSTANCE.toEncodedJson());
                    hashMap.put("msisdn", DialogHelper.instance.encode(DeviceInfo.INSTANCE.phoneNumber));
                    hashMap.put("opcion", DialogHelper.instance.encode(str));
                    String jSONObject3 = new JSONObject(hashMap).toString();
                    // Each request builds its own client with a 30 s connect timeout and 60 s read
                    // and write timeouts, and nothing is shared between calls.
                    OkHttpClient.Builder newBuilder = new OkHttpClient().newBuilder();
                    TimeUnit timeUnit = TimeUnit.SECONDS;
                    newBuilder.connectTimeout(30L, timeUnit);
                    newBuilder.readTimeout(60L, timeUnit);
                    newBuilder.writeTimeout(60L, timeUnit);
                    OkHttpClient okHttpClient = new OkHttpClient(newBuilder);
                    RequestBody create = RequestBody.create(MediaType.parse("application/json,application/json"), jSONObject3);
                    Request.Builder builder = new Request.Builder();
                    builder.url(ApiConfig.instance.getExperianFlowPath());
                    builder.method("POST", create);
                    builder.addHeader("Content-Type", "application/json");
                    builder.addHeader("x-api-key", ApiConfig.instance.APIKEY);
                    // The token header carries the fragment's customerId.
                    builder.addHeader("token", migrationStepOneFragment.customerId);
                    // execute() blocks until the reply arrives. A non-success HTTP status is still
                    // read as a body. Only I/O failures, a null body or a parse error reach the
                    // catch.
                    String jsonBody = okHttpClient.newCall(builder.build()).execute().body().string();
                    final BiometricResponse biometricResponse = new Gson().fromJson(jsonBody, BiometricResponse.class);
                    // decodeFields runs here on the worker thread, so the UI-side ResponseTask
                    // receives the object after that step.
                    biometricResponse.decodeFields();
                    Activity migrationActivity = migrationStepOneFragment.getActivity();
                    // getActivity() returns null once the fragment is detached. In that case the
                    // reply is dropped and nothing runs on the UI thread.
                    if (migrationActivity != null) {
                        migrationActivity.runOnUiThread(new ResponseTask(migrationStepOneFragment, biometricResponse, 0));
                    }
                    return;
                } catch (Exception e4) {
                    e4.printStackTrace();
                    Activity migrationErrorActivity = migrationStepOneFragment.getActivity();
                    if (migrationErrorActivity != null) {
                        migrationErrorActivity.runOnUiThread(new BackgroundTask(migrationStepOneFragment, 5));
                    }
                    return;
                }
            case 5:
                RegistrationStepOneFragment registrationStepOneFragment = (RegistrationStepOneFragment) this.owner;
                String str2 = (String) this.data;
                try {
                    // The body carries the phone number, both device ids, the fragment's document
                    // type and the OTP passed in as data, each of them encoded.
                    HashMap hashMap2 = new HashMap();
                    hashMap2.put("traza_app", DeviceInfo.INSTANCE.toEncodedJson());
                    hashMap2.put("msisdn", DialogHelper.instance.encode(DeviceInfo.INSTANCE.phoneNumber));
                    hashMap2.put("id_tel", DialogHelper.instance.encode(DeviceInfo.INSTANCE.deviceId));
                    hashMap2.put("id_old", DialogHelper.instance.encode(DeviceInfo.INSTANCE.legacyDeviceId));
                    hashMap2.put("tipodocumento", DialogHelper.instance.encode(registrationStepOneFragment.documentType));
                    hashMap2.put("otp", DialogHelper.instance.encode(str2));
                    String jSONObject4 = new JSONObject(hashMap2).toString();
                    OkHttpClient.Builder newBuilder2 = new OkHttpClient().newBuilder();
                    TimeUnit timeUnit2 = TimeUnit.SECONDS;
                    newBuilder2.connectTimeout(30L, timeUnit2);
                    newBuilder2.readTimeout(60L, timeUnit2);
                    newBuilder2.writeTimeout(60L, timeUnit2);
                    OkHttpClient okHttpClient2 = new OkHttpClient(newBuilder2);
                    RequestBody create2 = RequestBody.create(MediaType.parse("application/json,application/json"), jSONObject4);
                    Request.Builder builder2 = new Request.Builder();
                    builder2.url(ApiConfig.instance.getExperianRegisterPath());
                    builder2.method("POST", create2);
                    builder2.addHeader("Content-Type", "application/json");
                    builder2.addHeader("x-api-key", ApiConfig.instance.APIKEY);
                    // The token header carries the fragment's token field. Success posts
                    // ResponseTask id 4 and failure posts RegistrationStepTask id 2.
                    builder2.addHeader("token", registrationStepOneFragment.token);
                    String jsonBody2 = okHttpClient2.newCall(builder2.build()).execute().body().string();
                    final OtpResponse otpResponse = new Gson().fromJson(jsonBody2, OtpResponse.class);
                    otpResponse.decodeFields();
                    if (registrationStepOneFragment.getActivity() != null) {
                        registrationStepOneFragment.getActivity().runOnUiThread(new ResponseTask(registrationStepOneFragment, otpResponse, 4));
                    }
                    return;
                } catch (Exception e5) {
                    e5.printStackTrace();
                    if (registrationStepOneFragment.getActivity() != null) {
                        registrationStepOneFragment.getActivity().runOnUiThread(new RegistrationStepTask(registrationStepOneFragment, 2));
                    }
                    return;
                }
            case 6:
                RegistrationStepTwoFragment registrationStepTwoFragment = (RegistrationStepTwoFragment) this.owner;
                OperatorsResponse operatorsResponse = (OperatorsResponse) this.data;
                // The progress is hidden before any outcome is handled, so both the navigation and
                // the error paths start without it.
                DialogHelper.instance.hideProgress();
                // On COMPLETED, the form values and the returned operators are copied into the
                // fragment's shared registrationData. The same object is then handed to
                // OperatorFragment, which is pushed onto the back stack.
                if (operatorsResponse.status.equals("COMPLETED")) {
                    RegistrationData registrationData = registrationStepTwoFragment.registrationData;
                    registrationData.dni = registrationStepTwoFragment.dni;
                    registrationData.issueDate = registrationStepTwoFragment.issueDate;
                    registrationData.promoAccepted = registrationStepTwoFragment.promoAccepted;
                    registrationData.termsAccepted = registrationStepTwoFragment.termsAccepted;
                    registrationData.dataLawAccepted = registrationStepTwoFragment.dataLawAccepted;
                    registrationData.operators = operatorsResponse.operators;
                    FragmentManager supportFragmentManager2 = registrationStepTwoFragment.getActivity().getSupportFragmentManager();
                    FragmentTransaction transaction2 = supportFragmentManager2.beginTransaction();
                    transaction2.setCustomAnimations(R.anim.from_bottom, R.anim.to_top, R.anim.from_top, R.anim.to_bottom);
                    transaction2.replace(R.id.frame, new OperatorFragment(registrationStepTwoFragment.registrationData));
                    transaction2.addToBackStack(null);
                    transaction2.commit();
                    return;
                }
                // Error code "10" opens ErrorDniUsadoFragment with the reverse animation set, "06"
                // opens ErrorMinorAgeFragment, and any other code shows the server message as an
                // alert.
                try {
                    if (operatorsResponse.errorCode.equals("10")) {
                        FragmentManager supportFragmentManager3 = registrationStepTwoFragment.getActivity().getSupportFragmentManager();
                        FragmentTransaction transaction3 = supportFragmentManager3.beginTransaction();
                        transaction3.setCustomAnimations(R.anim.from_top, R.anim.to_bottom, R.anim.from_bottom, R.anim.to_top);
                        transaction3.replace(R.id.frame, new ErrorDniUsadoFragment());
                        transaction3.addToBackStack(null);
                        transaction3.commit();
                    } else if (operatorsResponse.errorCode.equals("06")) {
                        FragmentManager supportFragmentManager4 = registrationStepTwoFragment.getActivity().getSupportFragmentManager();
                        FragmentTransaction transaction4 = supportFragmentManager4.beginTransaction();
                        transaction4.setCustomAnimations(R.anim.from_bottom, R.anim.to_top, R.anim.from_top, R.anim.to_bottom);
                        transaction4.replace(R.id.frame, new ErrorMinorAgeFragment());
                        transaction4.addToBackStack(null);
                        transaction4.commit();
                    } else {
                        DialogHelper.instance.showAlert(registrationStepTwoFragment.getActivity(), operatorsResponse.message);
                    }
                    return;
                } catch (Exception e6) {
                    e6.printStackTrace();
                    DialogHelper.instance.showError(registrationStepTwoFragment.getContext(), "Ocurri\u00f3 un inconveniente durante el proceso");
                    return;
                }
            // Ids 7, 8 and 10 to 26 each delegate to one private method below.
            case 7:
                navigateOnResult();
                return;
            case 8:
                sendProfileRequest();
                return;
            case 9:
                IssuerFragment issuerFragment = (IssuerFragment) this.owner;
                EntityListResponse entityListResponse = (EntityListResponse) this.data;
                try {
                    // This runs on the UI thread after sendProfileRequest posts it. Any exception
                    // from populateIssuers is wrapped in RuntimeException and leaves run(), rather
                    // than being turned into a dialog.
                    issuerFragment.populateIssuers(entityListResponse);
                    return;
                } catch (Exception e7) {
                    throw new RuntimeException(e7);
                }
            case 10:
                openConfirmation();
                return;
            case 11:
                handleValidationResult();
                return;
            case 12:
                handlePasswordChangeResult();
                return;
            case 13:
                requestAmountTransaction();
                return;
            case 14:
                requestAuthorizedData();
                return;
            case 15:
                showRecipientChoice();
                return;
            case 16:
                requestAuthorizationDetails();
                return;
            case 17:
                requestTransactionLookup();
                return;
            case 18:
                showItemGrid();
                return;
            case 19:
                submitOtpVerification();
                return;
            case 20:
                showTransferResult();
                return;
            case 21:
                openDocumentScreen();
                return;
            case 22:
                updateRemittanceView();
                return;
            case 23:
                showResultMessage();
                return;
            case 24:
                submitTransactionDetails();
                return;
            case 25:
                populateCountryOptions();
                return;
            case 26:
                openRegistrationForm();
                return;
            // Every taskId not matched above, not only 27, sends the final remittance request.
            default:
                sendRemittanceRequest();
                return;
        }
    }

    /**
     * The arguments are stored unchanged. Each branch casts owner and data to its own types, so
     * the caller must pair them correctly with the id.
     */
    public ScreenTask(Fragment fragment, Object obj, int i) {
        this.taskId = i;
        this.owner = fragment;
        this.data = obj;
    }

    /**
     * Handles the status reply on the registration step-two screen. On COMPLETED it pushes
     * RegistrationStepOneFragment, built from the document number and type in registrationData,
     * onto the back stack. Otherwise it shows the server message. The progress is hidden first in
     * both cases.
     */
    private final void navigateOnResult() {
        RegistrationStepTwoFragment target = (RegistrationStepTwoFragment) this.owner;
        StatusResponse statusResponse = (StatusResponse) this.data;
        DialogHelper.instance.hideProgress();
        if (statusResponse.status.equals("COMPLETED")) {
            FragmentManager supportFragmentManager = target.getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.from_bottom, R.anim.to_top, R.anim.from_top, R.anim.to_bottom);
            transaction.replace(R.id.frame, new RegistrationStepOneFragment(target.registrationData.documentNumber, target.registrationData.documentType));
            transaction.addToBackStack(null);
            transaction.commit();
            return;
        }
        DialogHelper.instance.showError(target.getActivity(), statusResponse.message);
    }

    /**
     * Sends the encoded profile string with registrationInfo as the token header. On success it
     * posts a new ScreenTask with id 9, so populateIssuers runs on the UI thread through run(). On
     * failure it posts RegistrationRequestTask(target, 1).
     */
    private final void sendProfileRequest() {
        IssuerFragment target = (IssuerFragment) this.owner;
        String profile = (String) this.data;
        try {
            HashMap hashMap = new HashMap();
            hashMap.put("traza_app", DeviceInfo.INSTANCE.toEncodedJson());
            hashMap.put("perfil", DialogHelper.instance.encode(profile));
            String jSONObject = new JSONObject(hashMap).toString();
            OkHttpClient.Builder newBuilder = new OkHttpClient().newBuilder();
            TimeUnit timeUnit = TimeUnit.SECONDS;
            newBuilder.connectTimeout(30L, timeUnit);
            newBuilder.readTimeout(60L, timeUnit);
            newBuilder.writeTimeout(60L, timeUnit);
            OkHttpClient okHttpClient = new OkHttpClient(newBuilder);
            RequestBody create = RequestBody.create(MediaType.parse("application/json,application/json"), jSONObject);
            Request.Builder builder = new Request.Builder();
            builder.url(ApiConfig.instance.getProfileUrl());
            builder.method("POST", create);
            builder.addHeader("Content-Type", "application/json");
            builder.addHeader("x-api-key", ApiConfig.instance.APIKEY);
            builder.addHeader("token", target.registrationInfo);
            String jsonBody = okHttpClient.newCall(builder.build()).execute().body().string();
            final EntityListResponse entityListResponse = new Gson().fromJson(jsonBody, EntityListResponse.class);
            entityListResponse.decodeFields();
            if (target.getActivity() != null) {
                target.getActivity().runOnUiThread(new ScreenTask(target, entityListResponse, 9));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (target.getActivity() != null) {
                target.getActivity().runOnUiThread(new RegistrationRequestTask(target, 1));
            }
        }
    }

    /**
     * On COMPLETED it pushes OperatorFragment with the fragment's fragmentData and the flag true
     * onto the back stack. Otherwise it shows the server message. The progress is hidden first
     * either way.
     */
    private final void openConfirmation() {
        IssuerFragment target = (IssuerFragment) this.owner;
        StatusResponse statusResponse = (StatusResponse) this.data;
        DialogHelper.instance.hideProgress();
        if (statusResponse.status.equals("COMPLETED")) {
            FragmentManager supportFragmentManager = target.getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.from_bottom, R.anim.to_top, R.anim.from_top, R.anim.to_bottom);
            transaction.replace(R.id.frame, new OperatorFragment(target.fragmentData, true));
            transaction.addToBackStack(null);
            transaction.commit();
            return;
        }
        DialogHelper.instance.showError(target.getActivity(), statusResponse.message);
    }

    /**
     * Handles one poll of the face check. COMPLETED moves on, PENDING either schedules another
     * request or gives up, and any other status shows an error dialog built here.
     */
    private final void handleValidationResult() {
        FaceLivenessFragment target = (FaceLivenessFragment) this.owner;
        DetailResponse detailResponse = (DetailResponse) this.data;
        if (detailResponse.getStatus().equals("COMPLETED")) {
            target.dialogs.hideProgress();
            FragmentTransaction transaction;
            // Identifier "FLUJO_NORMAL_BIOMETRIA" leads to BiometricFragment with the returned
            // token. Any other identifier leads to PinPasswordFragment. Both are added to the back
            // stack.
            if (target.identifier.equals("FLUJO_NORMAL_BIOMETRIA")) {
                BiometricFragment biometricFragment = new BiometricFragment(detailResponse.getToken());
                FragmentManager supportFragmentManager = target.getActivity().getSupportFragmentManager();
                transaction = supportFragmentManager.beginTransaction();
                transaction.replace(R.id.frame, biometricFragment);
            } else {
                PinPasswordFragment pinPasswordFragment = new PinPasswordFragment();
                FragmentManager supportFragmentManager2 = target.getActivity().getSupportFragmentManager();
                transaction = supportFragmentManager2.beginTransaction();
                transaction.replace(R.id.frame, pinPasswordFragment);
            }
            transaction.addToBackStack(null);
            transaction.commit();
        } else if (detailResponse.getStatus().equals("PENDING")) {
            if (target.retryCount > 6) {
                target.dialogs.hideProgress();
                target.dialogs.showErrorWithAction(target.getContext(), "No se logr\u00f3 realizar la validaci\u00f3n. Vuelva a iniciar el proceso.", new FinishTask(target, 0));
            } else {
                // new Handler() binds to the current thread's Looper, which is the main one
                // because this method runs on the UI thread.
                new Handler().postDelayed(new RequestTask(target, 2), 15000L);
            }
        } else {
            target.dialogs.hideProgress();
            // The result of this comparison is not used.
            detailResponse.getTitle().equals("No pudimos reconocerte");
            Context context = target.getContext();
            String title = detailResponse.getTitle();
            String description = detailResponse.getBody();
            Bitmap image = detailResponse.getImage();
            FinishTask finishTask = new FinishTask(target, 1);
            // The layout is inflated without a parent and set as the dialog's whole content.
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_alert_cd_error_validation, null);
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
            dialogBuilder.setView(view);
            // The dialog is not cancelable, so it closes only through one of its two buttons.
            dialogBuilder.setCancelable(false);
            AlertDialog dialog = dialogBuilder.create();
            ImageView imageView = (ImageView) view.findViewById(R.id.imgAlert);
            // The server image is optional. With none, the layout's default image stays.
            if (image != null) {
                imageView.setImageBitmap(image);
            }
            ((TextView) view.findViewById(R.id.labelTitleAlert)).setText(title);
            ((TextView) view.findViewById(R.id.labelDescriptionAlert)).setText(description);
            TextView needHelpLabel = (TextView) view.findViewById(R.id.labelTitleNeedHelp);
            // The dialog's secondary button is reused as a retry button: new text, no compound
            // drawables, made visible, and the "need help" title hidden.
            Button retryButton = (Button) view.findViewById(R.id.btnGoWhatsapp);
            retryButton.setText("Intentar nuevamente");
            try {
                retryButton.setCompoundDrawables(null, null, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            retryButton.setVisibility(View.VISIBLE);
            needHelpLabel.setVisibility(View.GONE);
            // Retry only dismisses the dialog through AlertDismissSafeListener. Accept dismisses
            // it and runs FinishTask(target, 1).
            retryButton.setOnClickListener(new AlertDismissSafeListener(dialog, 2));
            ((Button) view.findViewById(R.id.btnAccept)).setOnClickListener(new AlertDismissCallbackListener(dialog, finishTask, 0));
            dialog.show();
        }
    }

    /**
     * Handles the password-change reply. The encoded success status opens the confirmation screen.
     * A failure is routed by its translated message to a field-level error or to a generic dialog.
     */
    private final void handlePasswordChangeResult() {
        PinPasswordFragment target = (PinPasswordFragment) this.owner;
        JSONObject jSONObject = (JSONObject) this.data;
        try {
            String string = jSONObject.getString("status");
            if (string.equals("Q09NUExFVEVE")) {
                target.dialogs.hideProgress();
                PasswordChangedFragment passwordChangedFragment = new PasswordChangedFragment();
                FragmentManager supportFragmentManager = target.getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                transaction.replace(R.id.frame, passwordChangedFragment);
                transaction.addToBackStack(null);
                transaction.commit();
            } else {
                // Only the encoded failure status is matched against known messages. The two
                // PIN-rule messages mark the "PIN" field. The verification-code and wrong-password
                // messages mark "OTP". Anything else becomes a plain error dialog.
                if (string.equals("RkFJTEVE") && (target.dialogs.translateMessage(jSONObject.getString("message")).equals("La contrase\u00f1a no puede tener n\u00fameros consecutivos o repetidos. Int\u00e9ntalo nuevamente.") || target.dialogs.translateMessage(jSONObject.getString("message")).equals("La contrase\u00f1a no puede contener n\u00famero repetidos"))) {
                    String translateMessage = target.dialogs.translateMessage(jSONObject.getString("message"));
                    target.dialogs.hideProgress();
                    target.dialogs.showFieldError(target.getContext(), translateMessage, "PIN");
                } else if (string.equals("RkFJTEVE") && target.dialogs.translateMessage(jSONObject.getString("message")).equals("Obten un nuevo c\u00f3digo de verificaci\u00f3n e intentalo nuevamente.")) {
                    String translateMessage2 = target.dialogs.translateMessage(jSONObject.getString("message"));
                    target.dialogs.hideProgress();
                    target.dialogs.showFieldError(target.getContext(), translateMessage2, "OTP");
                } else if (string.equals("RkFJTEVE") && target.dialogs.translateMessage(jSONObject.getString("message")).equals("Tu contrase\u00f1a es incorrecta. Intenta de nuevo")) {
                    String translateMessage3 = target.dialogs.translateMessage(jSONObject.getString("message"));
                    target.dialogs.hideProgress();
                    target.dialogs.showFieldError(target.getContext(), translateMessage3, "OTP");
                } else if (string.equals("RkFJTEVE") && target.dialogs.translateMessage(jSONObject.getString("message")).equals("Obten un nuevo c\u00f3digo de verificaci\u00f3n e intentalo nuevamente.")) {
                    String translateMessage4 = target.dialogs.translateMessage(jSONObject.getString("message"));
                    target.dialogs.hideProgress();
                    target.dialogs.showFieldError(target.getContext(), translateMessage4, "OTP");
                } else if (string.equals("RkFJTEVE") && target.dialogs.translateMessage(jSONObject.getString("message")).equals("No se pudo enviar el c\u00f3digo de verificaci\u00f3n. Intente nuevamente.")) {
                    String translateMessage5 = target.dialogs.translateMessage(jSONObject.getString("message"));
                    target.dialogs.hideProgress();
                    target.dialogs.showFieldError(target.getContext(), translateMessage5, "OTP");
                } else {
                    String translateMessage6 = target.dialogs.translateMessage(jSONObject.getString("message"));
                    target.dialogs.hideProgress();
                    target.dialogs.showError(target.getContext(), translateMessage6);
                }
                // After any non-success reply, the send button is disabled and the resend button
                // gets the red style.
                target.disableButton(target.sendButton);
                target.setButtonStyle(target.resendButton, "red");
            }
        } catch (Exception e) {
            // A missing status or message key lands here. The progress is hidden and a fixed
            // message asking the user to check the code and password is shown.
            e.printStackTrace();
            target.dialogs.hideProgress();
            target.dialogs.showError(target.getContext(), "No pudimos cambiar tu contrase\u00f1a. Por favor, valida si el c\u00f3digo de verificaci\u00f3n y la contrase\u00f1a que ingresaste son correctos.");
        }
    }

    /**
     * Posts the fragment's amount, encoded as "monto". The data string is used only inside the
     * Authorization header. Success posts WithdrawalTask id 0 and failure posts ErrorDialogTask id
     * 0.
     */
    private final void requestAmountTransaction() {
        BNacionPinFragment target = (BNacionPinFragment) this.owner;
        String payload = (String) this.data;
        try {
            HashMap hashMap = new HashMap();
            hashMap.put("traza_app", DeviceInfo.INSTANCE.toEncodedJson());
            hashMap.put("monto", DialogHelper.instance.encode(target.amount));
            String jSONObject = new JSONObject(hashMap).toString();
            OkHttpClient.Builder newBuilder = new OkHttpClient().newBuilder();
            TimeUnit timeUnit = TimeUnit.SECONDS;
            newBuilder.connectTimeout(30L, timeUnit);
            newBuilder.readTimeout(60L, timeUnit);
            newBuilder.writeTimeout(60L, timeUnit);
            OkHttpClient okHttpClient = new OkHttpClient(newBuilder);
            RequestBody create = RequestBody.create(MediaType.parse("application/json,application/json"), jSONObject);
            Request.Builder builder = new Request.Builder();
            builder.url(ApiConfig.instance.getWithdrawalAmountUrl());
            builder.method("POST", create);
            builder.addHeader("Content-Type", "application/json");
            builder.addHeader("x-api-key", ApiConfig.instance.APIKEY);
            // Basic credentials are DialogHelper.encode of phone number, colon and data. For
            // example, phone "X" with data "Y" encodes "X:Y".
            builder.addHeader("Authorization", "Basic " + DialogHelper.instance.encode(DeviceInfo.INSTANCE.phoneNumber + ":" + payload));
            String jsonBody = okHttpClient.newCall(builder.build()).execute().body().string();
            final PaymentResult withdrawalResponse = new Gson().fromJson(jsonBody, PaymentResult.class);
            withdrawalResponse.decodeFields();
            if (target.getActivity() != null) {
                target.getActivity().runOnUiThread(new WithdrawalTask(target, withdrawalResponse, 0));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (target.getActivity() != null) {
                target.getActivity().runOnUiThread(new ErrorDialogTask(target, 0));
            }
        }
    }

    /**
     * The body carries only the device trace, and the caller's data string is used only in the
     * Authorization header. Success posts ResponseTask id 9 and failure posts BackgroundTask id 9.
     */
    private final void requestAuthorizedData() {
        Fragment target = (WithdrawStep2Fragment) this.owner;
        String payload = (String) this.data;
        try {
            HashMap hashMap = new HashMap();
            hashMap.put("traza_app", DeviceInfo.INSTANCE.toEncodedJson());
            String jSONObject = new JSONObject(hashMap).toString();
            OkHttpClient.Builder newBuilder = new OkHttpClient().newBuilder();
            TimeUnit timeUnit = TimeUnit.SECONDS;
            newBuilder.connectTimeout(30L, timeUnit);
            newBuilder.readTimeout(60L, timeUnit);
            newBuilder.writeTimeout(60L, timeUnit);
            OkHttpClient okHttpClient = new OkHttpClient(newBuilder);
            RequestBody create = RequestBody.create(MediaType.parse("application/json"), jSONObject);
            Request.Builder builder = new Request.Builder();
            builder.url(ApiConfig.instance.getServicesUrl());
            builder.method("POST", create);
            builder.addHeader("Content-Type", "application/json");
            builder.addHeader("x-api-key", ApiConfig.instance.APIKEY);
            builder.addHeader("Authorization", "Basic " + DialogHelper.instance.encode(DeviceInfo.INSTANCE.phoneNumber + ":" + payload));
            String jsonBody = okHttpClient.newCall(builder.build()).execute().body().string();
            final WithdrawalStatusResponse servicesResponse = new Gson().fromJson(jsonBody, WithdrawalStatusResponse.class);
            servicesResponse.decodeFields();
            if (target.getActivity() != null) {
                target.getActivity().runOnUiThread(new ResponseTask(target, servicesResponse, 9));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (target.getActivity() != null) {
                target.getActivity().runOnUiThread(new BackgroundTask(target, 9));
            }
        }
    }

    /**
     * Only the exact texts "Para mí" and "Para otra persona" navigate, passing true or false plus
     * fromHistory to CreditHistoryTypeFragment. Any other text does nothing.
     */
    private final void showRecipientChoice() {
        ExperianAgentFragment target = (ExperianAgentFragment) this.owner;
        String choice = (String) this.data;
        if (choice.equals("Para m\u00ed")) {
            FragmentManager supportFragmentManager = target.getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            // The slide-in animations are set with 0 for both pop animations. The replace is not
            // added to the back stack.
            transaction.setCustomAnimations(R.anim.from_right, R.anim.to_left, 0, 0);
            CreditHistoryTypeFragment creditHistoryTypeFragment = new CreditHistoryTypeFragment(true, target.fromHistory);
            transaction.replace(R.id.content_frame, creditHistoryTypeFragment);
            transaction.commit();
        } else if (choice.equals("Para otra persona")) {
            FragmentManager supportFragmentManager2 = target.getActivity().getSupportFragmentManager();
            FragmentTransaction transaction2 = supportFragmentManager2.beginTransaction();
            transaction2.setCustomAnimations(R.anim.from_right, R.anim.to_left, 0, 0);
            CreditHistoryTypeFragment creditHistoryTypeFragment2 = new CreditHistoryTypeFragment(false, target.fromHistory);
            transaction2.replace(R.id.content_frame, creditHistoryTypeFragment2);
            transaction2.commit();
        }
    }

    /**
     * Sends the authorization id from creditSummary, with the data string only in the
     * Authorization header. Success posts ResponseTask id 10 and failure posts BackgroundTask id
     * 11.
     */
    private final void requestAuthorizationDetails() {
        CreditHistoryStep3Fragment target = (CreditHistoryStep3Fragment) this.owner;
        String payload = (String) this.data;
        try {
            HashMap hashMap = new HashMap();
            hashMap.put("traza_app", DeviceInfo.INSTANCE.toEncodedJson());
            hashMap.put("id-autorizacion", DialogHelper.instance.encode(target.creditSummary.getAuthorizationId()));
            String jSONObject = new JSONObject(hashMap).toString();
            OkHttpClient.Builder newBuilder = new OkHttpClient().newBuilder();
            TimeUnit timeUnit = TimeUnit.SECONDS;
            newBuilder.connectTimeout(30L, timeUnit);
            newBuilder.readTimeout(60L, timeUnit);
            newBuilder.writeTimeout(60L, timeUnit);
            OkHttpClient okHttpClient = new OkHttpClient(newBuilder);
            RequestBody create = RequestBody.create(MediaType.parse("application/json"), jSONObject);
            Request.Builder builder = new Request.Builder();
            builder.url(ApiConfig.instance.getAuthorizationDetailUrl());
            builder.method("POST", create);
            builder.addHeader("Content-Type", "application/json");
            builder.addHeader("x-api-key", ApiConfig.instance.APIKEY);
            builder.addHeader("Authorization", "Basic " + DialogHelper.instance.encode(DeviceInfo.INSTANCE.phoneNumber + ":" + payload));
            String jsonBody = okHttpClient.newCall(builder.build()).execute().body().string();
            final OperationInfo operationInfo = new Gson().fromJson(jsonBody, OperationInfo.class);
            operationInfo.decodeFields();
            if (target.getActivity() != null) {
                target.getActivity().runOnUiThread(new ResponseTask(target, operationInfo, 10));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (target.getActivity() != null) {
                target.getActivity().runOnUiThread(new BackgroundTask(target, 11));
            }
        }
    }

    /**
     * Here the data string becomes the destination phone number in the body. Authorization comes
     * from DeviceInfo.getBasicCredentials instead of being built from data.
     */
    private final void requestTransactionLookup() {
        CreditHistoryStep4Fragment target = (CreditHistoryStep4Fragment) this.owner;
        String payload = (String) this.data;
        try {
            HashMap hashMap = new HashMap();
            hashMap.put("traza_app", DeviceInfo.INSTANCE.toEncodedJson());
            hashMap.put("id_tran", DialogHelper.instance.encode(target.operation.getTransactionId()));
            hashMap.put("msisdn_origen", DialogHelper.instance.encode(DeviceInfo.INSTANCE.phoneNumber));
            hashMap.put("msisdn_destino", DialogHelper.instance.encode(payload));
            String jSONObject = new JSONObject(hashMap).toString();
            OkHttpClient.Builder newBuilder = new OkHttpClient().newBuilder();
            TimeUnit timeUnit = TimeUnit.SECONDS;
            newBuilder.connectTimeout(30L, timeUnit);
            newBuilder.readTimeout(60L, timeUnit);
            newBuilder.writeTimeout(60L, timeUnit);
            OkHttpClient okHttpClient = new OkHttpClient(newBuilder);
            RequestBody create = RequestBody.create(MediaType.parse("application/json"), jSONObject);
            Request.Builder builder = new Request.Builder();
            builder.url(ApiConfig.instance.getTransactionLookupUrl());
            builder.post(create);
            builder.addHeader("Content-Type", "application/json");
            builder.addHeader("x-api-key", ApiConfig.instance.APIKEY);
            builder.addHeader("Authorization", "Basic " + DeviceInfo.INSTANCE.getBasicCredentials());
            String jsonBody = okHttpClient.newCall(builder.build()).execute().body().string();
            // The reply is kept as a raw JSONObject with no Gson mapping and no decodeFields.
            // Success posts ResponseTask id 11 and failure posts BackgroundTask id 12.
            final JSONObject jSONObject2 = new JSONObject(jsonBody);
            if (target.getActivity() != null) {
                target.getActivity().runOnUiThread(new ResponseTask(target, jSONObject2, 11));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (target.getActivity() != null) {
                target.getActivity().runOnUiThread(new BackgroundTask(target, 12));
            }
        }
    }

    /**
     * On COMPLETED the history list gets a three-column grid and a ChoiceHandler over the returned
     * operations. Otherwise a confirm dialog with empty extra texts runs
     * HomeNavigationCallable(target, 1).
     */
    private final void showItemGrid() {
        CreditHistoryTypeFragment target = (CreditHistoryTypeFragment) this.owner;
        HistoryResult historyResult = (HistoryResult) this.data;
        if (historyResult.getStatus().equals("COMPLETED")) {
            DialogHelper.instance.hideProgress();
            target.historyList.setLayoutManager(new GridLayoutManager(target.getContext(), 3));
            ChoiceHandler adapter = target.catalogItemAdapter = new ChoiceHandler(target.getContext(), historyResult.operations);
            target.historyList.setAdapter(adapter);
            DialogHelper.instance.hideProgress();
            // The item listener is set after the adapter is attached, and it is a TaggedCallback
            // for this fragment with id 19.
            target.catalogItemAdapter.listener = new TaggedCallback(target, 19);
            return;
        }
        DialogHelper.instance.hideProgress();
        DialogHelper.instance.showConfirmDialog(target.getContext(), historyResult.getMessage(), "", "", new HomeNavigationCallable(target, 1), false);
    }

    /**
     * Sends the OTP from data along with the phone number, both device ids and the selected
     * operator as "telco", with activationKey as the token header. Success posts ResponseTask id
     * 13 and failure posts BackgroundTask id 14.
     */
    private final void submitOtpVerification() {
        OperatorTokenFragment target = (OperatorTokenFragment) this.owner;
        String otp = (String) this.data;
        try {
            HashMap hashMap = new HashMap();
            hashMap.put("traza_app", DeviceInfo.INSTANCE.toEncodedJson());
            hashMap.put("msisdn", DialogHelper.instance.encode(DeviceInfo.INSTANCE.phoneNumber));
            hashMap.put("otp", DialogHelper.instance.encode(otp));
            hashMap.put("id_tel", DialogHelper.instance.encode(DeviceInfo.INSTANCE.deviceId));
            hashMap.put("id_old", DialogHelper.instance.encode(DeviceInfo.INSTANCE.legacyDeviceId));
            hashMap.put("telco", DialogHelper.instance.encode(target.selectedOperator));
            String jSONObject = new JSONObject(hashMap).toString();
            OkHttpClient.Builder newBuilder = new OkHttpClient().newBuilder();
            TimeUnit timeUnit = TimeUnit.SECONDS;
            newBuilder.connectTimeout(30L, timeUnit);
            newBuilder.readTimeout(60L, timeUnit);
            newBuilder.writeTimeout(60L, timeUnit);
            OkHttpClient okHttpClient = new OkHttpClient(newBuilder);
            RequestBody create = RequestBody.create(MediaType.parse("application/json,application/json"), jSONObject);
            Request.Builder builder = new Request.Builder();
            builder.url(ApiConfig.instance.getOtpValidationUrl());
            builder.method("POST", create);
            builder.addHeader("Content-Type", "application/json");
            builder.addHeader("x-api-key", ApiConfig.instance.APIKEY);
            builder.addHeader("token", target.activationKey);
            String jsonBody = okHttpClient.newCall(builder.build()).execute().body().string();
            final ActivationResponse activationResponse = new Gson().fromJson(jsonBody, ActivationResponse.class);
            activationResponse.decodeFields();
            if (target.getActivity() != null) {
                target.getActivity().runOnUiThread(new ResponseTask(target, activationResponse, 13));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (target.getActivity() != null) {
                target.getActivity().runOnUiThread(new BackgroundTask(target, 14));
            }
        }
    }

    /**
     * On COMPLETED, the DNI and the three consent flags are copied into the shared session object,
     * and PasswordFragment is pushed with that session onto the back stack.
     */
    private final void showTransferResult() {
        PersonalDataFragment target = (PersonalDataFragment) this.owner;
        ActivationResponse activationResponse = (ActivationResponse) this.data;
        DialogHelper.instance.hideProgress();
        if (activationResponse.status.equals("COMPLETED")) {
            target.session.dni = target.dni;
            target.session.promoAccepted = target.promoAccepted;
            target.session.termsAccepted = target.termsAccepted;
            target.session.dataPolicyAccepted = target.dataPolicyAccepted;
            FragmentManager supportFragmentManager = target.getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.from_bottom, R.anim.to_top, R.anim.from_top, R.anim.to_bottom);
            transaction.replace(R.id.frame, new PasswordFragment(target.session));
            transaction.addToBackStack(null);
            transaction.commit();
            return;
        }
        // If showing the server message through the activity throws, the generic message is shown
        // through the context instead.
        try {
            DialogHelper.instance.showError(target.getActivity(), activationResponse.message);
        } catch (Exception e) {
            e.printStackTrace();
            DialogHelper.instance.showError(target.getContext(), "Ocurri\u00f3 un inconveniente durante el proceso");
        }
    }

    /**
     * On COMPLETED it pushes OperatorTokenFragment with the session's phone number and the flag
     * true onto the back stack. Otherwise it shows the server message.
     */
    private final void openDocumentScreen() {
        PersonalDataFragment target = (PersonalDataFragment) this.owner;
        StatusResponse response = (StatusResponse) this.data;
        DialogHelper.instance.hideProgress();
        if (response.status.equals("COMPLETED")) {
            FragmentManager supportFragmentManager = target.getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.from_bottom, R.anim.to_top, R.anim.from_top, R.anim.to_bottom);
            transaction.replace(R.id.frame, new OperatorTokenFragment(target.session.phoneNumber, true));
            transaction.addToBackStack(null);
            transaction.commit();
            return;
        }
        DialogHelper.instance.showError(target.getActivity(), response.message);
    }

    /**
     * Sets up the remittance home screen from the person-info reply. The pair (userFlag,
     * emailValidated) chooses which layouts show and whether the send and receive options are
     * enabled.
     */
    private final void updateRemittanceView() {
        TorbeTiaFragment target = (TorbeTiaFragment) this.owner;
        PersonInfoResponse result = (PersonInfoResponse) this.data;
        target.loader.hideProgress();
        if (result.getStatus().equals("COMPLETED")) {
            // documentNumber is given the value of userFlag as it stands.
            target.documentNumber = result.getUserFlag();
            // This first check stands apart from the chain below. With (0, 0), the message and
            // general layouts show and both options are greyed, disabled and use the "off" icons.
            if (result.getUserFlag().equalsIgnoreCase("0") && result.getEmailValidated().equalsIgnoreCase("0")) {
                target.generalLayout.setVisibility(View.VISIBLE);
                target.messageLayout.setVisibility(View.VISIBLE);
                target.receiveRemittanceLayout.setBackgroundColor(target.getResources().getColor(R.color.plomizo));
                target.receiveRemittanceLayout.setEnabled(false);
                target.sendRemittanceLayout.setBackgroundColor(target.getResources().getColor(R.color.plomizo));
                target.sendRemittanceLayout.setEnabled(false);
                target.receiveRemittanceImage.setImageDrawable(ContextCompat.getDrawable(target.getActivity(), R.drawable.icon_get_veltevo_off));
                target.sendRemittanceImage.setImageDrawable(ContextCompat.getDrawable(target.getActivity(), R.drawable.icon_send_veltevo_off));
            }
            // With (1, 0), the check button shows, and the resend button only when an email
            // exists. The user data shows, the expired views hide, and both options stay greyed
            // and disabled.
            if (result.getUserFlag().equalsIgnoreCase("1") && result.getEmailValidated().equalsIgnoreCase("0")) {
                target.checkButton.setVisibility(View.VISIBLE);
                if (!result.personData.getEmail().isEmpty()) {
                    target.resendEmailButton.setVisibility(View.VISIBLE);
                } else {
                    target.resendEmailButton.setVisibility(View.GONE);
                }
                target.messageLayout.setVisibility(View.GONE);
                target.generalLayout.setVisibility(View.VISIBLE);
                target.expiredMessage.setVisibility(View.GONE);
                target.expiredLayout.setVisibility(View.GONE);
                target.userDataLayout.setVisibility(View.VISIBLE);
                target.receiveRemittanceLayout.setBackgroundColor(target.getResources().getColor(R.color.plomizo));
                target.receiveRemittanceLayout.setEnabled(false);
                target.sendRemittanceLayout.setBackgroundColor(target.getResources().getColor(R.color.plomizo));
                target.sendRemittanceLayout.setEnabled(false);
                target.receiveRemittanceImage.setImageDrawable(ContextCompat.getDrawable(target.getActivity(), R.drawable.icon_get_veltevo_off));
                target.sendRemittanceImage.setImageDrawable(ContextCompat.getDrawable(target.getActivity(), R.drawable.icon_send_veltevo_off));
                String email = result.personData.getEmail();
                if (!result.personData.getEmail().isEmpty()) {
                    // Html.fromHtml renders the email followed by a colored "pending validation"
                    // note.
                    target.emailLabel.setText(Html.fromHtml(email + "<font color=\"#EB1769\"> (Pendiente de validar)</font>"));
                } else {
                    target.emailLabel.setText("");
                }
            } else if (result.getUserFlag().equalsIgnoreCase("0") && result.getEmailValidated().equalsIgnoreCase("1")) {
                target.messageLayout.setVisibility(View.VISIBLE);
                target.generalLayout.setVisibility(View.VISIBLE);
                target.receiveRemittanceLayout.setBackgroundColor(target.getResources().getColor(R.color.plomizo));
                target.receiveRemittanceLayout.setEnabled(false);
                target.sendRemittanceLayout.setBackgroundColor(target.getResources().getColor(R.color.plomizo));
                target.sendRemittanceLayout.setEnabled(false);
                target.receiveRemittanceImage.setImageDrawable(ContextCompat.getDrawable(target.getActivity(), R.drawable.icon_get_veltevo_off));
                target.sendRemittanceImage.setImageDrawable(ContextCompat.getDrawable(target.getActivity(), R.drawable.icon_send_veltevo_off));
            } else if (result.getEmailValidated().equalsIgnoreCase("1") && result.getUserFlag().equalsIgnoreCase("1")) {
                target.checkButton.setVisibility(View.INVISIBLE);
                target.checkButton.setEnabled(false);
                target.resendEmailButton.setVisibility(View.GONE);
                target.resendEmailButton.setEnabled(false);
                target.messageLayout.setVisibility(View.GONE);
                target.generalLayout.setVisibility(View.VISIBLE);
                target.messageLayout.setVisibility(View.GONE);
                target.expiredLayout.setVisibility(View.GONE);
                target.userDataLayout.setVisibility(View.VISIBLE);
                target.emailLabel.setText(result.personData.getEmail());
                target.checkButton.setVisibility(View.GONE);
                target.resendEmailButton.setVisibility(View.GONE);
                target.receiveRemittanceLayout.setEnabled(true);
                target.receiveRemittanceImage.setImageDrawable(ContextCompat.getDrawable(target.getActivity(), R.drawable.icon_get_veltevo_on));
                target.receiveRemittanceLayout.setBackgroundColor(target.getResources().getColor(R.color.wu_cyan));
                target.sendRemittanceImage.setImageDrawable(ContextCompat.getDrawable(target.getActivity(), R.drawable.icon_send_veltevo_on));
                target.messageLayout.setVisibility(View.GONE);
                target.sendRemittanceLayout.setEnabled(true);
                target.sendRemittanceLayout.setBackgroundColor(target.getResources().getColor(R.color.wu_red));
            } else if (result.getUserFlag().equalsIgnoreCase("2")) {
                target.expiredLayout.setVisibility(View.VISIBLE);
                target.expiredMessage.setVisibility(View.VISIBLE);
                target.generalLayout.setVisibility(View.GONE);
                target.expiredUserData.setText(Html.fromHtml(new StringBuilder("<html><b>Nombre: </b>").append(result.getFullName()).append("</html>").toString()));
                if (result.personData.getDocumentType().equalsIgnoreCase("CE")) {
                    target.expiredDocument.setText(Html.fromHtml("<html><b>Documento de identidad: </b>CE " + result.personData.getDocumentNumber() + "</html>"));
                } else {
                    target.expiredDocument.setText(Html.fromHtml("<html><b>Documento de identidad: </b>DNI " + result.personData.getDocumentNumber() + "</html>"));
                }
                if (!result.personData.getEmail().isEmpty()) {
                    target.expiredEmail.setText(Html.fromHtml(new StringBuilder("<html><b>Correo: </b>").append(result.personData.getEmail()).append("</html>").toString()));
                } else {
                    target.expiredEmail.setText("");
                }
                target.expiredAddress.setText(Html.fromHtml(new StringBuilder("<html><b>Direcci\u00f3n: </b>").append(result.personData.getAddress()).append("</html>").toString()));
                target.expiredJob.setText(Html.fromHtml(new StringBuilder("<html><b>Puesto Laboral: </b>").append(result.personData.getJob()).append("</html>").toString()));
                target.receiveRemittanceLayout.setEnabled(false);
                target.receiveRemittanceImage.setImageDrawable(ContextCompat.getDrawable(target.getActivity(), R.drawable.icon_get_veltevo_off));
                target.receiveRemittanceLayout.setBackgroundColor(target.getResources().getColor(R.color.plomizo));
                target.sendRemittanceImage.setImageDrawable(ContextCompat.getDrawable(target.getActivity(), R.drawable.icon_send_veltevo_off));
                target.sendRemittanceLayout.setEnabled(false);
                target.sendRemittanceLayout.setBackgroundColor(target.getResources().getColor(R.color.plomizo));
            }
            // For every COMPLETED reply, after the state-specific changes, the name, address, job
            // and document labels are filled.
            target.userDataLabel.setText(Html.fromHtml("<html><b>Nombre:</b> " + result.getFullName() + "</html>"));
            target.addressLabel.setText(result.personData.getAddress());
            target.jobLabel.setText(result.personData.getJob());
            String documentType = result.personData.getDocumentType();
            // A document type of "CE" (case-insensitive) keeps the CE prefix. Every other type is
            // shown as DNI.
            if (documentType.equalsIgnoreCase("CE")) {
                documentType = "CE " + result.personData.getDocumentNumber();
            } else {
                documentType = "DNI " + result.personData.getDocumentNumber();
            }
            target.documentLabel.setText(documentType);
            try {
                // All three images are decoded before any is set. If the list has fewer than three
                // entries or one is not valid Base64, the exception is swallowed and none of the
                // three is shown.
                byte[] decode = Base64.decode((String) result.getImages().get(0), 0);
                byte[] decode2 = Base64.decode((String) result.getImages().get(1), 0);
                byte[] decode3 = Base64.decode((String) result.getImages().get(2), 0);
                Bitmap decodeByteArray = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                Bitmap decodeByteArray2 = BitmapFactory.decodeByteArray(decode2, 0, decode2.length);
                Bitmap decodeByteArray3 = BitmapFactory.decodeByteArray(decode3, 0, decode3.length);
                target.firstImage.setImageBitmap(decodeByteArray);
                target.secondImage.setImageBitmap(decodeByteArray2);
                target.thirdImage.setImageBitmap(decodeByteArray3);
            } catch (Exception unused) {
            }
            try {
                // The slider runnable is stored on the fragment before the timer starts, and any
                // failure here is ignored.
                target.sliderRunnable = new TorbeTiaTask(target, 3);
                target.startSliderTimer();
            } catch (Exception unused2) {
            }
            target.bodyLayout.setVisibility(View.VISIBLE);
        } else {
            // A status other than COMPLETED leaves the body hidden and shows the message with
            // InicioFragmentCallable(target, 1) as its action.
            target.loader.showErrorWithAction(target.getContext(), result.getMessage(), new InicioFragmentCallable(target, 1));
        }
    }

    /**
     * Both outcomes use showError. COMPLETED shows the reply's email message and other statuses
     * show its general message. The progress is hidden after the dialog is opened.
     */
    private final void showResultMessage() {
        TorbeTiaFragment target = (TorbeTiaFragment) this.owner;
        EmailResponse response = (EmailResponse) this.data;
        if (response.getStatus().equals("COMPLETED")) {
            target.loader.showError(target.getContext(), response.getEmailMessage());
        } else {
            target.loader.showError(target.getContext(), response.getMessage());
        }
        target.loader.hideProgress();
    }

    private final void submitTransactionDetails() {
        VeltevoStepTwoFragment target = (VeltevoStepTwoFragment) this.owner;
        String payload = (String) this.data;
        try {
            HashMap hashMap = new HashMap();
            hashMap.put("traza_app", DeviceInfo.INSTANCE.toEncodedJson());
            // buffer_user_id is sent as the raw field value. The other three fields go through the
            // fragment's own dialogHelper.encode.
            hashMap.put("buffer_user_id", target.secondaryText);
            hashMap.put("transaction_reason", target.dialogHelper.encode(target.tertiaryText));
            hashMap.put("pep", target.dialogHelper.encode(target.extraText));
            hashMap.put("rel_receiver_sender", target.dialogHelper.encode(target.extraInfo));
            String jSONObject = new JSONObject(hashMap).toString();
            OkHttpClient.Builder newBuilder = new OkHttpClient().newBuilder();
            TimeUnit timeUnit = TimeUnit.SECONDS;
            newBuilder.connectTimeout(30L, timeUnit);
            newBuilder.readTimeout(60L, timeUnit);
            newBuilder.writeTimeout(60L, timeUnit);
            // With retryOnConnectionFailure off, OkHttp does not resend this POST on its own after
            // a connection problem, so the request is attempted once.
            newBuilder.retryOnConnectionFailure(false);
            OkHttpClient okHttpClient = new OkHttpClient(newBuilder);
            RequestBody create = RequestBody.create(MediaType.parse("application/json"), jSONObject);
            Request.Builder builder = new Request.Builder();
            builder.url(ApiConfig.instance.getTransactionDetailsUrl());
            builder.method("POST", create);
            builder.addHeader("Content-Type", "application/json");
            builder.addHeader("x-api-key", ApiConfig.instance.APIKEY);
            builder.addHeader("Authorization", "Basic " + target.dialogHelper.encode(DeviceInfo.INSTANCE.phoneNumber + ":" + payload));
            // The reply is kept as a raw JSONObject. Success posts ResponseTask id 15 and failure
            // posts BackgroundTask id 18.
            final JSONObject jSONObject2 = new JSONObject(okHttpClient.newCall(builder.build()).execute().body().string());
            if (target.getActivity() != null) {
                target.getActivity().runOnUiThread(new ResponseTask(target, jSONObject2, 15));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (target.getActivity() != null) {
                target.getActivity().runOnUiThread(new BackgroundTask(target, 18));
            }
        }
    }

    private final void populateCountryOptions() {
        SendRemittanceFragment target = (SendRemittanceFragment) this.owner;
        InitResponse response = (InitResponse) this.data;
        DialogHelper.instance.hideProgress();
        // The parsed reply is stored on the fragment only on COMPLETED. Otherwise the message
        // shows with NavigationCallable(target, 25) as its action.
        if (Intrinsics.areEqual(response.getStatus(), "COMPLETED")) {
            target.responseInit = response;
            List<CountryOption> countries = response.countries;
            HashMap<String, String> hashMap = new HashMap<>();
            // Maps each country name to its code. When two entries share a name, the later code
            // replaces the earlier one.
            for (CountryOption countryOption : countries) {
                String name = countryOption.getName();
                String cod = countryOption.getCode();
                hashMap.put(name, cod);
            }
            // TreeMap sorts the names by natural String order, so names "Brazil" and "Argentina"
            // are offered as ["Argentina", "Brazil"]. The listener receives the map to look up the
            // chosen code.
            TreeMap<String, String> treeMap = new TreeMap<>(hashMap);
            ((DropDownTextView) target.findCachedViewById(ViewIds.inputCountry)).setOptions(new ArrayList<>(treeMap.keySet()), new CountryPickListener(treeMap, target));
            return;
        }
        DialogHelper.instance.showErrorWithAction(target.getContext(), response.getMessage(), new NavigationCallable(target, 25));
    }

    private final void openRegistrationForm() {
        RemittanceStep3Fragment target = (RemittanceStep3Fragment) this.owner;
        InicioWuResponse response = (InicioWuResponse) this.data;
        DialogHelper.instance.hideProgress();
        ((Button) target.findCachedViewById(ViewIds.btnContinue)).setEnabled(true);
        if (Intrinsics.areEqual(response.getStatus(), "COMPLETED")) {
            // Each of the five fields must already be set. A null one throws Kotlin's
            // UninitializedPropertyAccessException, which leaves run() before any navigation
            // happens.
            String str = target.countryName;
            if (str == null) {
                Intrinsics.throwUninitializedPropertyAccessException("countryName");
                throw null;
            }
            String str2 = target.stateName;
            if (str2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("stateName");
                throw null;
            }
            String str3 = target.cityName;
            if (str3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("cityName");
                throw null;
            }
            String str4 = target.currencyName;
            if (str4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("currencyName");
                throw null;
            }
            String str5 = target.userBufferId;
            if (str5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("userBufferID");
                throw null;
            }
            // The step-four screen receives the reply and the five values through direct field
            // writes before it is pushed onto the back stack.
            TorbeTiaStep4Fragment fragment = new TorbeTiaStep4Fragment();
            fragment.jsonInicioWU = response;
            fragment.countryName = str;
            fragment.countryName = str;
            fragment.stateName = str2;
            fragment.cityName = str3;
            fragment.currencyName = str4;
            fragment.userBufferID = str5;
            FragmentActivity activity = target.getActivity();
            // A detached fragment has no activity, so checkNotNull throws and the transaction is
            // never built.
            Intrinsics.checkNotNull(activity);
            FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            transaction.replace(R.id.content_frame, fragment);
            transaction.addToBackStack(null);
            transaction.commit();
            return;
        }
        DialogHelper.instance.showError(target.getContext(), response.getMessage());
    }

    /**
     * Final remittance request: it sends the encoded userBufferID, authenticates with the phone
     * number and the data string, and posts the decoded reply as ResponseTask id 17, or
     * BackgroundTask id 19 on failure.
     */
    private final void sendRemittanceRequest() {
        TorbeTiaStep4Fragment target = (TorbeTiaStep4Fragment) this.owner;
        String pin = (String) this.data;
        try {
            HashMap hashMap = new HashMap();
            hashMap.put("traza_app", DeviceInfo.INSTANCE.toEncodedJson());
            DialogHelper dialogHelper = DialogHelper.instance;
            String str = target.userBufferID;
            // userBufferID must be set before this runs. A null value throws here, which the catch
            // below turns into the error task.
            if (str == null) {
                Intrinsics.throwUninitializedPropertyAccessException("userBufferID");
                throw null;
            }
            hashMap.put("buffer_user_id", dialogHelper.encode(str));
            // The body is serialized with the fragment's own Gson instance rather than JSONObject.
            String json = target.gson.toJson(hashMap);
            MediaType mediaType = MediaType.parse("application/json");
            // Encode the body with the media type's charset, or UTF-8 when it names none.
            Charset bodyCharset = Charsets.UTF_8;
            if (mediaType != null) {
                Charset charset = mediaType.charset();
                if (charset == null) {
                    // Plain "application/json" carries no charset, so it becomes
                    // "application/json; charset=utf-8" and the bytes stay UTF-8.
                    mediaType = MediaType.parse(mediaType + "; charset=utf-8");
                } else {
                    bodyCharset = charset;
                }
            }
            byte[] bytes = json.getBytes(bodyCharset);
            // The whole byte array is used, offset 0 through its length, so the body size matches
            // the encoded JSON exactly.
            RequestBody requestBody = RequestBody.create(bytes, mediaType, 0, bytes.length);
            Request.Builder builder = new Request.Builder();
            String EnvioDineroWUFin = ApiConfig.instance.EnvioDineroWUFin();
            builder.url(EnvioDineroWUFin);
            builder.method("POST", requestBody);
            builder.addHeader("Content-Type", "application/json");
            String apiKey = ApiConfig.instance.APIKEY;
            builder.addHeader("x-api-key", apiKey);
            builder.addHeader("Authorization", "Basic " + DialogHelper.instance.encode(DeviceInfo.INSTANCE.phoneNumber + ":" + pin));
            Request request = builder.build();
            // The client gets the same 30 s connect and 60 s read and write timeouts, but here it
            // is built with newBuilder().build().
            OkHttpClient.Builder newBuilder = new OkHttpClient().newBuilder();
            TimeUnit timeUnit = TimeUnit.SECONDS;
            newBuilder.connectTimeout(30L, timeUnit);
            newBuilder.readTimeout(60L, timeUnit);
            newBuilder.writeTimeout(60L, timeUnit);
            ResponseBody body = newBuilder.build().newCall(request).execute().body();
            // A null body throws here and is handled by the catch, like any other failure.
            Intrinsics.checkNotNull(body);
            String jsonBody = body.string();
            final FinWuResponse finWuResponse = new Gson().fromJson(jsonBody, FinWuResponse.class);
            finWuResponse.decodeFields();
            Activity activity = target.getActivity();
            // A detached fragment makes this throw. In the catch, getActivity() is still null, so
            // nothing at all is posted.
            Intrinsics.checkNotNull(activity);
            activity.runOnUiThread(new ResponseTask(target, finWuResponse, 17));
        } catch (Exception e) {
            Activity activity2 = target.getActivity();
            if (activity2 != null) {
                activity2.runOnUiThread(new BackgroundTask(target, 19));
            }
        }
    }
}
