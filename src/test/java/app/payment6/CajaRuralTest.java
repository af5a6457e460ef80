package app.payment6;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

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

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import app.menu.SidebarMenuItem;
import points.ApiConfig;
import stubs.LoanRequests;
import stubs.StandInServer;
import testsupport.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pay a Caja Rural Los Andes credit from the drawer: the holder's DNI lists their credits, a
 * credit (tapped or typed by its code) shows its debt, then fee, PIN and receipt.
 */
@RunWith(RobolectricTestRunner.class)
public class CajaRuralTest {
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

    /** Luis (PIN 2468, S/ 80.00) logs in; Ana's DNI 45678912 holds CR778899 (60.00) and CR445566 (150.00). */
    @Before
    public void loggedIn() {
        server.reset();
        ApiConfig.instance.baseUrl = server.url();
        home = Screens.loginToHome("51922222222", "2468");
    }

    @Test
    public void tappedCreditIsPaidInFullAndShowsReceipt() {
        CreditCodeFragment credits = creditsOf(start(), "45678912");
        List<String> listed = Screens.visibleTexts(credits.getView());
        assertTrue(listed.toString(), listed.containsAll(List.of("Cliente: Ana Quispe Rojas", "CR778899", "Crédito Agropecuario", "CR445566")));
        RecyclerView list = credits.creditList;
        Screens.await(() -> list.findViewHolderForAdapterPosition(0), "the credits").itemView.performClick();
        PaymentSummaryFragment summary = shown(PaymentSummaryFragment.class);
        assertTrue(Screens.visibleTexts(summary.getView()).contains("Deuda: S/ 60.00"));
        summary.continueButton.performClick();
        pay("2468");
        List<String> texts = Screens.visibleTexts(shown(PaymentReceiptFragment.class).getView());
        assertTrue(texts.toString(), texts.containsAll(List.of("S/ 60.00", "S/ 1.00", "Ana Quispe Rojas", "Crédito: CR778899")));
        assertEquals("19.00", server.user("922222222").balance);
        assertTrue(server.services.debts("P601", "CR778899").isEmpty());
        assertEquals(1, server.services.debts("P601", "CR445566").size());
    }

    @Test
    public void typedCodePaysPartOfItsDebt() {
        CajaRuralPayFragment start = start();
        start.dniInput.setText("4567891");
        start.continueButton.performClick();
        assertEquals("Debes ingresar correctamente el DNI.", Screens.awaitMessage());
        assertFalse(server.requestKinds().contains(LoanRequests.CREDIT_DNI));
        CreditCodeFragment credits = creditsOf(start, "45678912");
        credits.codeInput.setText("CR000000");
        credits.continueButton.performClick();
        assertEquals("El código CR000000 no tiene deudas pendientes.", Screens.awaitMessage());
        credits.codeInput.setText("CR445566");
        credits.continueButton.performClick();
        PaymentSummaryFragment summary = shown(PaymentSummaryFragment.class);
        assertTrue(Screens.visibleTexts(summary.getView()).contains("Deuda: S/ 150.00"));
        summary.partialPayCheckBox.performClick();
        summary.amountInput.setText("50.00");
        summary.continueButton.performClick();
        CreditsListFragment pin = shown(CreditsListFragment.class);
        assertTrue(Screens.visibleTexts(pin.getView()).contains("Monto: S/ 50.00"));
        pin.pinInput.setText("24");
        pin.continueButton.performClick();
        assertEquals("Debes ingresar correctamente tu contraseña.", Screens.awaitMessage());
        pay("2468");
        shown(PaymentReceiptFragment.class);
        assertEquals("29.00", server.user("922222222").balance);
        assertEquals("100.00", server.services.debts("P601", "CR445566").get(0).get("importe").getAsString());
    }

    /** Re-created (a rotation) at the PIN step, each step comes back with its credit; home then takes over. */
    @Test
    public void stepsKeepTheirCreditWhenRecreated() {
        ActivityController<HomeDrawerActivity> host = Robolectric.buildActivity(HomeDrawerActivity.class, home.getIntent()).setup();
        home = host.get();
        CreditCodeFragment credits = creditsOf(start(), "45678912");
        credits.codeInput.setText("CR445566");
        credits.continueButton.performClick();
        PaymentSummaryFragment summary = shown(PaymentSummaryFragment.class);
        summary.partialPayCheckBox.performClick();
        summary.amountInput.setText("50.00");
        summary.continueButton.performClick();
        shown(CreditsListFragment.class);
        Map<Class<?>, Fragment> restored = Screens.recreate(host);
        Screens.shown(host.get(), InicioFragment.class);
        assertEquals("45678912", ((CajaRuralPayFragment) restored.get(CajaRuralPayFragment.class)).dni);
        CreditCodeFragment code = (CreditCodeFragment) restored.get(CreditCodeFragment.class);
        assertEquals(List.of("Ana Quispe Rojas", "P601", "CR778899"), List.of(code.clientName, code.company.getProductId(), code.credits.get(0).id));
        PaymentSummaryFragment debt = (PaymentSummaryFragment) restored.get(PaymentSummaryFragment.class);
        assertEquals(List.of("150.00", "CR445566", "P601"), List.of(debt.instalment, debt.creditNumber, debt.user.getProductId()));
        CreditsListFragment pin = (CreditsListFragment) restored.get(CreditsListFragment.class);
        assertEquals(List.of("50.00", "CR445566", "Crédito Caja Rural", "P601"), List.of(pin.amount, pin.paramValue, pin.serviceName, pin.service.getProductId()));
    }

    /** The screen the drawer's Caja Rural entry opens. */
    private CajaRuralPayFragment start() {
        List<String> labels = home.userSession.menuData.getItems().stream().map(SidebarMenuItem::getLabel).collect(Collectors.toList());
        int at = labels.indexOf("Paga Caja Rural");
        home.leftMenuList.scrollToPosition(at);
        Screens.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return home.leftMenuList.findViewHolderForAdapterPosition(at);
        }, "the Caja Rural entry").itemView.findViewById(R.id.tvLabel).performClick();
        return shown(CajaRuralPayFragment.class);
    }

    /** Looks the DNI up: the holder's credits. */
    private CreditCodeFragment creditsOf(CajaRuralPayFragment start, String dni) {
        start.dniInput.setText(dni);
        start.continueButton.performClick();
        return shown(CreditCodeFragment.class);
    }

    private void pay(String pin) {
        CreditsListFragment step = shown(CreditsListFragment.class);
        step.pinInput.setText(pin);
        step.continueButton.performClick();
    }

    private <T extends Fragment> T shown(Class<T> type) {
        return Screens.shown(home, type);
    }
}
