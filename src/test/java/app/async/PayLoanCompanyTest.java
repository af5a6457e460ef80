package app.async;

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

/** Pay a loan from the lenders' grid: lender, service, credit code, instalment, PIN, voucher. */
@RunWith(RobolectricTestRunner.class)
public class PayLoanCompanyTest {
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

    /** Luis (PIN 2468) on the lenders' grid; Caja Piura credit 20240001 owes 85.00 twice. */
    @Before
    public void onLenders() {
        server.reset();
        ApiConfig.instance.baseUrl = server.url();
        Screens.signInLuis();
        home = Robolectric.buildActivity(HomeDrawerActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, app.registry.MenuRegistry.instance().fragmentFor("PagaPrestamosEmpresas")).commit();
    }

    @Test
    public void paysInstalmentOfChosenLender() {
        server.user("922222222").balance = "200.00";
        PayLoanCompanyFragment form = toForm("20240001");
        tap(form.continueButton);
        LoanDebtPaymentFragment debt = shown(LoanDebtPaymentFragment.class);
        Screens.await(() -> debt.debtList.getChildCount() > 0, "the instalments");
        debt.debtList.getChildAt(0).findViewById(R.id.btnSelect).performClick();
        tap(debt.continueButton);
        PaymentInfoFragment pin = shown(PaymentInfoFragment.class);
        pin.pinInput.setText("2468");
        tap(pin.continueButton);
        ServicePaymentFragment voucher = shown(ServicePaymentFragment.class);
        List<String> texts = Screens.visibleTexts(voucher.getView());
        assertTrue(texts.toString(), texts.containsAll(List.of("Caja Piura", "Crédito personal", "20240001")));
        assertEquals("115.00", server.user("922222222").balance);
        assertEquals(1, server.services.debts("P301", "20240001").size());
    }

    @Test
    public void missingServiceAndShortCodeAreRefusedBeforeTheDebtQuery() {
        PayLoanCompanyFragment form = toLender();
        tap(form.continueButton);
        assertEquals("Debes seleccionar un servicio.", Screens.awaitMessage());
        form.serviceSpinner.setSelection(1);
        Screens.await(() -> form.identifierSection.getVisibility() == View.VISIBLE, "the code field");
        form.identifierInput.setText("2024");
        tap(form.continueButton);
        assertEquals("El Código de crédito debe tener un mínimo de 8 caracteres.", Screens.awaitMessage());
        assertFalse(server.requestKinds().contains(ServiceRequests.DEBT));
    }

    @Test
    public void searchedLenderOpensWithItsServiceChosen() {
        PayLoanCompanyListFragment lenders = shown(PayLoanCompanyListFragment.class);
        Screens.await(() -> lenders.categoriesList.getChildCount() > 0, "the lenders");
        lenders.searchInput.setText("caja piura");
        lenders.searchButton.performClick();
        PayLoanCompanyFragment form = shown(PayLoanCompanyFragment.class);
        Screens.await(() -> form.serviceSpinner.getSelectedItemPosition() == 1, "the searched service chosen");
        assertEquals("Crédito personal", form.serviceSpinner.getSelectedItem().toString());
        assertEquals("Categoría: Préstamos", form.categoryLabel.getText().toString());
    }

    /** Caja Piura tapped on the grid: its form. */
    private PayLoanCompanyFragment toLender() {
        PayLoanCompanyListFragment lenders = shown(PayLoanCompanyListFragment.class);
        Screens.await(() -> lenders.categoriesList.getChildCount() > 0, "the lenders");
        lenders.categoriesList.getChildAt(0).findViewById(R.id.imageCategoria).performClick();
        return shown(PayLoanCompanyFragment.class);
    }

    /** "Crédito personal" of Caja Piura and the credit code typed. */
    private PayLoanCompanyFragment toForm(String code) {
        PayLoanCompanyFragment form = toLender();
        form.serviceSpinner.setSelection(1);
        Screens.await(() -> form.identifierSection.getVisibility() == View.VISIBLE, "the code field");
        form.identifierInput.setText(code);
        return form;
    }

    /** Taps a button once the double-tap guard's interval has passed. */
    private static void tap(View button) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        button.performClick();
    }

    private <T extends Fragment> T shown(Class<T> type) {
        return Screens.shown(home, type);
    }
}
