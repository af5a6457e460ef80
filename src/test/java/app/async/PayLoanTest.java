package app.async;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

import java.time.Duration;
import java.util.List;
import java.util.Map;

import app.registry.MenuRegistry;
import points.ApiConfig;
import stubs.LoanRequests;
import stubs.ServiceRequests;
import stubs.StandInServer;
import testsupport.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pay a loan from the home grid ("Paga préstamos"): lender, service, code, instalment, PIN. */
@RunWith(RobolectricTestRunner.class)
public class PayLoanTest {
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

    /** Ana (seed: PIN 123456, S/ 150.50) logs in with her PIN and taps "Paga préstamos". */
    @Before
    public void onLoanPayment() {
        server.reset();
        ApiConfig.instance.baseUrl = server.url();
        home = Screens.loginToHome("51911111111", "123456");
        View tile = Screens.await(() -> withText(home.findViewById(R.id.content_frame), "Paga préstamos"), "the home grid");
        while (!tile.hasOnClickListeners()) {
            tile = (View) tile.getParent();
        }
        tile.performClick();
    }

    @Test
    public void paysOnlineInstalmentShowsAndSendsVoucher() {
        PayLoanFragment form = toForm(1, "20240001");
        form.continueButton.performClick();
        LoanPaymentStep2Fragment step2 = shown(LoanPaymentStep2Fragment.class);
        Screens.await(() -> step2.debtList.getChildCount() > 0, "the instalments");
        step2.debtList.getChildAt(0).findViewById(R.id.btnSelect).performClick();
        step2.continueButton.performClick();
        LoanPaymentFragment voucher = pay("123456");
        assertTrue(Screens.visibleTexts(voucher.getView()).containsAll(List.of("Caja Piura", "Crédito personal", "20240001", "S/ 85.00")));
        assertEquals("65.50", server.user("911111111").balance);
        assertEquals(1, server.services.debts("P301", "20240001").size());
        voucher.phoneInput.setText("987654321");
        voucher.sendVoucherButton.performClick();
        assertEquals("El comprobante se ha enviado correctamente.", Screens.awaitMessage());
        List<com.google.gson.JsonObject> moves = server.user("911111111").movements;
        assertEquals(List.of(moves.get(moves.size() - 1).get("id_tran").getAsString()), server.purchases.vouchersSentTo("987654321"));
    }

    @Test
    public void paysOfflineByCodeWithTypedAmount() {
        PayLoanFragment form = toForm(2, "556677");
        form.continueButton.performClick();
        LoanPaymentStep2Fragment step2 = shown(LoanPaymentStep2Fragment.class);
        step2.amountInput.setText("40");
        step2.continueButton.performClick();
        LoanPaymentFragment voucher = pay("123456");
        assertTrue(Screens.visibleTexts(voucher.getView()).containsAll(List.of("Pago con código", "556677", "S/ 1.00")));
        assertEquals("109.50", server.user("911111111").balance);
        assertTrue(server.requestKinds().contains(LoanRequests.PAY_CODE));
    }

    @Test
    public void missingChoicesShortCodeAndAmountOutOfRangeAreRefusedBeforeRequests() {
        PayLoanFragment form = shown(PayLoanFragment.class);
        Screens.await(() -> form.companyLayout.getVisibility() == View.VISIBLE, "the lenders");
        form.continueButton.performClick();
        assertEquals("Debes seleccionar una entidad financiera.", Screens.awaitMessage());
        toForm(1, "2024");
        form.continueButton.performClick();
        assertEquals("El Código de crédito debe tener un mínimo de 8 caracteres.", Screens.awaitMessage());
        assertFalse(server.requestKinds().contains(ServiceRequests.DEBT));
        toForm(2, "556677").continueButton.performClick();
        LoanPaymentStep2Fragment step2 = shown(LoanPaymentStep2Fragment.class);
        step2.amountInput.setText("600");
        step2.continueButton.performClick();
        assertEquals("El monto ingresado debe estar entre S/ 10.0 - S/ 500.0", Screens.awaitMessage());
        assertFalse(server.requestKinds().contains(ServiceRequests.FEE));
    }

