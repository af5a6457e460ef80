package app.voucher2;

import android.app.Dialog;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.zentelix.bim.R;
import com.zentelix.bim.inicio.newHomeMenuScreen.HomeDrawerActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import points.ApiConfig;
import stubs.StandInServer;
import testsupport.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Send money from the home screen: recipient, amount, PIN, voucher; and the refusals. */
@RunWith(RobolectricTestRunner.class)
public class SendMoneyTest {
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

    /** Luis (seed: PIN 2468, S/ 80.00) signed in, on home, taps "Manda plata". */
    @Before
    public void signedInOnSendMoney() {
        server.reset();
        ApiConfig.instance.baseUrl = server.url();
        Screens.signInLuis();
        home = Robolectric.buildActivity(HomeDrawerActivity.class).setup().get();
        Screens.<android.view.View>await(() -> home.findViewById(R.id.btnSendMoney), "home").performClick();
    }

    @Test
    public void sendsMoneyAndShowsVoucher() {
        PaymentStep2Fragment step2 = toPinStep("25.00");
        step2.pinInput.setText("2468");
        step2.continueButton.performClick();
        TransferVoucherFragment voucher = shown(TransferVoucherFragment.class);
        assertTrue(Screens.visibleTexts(voucher.getView()).containsAll(
                java.util.List.of("S/ 25.00", "Ana Quispe Rojas", "911111111", "Almuerzo")));
        assertEquals("55.00", server.user("922222222").balance);
        assertEquals("175.50", server.user("911111111").balance);
        assertEquals("-25.00", server.user("922222222").movements.get(0).get("monto").getAsString());
        assertEquals(1, server.user("911111111").movements.size());
    }

    @Test
    public void numberNotStartingWith9IsRefusedBeforeAnyRequest() {
        SendMoneyFragment send = shown(SendMoneyFragment.class);
        send.phoneInput.setText("811111111");
        send.acceptButton.performClick();
        assertEquals("Por favor verifique el número de celular y vuelva intentarlo.", dialogMessage());
        assertFalse(server.requestKinds().contains(StandInServer.SEND_LOOKUP));
    }

    @Test
    public void numberWithoutBimAccountIsRefusedByServer() {
        SendMoneyFragment send = shown(SendMoneyFragment.class);
        send.phoneInput.setText("955555555");
        send.acceptButton.performClick();
        assertEquals("El número ingresado no tiene una cuenta Bim.", dialogMessage());
        assertFalse(send.canContinue);
    }

    @Test
    public void wrongPinIsRefusedWithServerMessage() {
        PaymentStep2Fragment step2 = toPinStep("10");
        step2.pinInput.setText("1357");
        step2.continueButton.performClick();
        assertEquals("Contraseña incorrecta. Te quedan 2 intentos.", dialogMessage());
        assertTrue(step2.continueButton.isEnabled());
        assertEquals("80.00", server.user("922222222").balance);
        assertEquals("150.50", server.user("911111111").balance);
    }

    @Test
    public void amountOverMaximumAndShortPinAreRefusedBeforeTheirRequests() {
        PaymentStep1Fragment step1 = toAmountStep();
        step1.amountInput.setText("500.01");
        step1.continueButton.performClick();
        assertEquals("El monto ingresado debe estar entre S/ 1.0 y S/ 500.0", dialogMessage());
        assertFalse(server.requestKinds().contains(StandInServer.SEND_CONFIRM));
        PaymentStep2Fragment step2 = toPinStep("50");
        step2.pinInput.setText("24680");
        step2.continueButton.performClick();
        assertEquals("Debes ingresar correctamente tu contraseña.", dialogMessage());
        assertFalse(server.requestKinds().contains(StandInServer.SEND_MONEY));
    }

    /** Ana's number looked up and continue: the amount step. */
    private PaymentStep1Fragment toAmountStep() {
        SendMoneyFragment send = shown(SendMoneyFragment.class);
        send.phoneInput.setText("911111111");
        send.acceptButton.performClick();
        Screens.await(() -> send.canContinue, "the recipient found");
        send.continueButton.performClick();
        return shown(PaymentStep1Fragment.class);
    }

    /** The amount step (as it stands), the amount and a comment typed: the PIN step. */
    private PaymentStep2Fragment toPinStep(String amount) {
        Fragment current = home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        PaymentStep1Fragment step1 = current instanceof PaymentStep1Fragment ? (PaymentStep1Fragment) current : toAmountStep();
        step1.amountInput.setText(amount);
        step1.commentInput.setText("Almuerzo");
        step1.continueButton.performClick();
        return shown(PaymentStep2Fragment.class);
    }

    private <T extends Fragment> T shown(Class<T> type) {
        return Screens.await(() -> {
            Fragment f = home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
            return type.isInstance(f) && f.getView() != null ? type.cast(f) : null;
        }, type.getSimpleName());
    }

    /** The message of the dialog on screen, which is then closed. */
    private static String dialogMessage() {
        Dialog d = Screens.await(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            return latest instanceof AlertDialog && latest.isShowing() ? latest : null;
        }, "a message");
        String message = ((TextView) d.findViewById(android.R.id.message)).getText().toString();
        d.dismiss();
        return message;
    }
}
