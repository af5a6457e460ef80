package androidx.appcompat.widget;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.accountswitch.PayLanleraSecondFragment;
import app.accountswitch.PinEntryFragment;
import app.async.LoanPaymentStep2Fragment;
import app.core.DeviceInfo;
import app.core.DialogHelper;
import app.device.change.ChangeDevicePinFragment;
import app.lanlera.CreditStep1Fragment;
import app.pay.receipt.PagaSunatRusPinFragment;
import app.payment6.CreditCodeFragment;
import app.pay.receipt.PaySunatReceiptFragment;
import app.voucher.PayServiceCompanyFragment;

import com.zentelix.bim.R;
import com.zentelix.bim.inicio.InicioFragment;
import com.zentelix.bim.inicio.newHomeMenuScreen.HomeDrawerActivity;
import com.zentelix.bim.login.LoginActivity;
import com.zentelix.bim.splash.SplashActivity;

import payment3.ConsultoraCodeFragment;

/**
 * The app's own multi-kind runnable over one owner screen (the obfuscator merged it into this
 * AndroidX package). Most kinds are the error step a request posts to the UI thread when it fails:
 * they close the owner's loading dialog and show the generic message. A kind whose job could not
 * be worked out from its callers does nothing.
 */
public final class k0_2 implements Runnable {

    public static final String GENERIC_ERROR = "Ocurrió un inconveniente durante el proceso";

    public final int kind;
    public final Object owner;

    public k0_2(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 7: {
                // The device-change start request failed (app.task.BackgroundTask kind 7). The
                // owner is InitChangeDeviceActivity; only its activity side is used here.
                FragmentActivity activity = (FragmentActivity) owner;
                DialogHelper.instance.hideLoading();
                DialogHelper.instance.showMessage(activity, GENERIC_ERROR);
                return;
            }
            case 8: {
                // The campaign check after a device change failed (DeviceChangeTask).
                ChangeDevicePinFragment fragment = (ChangeDevicePinFragment) owner;
                fragment.dialogs.hideLoading();
                fragment.dialogs.showMessage(fragment.getContext(), GENERIC_ERROR);
                return;
            }
            case 10: {
                // The credit offer request of step 1 failed.
                CreditStep1Fragment fragment = (CreditStep1Fragment) owner;
                fragment.dialogHelper.hideLoading();
                fragment.dialogHelper.showMessage(fragment.getContext(), GENERIC_ERROR);
                return;
            }
            case 11: {
                // Worker thread: reveals the home balance, as movements.BalanceTask does for the
                // detail screen; the flag then marks the balance as shown.
                InicioFragment fragment = (InicioFragment) owner;
                fragment.progressHelper.showBalance(fragment.getActivity());
                fragment.progressHelper.dismiss(fragment.getActivity());
                fragment.balanceHidden = !fragment.balanceHidden;
                return;
            }
            case 12: {
                // 29 minutes without interaction: the session ends as on logout, back to the
                // splash screen with the task cleared.
                HomeDrawerActivity activity = (HomeDrawerActivity) owner;
                DeviceInfo.INSTANCE.reset();
                activity.startActivity(new Intent(activity, SplashActivity.class));
                activity.finishAffinity();
                return;
            }
            case 13: {
                // The phone login request failed.
                LoginActivity activity = (LoginActivity) owner;
                activity.dialogHelper.hideLoading();
                activity.dialogHelper.showMessage(activity, GENERIC_ERROR);
                return;
            }
            case 15: {
                // The PIN validation of the account switch failed.
                PinEntryFragment fragment = (PinEntryFragment) owner;
                fragment.loadingDialog.hideLoading();
                fragment.loadingDialog.showMessage(fragment.getContext(), GENERIC_ERROR);
                return;
            }
            case 16: {
                // The credit payment with PIN failed; the caller has already re-enabled continue.
                PayLanleraSecondFragment fragment = (PayLanleraSecondFragment) owner;
                fragment.dialogHelper.hideLoading();
                fragment.dialogHelper.showMessage(fragment.getContext(), GENERIC_ERROR);
                return;
            }
            case 17: {
                // The loan fee request failed.
                LoanPaymentStep2Fragment fragment = (LoanPaymentStep2Fragment) owner;
                fragment.dialogs.hideProgress();
                fragment.dialogs.showMessage(fragment.getContext(), GENERIC_ERROR);
                return;
            }
            case 20: {
                // The SUNAT RUS payment failed.
                PagaSunatRusPinFragment fragment = (PagaSunatRusPinFragment) owner;
                DialogHelper.instance.hideProgress();
                DialogHelper.instance.showMessage(fragment.getContext(), GENERIC_ERROR);
                return;
            }
            case 21: {
                // Sending the SUNAT RUS voucher failed.
                PaySunatReceiptFragment fragment = (PaySunatReceiptFragment) owner;
                DialogHelper.instance.hideLoading();
                DialogHelper.instance.showMessage(fragment.getContext(), GENERIC_ERROR);
                return;
            }
            case 23: {
                // LoadCategoriesTask has filled company: the form is filled as when the company
                // is passed in, with the same fallback message.
                PayServiceCompanyFragment fragment = (PayServiceCompanyFragment) owner;
                try {
                    fragment.loadServices();
                } catch (Exception e) {
                    fragment.loadingDialog.showMessage(fragment.getContext(), fragment.getResources().getString(R.string.default_error));
                }
                return;
            }
            case 26: {
                // The consultant code lookup failed.
                ConsultoraCodeFragment fragment = (ConsultoraCodeFragment) owner;
                DialogHelper.INSTANCE.hideLoading();
                DialogHelper.INSTANCE.showMessage(fragment.getContext(), GENERIC_ERROR);
                return;
            }
            case 27: {
                // The debt request for a credit code failed.
                CreditCodeFragment fragment = (CreditCodeFragment) owner;
                fragment.dialogHelper.hideLoading();
                fragment.dialogHelper.showMessage(fragment.getContext(), GENERIC_ERROR);
                return;
            }
            case 28: {
                // The Caja Sullana payment of step 3 failed (owner CreditPaymentStep3Fragment).
                Fragment fragment = (Fragment) owner;
                DialogHelper.instance.hideLoading();
                DialogHelper.instance.showMessage(fragment.getContext(), GENERIC_ERROR);
                return;
            }
            // Kinds 9, 14, 22, 24, 25 and 29 load lists whose endpoints or models are not in the
            // code, so they are left doing nothing.
            default:
                return;
        }
    }
}
