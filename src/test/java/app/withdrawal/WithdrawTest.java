package app.withdrawal;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zentelix.bim.R;
import com.zentelix.bim.inicio.newHomeMenuScreen.HomeDrawerActivity;
import com.zentelix.bim.sacaPlata.SacaPlata;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import points.ApiConfig;
import stubs.StandInServer;
import testsupport.Screens;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Withdraw cash from the home button: entity, amount, PIN, code; refusals; a pending approval. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {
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

    /** Luis (seed: PIN 2468, S/ 80.00) signed in, on home. */
    @Before
    public void signedIn() {
        server.reset();
        ApiConfig.instance.baseUrl = server.url();
        Screens.signInLuis();
        home = Robolectric.buildActivity(HomeDrawerActivity.class).setup().get();
    }

    @Test
    public void withdrawalShowsCodeAndLowersBalance() {
        BNacionPinFragment pin = toPinStep("50");
        pin.pinField.setText("2468");
        pin.continueButton.performClick();
        BNacionOtpFragment otp = shown(BNacionOtpFragment.class);
        assertEquals(server.withdrawals.lastCode("922222222"), otp.otpText.getText().toString());
        assertEquals("30.00", server.user("922222222").balance);
        assertEquals("-50.00", server.user("922222222").movements.get(0).get("monto").getAsString());
    }

    /** In its own host (SacaPlata), the PIN step re-created after a rotation keeps its withdrawal. */
    @Test
    public void pinStepKeepsItsWithdrawalWhenRecreated() {
        ActivityController<SacaPlata> host = tapEntity(true, 0);
        WithdrawalAmountFragment amountStep = Screens.shown(host.get(), WithdrawalAmountFragment.class);
        amountStep.amountInput.setText("50");
        amountStep.continueButton.performClick();
        String subtitle = Screens.shown(host.get(), BNacionPinFragment.class).subtitleText.getText().toString();
        host.recreate();
        BNacionPinFragment pin = Screens.shown(host.get(), BNacionPinFragment.class);
        assertEquals("S/ 50.00", pin.amountText.getText().toString());
        assertEquals(subtitle, pin.subtitleText.getText().toString());
        pin.pinField.setText("2468");
        pin.continueButton.performClick();
        BNacionOtpFragment otp = Screens.shown(host.get(), BNacionOtpFragment.class);
        assertEquals(server.withdrawals.lastCode("922222222"), otp.otpText.getText().toString());
        assertEquals("30.00", server.user("922222222").balance);
    }

    /** In SacaPlata, the amount steps and the bank agent's PIN and code steps re-created after a rotation keep their entity. */
    @Test
    public void amountAndAgentStepsKeepTheirEntityWhenRecreated() {
        ActivityController<SacaPlata> host = tapEntity(true, 0);
        String message = Screens.shown(host.get(), WithdrawalAmountFragment.class).messageLabel.getText().toString();
        host.recreate();
        assertEquals(message, Screens.shown(host.get(), WithdrawalAmountFragment.class).messageLabel.getText().toString());

        host = tapEntity(false, 0);
        Screens.shown(host.get(), WithdrawAmountFragment.class);
        host.recreate();
        WithdrawAmountFragment amountStep = Screens.shown(host.get(), WithdrawAmountFragment.class);
        amountStep.amountField.setText("40");
        amountStep.continueButton.performClick();
        BNacionPinFragment pin = Screens.shown(host.get(), BNacionPinFragment.class);
        pin.pinField.setText("2468");
        pin.continueButton.performClick();
        assertEquals("SMS", Screens.shown(host.get(), BNacionOtpFragment.class).otpText.getText().toString());

        host = tapEntity(false, 1);
        String duration = Screens.shown(host.get(), WithdrawStep2Fragment.class).txtsub.getText().toString();
        host.recreate();
        WithdrawStep2Fragment step2 = Screens.shown(host.get(), WithdrawStep2Fragment.class);
        assertEquals(duration, step2.txtsub.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        step2.firstpinview.setText("2468");
        server.withdrawals.expectBankCode(); // after SacaPlata's own withdraw check
        step2.continuar.performClick();
        Screens.shown(host.get(), WithdrawStep3Fragment.class);
        host.recreate();
        assertEquals(server.withdrawals.lastCode("922222222"), Screens.shown(host.get(), WithdrawStep3Fragment.class).otp.getText().toString());
    }

    @Test
    public void amountOverBalanceAndWrongPinAreRefused() {
        BNacionPinFragment pin = toPinStep("100");
        pin.pinField.setText("2468");
        pin.continueButton.performClick();
        assertEquals("No tienes saldo suficiente para esta operación.", dialogMessage());
        pin.pinField.setText("1357");
        pin.continueButton.performClick();
        assertEquals("Contraseña incorrecta.", dialogMessage());
        assertEquals("80.00", server.user("922222222").balance);
        assertEquals(0, server.user("922222222").movements.size());
    }

    @Test
    public void pendingWithdrawalIsApprovedWithPin() {
        server.withdrawals.setPending("922222222", "AP-7", "40.00", "1.50");
        tapWithdraw();
        WithdrawalStep1Fragment step1 = shown(WithdrawalStep1Fragment.class);
        assertEquals("S/ 40.00", step1.amountLabel.getText().toString());
        assertEquals("S/ 1.50", step1.commissionLabel.getText().toString());
        step1.pinInput.setText("2468");
        step1.continueButton.performClick();
        shown(WithdrawalStep2Fragment.class);
        assertEquals("38.50", server.user("922222222").balance);
    }

    /** From the drawer's "Saca plata" the approval and its receipt show the pending withdrawal's fee. */
    @Test
    public void pendingWithdrawalFromTheDrawerShowsItsFee() {
        server.withdrawals.setPending("922222222", "AP-8", "40.00", "1.50");
        home = Screens.loginToHome("51922222222", "2468");
        Screens.tapDrawer(home, "Saca plata");
        WithdrawalStep1Fragment step1 = shown(WithdrawalStep1Fragment.class);
        assertEquals("S/ 1.50", step1.commissionLabel.getText().toString());
        step1.pinInput.setText("2468");
        step1.continueButton.performClick();
        assertEquals("S/ 1.50", shown(WithdrawalStep2Fragment.class).commissionLabel.getText().toString());
    }

    /**
     * The Lanlera agents (WithdrawAmountFragment): S/ 20 to 1,530 that ATM notes can make. The grid
     * offers Luis's issuer's entities: Lanlera's agents, and no Caja Arequipa offices.
     */
    @Test
    public void agentAmountRulesThenCode() {
        tapWithdraw();
        WithdrawStep1Fragment grid = shown(WithdrawStep1Fragment.class);
        ViewGroup row = Screens.await(() -> grid.agentsContainer.getChildCount() > 1
                ? (ViewGroup) grid.agentsContainer.getChildAt(1) : null, "the agents");
        assertEquals(View.GONE, grid.officesContainer.getVisibility());
        row.getChildAt(0).performClick();
        WithdrawAmountFragment amountStep = shown(WithdrawAmountFragment.class);
        String notes = "Recuerde que los cajeros suelen tener billetes de S/20, S/50 y S/100. Elija un monto de retiro que se pueda combinar con estos.";
        String[][] refused = {{"10", "El monto mínimo para sacar plata es de S/ 20"},
                {"1540", "El monto máximo para sacar plata es de S/ 1,530"}, {"30", notes}, {"55", notes}};
        for (String[] amount : refused) {
            amountStep.amountField.setText(amount[0]);
            amountStep.continueButton.performClick();
            Dialog d = Screens.await(() -> ShadowDialog.getLatestDialog().isShowing() ? ShadowDialog.getLatestDialog() : null, "the rule");
            assertEquals(amount[1], ((TextView) d.findViewById(R.id.labelDescription)).getText().toString());
            d.dismiss();
        }
        amountStep.amountField.setText("40");
        amountStep.continueButton.performClick();
        BNacionPinFragment pin = shown(BNacionPinFragment.class);
        pin.pinField.setText("2468");
        pin.continueButton.performClick();
        // The Unicard code goes to the phone by SMS; the screen says so instead of showing it.
        assertEquals("SMS", shown(BNacionOtpFragment.class).otpText.getText().toString());
        assertEquals(6, server.withdrawals.lastCode("922222222").length());
        assertEquals("40.00", server.user("922222222").balance);
    }

    /** A BBVA agent (WithdrawStep2Fragment): the PIN gives a code; the agent keys in the amount. */
    @Test
    public void bankAgentCodeIsShownAfterThePin() {
        tapWithdraw();
        WithdrawStep1Fragment grid = shown(WithdrawStep1Fragment.class);
        ViewGroup row = Screens.await(() -> grid.agentsContainer.getChildCount() > 1
                ? (ViewGroup) grid.agentsContainer.getChildAt(1) : null, "the agents");
        server.withdrawals.expectBankCode();
        row.getChildAt(1).performClick();
        WithdrawStep2Fragment step2 = shown(WithdrawStep2Fragment.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        step2.firstpinview.setText("2468");
        step2.continuar.performClick();
        WithdrawStep3Fragment step3 = shown(WithdrawStep3Fragment.class);
        assertEquals(server.withdrawals.lastCode("922222222"), step3.otp.getText().toString());
        assertEquals("80.00", server.user("922222222").balance);
    }

    /** A SacaPlata host where the entity at index of the cashiers' (or agents') row was tapped. */
    private static ActivityController<SacaPlata> tapEntity(boolean cashiers, int index) {
        ActivityController<SacaPlata> host = Robolectric.buildActivity(SacaPlata.class).setup();
        WithdrawStep1Fragment grid = Screens.shown(host.get(), WithdrawStep1Fragment.class);
        ViewGroup entities = cashiers ? grid.cashiersContainer : grid.agentsContainer;
        ViewGroup row = Screens.await(() -> entities.getChildCount() > 1 ? (ViewGroup) entities.getChildAt(1) : null, "the entities");
        row.getChildAt(index).performClick();
        return host;
    }

    private void tapWithdraw() {
        Screens.<android.view.View>await(() -> home.findViewById(R.id.btnSacaPlata), "home").performClick();
    }

    /** Home → "Saca plata" → the Banco de la Nación card → amount typed → the PIN step. */
    private BNacionPinFragment toPinStep(String amount) {
        tapWithdraw();
        WithdrawStep1Fragment grid = shown(WithdrawStep1Fragment.class);
        ViewGroup row = Screens.await(() -> grid.cashiersContainer.getChildCount() > 1
                ? (ViewGroup) grid.cashiersContainer.getChildAt(1) : null, "the cashier entities");
        row.getChildAt(0).performClick();
        WithdrawalAmountFragment amountStep = shown(WithdrawalAmountFragment.class);
        amountStep.amountInput.setText(amount);
        amountStep.continueButton.performClick();
        return shown(BNacionPinFragment.class);
    }

    private <T extends Fragment> T shown(Class<T> type) {
        return Screens.shown(home, type);
    }

    /** The message of the dialog on screen, which is then closed. */
    private static String dialogMessage() {
        return Screens.awaitMessage();
    }
}
