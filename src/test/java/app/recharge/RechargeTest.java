package app.recharge;

import android.widget.TextView;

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

import app.registry.MenuRegistry;
import points.ApiConfig;
import stubs.RechargeRequests;
import stubs.StandInServer;
import testsupport.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Mobile top-up from the home menu: number, operator and amount, PIN, receipt; and refusals. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {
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

    /** Luis (seed: PIN 2468, S/ 80.00) signed in, opens "Recarga celular" from the menu. */
    @Before
    public void signedInOnRecharge() {
        server.reset();
        ApiConfig.instance.baseUrl = server.url();
        Screens.signInLuis();
        home = Robolectric.buildActivity(HomeDrawerActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, MenuRegistry.instance().fragmentFor("RecargaCelular")).commit();
    }

    @Test
    public void topsUpAnotherNumberAndShowsReceipt() {
        RechargePinFragment pin = toPinStep("movistar", "20");
        pin.pinInput.setText("2468");
        pin.continueButton.performClick();
        RechargeReceiptFragment receipt = shown(RechargeReceiptFragment.class);
        assertTrue(Screens.visibleTexts(receipt.getView()).containsAll(java.util.List.of("S/ 20", "987654321", "movistar")));
        assertEquals("60.00", server.user("922222222").balance);
        assertEquals("51987654321", server.user("922222222").movements.get(0).get("contraparte").getAsString());
    }

    @Test
    public void amountOutsideThePlanIsRefusedByTheAppBeforeAnyQuote() {
        RechargePhoneFragment step1 = toAmountStep();
        pickOperator(step1, "entel");
        step1.amountInput.setText("60");
        step1.continueButton.performClick();
        assertEquals("El monto ingresado debe estar entre S/ 5.0 - S/ 50.0", dialogMessage());
        assertFalse(server.requestKinds().contains(RechargeRequests.QUOTE));
    }

    @Test
    public void wrongPinIsRefusedByTheServer() {
        RechargePinFragment pin = toPinStep("claro", "10");
        pin.pinInput.setText("1357");
        pin.continueButton.performClick();
        assertEquals("Contraseña incorrecta. Te quedan 2 intentos.", dialogMessage());
        assertTrue(pin.continueButton.isEnabled());
        assertEquals("80.00", server.user("922222222").balance);
    }

    /** Another number typed, continue: the operator and amount step with operators loaded. */
    private RechargePhoneFragment toAmountStep() {
        PhoneNumberFragment start = shown(PhoneNumberFragment.class);
        start.otherPhoneInput.setText("987654321");
        start.continueButton.performClick();
        RechargePhoneFragment step1 = shown(RechargePhoneFragment.class);
        Screens.await(() -> step1.operatorsList.getVisibility() == android.view.View.VISIBLE
                && step1.operatorsList.getChildCount() == 4, "the operators");
        return step1;
    }

    private static void pickOperator(RechargePhoneFragment step1, String operator) {
        for (int i = 0; i < 4; i++) {
            if (step1.operators.get(i).value.equals(operator)) {
                step1.operatorsList.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.imageOperador).performClick();
            }
        }
    }

    private RechargePinFragment toPinStep(String operator, String amount) {
        RechargePhoneFragment step1 = toAmountStep();
        pickOperator(step1, operator);
        step1.amountInput.setText(amount);
        step1.continueButton.performClick();
        return shown(RechargePinFragment.class);
    }

    private <T extends Fragment> T shown(Class<T> type) {
        return Screens.shown(home, type);
    }

    /** The message of the dialog on screen, which is then closed. */
    private static String dialogMessage() {
        return Screens.awaitMessage();
    }
}