    @Test
    public void wrongPinAndUnknownCreditAreRefusedWithServerMessages() {
        toForm(1, "99999999").continueButton.performClick();
        assertEquals("El código 99999999 no tiene deudas pendientes.", Screens.awaitMessage());
        PayLoanFragment form = toForm(1, "20240001");
        form.continueButton.performClick();
        LoanPaymentStep2Fragment step2 = shown(LoanPaymentStep2Fragment.class);
        Screens.await(() -> step2.debtList.getChildCount() > 0, "the instalments");
        step2.debtList.getChildAt(0).findViewById(R.id.btnSelect).performClick();
        step2.continueButton.performClick();
        PinEntryFragment pin = shown(PinEntryFragment.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pin.pinInput.setText("654321");
        pin.continueButton.performClick();
        assertEquals("Contraseña incorrecta. Te quedan 2 intentos.", Screens.awaitMessage());
        assertEquals("150.50", server.user("911111111").balance);
        assertEquals(2, server.services.debts("P301", "20240001").size());
    }

    /** Re-created (a rotation) on the voucher, the voucher and the form keep the payment; home then takes over. */
    @Test
    public void voucherAndFormKeepThePaymentWhenRecreated() {
        ActivityController<HomeDrawerActivity> host = Robolectric.buildActivity(HomeDrawerActivity.class, home.getIntent()).setup();
        home = host.get();
        home.getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, MenuRegistry.instance().fragmentFor("PagaPrestamos")).commit();
        toForm(1, "20240001").continueButton.performClick();
        LoanPaymentStep2Fragment step2 = shown(LoanPaymentStep2Fragment.class);
        Screens.await(() -> step2.debtList.getChildCount() > 0, "the instalments");
        step2.debtList.getChildAt(0).findViewById(R.id.btnSelect).performClick();
        step2.continueButton.performClick();
        LoanPaymentFragment voucher = pay("123456");
        Map<Class<?>, Fragment> restored = Screens.recreate(host);
        Screens.shown(host.get(), InicioFragment.class);
        LoanPaymentFragment again = (LoanPaymentFragment) restored.get(LoanPaymentFragment.class);
        assertEquals(List.of(false, voucher.amount, voucher.identifierCode, voucher.extraValue, "Caja Piura"),
                List.of(again.isErrorState, again.amount, again.identifierCode, again.extraValue, again.provider.getCompany()));
        assertEquals("Caja Piura", ((PayLoanFragment) restored.get(PayLoanFragment.class)).selectedEntity.getCompany());
    }

    /** Caja Piura (found in the lender list), its service at this position, the first identifier, the code typed. */
    private PayLoanFragment toForm(int service, String code) {
        PayLoanFragment form = shown(PayLoanFragment.class);
        Screens.await(() -> form.companyLayout.getVisibility() == View.VISIBLE, "the lenders");
        int lender = 1;
        while (!"Caja Piura".equals(form.companySpinner.getAdapter().getItem(lender))) {
            lender++;
        }
        form.companySpinner.setSelection(lender);
        Screens.await(() -> form.serviceLayout.getVisibility() == View.VISIBLE, "the services");
        form.serviceSpinner.setSelection(service);
        Screens.await(() -> form.serviceIdentifierLayout.getVisibility() == View.VISIBLE, "the identifiers");
        form.identifierSpinner.setSelection(1);
        Screens.await(() -> form.identifierLayout.getVisibility() == View.VISIBLE, "the code field");
        form.identifierInput.setText(code);
        return form;
    }

    /** The PIN typed on the PIN step: the voucher. */
    private LoanPaymentFragment pay(String pinText) {
        PinEntryFragment pin = shown(PinEntryFragment.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pin.pinInput.setText(pinText);
        pin.continueButton.performClick();
        return shown(LoanPaymentFragment.class);
    }

    private <T extends Fragment> T shown(Class<T> type) {
        return Screens.shown(home, type);
    }

    private static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
