package app.payment7;

import android.os.Looper;
import android.view.View;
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

/** Pay a financial entity ("confianza"): its service, credit number, part of the instalment, PIN. */
@RunWith(RobolectricTestRunner.class)
public class FinancialPaymentTest {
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

    /** Luis (seed: PIN 2468, S/ 80.00) on the Financiera Confianza screen; credit 7788990011 owes 300.00. */
    @Before
    public void onEntity() {
        server.reset();
        ApiConfig.instance.baseUrl = server.url();
        Screens.signInLuis();
        home = Robolectric.buildActivity(HomeDrawerActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, app.registry.MenuRegistry.instance().fragmentFor("PagaConfianza")).commit();
    }

    @Test
    public void paysPartOfInstalmentAndShowsVoucher() {
        FinancialPaymentStep2Fragment step2 = toStepTwo();
        step2.amountInput.setText("50");
        step2.continueButton.performClick();
        FinancialPinFragment pin = shown(FinancialPinFragment.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pin.pinInput.setText("2468");
        pin.continueButton.performClick();
        PaymentVoucherFragment voucher = shown(PaymentVoucherFragment.class);
        List<String> texts = Screens.visibleTexts(voucher.getView());
        assertTrue(texts.toString(), texts.containsAll(List.of("Paga Financiera Confianza", "Crédito Confianza", "7788990011", "S/ 50.00", "S/ 1.00")));
        assertEquals("29.00", server.user("922222222").balance);
        assertEquals("250.00", server.services.debts("P501", "7788990011").get(0).get("importe").getAsString());
    }

    @Test
    public void missingIdentifierAndAmountOverInstalmentAreRefusedBeforeRequests() {
        PaymentServiceFragment form = shown(PaymentServiceFragment.class);
        Screens.await(() -> form.serviceLayout.getVisibility() == View.VISIBLE, "the services");
        form.serviceSpinner.setSelection(1);
        Screens.await(() -> form.identifierLayout.getVisibility() == View.VISIBLE, "the identifiers");
        form.continueButton.performClick();
        assertEquals("Debes seleccionar un identificador del servicio a pagar.", Screens.awaitMessage());
        assertFalse(server.requestKinds().contains(ServiceRequests.DEBT));
        FinancialPaymentStep2Fragment step2 = toStepTwo();
        step2.amountInput.setText("400");
        step2.continueButton.performClick();
        assertEquals("El monto ingresado debe estar entre S/ 1.0 - S/ 300.0", Screens.awaitMessage());
        assertFalse(server.requestKinds().contains(ServiceRequests.FEE));
    }

    @Test
    public void tappedDebtOfAWholePaymentServiceIsTheAmountPaid() {
        FinancialPaymentStep2Fragment step2 = toStepTwo(2, "7788990022");
        Screens.await(() -> step2.debtList.findViewHolderForAdapterPosition(0), "the debt").itemView.findViewById(R.id.btnSelect).performClick();
        step2.continueButton.performClick();
        FinancialPinFragment pin = shown(FinancialPinFragment.class);
        assertTrue(Screens.visibleTexts(pin.getView()).contains("S/ 40.00"));
    }

    private FinancialPaymentStep2Fragment toStepTwo() {
        return toStepTwo(1, "7788990011");
    }

    /** That service, its identifier, the credit number: the instalment screen. */
    private FinancialPaymentStep2Fragment toStepTwo(int service, String credit) {
        PaymentServiceFragment form = shown(PaymentServiceFragment.class);
        Screens.await(() -> form.serviceLayout.getVisibility() == View.VISIBLE, "the services");
        form.serviceSpinner.setSelection(service);
        Screens.await(() -> form.identifierLayout.getVisibility() == View.VISIBLE, "the identifiers");
        form.identifierSpinner.setSelection(1);
        Screens.await(() -> form.identifierSection.getVisibility() == View.VISIBLE, "the code field");
        form.identifierInput.setText(credit);
        form.continueButton.performClick();
        return shown(FinancialPaymentStep2Fragment.class);
    }

    private <T extends Fragment> T shown(Class<T> type) {
        return Screens.shown(home, type);
    }
}
