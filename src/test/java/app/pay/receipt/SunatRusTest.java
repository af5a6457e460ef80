package app.pay.receipt;


import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.zentelix.bim.R;
import com.zentelix.bim.inicio.newHomeMenuScreen.HomeDrawerActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;

import points.ApiConfig;
import stubs.StandInServer;
import stubs.SunatRequests;
import testsupport.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** SUNAT RUS: period, RUC, amounts, PIN, receipt; the RUC and PIN rules. */
@RunWith(RobolectricTestRunner.class)
public class SunatRusTest {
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

    /** Ana (seed: PIN 123456, S/ 150.50) logs in; the RUS screen opens on home. */
    @Before
    public void onRus() throws ReflectiveOperationException {
        // The double-tap guard keeps its last tap across tests, whose clocks start over.
        java.lang.reflect.Field last = app.ui.ClickGuard.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, -1_000_000L);
        server.reset();
        ApiConfig.instance.baseUrl = server.url();
        home = Screens.loginToHome("51911111111", "123456");
        home.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, app.registry.MenuRegistry.instance().fragmentFor("SunatRus")).commit();
    }

    @Test
    public void paysTheRusOfTheLastMonth() {
        PagaSunatRusPinFragment pin = toPinStep("4500");
        assertEquals("S/ 20.00", pin.txtmonto.getText().toString());
        pin.firstPinView.setText("123456");
        tap(pin.continuar);
        PaySunatReceiptFragment receipt = shown(PaySunatReceiptFragment.class);
        assertTrue(Screens.visibleTexts(receipt.getView()).contains("S/ 20.00"));
        assertEquals("130.50", server.user("911111111").balance);
        JsonObject paid = server.services.rus.payments().get(0);
        assertEquals("10456789121", paid.get("ruc").getAsString());
        assertEquals(receipt.period.replace("-", ""), paid.get("periodo").getAsString());
        receipt.phoneInput.setText("987654321");
        receipt.getView().findViewById(R.id.btnSendVoucher).performClick();
        Screens.await(() -> server.purchases.vouchersSentTo("987654321").contains(paid.get("id_tran").getAsString()), "the voucher sent");
    }

    @Test
    public void rucOfTenDigitsAndOneOutsideTheRusAreRefused() {
        PagaSunatRusInicioFragment start = started();
        start.txtNumero.setText("1045678912");
        start.continuarButton.performClick();
        assertEquals("Por favor verifique el número de RUC y vuelva a intentarlo.", dialogMessage());
        assertFalse(server.requestKinds().contains(SunatRequests.RUC));
        start.txtNumero.setText("20123456789");
        start.continuarButton.performClick();
        assertEquals("El RUC 20123456789 no está registrado en el Nuevo RUS.", dialogMessage());
    }

    @Test
    public void amountsAboveTheRusAndAShortPinAreRefused() {
        PaymentConfirmFragment amounts = toAmounts();
        fill(amounts, "9000");
        assertEquals("Tus montos superan el límite del Nuevo RUS.", dialogMessage());
        PagaSunatRusPinFragment pin = toPinStep("6000");
        assertEquals("S/ 50.00", pin.txtmonto.getText().toString());
        pin.firstPinView.setText("12345");
        tap(pin.continuar);
        assertEquals("Debes ingresar correctamente tu contraseña.", dialogMessage());
        assertFalse(server.requestKinds().contains(SunatRequests.PAY));
    }

    /** The amounts, PIN and receipt steps, each re-created (a rotation), keep the RUC, period and amounts. */
    @Test
    public void stepsKeepTheirRusPaymentWhenRecreated() {
        ActivityController<HomeDrawerActivity> host = Robolectric.buildActivity(HomeDrawerActivity.class, home.getIntent()).setup();
        openRus(host);
        String period = toAmounts().formatPeriodo;
        PaymentConfirmFragment amounts = (PaymentConfirmFragment) Screens.recreate(host).get(PaymentConfirmFragment.class);
        assertEquals("10456789121", amounts.numRuc);
        assertEquals(period, amounts.formatPeriodo);
        openRus(host);
        toPinStep("4500");
        PagaSunatRusPinFragment pin = (PagaSunatRusPinFragment) Screens.recreate(host).get(PagaSunatRusPinFragment.class);
        assertEquals("S/ 20.00", pin.txtmonto.getText().toString());
        assertEquals("RUC: 10456789121", pin.txtRuc.getText().toString());
        openRus(host);
        PagaSunatRusPinFragment again = toPinStep("4500");
        again.firstPinView.setText("123456");
        tap(again.continuar);
        shown(PaySunatReceiptFragment.class);
        PaySunatReceiptFragment receipt = (PaySunatReceiptFragment) Screens.recreate(host).get(PaySunatReceiptFragment.class);
        assertEquals("10456789121", receipt.ruc);
        assertEquals("20.00", receipt.paymentData.getMonto());
    }

    /** The RUS screen in this host, which becomes the screen under test. */
    private void openRus(ActivityController<HomeDrawerActivity> host) {
        home = host.get();
        home.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, app.registry.MenuRegistry.instance().fragmentFor("SunatRus")).commit();
    }

    private PagaSunatRusInicioFragment started() {
        PagaSunatRusInicioFragment start = shown(PagaSunatRusInicioFragment.class);
        Screens.await(() -> start.textPeriodo.getText().toString().startsWith("Período de pago: "), "the period");
        return start;
    }

    /** RUC 10456789121 (seeded, Bodega Ana) accepted: the amounts step. */
    private PaymentConfirmFragment toAmounts() {
        PagaSunatRusInicioFragment start = started();
        start.txtNumero.setText("10456789121");
        start.continuarButton.performClick();
        return shown(PaymentConfirmFragment.class);
    }

    /** Purchases 3000, these sales, no detraction: continue. */
    private static void fill(PaymentConfirmFragment amounts, String sales) {
        amounts.purchaseInput.setText("3000");
        amounts.saleInput.setText(sales);
        amounts.compensationInput.setText("0");
        amounts.continueButton.performClick();
    }

    private PagaSunatRusPinFragment toPinStep(String sales) {
        fill(toAmountsIfNeeded(), sales);
        return shown(PagaSunatRusPinFragment.class);
    }

    /** The amounts step on screen, or reached from the start. */
    private PaymentConfirmFragment toAmountsIfNeeded() {
        Fragment f = home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        return f instanceof PaymentConfirmFragment ? (PaymentConfirmFragment) f : toAmounts();
    }

    /** Taps past the one-second double-tap guard. */
    private static void tap(android.view.View button) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        button.performClick();
    }

    private <T extends Fragment> T shown(Class<T> type) {
        return Screens.shown(home, type);
    }

    /** The message of the dialog on screen, which is then closed. */
    private static String dialogMessage() {
        return Screens.awaitMessage();
    }
}
