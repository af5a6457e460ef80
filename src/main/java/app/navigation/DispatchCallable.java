/*
 * Runs one of a fixed set of screen actions on a target object, with the action chosen by an
 * integer kind given at construction. call() switches on that kind and casts the target to the
 * type that branch expects. Most branches do one of these things: replace content_frame with the
 * home screen, push PaymentMethodFragment onto the back stack, clear a debt selection, reset a
 * spinner, open the App info settings page, wipe device storage and restart from SplashActivity,
 * finish the host activity, open a deep link, or start a background profile request. Every branch
 * returns null, so calling it matters only for its side effect.
 */
package app.navigation;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64OutputStream;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zentelix.bim.R;
import com.zentelix.bim.inicio.InicioFragment;
import com.zentelix.bim.inicio.newHomeMenuScreen.HomeDrawerActivity;
import com.zentelix.bim.login.LoginQRActivity;
import com.zentelix.bim.splash.SplashActivity;

import app.account.PasswordChangeFragment;
import app.account.ProfileFragment;
import app.account.ProfileRequestRunnable;
import app.accountswitch.PayLanleraFirstFragment;
import app.accountswitch.PinEntryFragment;
import app.async.LoanDebtPaymentFragment;
import app.async.LoanPaymentStep2Fragment;
import app.async.PayLoanCompanyListFragment;
import app.async.PayLoanFragment;
/* Not in the sources (see case 1).
import app.content.ContentFragment;
*/
import app.core.DeviceInfo;
import app.changephone.ChangePhoneIdentityFragment;
import app.changephone.ChangePhoneTokenFragment;
import app.deeplink.DeepLinkHandler;
import app.issuer.ChangeIssuerFragment;
import app.payment.DynamicQrFragment;
import app.payment.StaticQrFragment;
import app.payment7.FinancialPaymentStep2Fragment;
import app.payment7.PaymentServiceFragment;
import briderex.PaymentMethodFragment;
import briderex.VirtualPaymentFragment;
import app.pay.receipt.PagaSunatRusInicioFragment;
import app.pay.receipt.PagaSunatRusPinFragment;
import app.pay.receipt.PaymentConfirmFragment;
import app.payments.LanleraPayFragment;
import app.qr.QrScanFragment;
import app.receipt.PayNetflixStep1Fragment;
import app.recharge.PhoneNumberFragment;
import app.voucher.ServiceDebtFragment;
import app.voucher2.SendMoneyFragment;

import payment.DebtItem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declared as a raw Callable, so call() returns Object. Because every branch returns null, the
 * returned value never carries a result.
 */
public final class DispatchCallable implements Callable {
    /**
     * Picks the branch in call(). Values 0 to 28 pick a case, and any other int, negatives
     * included, falls to the default branch. The field is final, so one instance always performs
     * the same action.
     */
    public final int switchingField;
    /**
     * The object the action works on. Its runtime type must match the cast in the kind's branch,
     * or call() throws ClassCastException. A null target passes every cast but fails at its first
     * member access, except for kinds 0 and 1, which never read it.
     */
    public final Object target;

    /**
     * The target comes first and the kind second, the reverse of the field order. Swapping the
     * arguments does not compile unless the target happens to be an Integer, because the second
     * parameter must be an int.
     */
    public DispatchCallable(Object obj, int i) {
        this.switchingField = i;
        this.target = obj;
    }

