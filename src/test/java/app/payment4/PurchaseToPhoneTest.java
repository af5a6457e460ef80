package app.payment4;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zentelix.bim.inicio.newHomeMenuScreen.HomeDrawerActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.payment2.PaymentFragment;
import points.ApiConfig;
import stubs.PurchaseRequests;
import stubs.StandInServer;
import testsupport.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Pay a purchase to a phone from the "Paga compras" hub: phone, amount, PIN, voucher; refusals. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseToPhoneTest {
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

    /** Luis (seed: PIN 2468, S/ 80.00) logs in, opens "Paga compras" in the drawer and taps "a teléfono". */
    @Before
    public void signedInOnFirstStep() {
        server.reset();
        ApiConfig.instance.baseUrl = server.url();
        home = Screens.loginToHome("51922222222", "2468");
        Screens.tapDrawer(home, "Paga compras");
        shown(PaymentFragment.class).toPhoneButton.performClick();
    }

    @Test
    public void paysPurchaseShowsVoucherAndSendsIt() {
        PaymentStep2Fragment step2 = toPinStep("911111111", "20.00");
        assertTrue(Screens.visibleTexts(step2.getView()).containsAll(List.of("Ana Quispe Rojas", "S/ 20.00", "S/ 0.50", "Pan")));
        step2.pinField.setText("2468");
        step2.continueButton.performClick();
        PaymentVoucherFragment voucher = shown(PaymentVoucherFragment.class);
        assertTrue(Screens.visibleTexts(voucher.getView()).containsAll(List.of("S/ 20.00", "Ana Quispe Rojas", "911111111", "Pan")));
        assertEquals("59.50", server.user("922222222").balance);
        assertEquals("170.50", server.user("911111111").balance);
        assertEquals("-20.50", server.user("922222222").movements.get(0).get("monto").getAsString());
        voucher.phoneInput.setText("933333333");
        voucher.sendButton.performClick();
        assertEquals("El comprobante se ha enviado correctamente.", dialogMessage());
        assertEquals(List.of(voucher.transactionId), server.purchases.vouchersSentTo("933333333"));
    }

    @Test
    public void phoneAmountAndRecipientAreRefusedOnStepOne() {
        PaymentStep1Fragment step1 = shown(PaymentStep1Fragment.class);
        step1.phoneField.setText("91111111");
        step1.amountField.setText("20.00");
        step1.sendButton.performClick();
        assertEquals("Debes ingresar el número de celular del destino.", dialogMessage());
        step1.phoneField.setText("911111111");
        step1.amountField.setText("");
        step1.sendButton.performClick();
        assertEquals("Debes ingresar el monto que deseas mandar.", dialogMessage());
        assertFalse(server.requestKinds().contains(PurchaseRequests.PURCHASE));
        step1.phoneField.setText("955555555");
        step1.amountField.setText("20.00");
        step1.sendButton.performClick();
        assertEquals("El número ingresado no tiene una cuenta Bim.", dialogMessage());
        step1.phoneField.setText("911111111");
        step1.amountField.setText("79.60");
        step1.sendButton.performClick();
        assertEquals("No tienes saldo suficiente para esta operación.", dialogMessage());
    }

    @Test
    public void shortAndWrongPinAreRefusedAndNothingMoves() {
        PaymentStep2Fragment step2 = toPinStep("911111111", "10.00");
        step2.pinField.setText("246");
        step2.continueButton.performClick();
        assertEquals("Debes ingresar correctamente tu contraseña.", dialogMessage());
        step2.pinField.setText("1357");
        step2.continueButton.performClick();
        assertEquals("Contraseña incorrecta. Te quedan 2 intentos.", dialogMessage());
        assertEquals("80.00", server.user("922222222").balance);
        assertEquals("150.50", server.user("911111111").balance);
        assertEquals(0, server.user("922222222").movements.size());
    }

    private PaymentStep2Fragment toPinStep(String phone, String amount) {
        PaymentStep1Fragment step1 = shown(PaymentStep1Fragment.class);
        step1.phoneField.setText(phone);
        step1.amountField.setText(amount);
        step1.referenceField.setText("Pan");
        step1.sendButton.performClick();
        return shown(PaymentStep2Fragment.class);
    }

    private <T extends Fragment> T shown(Class<T> type) {
        return Screens.shown(home, type);
    }

    /** The message of the dialog on screen, which is then closed. */
    private static String dialogMessage() {
        return Screens.awaitMessage();
    }
}
