package app.debts;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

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

import java.time.Duration;
import java.util.List;

import points.ApiConfig;
import stubs.ServiceRequests;
import stubs.StandInServer;
import testsupport.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pay a Caja Sullana credit instalment: DNI, instalment, PIN, receipt; the rules of each step. */
@RunWith(RobolectricTestRunner.class)
public class PayCajaSullanaTest {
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

    /** Luis (seed: DNI 40123456, PIN 2468, S/ 80.00, two Caja Sullana instalments) on step 1. */
    @Before
    public void onStepOne() {
        server.reset();
        ApiConfig.instance.baseUrl = server.url();
        Screens.signInLuis();
        home = Robolectric.buildActivity(HomeDrawerActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, app.registry.MenuRegistry.instance().fragmentFor("PagaCajaSullana")).commit();
        shown(PayCajaSullanaStep1Fragment.class);
    }

    @Test
    public void paysInstalmentAndShowsReceipt() {
        PayCajaSullanaStep2Fragment step2 = toStepTwo();
        assertTrue(Screens.visibleTexts(step2.getView()).contains("Crédito Mype"));
        pick(step2, 0);
        tap(step2.getView(), R.id.btnContinue);
        PayCajaSullanaStep3Fragment step3 = shown(PayCajaSullanaStep3Fragment.class);
        ((TextView) step3.getView().findViewById(R.id.inputPass)).setText("2468");
        tap(step3.getView(), R.id.btnContinue);
        ReceiptDetailFragment receipt = shown(ReceiptDetailFragment.class);
        List<String> texts = Screens.visibleTexts(receipt.getView());
        assertTrue(texts.toString(), texts.containsAll(List.of("S/ 45.00", "S/ 0.50", "Crédito Caja Sullana", "Código de pago: 0012345")));
        assertEquals("34.50", server.user("922222222").balance);
        assertEquals(1, server.services.debts("P401", "40123456").size());
    }

    @Test
    public void confirmationShowsTheDniAndReceiptTheCreditName() {
        PayCajaSullanaStep2Fragment step2 = toStepTwo();
        pick(step2, 0);
        tap(step2.getView(), R.id.btnContinue);
        PayCajaSullanaStep3Fragment step3 = shown(PayCajaSullanaStep3Fragment.class);
        List<String> confirmation = Screens.visibleTexts(step3.getView());
        assertTrue(confirmation.toString(), confirmation.containsAll(List.of("Crédito Mype", "Crédito: 0012345", "DNI: 40123456")));
        ((TextView) step3.getView().findViewById(R.id.inputPass)).setText("2468");
        tap(step3.getView(), R.id.btnContinue);
        List<String> receipt = Screens.visibleTexts(shown(ReceiptDetailFragment.class).getView());
        assertTrue(receipt.toString(), receipt.containsAll(List.of("Crédito Mype - Luis Huaman Torres", "Crédito: 0012345")));
    }

    @Test
    public void instalmentStepNamesTheClient() {
        // Its one tap comes later than the next test's first, which the double-tap guard would block.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        PayCajaSullanaStep2Fragment step2 = toStepTwo();
        assertEquals("Luis Huaman Torres", ((TextView) step2.getView().findViewById(R.id.labelClientName)).getText().toString());
    }

    @Test
    public void shortOrUnknownDniIsRefused() {
        typeDni("4012345");
        assertEquals("Debes ingresar correctamente tu DNI.", Screens.awaitMessage());
        typeDni("11112222");
        assertEquals("No encontramos créditos pendientes para el DNI 11112222.", Screens.awaitMessage());
    }

    @Test
    public void missingOrUnaffordableInstalmentAndBadPinAreRefused() {
        PayCajaSullanaStep2Fragment step2 = toStepTwo();
        tap(step2.getView(), R.id.btnContinue);
        assertEquals("Debes seleccionar uno de los recibos a pagar.", Screens.awaitMessage());
        pick(step2, 1);
        tap(step2.getView(), R.id.btnContinue);
        assertEquals("No cuentas con saldo suficiente para esta operación", Screens.awaitMessage());
        assertFalse(server.requestKinds().contains(ServiceRequests.FEE));
        pick(step2, 0);
        tap(step2.getView(), R.id.btnContinue);
        PayCajaSullanaStep3Fragment step3 = shown(PayCajaSullanaStep3Fragment.class);
        TextView pin = step3.getView().findViewById(R.id.inputPass);
        pin.setText("246");
        tap(step3.getView(), R.id.btnContinue);
        assertEquals("Debes ingresar correctamente tu contraseña.", Screens.awaitMessage());
        pin.setText("1357");
        tap(step3.getView(), R.id.btnContinue);
        assertEquals("Contraseña incorrecta. Te quedan 2 intentos.", Screens.awaitMessage());
        assertEquals("80.00", server.user("922222222").balance);
        assertEquals(2, server.services.debts("P401", "40123456").size());
    }

