/*
 * Carries one deferred UI step as a Callable. The constructor stores a target object and a case
 * number, and call casts the target to the type that case expects and acts on it. Most cases
 * replace the fragment in R.id.content_frame of the target's activity, either with InicioFragment
 * or with a payment screen; some add a back-stack entry or custom animations. Others hand a task
 * to the UI thread, open a pending deep link, restart at SplashActivity, or open a link in another
 * app when it is installed. Every branch returns null, and any number outside 0 to 24 falls to the
 * default branch.
 */
package app.navigation;

import android.content.Intent;
import android.net.Uri;

import app.task.ScreenStepTask;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.async.PayLoanCompanyFragment;
import app.async.PayLoanFragment;
import app.async.PaymentInfoFragment;
import app.accountswitch.FaceCaptureFragment;
/* Not in the sources (see case 1).
import app.content.ContentFragment;
*/
import app.deeplink.DeepLinkHandler;
import app.favorites2.FavoriteRequestTask;
import app.payment.DynamicQrFragment;
import app.payment.PayStaticQrFragment;
import app.payment.QrPaymentFragment;
import app.payment.StaticQrFragment;
import briderex.PaymentMethodFragment;
import briderex.VirtualPaymentFragment;
import app.payments.LanleraPayFragment;
import app.pay.receipt.PagaSunatRusInicioFragment;
import app.veltevo.ui.SendRemittanceFragment;
import app.voucher.CategoryListFragment;
import app.voucher.CompanySearchFragment;
import app.voucher.PaymentStepTask;
import app.voucher.PaymentVoucherFragment;
import app.voucher.VoucherFragment;
import app.voucher2.PaymentStep1Fragment;
import app.torbetia.TorbeTiaFragment;
import app.withdrawal.WithdrawStep1Fragment;
import payment3.AmountFragment;
import payment3.PasswordFragment;

import com.zentelix.bim.R;
import com.zentelix.bim.inicio.InicioFragment;
import com.zentelix.bim.inicio.newHomeMenuScreen.HomeDrawerActivity;
import com.zentelix.bim.login.LoginActivity;
import com.zentelix.bim.pagarServicio.favoritos.EditarFavoritoFragment;
import com.zentelix.bim.pagarServicio.favoritos.ListarFavoritosFragment;
import com.zentelix.bim.splash.SplashActivity;

import java.util.Objects;
import java.util.concurrent.Callable;

// Runs one of several deferred actions on the target object, selected by caseId.
public final class NavigationCallable implements Callable {
    /**
     * Must match the target's type for that branch, or the cast in call throws ClassCastException.
     */
    public final int caseId;
    public final Object target;

    /**
     * Argument order is target first, then case number.
     */
    public NavigationCallable(Object obj, int i) {
        this.caseId = i;
        this.target = obj;
    }