    @Override
    public final Object call() throws IOException, JSONException {
        // Many branches touch views, adapters or the fragment manager, or start activities, and
        // Android expects that work on the main thread, so call() should run there.
        switch (this.switchingField) {
            // Kind 0 does no work, ignores the target and returns null.
            case 0:
                /* The Firebase heartbeat flush (HeartBeatController), a library lambda that the
                   shrinker merged into this class. No app code posts kind 0 and the library keeps
                   its own copy, so it is kept out of the build.
                HeartBeatController heartBeatController = (HeartBeatController) this.target;
                // Holding the controller lock across read and delete means each stored heartbeat
                // is returned by exactly one call. Heartbeats stored between the two steps cannot
                // be lost.
                synchronized (heartBeatController) {
                    HeartBeatCache heartBeatCache = (HeartBeatCache) heartBeatController.storageProvider.get();
                    List heartBeats = heartBeatCache.getAllHeartBeats();
                    // The cache is emptied before encoding. If encoding then fails, the read
                    // heartbeats are gone.
                    heartBeatCache.deleteAllHeartBeats();
                    // With an empty cache this still produces a payload with an empty "heartbeats"
                    // array.
                    JSONArray jSONArray = new JSONArray();
                    for (int i = 0; i < ((ArrayList) heartBeats).size(); i++) {
                        HeartBeatInfo heartBeatInfo = (HeartBeatInfo) ((ArrayList) heartBeats).get(i);
                        JSONObject jSONObject = new JSONObject();
                        jSONObject.put("agent", heartBeatInfo.getUserAgent());
                        jSONObject.put("dates", new JSONArray(heartBeatInfo.getUsedDates()));
                        jSONArray.put(jSONObject);
                    }
                    JSONObject heartBeatsJson = new JSONObject();
                    heartBeatsJson.put("heartbeats", jSONArray);
                    heartBeatsJson.put("version", "2");
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    // Flags 11 are Base64.URL_SAFE | NO_WRAP | NO_PADDING. The output is one line
                    // with no '=' and no '+' or '/'.
                    Base64OutputStream base64OutputStream = new Base64OutputStream(byteArrayOutputStream, 11);
                    try {
                        // GZIP sits on top of Base64, so the bytes written are compressed first
                        // and then encoded.
                        GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(base64OutputStream);
                        try {
                            // The charset is named explicitly so the JSON bytes do not depend on
                            // the platform default.
                            gZIPOutputStream.write(heartBeatsJson.toString().getBytes("UTF-8"));
                        } catch (Throwable writeError) {
                            // On a write failure the stream is still closed, and a close error is
                            // attached as suppressed rather than hiding the original error.
                            try {
                                gZIPOutputStream.close();
                            } catch (Throwable closeError) {
                                writeError.addSuppressed(closeError);
                            }
                            throw writeError;
                        }
                        // GZIP must be closed before the Base64 stream. Closing writes the gzip
                        // trailer, and closing Base64 then flushes the final partial group.
                        gZIPOutputStream.close();
                    } catch (Throwable streamError) {
                        try {
                            base64OutputStream.close();
                        } catch (Throwable closeError) {
                            streamError.addSuppressed(closeError);
                        }
                        throw streamError;
                    }
                    base64OutputStream.close();
                    // Read only after both streams are closed; earlier the buffer would hold a
                    // truncated payload. Base64 output is ASCII, so UTF-8 decoding is exact.
                    return byteArrayOutputStream.toString("UTF-8");
                }
                */
                return null;
            // Kind 1 also does no work. The target is not read, so any object, or null, is
            // accepted.
            case 1:
                /* ContentFragment is not in the sources and nothing posts kind 1, so this branch
                   does nothing.
                ContentFragment contentFragment = (ContentFragment) this.target;
                int contentDefaultIndex = ContentFragment.DEFAULT_INDEX;
                // getActivity() is used without a check, so a detached fragment throws
                // NullPointerException here.
                FragmentManager contentFragmentManager = contentFragment.getActivity().getSupportFragmentManager();
                FragmentTransaction contentTransaction = contentFragmentManager.beginTransaction();
                // Replaces the main content with the home screen without adding to the back stack,
                // so Back does not return to the previous screen.
                contentTransaction.replace(R.id.content_frame, new InicioFragment());
                contentTransaction.commit();
                */
                return null;
            case 2:
                HomeDrawerActivity homeDrawerActivity = (HomeDrawerActivity) this.target;
                // Uri.parse throws NullPointerException if the session returns a null deep link
                // string, so the session must hold a link before kind 2 is posted.
                Uri deepLinkUri = Uri.parse(homeDrawerActivity.userSession.getDeepLink());
                if (deepLinkUri != null) {
                    // The pending URI is recorded before open is called, so open runs with this
                    // URI already set on the handler.
                    DeepLinkHandler.setPendingUri(deepLinkUri);
                    DeepLinkHandler.open(homeDrawerActivity);
                }
                return null;
            case 3:
                LoginQRActivity loginQRActivity = (LoginQRActivity) this.target;
                int loginDefaultValue = LoginQRActivity.DEFAULT_VALUE;
                // Kind 3 hands all of its work to goToLogin on the QR login activity.
                loginQRActivity.goToLogin();
                return null;
            case 4:
                SendMoneyFragment sendMoneyFragment = (SendMoneyFragment) this.target;
                int sendMoneyDefaultMode = SendMoneyFragment.DEFAULT_MODE;
                // Kinds 4, 20 and the default branch share this pattern: they open the system App
                // info page for this app. The APPLICATION_DETAILS_SETTINGS action picks the app
                // from a data URI of the form package:<package name>.
                final Intent sendMoneySettingsIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                // getContext() returns null once the fragment is detached, so this line needs an
                // attached fragment. Fragment.startActivity also throws IllegalStateException when
                // the fragment has no host.
                sendMoneySettingsIntent.setData(Uri.fromParts("package", sendMoneyFragment.getContext().getPackageName(), null));
                sendMoneyFragment.startActivity(sendMoneySettingsIntent);
                return null;
            case 5:
                LanleraPayFragment partnerPayFragment = (LanleraPayFragment) this.target;
                int partnerPayDefaultIndex = LanleraPayFragment.DEFAULT_INDEX;
                // Kinds 5, 6, 8, 12, 17 and 28 return to the home screen. getActivity() is
                // dereferenced without a check, so a detached fragment throws NullPointerException
                // here.
                FragmentManager partnerPayFragmentManager = partnerPayFragment.getActivity().getSupportFragmentManager();
                FragmentTransaction partnerPayTransaction = partnerPayFragmentManager.beginTransaction();
                // InicioFragment replaces whatever content_frame holds, with no animation and no
                // back stack entry, so popping the back stack cannot bring the replaced screen
                // back.
                partnerPayTransaction.replace(R.id.content_frame, new InicioFragment());
                // commit() schedules the transaction instead of running it at once, and throws
                // IllegalStateException if the activity has already saved its state.
                partnerPayTransaction.commit();
                return null;
            case 6:
                PinEntryFragment pinEntryFragment = (PinEntryFragment) this.target;
                int pinFlag = PinEntryFragment.PIN_FLAG;
                FragmentManager pinEntryFragmentManager = pinEntryFragment.getActivity().getSupportFragmentManager();
                FragmentTransaction pinEntryTransaction = pinEntryFragmentManager.beginTransaction();
                // Same home-screen replacement as kind 5, run from the PIN entry fragment.
                pinEntryTransaction.replace(R.id.content_frame, new InicioFragment());
                pinEntryTransaction.commit();
                return null;
            case 7:
                PayLanleraFirstFragment payPartnerFirstFragment = (PayLanleraFirstFragment) this.target;
                // Kinds 7, 10, 11, 16 and 19 clear a debt selection. The chosen debt reference is
                // dropped first, then each item's selected flag is reset, so no row stays marked.
                payPartnerFirstFragment.selectedDebt = null;
                // The loop walks the fragment's own debt list. With an empty list the adapter is
                // never notified, so the view is not refreshed.
                Iterator partnerDebtIterator = payPartnerFirstFragment.debts.iterator();
                while (partnerDebtIterator.hasNext()) {
                    ((DebtItem) partnerDebtIterator.next()).selected = false;
                    // The adapter is notified after each item, not once at the end. With 3 debts
                    // it refreshes 3 times, and only the last refresh sees every flag cleared.
                    payPartnerFirstFragment.debtAdapter.notifyDataSetChanged();
                }
                return null;
            case 8:
                QrScanFragment qrScanFragment = (QrScanFragment) this.target;
                int qrScanUnusedZero = QrScanFragment.UNUSED_ZERO;
                FragmentManager qrScanFragmentManager = qrScanFragment.getActivity().getSupportFragmentManager();
                FragmentTransaction qrScanTransaction = qrScanFragmentManager.beginTransaction();
                // Home-screen replacement again, this time from the QR scan fragment.
                qrScanTransaction.replace(R.id.content_frame, new InicioFragment());
                qrScanTransaction.commit();
                return null;
            case 9:
                // Kind 9 expects the fragment's SpinnerListener, not the fragment itself, and
                // reaches the fragment through the listener's outer field.
                PayLoanFragment payLoanFragment = ((PayLoanFragment.SpinnerListener) this.target).outer;
                // The entity is cleared before setSelection(0), so it is already null by the time
                // the spinner moves back to its first position.
                payLoanFragment.selectedEntity = null;
                payLoanFragment.serviceSpinner.setSelection(0);
                return null;
            case 10:
                LoanPaymentStep2Fragment loanPaymentStep2Fragment = (LoanPaymentStep2Fragment) this.target;
                // Same clearing as kind 7, but this fragment keeps its chosen item in a field
                // named debt.
                loanPaymentStep2Fragment.debt = null;
                Iterator loanPaymentDebtIterator = loanPaymentStep2Fragment.debts.iterator();
                while (loanPaymentDebtIterator.hasNext()) {
                    ((DebtItem) loanPaymentDebtIterator.next()).selected = false;
                    loanPaymentStep2Fragment.debtAdapter.notifyDataSetChanged();
                }
                return null;
            case 11:
                LoanDebtPaymentFragment loanDebtPaymentFragment = (LoanDebtPaymentFragment) this.target;
                // Same clearing pattern again, for the loan debt payment fragment and its own
                // debts list and adapter.
                loanDebtPaymentFragment.selectedDebt = null;
                Iterator loanDebtIterator = loanDebtPaymentFragment.debts.iterator();
                while (loanDebtIterator.hasNext()) {
                    ((DebtItem) loanDebtIterator.next()).selected = false;
                    loanDebtPaymentFragment.debtAdapter.notifyDataSetChanged();
                }
                return null;
            case 12:
                PayLoanCompanyListFragment payLoanCompanyListFragment = (PayLoanCompanyListFragment) this.target;
                int companyListNoSelection = PayLoanCompanyListFragment.NO_SELECTION;
                FragmentManager companyListFragmentManager = payLoanCompanyListFragment.getActivity().getSupportFragmentManager();
                FragmentTransaction companyListTransaction = companyListFragmentManager.beginTransaction();
                // Home-screen replacement from the loan company list, with the same
                // attached-fragment precondition as kind 5.
                companyListTransaction.replace(R.id.content_frame, new InicioFragment());
                companyListTransaction.commit();
                return null;
            case 13:
                PagaSunatRusInicioFragment pagaSunatRusInicioFragment = (PagaSunatRusInicioFragment) this.target;
                int sunatInicioInitialState = PagaSunatRusInicioFragment.INITIAL_STATE;
                FragmentActivity sunatInicioActivity = pagaSunatRusInicioFragment.getActivity();
                // Kinds 13 to 15 check getActivity() with requireNonNull, so a detached fragment
                // fails with NullPointerException before any transaction is built.
                Objects.requireNonNull(sunatInicioActivity);
                FragmentManager sunatInicioFragmentManager = sunatInicioActivity.getSupportFragmentManager();
                FragmentTransaction sunatInicioTransaction = sunatInicioFragmentManager.beginTransaction();
                // from_left is the enter animation of the incoming fragment and to_right the exit
                // animation of the outgoing one. This two-argument form sets no pop animations. It
                // must come before replace, because it applies only to operations added after it.
                sunatInicioTransaction.setCustomAnimations(R.anim.from_left, R.anim.to_right);
                sunatInicioTransaction.replace(R.id.content_frame, new InicioFragment());
                sunatInicioTransaction.commit();
                return null;
            case 14:
                PaymentConfirmFragment paymentConfirmFragment = (PaymentConfirmFragment) this.target;
                int paymentConfirmDefaultState = PaymentConfirmFragment.DEFAULT_STATE;
                FragmentActivity paymentConfirmActivity = paymentConfirmFragment.getActivity();
                Objects.requireNonNull(paymentConfirmActivity);
                FragmentManager paymentConfirmFragmentManager = paymentConfirmActivity.getSupportFragmentManager();
                FragmentTransaction paymentConfirmTransaction = paymentConfirmFragmentManager.beginTransaction();
                paymentConfirmTransaction.setCustomAnimations(R.anim.from_left, R.anim.to_right);
                // Kinds 14, 15, 21 and 22 put PaymentMethodFragment in content_frame and record
                // the transaction on the back stack, so Back restores the replaced screen.
                paymentConfirmTransaction.replace(R.id.content_frame, new PaymentMethodFragment());
                // A null name leaves the back stack entry unnamed. addToBackStack must be called
                // before commit, because a committed transaction rejects further changes.
                paymentConfirmTransaction.addToBackStack(null);
                paymentConfirmTransaction.commit();
                return null;
            case 15:
                PagaSunatRusPinFragment pagaSunatRusPinFragment = (PagaSunatRusPinFragment) this.target;
                int sunatPinInitialState = PagaSunatRusPinFragment.INITIAL_STATE;
                FragmentActivity sunatPinActivity = pagaSunatRusPinFragment.getActivity();
                Objects.requireNonNull(sunatPinActivity);
                FragmentManager sunatPinFragmentManager = sunatPinActivity.getSupportFragmentManager();
                FragmentTransaction sunatPinTransaction = sunatPinFragmentManager.beginTransaction();
                sunatPinTransaction.setCustomAnimations(R.anim.from_left, R.anim.to_right);
                // Same animated push of PaymentMethodFragment as kind 14, started from the PIN
                // fragment of that flow.
                sunatPinTransaction.replace(R.id.content_frame, new PaymentMethodFragment());
                sunatPinTransaction.addToBackStack(null);
                sunatPinTransaction.commit();
                return null;
            case 16:
                ServiceDebtFragment serviceDebtFragment = (ServiceDebtFragment) this.target;
                // Here the list is named receipts and the adapter adapter, but the clearing steps
                // match kind 7.
                serviceDebtFragment.selectedDebt = null;
                Iterator receiptIterator = serviceDebtFragment.receipts.iterator();
                while (receiptIterator.hasNext()) {
                    ((DebtItem) receiptIterator.next()).selected = false;
                    serviceDebtFragment.adapter.notifyDataSetChanged();
                }
                return null;
            case 17:
                PaymentServiceFragment paymentServiceFragment = (PaymentServiceFragment) this.target;
                int paymentServiceDefaultPosition = PaymentServiceFragment.DEFAULT_POSITION;
                FragmentManager paymentServiceFragmentManager = paymentServiceFragment.getActivity().getSupportFragmentManager();
                FragmentTransaction paymentServiceTransaction = paymentServiceFragmentManager.beginTransaction();
                // Kind 17 is the home-screen replacement for PaymentServiceFragment itself. Kind
                // 18 acts on the same fragment through its spinner listener instead.
                paymentServiceTransaction.replace(R.id.content_frame, new InicioFragment());
                paymentServiceTransaction.commit();
                return null;
            case 18:
                // The target must be the ListSpinnerListener, whose outer field leads to the
                // fragment.
                PaymentServiceFragment spinnerOwnerFragment = ((PaymentServiceFragment.ListSpinnerListener) this.target).outer;
                // The chosen service is cleared before the spinner is reset to position 0, the
                // same order as kind 9.
                spinnerOwnerFragment.selectedService = null;
                spinnerOwnerFragment.serviceSpinner.setSelection(0);
                return null;
            case 19:
                FinancialPaymentStep2Fragment financialPaymentStep2Fragment = (FinancialPaymentStep2Fragment) this.target;
                // Same clearing pattern as kind 7, for the financial payment step-two fragment.
                financialPaymentStep2Fragment.selectedDebt = null;
                Iterator financialDebtIterator = financialPaymentStep2Fragment.debts.iterator();
                while (financialDebtIterator.hasNext()) {
                    ((DebtItem) financialDebtIterator.next()).selected = false;
                    financialPaymentStep2Fragment.adapter.notifyDataSetChanged();
                }
                return null;
            case 20:
                PayNetflixStep1Fragment paySubscriptionStep1Fragment = (PayNetflixStep1Fragment) this.target;
                int subscriptionDefaultCode = PayNetflixStep1Fragment.DEFAULT_CODE;
                final Intent subscriptionSettingsIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                // Same App info settings launch as kind 4, from the subscription step-one
                // fragment, with the same attached-fragment requirement.
                subscriptionSettingsIntent.setData(Uri.fromParts("package", paySubscriptionStep1Fragment.getContext().getPackageName(), null));
                paySubscriptionStep1Fragment.startActivity(subscriptionSettingsIntent);
                return null;
            case 21:
                DynamicQrFragment dynamicQrFragment = (DynamicQrFragment) this.target;
                int dynamicQrDefaultFlag = DynamicQrFragment.DEFAULT_FLAG;
                FragmentManager dynamicQrFragmentManager = dynamicQrFragment.getActivity().getSupportFragmentManager();
                FragmentTransaction dynamicQrTransaction = dynamicQrFragmentManager.beginTransaction();
                // Kinds 21 and 22 push PaymentMethodFragment like kind 14, but with no custom
                // animations and no requireNonNull check on getActivity().
                dynamicQrTransaction.replace(R.id.content_frame, new PaymentMethodFragment());
                dynamicQrTransaction.addToBackStack(null);
                dynamicQrTransaction.commit();
                return null;
            case 22:
                StaticQrFragment staticQrFragment = (StaticQrFragment) this.target;
                int staticQrDefaultState = StaticQrFragment.defaultState;
                FragmentManager staticQrFragmentManager = staticQrFragment.getActivity().getSupportFragmentManager();
                FragmentTransaction staticQrTransaction = staticQrFragmentManager.beginTransaction();
                // Identical to kind 21, started from the static QR fragment.
                staticQrTransaction.replace(R.id.content_frame, new PaymentMethodFragment());
                staticQrTransaction.addToBackStack(null);
                staticQrTransaction.commit();
                return null;
            case 23:
                PasswordChangeFragment passwordChangeFragment = (PasswordChangeFragment) this.target;
                int passwordNoFlags = PasswordChangeFragment.NO_FLAGS;
                DeviceInfo passwordDeviceInfo = DeviceInfo.INSTANCE;
                // Kinds 23 and 25 reset the app. Storage is cleared before SplashActivity is
                // launched and before any activity in the task is finished.
                DeviceInfo.storage.clear();
                // A detached fragment makes getActivity() return null, and then this Intent
                // constructor throws NullPointerException before anything is launched.
                final Intent passwordSplashIntent = new Intent(passwordChangeFragment.getActivity(), SplashActivity.class);
                passwordChangeFragment.getActivity().startActivity(passwordSplashIntent);
                // finishAffinity closes this activity and every activity directly below it in the
                // task with the same affinity. SplashActivity is started first, so the task still
                // has a screen to show.
                passwordChangeFragment.getActivity().finishAffinity();
                return null;
            case 24:
                ProfileFragment profileFragment = (ProfileFragment) this.target;
                // Kind 24 shows the progress dialog before the thread starts, so the dialog is
                // already visible whatever the background request does next.
                profileFragment.dialogs.showProgress(profileFragment.getContext(), "Cerrando Bim");
                // The request runs as ProfileRequestRunnable kind 1 on a new plain Thread, off the
                // calling thread. No reference to the thread is kept, so this code cannot join or
                // interrupt it.
                new Thread(new ProfileRequestRunnable(profileFragment, 1)).start();
                return null;
            case 25:
                ChangeIssuerFragment changeIssuerFragment = (ChangeIssuerFragment) this.target;
                int issuerDefaultIndex = ChangeIssuerFragment.DEFAULT_INDEX;
                DeviceInfo issuerDeviceInfo = DeviceInfo.INSTANCE;
                // Same reset as kind 23, started from the issuer change screen.
                DeviceInfo.storage.clear();
                final Intent issuerSplashIntent = new Intent(changeIssuerFragment.getActivity(), SplashActivity.class);
                changeIssuerFragment.getActivity().startActivity(issuerSplashIntent);
                changeIssuerFragment.getActivity().finishAffinity();
                return null;
            case 26:
                ChangePhoneIdentityFragment changePhoneIdentityFragment = (ChangePhoneIdentityFragment) this.target;
                int identityDefaultState = ChangePhoneIdentityFragment.DEFAULT_STATE;
                Activity identityActivity = changePhoneIdentityFragment.getActivity();
                // Kinds 26 and 27 close the host activity. Unlike most branches, they accept a
                // detached fragment and then do nothing.
                if (identityActivity != null) {
                    identityActivity.finish();
                }
                return null;
            case 27:
                ChangePhoneTokenFragment changePhoneTokenFragment = (ChangePhoneTokenFragment) this.target;
                int tokenDefaultState = ChangePhoneTokenFragment.DEFAULT_STATE;
                Activity tokenActivity = changePhoneTokenFragment.getActivity();
                if (tokenActivity != null) {
                    // Same null-guarded finish as kind 26, from the token step of the phone change
                    // flow.
                    tokenActivity.finish();
                }
                return null;
            case 28:
                VirtualPaymentFragment virtualPaymentFragment = (VirtualPaymentFragment) this.target;
                int virtualPaymentDefaultCode = VirtualPaymentFragment.DEFAULT_CODE;
                FragmentManager virtualPaymentFragmentManager = virtualPaymentFragment.getActivity().getSupportFragmentManager();
                FragmentTransaction virtualPaymentTransaction = virtualPaymentFragmentManager.beginTransaction();
                // Kind 28 returns home without animation or a back stack entry, like kind 5.
                virtualPaymentTransaction.replace(R.id.content_frame, new InicioFragment());
                virtualPaymentTransaction.commit();
                return null;
            default:
                // Any kind not matched above, including negatives and values over 28, lands here
                // and is cast to PhoneNumberFragment. A wrong kind therefore fails with
                // ClassCastException instead of being ignored.
                PhoneNumberFragment phoneNumberFragment = (PhoneNumberFragment) this.target;
                int phoneNumberNoFlags = PhoneNumberFragment.NO_FLAGS;
                final Intent phoneNumberSettingsIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                phoneNumberSettingsIntent.setData(Uri.fromParts("package", phoneNumberFragment.getContext().getPackageName(), null));
                phoneNumberFragment.startActivity(phoneNumberSettingsIntent);
                return null;
        }
    }
}