    /** The instalment, PIN and receipt steps, each re-created (a rotation), keep the payment they show. */
    @Test
    public void stepsKeepTheirPaymentWhenRecreated() {
        ActivityController<HomeDrawerActivity> host = Robolectric.buildActivity(HomeDrawerActivity.class).setup();
        openStepOne(host);
        pick(toStepTwo(), 0);
        PayCajaSullanaStep2Fragment step2 = (PayCajaSullanaStep2Fragment) Screens.recreate(host).get(PayCajaSullanaStep2Fragment.class);
        assertEquals("Luis Huaman Torres", step2.clientName);
        assertEquals(2, step2.getListDebt().size());
        assertEquals("45.00", step2.amount);
        openStepOne(host);
        PayCajaSullanaStep2Fragment again = toStepTwo();
        pick(again, 0);
        tap(again.getView(), R.id.btnContinue);
        shown(PayCajaSullanaStep3Fragment.class);
        PayCajaSullanaStep3Fragment step3 = (PayCajaSullanaStep3Fragment) Screens.recreate(host).get(PayCajaSullanaStep3Fragment.class);
        assertEquals("0012345", step3.creditNumber);
        assertEquals("40123456", step3.clientDni);
        openStepOne(host);
        PayCajaSullanaStep2Fragment third = toStepTwo();
        pick(third, 0);
        tap(third.getView(), R.id.btnContinue);
        View pinStep = shown(PayCajaSullanaStep3Fragment.class).getView();
        ((TextView) pinStep.findViewById(R.id.inputPass)).setText("2468");
        tap(pinStep, R.id.btnContinue);
        shown(ReceiptDetailFragment.class);
        ReceiptDetailFragment receipt = (ReceiptDetailFragment) Screens.recreate(host).get(ReceiptDetailFragment.class);
        assertEquals("45.00", receipt.amount);
        assertEquals("0012345", receipt.payCode);
    }

    /** Step 1 of the flow in this host, which becomes the screen under test. */
    private void openStepOne(ActivityController<HomeDrawerActivity> host) {
        home = host.get();
        home.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, app.registry.MenuRegistry.instance().fragmentFor("PagaCajaSullana")).commit();
        shown(PayCajaSullanaStep1Fragment.class);
    }

    private PayCajaSullanaStep2Fragment toStepTwo() {
        typeDni("40123456");
        PayCajaSullanaStep2Fragment step2 = shown(PayCajaSullanaStep2Fragment.class);
        RecyclerView list = step2.getView().findViewById(R.id.recyclerNumCreditosSullana);
        Screens.await(() -> list.getChildCount() == 2, "the instalments");
        return step2;
    }

    private void typeDni(String dni) {
        PayCajaSullanaStep1Fragment step1 = shown(PayCajaSullanaStep1Fragment.class);
        ((TextView) step1.getView().findViewById(R.id.inputDNI)).setText(dni);
        tap(step1.getView(), R.id.btnContinue);
    }

    /** Ticks the pay box of the instalment in this row. */
    private static void pick(PayCajaSullanaStep2Fragment step2, int row) {
        RecyclerView list = step2.getView().findViewById(R.id.recyclerNumCreditosSullana);
        list.getChildAt(row).findViewById(R.id.checkBoxPay).performClick();
        Screens.await(() -> !step2.amount.isEmpty(), "the instalment picked");
    }

    /** Taps a button once the double-tap guard's interval has passed. */
    private static void tap(View root, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        root.findViewById(id).performClick();
    }

    private <T extends Fragment> T shown(Class<T> type) {
        return Screens.shown(home, type);
    }
}