    @Override
    public final Object call() {
        switch (this.caseId) {
            case 0:
                /* The Firebase heartbeat store step (HeartBeatController), a library lambda that
                   the shrinker merged into this class. No app code posts kind 0 and the library
                   keeps its own copy, so it is kept out of the build.
                HeartBeatController heartBeatController = (HeartBeatController) this.target;
                // Holding the controller's lock keeps this write from interleaving with
                // recordHeartBeat, which is synchronized on the same object. The time is read when
                // the executor runs this task, not when the flush was requested.
                synchronized (heartBeatController) {
                    heartBeatController.storageProvider.get().storeHeartBeat(System.currentTimeMillis(), heartBeatController.heartBeatInfoProvider.get().getInfo());
                }
                */
                return null;
            case 1:
                /* ContentFragment is not in the sources and nothing posts kind 1, so this branch
                   does nothing.
                ContentFragment contentFragment = (ContentFragment) this.target;
                int i3 = ContentFragment.DEFAULT_STATE;
                FragmentManager supportFragmentManager = contentFragment.getActivity().getSupportFragmentManager();
                FragmentTransaction backStackTransaction = supportFragmentManager.beginTransaction();
                // Replaces the content without a back-stack entry, so Back does not return to this
                // screen.
                backStackTransaction.replace(R.id.content_frame, new InicioFragment());
                backStackTransaction.commit();
                */
                return null;
            case 2:
                // The pending link comes from the activity's userSession.
                HomeDrawerActivity homeDrawerActivity = (HomeDrawerActivity) this.target;
                Uri parse = Uri.parse(homeDrawerActivity.userSession.getPendingLink());
                if (parse != null) {
                    // The parsed link is stored with setUri before handle is called with the
                    // activity.
                    DeepLinkHandler.setUri(parse);
                    DeepLinkHandler.handle(homeDrawerActivity);
                }
                return null;
            case 3:
                LoginActivity loginActivity = (LoginActivity) this.target;
                int i4 = LoginActivity.DEFAULT_VALUE;
                // Fails fast with NullPointerException when the target is null; the cast alone
                // lets null through.
                Objects.requireNonNull(loginActivity);
                loginActivity.startActivity(new Intent(loginActivity, SplashActivity.class));
                // finishAffinity closes this activity and those below it with the same affinity in
                // the task. Back then does not lead to the login screen once SplashActivity
                // starts.
                loginActivity.finishAffinity();
                return null;
            case 4:
                PaymentStep1Fragment paymentStep1Fragment = (PaymentStep1Fragment) this.target;
                int i5 = PaymentStep1Fragment.DEFAULT_FLAG;
                FragmentManager supportFragmentManager2 = paymentStep1Fragment.getActivity().getSupportFragmentManager();
                // Each transaction is only scheduled by commit. Committing after the activity has
                // saved its state throws IllegalStateException.
                FragmentTransaction backStackTransaction2 = supportFragmentManager2.beginTransaction();
                backStackTransaction2.replace(R.id.content_frame, new PaymentMethodFragment());
                // The back-stack entry lets Back return from PaymentMethodFragment to the step-1
                // screen.
                backStackTransaction2.addToBackStack(null);
                backStackTransaction2.commit();
                return null;
            case 5:
                LanleraPayFragment paymentsFragment = (LanleraPayFragment) this.target;
                int i6 = LanleraPayFragment.DEFAULT_INDEX;
                FragmentManager supportFragmentManager3 = paymentsFragment.getActivity().getSupportFragmentManager();
                FragmentTransaction backStackTransaction3 = supportFragmentManager3.beginTransaction();
                // Without a back-stack entry this replacement stays when Back is pressed.
                backStackTransaction3.replace(R.id.content_frame, new InicioFragment());
                backStackTransaction3.commit();
                return null;
            case 6:
                FaceCaptureFragment faceCaptureFragment = (FaceCaptureFragment) this.target;
                int i7 = FaceCaptureFragment.LIVENESS_FLAG;
                FragmentManager supportFragmentManager4 = faceCaptureFragment.getActivity().getSupportFragmentManager();
                FragmentTransaction backStackTransaction4 = supportFragmentManager4.beginTransaction();
                backStackTransaction4.replace(R.id.content_frame, new LanleraPayFragment());
                // Moves forward to LanleraPayFragment, and Back returns to the face-capture
                // screen.
                backStackTransaction4.addToBackStack(null);
                backStackTransaction4.commit();
                return null;
            case 7:
                PayLoanFragment payLoanFragment = (PayLoanFragment) this.target;
                int i8 = PayLoanFragment.DEFAULT_MODE;
                FragmentManager supportFragmentManager5 = payLoanFragment.getActivity().getSupportFragmentManager();
                FragmentTransaction backStackTransaction5 = supportFragmentManager5.beginTransaction();
                // Goes to InicioFragment without a back-stack entry.
                backStackTransaction5.replace(R.id.content_frame, new InicioFragment());
                backStackTransaction5.commit();
                return null;
            case 8:
                PaymentInfoFragment paymentInfoFragment = (PaymentInfoFragment) this.target;
                int i9 = PaymentInfoFragment.RESULT_NONE;
                FragmentManager supportFragmentManager6 = paymentInfoFragment.getActivity().getSupportFragmentManager();
                FragmentTransaction backStackTransaction6 = supportFragmentManager6.beginTransaction();
                // The four ids set enter, exit, pop-enter and pop-exit animations.
                backStackTransaction6.setCustomAnimations(R.anim.from_left, R.anim.to_right, R.anim.from_right, R.anim.to_left);
                // The new fragment receives the info fragment's loanDetails through its
                // constructor.
                backStackTransaction6.replace(R.id.content_frame, new PayLoanCompanyFragment(paymentInfoFragment.loanDetails));
                backStackTransaction6.commit();
                return null;
            case 9:
                PagaSunatRusInicioFragment pagaSunatRusInicioFragment = (PagaSunatRusInicioFragment) this.target;
                int i10 = PagaSunatRusInicioFragment.INITIAL_STATE;
                FragmentActivity activity = pagaSunatRusInicioFragment.getActivity();
                FragmentManager supportFragmentManager7 = activity.getSupportFragmentManager();
                FragmentTransaction backStackTransaction7 = supportFragmentManager7.beginTransaction();
                // The two-argument form sets only enter and exit animations.
                backStackTransaction7.setCustomAnimations(R.anim.from_left, R.anim.to_right);
                // Replaces with InicioFragment and adds no back-stack entry.
                backStackTransaction7.replace(R.id.content_frame, new InicioFragment());
                backStackTransaction7.commit();
                return null;
            case 10:
                PaymentVoucherFragment paymentVoucherFragment = (PaymentVoucherFragment) this.target;
                int i11 = PaymentVoucherFragment.INITIAL_STATE;
                // runOnUiThread runs the task at once when already on the main thread and
                // otherwise posts it there, so call may run on any thread.
                paymentVoucherFragment.getActivity().runOnUiThread(new PaymentStepTask(paymentVoucherFragment, 0));
                return null;
            case 11:
                VoucherFragment voucherFragment = (VoucherFragment) this.target;
                int i12 = VoucherFragment.DEFAULT_FLAG;
                // Same hand-off to the main thread, passing the fragment and 20 to ScreenStepTask.
                voucherFragment.getActivity().runOnUiThread(new ScreenStepTask(voucherFragment, 20));
                return null;
            case 12:
                CategoryListFragment categoryListFragment = (CategoryListFragment) this.target;
                int i13 = CategoryListFragment.DEFAULT_FLAG;
                FragmentManager supportFragmentManager8 = categoryListFragment.getActivity().getSupportFragmentManager();
                FragmentTransaction backStackTransaction8 = supportFragmentManager8.beginTransaction();
                // Goes to InicioFragment without a back-stack entry.
                backStackTransaction8.replace(R.id.content_frame, new InicioFragment());
                backStackTransaction8.commit();
                return null;
            case 13:
                CompanySearchFragment companySearchFragment = (CompanySearchFragment) this.target;
                int i14 = CompanySearchFragment.DEFAULT_STATE;
                FragmentManager supportFragmentManager9 = companySearchFragment.getActivity().getSupportFragmentManager();
                FragmentTransaction backStackTransaction9 = supportFragmentManager9.beginTransaction();
                // CategoryListFragment replaces the search screen without a back-stack entry, so
                // Back does not return to the search.
                backStackTransaction9.replace(R.id.content_frame, new CategoryListFragment());
                backStackTransaction9.commit();
                return null;
            case 14:
                EditarFavoritoFragment editarFavoritoFragment = (EditarFavoritoFragment) this.target;
                int i15 = EditarFavoritoFragment.DEFAULT_FLAGS;
                // The favorite request task is posted to the main thread with the editing fragment
                // and 0.
                editarFavoritoFragment.getActivity().runOnUiThread(new FavoriteRequestTask(editarFavoritoFragment, 0));
                return null;
            case 15:
                ListarFavoritosFragment listarFavoritosFragment = (ListarFavoritosFragment) this.target;
                int i16 = ListarFavoritosFragment.DEFAULT_FLAGS;
                FragmentManager supportFragmentManager10 = listarFavoritosFragment.getActivity().getSupportFragmentManager();
                FragmentTransaction backStackTransaction10 = supportFragmentManager10.beginTransaction();
                // Replaces the favorites list with InicioFragment and adds no back-stack entry.
                backStackTransaction10.replace(R.id.content_frame, new InicioFragment());
                backStackTransaction10.commit();
                return null;
            case 16:
                AmountFragment amountFragment = (AmountFragment) this.target;
                int i17 = AmountFragment.ZERO;
                FragmentManager supportFragmentManager11 = amountFragment.getActivity().getSupportFragmentManager();
                FragmentTransaction backStackTransaction11 = supportFragmentManager11.beginTransaction();
                // Only enter and exit animations are set; the back-stack entry below lets Back
                // return to the amount screen.
                backStackTransaction11.setCustomAnimations(R.anim.from_left, R.anim.to_right);
                backStackTransaction11.replace(R.id.content_frame, new PaymentMethodFragment());
                backStackTransaction11.addToBackStack(null);
                backStackTransaction11.commit();
                return null;
            case 17:
                PasswordFragment passwordFragment = (PasswordFragment) this.target;
                int i18 = PasswordFragment.ZERO;
                FragmentManager supportFragmentManager12 = passwordFragment.getActivity().getSupportFragmentManager();
                FragmentTransaction backStackTransaction12 = supportFragmentManager12.beginTransaction();
                // Same as the amount case: slide animations and a back-stack entry to
                // PaymentMethodFragment.
                backStackTransaction12.setCustomAnimations(R.anim.from_left, R.anim.to_right);
                backStackTransaction12.replace(R.id.content_frame, new PaymentMethodFragment());
                backStackTransaction12.addToBackStack(null);
                backStackTransaction12.commit();
                return null;
            case 18:
                QrPaymentFragment qrPaymentFragment = (QrPaymentFragment) this.target;
                int i19 = QrPaymentFragment.DEFAULT_LEVEL;
                FragmentManager supportFragmentManager13 = qrPaymentFragment.getActivity().getSupportFragmentManager();
                FragmentTransaction backStackTransaction13 = supportFragmentManager13.beginTransaction();
                // Plain replacement with a back-stack entry and no animations.
                backStackTransaction13.replace(R.id.content_frame, new PaymentMethodFragment());
                backStackTransaction13.addToBackStack(null);
                backStackTransaction13.commit();
                return null;
            case 19:
                DynamicQrFragment dynamicQrFragment = (DynamicQrFragment) this.target;
                int i20 = DynamicQrFragment.DEFAULT_FLAG;
                // getActivity is null once the fragment is detached, so this check skips the
                // navigation instead of throwing.
                if (dynamicQrFragment.getActivity() != null) {
                    FragmentManager supportFragmentManager14 = dynamicQrFragment.getActivity().getSupportFragmentManager();
                    FragmentTransaction backStackTransaction14 = supportFragmentManager14.beginTransaction();
                    backStackTransaction14.setCustomAnimations(R.anim.from_left, R.anim.to_right, R.anim.from_right, R.anim.to_left);
                    backStackTransaction14.replace(R.id.content_frame, new InicioFragment());
                    backStackTransaction14.commit();
                }
                return null;
            case 20:
                PayStaticQrFragment payStaticQrFragment = (PayStaticQrFragment) this.target;
                int i21 = PayStaticQrFragment.MODE_DEFAULT;
                FragmentManager supportFragmentManager15 = payStaticQrFragment.getActivity().getSupportFragmentManager();
                FragmentTransaction backStackTransaction15 = supportFragmentManager15.beginTransaction();
                // Plain replacement with a back-stack entry and no animations.
                backStackTransaction15.replace(R.id.content_frame, new PaymentMethodFragment());
                backStackTransaction15.addToBackStack(null);
                backStackTransaction15.commit();
                return null;
            case 21:
                StaticQrFragment staticQrFragment = (StaticQrFragment) this.target;
                int i22 = StaticQrFragment.defaultState;
                // Skips the navigation when the fragment is no longer attached to an activity.
                if (staticQrFragment.getActivity() != null) {
                    FragmentManager supportFragmentManager16 = staticQrFragment.getActivity().getSupportFragmentManager();
                    FragmentTransaction backStackTransaction16 = supportFragmentManager16.beginTransaction();
                    backStackTransaction16.setCustomAnimations(R.anim.from_left, R.anim.to_right, R.anim.from_right, R.anim.to_left);
                    backStackTransaction16.replace(R.id.content_frame, new InicioFragment());
                    backStackTransaction16.commit();
                }
                return null;
            case 22:
                VirtualPaymentFragment virtualPaymentFragment = (VirtualPaymentFragment) this.target;
                int i23 = VirtualPaymentFragment.DEFAULT_CODE;
                FragmentManager supportFragmentManager17 = virtualPaymentFragment.getActivity().getSupportFragmentManager();
                FragmentTransaction backStackTransaction17 = supportFragmentManager17.beginTransaction();
                // Goes to InicioFragment without a back-stack entry.
                backStackTransaction17.replace(R.id.content_frame, new InicioFragment());
                backStackTransaction17.commit();
                return null;
            case 23:
                WithdrawStep1Fragment withdrawStep1Fragment = (WithdrawStep1Fragment) this.target;
                int i24 = WithdrawStep1Fragment.DEFAULT_COUNT;
                FragmentManager supportFragmentManager18 = withdrawStep1Fragment.getActivity().getSupportFragmentManager();
                FragmentTransaction backStackTransaction18 = supportFragmentManager18.beginTransaction();
                // Goes to InicioFragment without a back-stack entry.
                backStackTransaction18.replace(R.id.content_frame, new InicioFragment());
                backStackTransaction18.commit();
                return null;
            case 24:
                SplashActivity splashActivity = (SplashActivity) this.target;
                // When the package is not installed, nothing happens and no fallback is opened.
                if (splashActivity.dialogHelper.isAppInstalled("com.whatsapp", splashActivity)) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    // setPackage limits resolution of the VIEW intent to that one package, so no
                    // app chooser appears.
                    intent.setPackage("com.whatsapp");
                    intent.setData(Uri.parse("https://wa.me/15550100000?text=Hola"));
                    splashActivity.startActivity(intent);
                }
                return null;
            default:
                // Reached for every caseId other than 0 to 24, negatives included, so the target
                // must then be a SendRemittanceFragment.
                SendRemittanceFragment sendRemittanceFragment = (SendRemittanceFragment) this.target;
                int i25 = SendRemittanceFragment.DEFAULT_FLAG;
                FragmentActivity activity2 = sendRemittanceFragment.getActivity();
                FragmentManager supportFragmentManager19 = activity2.getSupportFragmentManager();
                FragmentTransaction backStackTransaction19 = supportFragmentManager19.beginTransaction();
                // Replaces with TorbeTiaFragment without a back-stack entry.
                backStackTransaction19.replace(R.id.content_frame, new TorbeTiaFragment());
                backStackTransaction19.commit();
                return null;
        }
    }
}
