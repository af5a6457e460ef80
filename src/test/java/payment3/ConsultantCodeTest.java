package payment3;


import androidx.fragment.app.Fragment;

import com.zentelix.bim.R;
import com.zentelix.bim.inicio.InicioFragment;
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

import java.math.BigDecimal;
import java.time.Duration;
import java.util.List;

import app.registry.MenuRegistry;
import points.ApiConfig;
import stubs.StandInServer;
import stubs.UniqueRequests;
import testsupport.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Pay a consultant's account by her code (PagaUnique): code, receipts and amount, PIN, voucher. */
@RunWith(RobolectricTestRunner.class)
public class ConsultantCodeTest {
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

    /** Ana (seed: PIN 123456, S/ 150.50) logs in; the PagaUnique menu entry opens its first step. */
    @Before
    public void onConsultantCode() {
        server.reset();
        ApiConfig.instance.baseUrl = server.url();
        home = Screens.loginToHome("51911111111", "123456");
        home.getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, MenuRegistry.instance().fragmentFor("PagaUnique")).commit();
    }

    @Test
    public void paysPartOfAConsultantsReceipts() {
        AmountFragment amount = toAmount("CNS1001");
        assertTrue(Screens.visibleTexts(amount.getView()).contains("S/ 100.00"));
        Screens.await(() -> amount.debtList.getChildCount() == 2, "the two receipts");
        assertTrue(Screens.visibleTexts(amount.debtList).contains("Monto del recibo: S/ 60.00"));
        PasswordFragment pin = toPin(amount, "70");
        pin.passwordInput.setText("123456");
        tap(pin);
        PaymentVoucherFragment voucher = shown(PaymentVoucherFragment.class);
        assertTrue(Screens.visibleTexts(voucher.getView()).containsAll(List.of("S/ 70.00", "S/ 0.00")));
        assertEquals("80.50", server.user("911111111").balance);
        assertEquals(new BigDecimal("30.00"), server.services.unique.debt("CNS1001"));
        voucher.phoneInput.setText("987654321");
        voucher.getView().findViewById(R.id.btnSendVoucher).performClick();
        List<com.google.gson.JsonObject> moves = server.user("911111111").movements;
        String operation = moves.get(moves.size() - 1).get("id_tran").getAsString();
        Screens.await(() -> server.purchases.vouchersSentTo("987654321").contains(operation), "the voucher sent");
    }

    /** Each step re-created (a rotation) comes back without a crash; home takes over. */
    @Test
    public void stepsSurviveRecreation() {
        ActivityController<HomeDrawerActivity> host = Robolectric.buildActivity(HomeDrawerActivity.class, home.getIntent()).setup();
        for (int step = 1; step <= 3; step++) {
            home = host.get();
            home.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, MenuRegistry.instance().fragmentFor("PagaUnique")).commit();
            AmountFragment amount = toAmount("CNS1001");
            if (step >= 2) {
                PasswordFragment pin = toPin(amount, "25");
                if (step == 3) {
                    pin.passwordInput.setText("123456");
                    tap(pin);
                    shown(PaymentVoucherFragment.class);
                }
            }
            host.recreate();
            Screens.shown(host.get(), InicioFragment.class);
        }
    }

    @Test
    public void unknownCodeLowAmountAndShortPinAreRefused() {
        ConsultoraCodeFragment code = shown(ConsultoraCodeFragment.class);
        code.codeInput.setText("CNS9999");
        code.continueButton.performClick();
        assertEquals("El código de consultora CNS9999 no existe.", dialogMessage());
        AmountFragment amount = toAmount("CNS1001");
        amount.amountInput.setText("10");
        amount.continueButton.performClick();
        assertTrue(dialogMessage().startsWith("El monto ingresado debe ser mínimo de S/ 20"));
        assertFalse(server.requestKinds().contains(UniqueRequests.FEE));
        PasswordFragment pin = toPin(amount, "25");
        pin.passwordInput.setText("12345");
        tap(pin);
        assertEquals("Debes ingresar correctamente tu contraseña.", dialogMessage());
        assertFalse(server.requestKinds().contains(UniqueRequests.PAY));
        assertEquals(new BigDecimal("100.00"), server.services.unique.debt("CNS1001"));
    }

    private AmountFragment toAmount(String consultant) {
        ConsultoraCodeFragment code = shown(ConsultoraCodeFragment.class);
        code.codeInput.setText(consultant);
        code.continueButton.performClick();
        return shown(AmountFragment.class);
    }

    private PasswordFragment toPin(AmountFragment amount, String soles) {
        amount.amountInput.setText(soles);
        amount.continueButton.performClick();
        return shown(PasswordFragment.class);
    }

    /** Taps continue past the PIN step's 400 ms repeat guard. */
    private static void tap(PasswordFragment pin) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        pin.continueButton.performClick();
    }

    private <T extends Fragment> T shown(Class<T> type) {
        return Screens.shown(home, type);
    }

    /** The message of the dialog on screen, which is then closed. */
    private static String dialogMessage() {
        return Screens.awaitMessage();
    }
}
