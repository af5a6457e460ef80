package com.zentelix.bim.inicio;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zentelix.bim.R;
import com.zentelix.bim.inicio.newHomeMenuScreen.HomeDrawerActivity;
import com.zentelix.bim.login.LoginActivity;
import com.zentelix.bim.splash.SplashActivity;
import com.zentelix.bim.teldaDor.ShowTeldaDorActivity;
import com.zentelix.bim.utils.ScanQR.LectorQRActivity;
import com.zentelix.bim.utils.deepLinks.LinkDispatcherActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import app.core.DeviceInfo;
import app.deeplink.DeepLinkHandler;
import app.payment.DynamicQrFragment;
import app.payment.PayQrFinalStepFragment;
import app.payment.QrPaymentFragment;
import app.promotions.PromotionDetailFragment;
import app.promotions.PromotionsFragment;
import app.voucher2.SendMoneyFragment;
import app.withdrawal.WithdrawStep1Fragment;
import contactUs.ContactUsFragment;
import points.ApiConfig;
import stubs.HomeRequests;
import stubs.StandInServer;
import testsupport.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs reached from a logged-in home (Ana's real PIN login): promotions and contact from the
 * drawer, the post-login notice, the inactivity logout, the QR reader of the home grid and links
 * from outside the app.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    private static final String ANA = "51911111111";
    private static StandInServer server;
    private HomeDrawerActivity home;

    @BeforeClass
    public static void startServer() {
        server = new StandInServer().start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAppAtServer() {
        server.reset();
        ApiConfig.instance.baseUrl = server.url();
        DeepLinkHandler.open(null); // no link left waiting from another test
    }

    @Test
    public void promotionsFromDrawerOpenDetailAndItsLink() {
        loginToHome();
        tapDrawer("Promociones");
        PromotionsFragment list = shown(PromotionsFragment.class);
        Screens.await(() -> list.promotionsView.getVisibility() == View.VISIBLE && list.promotionsList.getChildCount() == 1, "one card");
        assertEquals("PR1", list.promotions.get(0).id); // PR2 is for another issuer's customers
        assertTrue(list.promotions.get(0).image != null);
        list.promotionsList.getChildAt(0).performClick();
        PromotionDetailFragment detail = shown(PromotionDetailFragment.class);
        Screens.await(() -> detail.detailContent.getVisibility() == View.VISIBLE, "the detail");
        assertTrue(Screens.visibleTexts(detail.getView()).containsAll(
                List.of("Recarga y gana", "Recarga S/ 10 y participa en el sorteo.", "Ver bases")));
        detail.mainButton.performClick();
        Intent opened = Screens.awaitNextActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://promos.example/recarga", opened.getDataString());
        assertTrue(server.requestKinds().containsAll(List.of(HomeRequests.PROMOTIONS, HomeRequests.PROMOTION_DETAIL)));
    }

    @Test
    public void promotionsShowEmptyStateWhenTheServerFails() {
        loginToHome();
        server.setFailing(true);
        tapDrawer("Promociones");
        PromotionsFragment list = shown(PromotionsFragment.class);
        Screens.await(() -> list.noPromotionsView.getVisibility() == View.VISIBLE, "the empty state");
        assertEquals(View.GONE, list.promotionsView.getVisibility());
    }

    @Test
    public void contactCallsOnlyWithPermissionAndChatsOnlyWithTheApp() {
        loginToHome();
        tapDrawer("Contáctanos");
        ContactUsFragment contact = shown(ContactUsFragment.class);
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).getNextStartedActivity(); // the permission prompt
        contact.phoneCard.performClick();
        contact.whatsappCard.performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        contact.phoneCard.performClick();
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:000000000", call.getDataString());
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(app.getPackageManager()).installPackage(whatsapp);
        contact.whatsappCard.performClick();
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals("com.whatsapp", chat.getPackage());
        assertFalse(contact.whatsappCard.isEnabled());
    }

    @Test
    public void drawerPointsRowOpensTheRechargePointsWithinElevenKm() {
        loginToHome();
        tapDrawer("Lugares de recarga");
        Intent points = Screens.awaitNextActivity();
        assertEquals(ShowTeldaDorActivity.class.getName(), points.getComponent().getClassName());
        assertEquals("0", points.getStringExtra("INICIAL"));
        assertEquals("11", points.getStringExtra("RATIO"));
    }

    @Test
    public void textNoticeAfterLoginOpensItsLinkOnce() {
        server.home.setNotice(ANA, "1", "Nuevo en Bim", "Paga tus servicios sin comisión.", "Ver más", "https://bim.example/servicios");
        loginToHome();
        Dialog notice = latestDialog();
        assertEquals("Nuevo en Bim", text(notice, R.id.labelTitle));
        assertEquals("Paga tus servicios sin comisión.", text(notice, R.id.labelDescription));
        notice.findViewById(R.id.btnAlert).performClick();
        assertFalse(notice.isShowing());
        assertEquals("https://bim.example/servicios", Screens.awaitNextActivity().getDataString());
        assertEquals("0", DeviceInfo.INSTANCE.dataStore.getDialogType());
    }

    @Test
    public void imageNoticeClosesWithoutOpeningItsLink() {
        server.home.setNotice(ANA, "2", "Gana puntos", "", "Participa", "https://bim.example/puntos");
        loginToHome();
        Dialog notice = latestDialog();
        assertEquals("Gana puntos", text(notice, R.id.labelTitle));
        assertEquals("Participa", text(notice, R.id.mainBtn));
        notice.findViewById(R.id.btnClose).performClick();
        assertFalse(notice.isShowing());
        assertNull(shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void twentyNineIdleMinutesEndTheSessionButATouchRestartsTheCount() {
        loginToHome();
        ShadowApplication app = shadowOf((Application) RuntimeEnvironment.getApplication());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(28));
        home.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(28));
        assertNull(app.peekNextStartedActivity());
        assertTrue(DeviceInfo.INSTANCE.connected);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertEquals(SplashActivity.class.getName(), Screens.awaitNextActivity().getComponent().getClassName());
        assertFalse(DeviceInfo.INSTANCE.connected);
        assertTrue(home.isFinishing());
        Screens.await(() -> !server.user(ANA).loggedIn, "the logout request");
    }

    @Test
    public void qrReaderSendsToAPhoneAndPaysAMerchantCode() {
        loginToHome();
        scanFromHome("987654321");
        assertEquals("987654321", shown(SendMoneyFragment.class).phoneInput.getText().toString());
        home.getSupportFragmentManager().popBackStackImmediate(); // back on home
        scanFromHome("00020101021226370011PE.IZIPAY0108PDPDYN015303604540535.006304A1B2");
        QrPaymentFragment pay = shown(QrPaymentFragment.class);
        assertTrue(Screens.visibleTexts(pay.getView()).contains("Bodega Don Pepe"));
    }

    /** A QR payment of S/ 35.00 from the home grid; back home, the eye asks for the balance left. */
    @Test
    public void eyeShowsTheBalanceLeftAfterAPayment() {
        loginToHome();
        scanFromHome("00020101021226370011PE.IZIPAY0108PDPDYN015303604540535.006304A1B2");
        shown(QrPaymentFragment.class).continueButton.performClick();
        DynamicQrFragment pin = shown(DynamicQrFragment.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pin.pinInput.setText("123456");
        pin.continueButton.performClick();
        shown(PayQrFinalStepFragment.class).goHomeButton.performClick();
        shown(InicioFragment.class);
        InicioFragment.eyeIcon.performClick();
        Screens.await(() -> InicioFragment.balanceLabel.getText().toString().equals("S/ 115.50"), "the balance left");
        assertEquals("S/ 115.50", HomeDrawerActivity.balanceView.getText().toString());
        assertEquals("115.50", DeviceInfo.INSTANCE.balance);
    }

    /** The grid's "Saca plata" opens the withdraw screen, as the home's own button does. */
    @Test
    public void gridWithdrawOpensTheWithdrawScreen() {
        loginToHome();
        RecyclerView page = Screens.await(() -> home.findViewById(R.id.viewPagerRv).findViewById(R.id.recyclerView), "the home grid");
        Screens.await(() -> page.getChildCount() == 5 ? true : null, "the grid items");
        assertFalse(Screens.visibleTexts(page).contains("Lugares de recarga"));
        for (int i = 0; i < page.getChildCount(); i++) {
            if (Screens.visibleTexts(page.getChildAt(i)).contains("Saca plata")) {
                page.getChildAt(i).performClick();
            }
        }
        shown(WithdrawStep1Fragment.class);
    }

    /** The app's link, tapped in another app, goes to login and opens its menu screen after it. */
    @Test
    public void linkFromOutsideWaitsForLoginThenOpensItsScreen() {
        Intent tapped = new Intent(Intent.ACTION_VIEW, Uri.parse("bim://menu/Promociones")).addCategory(Intent.CATEGORY_BROWSABLE);
        ActivityInfo receiver = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(tapped, 0).activityInfo;
        assertEquals(LinkDispatcherActivity.class.getName(), receiver.name);
        assertTrue(receiver.exported);
        DeviceInfo.INSTANCE.connected = false;
        Robolectric.buildActivity(LinkDispatcherActivity.class, tapped).setup();
        assertEquals(LoginActivity.class.getName(), Screens.awaitNextActivity().getComponent().getClassName());
        loginToHome();
        shown(PromotionsFragment.class);
        assertFalse(DeepLinkHandler.isFromPush);
        LinkDispatcherActivity signedIn = Robolectric.buildActivity(LinkDispatcherActivity.class, tapped).setup().get();
        assertTrue(signedIn.isFinishing());
        assertNull(shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(DeepLinkHandler.isFromPush); // waiting for the home to resume
        DeepLinkHandler.open(null); // and left to no other test
    }

    private void loginToHome() {
        home = Screens.loginToHome(ANA, "123456");
    }

    private void tapDrawer(String label) {
        Screens.tapDrawer(home, label);
    }

    /** Taps "Paga con QR" on the home grid; the reader shows it the code, and home gets its text. */
    private void scanFromHome(String code) {
        RecyclerView grid = Screens.await(() -> home.findViewById(R.id.rv3ButtonSection), "the home grid");
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (Screens.visibleTexts(grid.getChildAt(i)).contains("Paga con QR")) {
                grid.getChildAt(i).performClick();
            }
        }
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        LectorQRActivity reader = Robolectric.buildActivity(LectorQRActivity.class, started.intent).setup().get();
        assertTrue(reader.scanner.decodeFrame(frame(code), 240, 240));
        assertTrue(reader.isFinishing());
        assertEquals(101, shadowOf(reader).getResultCode());
        Intent result = shadowOf(reader).getResultIntent();
        assertEquals(code, result.getStringExtra("RESULT_LECTOR"));
        shadowOf(home).receiveResult(started.intent, 101, result);
    }

    /** The camera's luminance frame (240x240) of a QR code holding this text. */
    private static byte[] frame(String text) {
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            byte[] y = new byte[240 * 240];
            for (int i = 0; i < y.length; i++) {
                y[i] = m.get(i % 240, i / 240) ? 0 : (byte) 255;
            }
            return y;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private <T extends Fragment> T shown(Class<T> type) {
        return Screens.shown(home, type);
    }

    /** The notice HomeDialogTask shows a second after the home opens. */
    private static Dialog latestDialog() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return Screens.await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() ? d : null;
        }, "the home notice");
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
