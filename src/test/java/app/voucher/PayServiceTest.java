package app.voucher;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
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
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;

import app.favorites2.AddFavoriteFragment;
import points.ApiConfig;
import stubs.ServiceRequests;
import stubs.StandInServer;
import testsupport.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Pay a service from the home grid: category, company, code, receipt, PIN, voucher (a collector's
 * voucher rows and saving the favourite there); refusals. */
@RunWith(RobolectricTestRunner.class)
public class PayServiceTest {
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

    /** Ana (seed: PIN 123456, S/ 150.50) logs in with her PIN and taps "Paga servicios". */
    @Before
    public void onServicePayment() {
        server.reset();
        ApiConfig.instance.baseUrl = server.url();
        home = Screens.loginToHome("51911111111", "123456");
        tap(Screens.await(() -> withText(home.findViewById(R.id.content_frame), "Paga servicios"), "the home grid"));
    }

    @Test
    public void paysSeededDebtAndShowsVoucher() {
        PaymentPinFragment pin = toPinStep();
        pin.pinInput.setText("123456");
        pin.continueButton.performClick();
        VoucherFragment voucher = shown(VoucherFragment.class);
        assertTrue(Screens.visibleTexts(voucher.getView()).containsAll(List.of("Sedapal", "Recibo de agua", "1234567")));
        assertEquals("104.00", server.user("911111111").balance);
        assertTrue(server.services.debts("P101", "1234567").isEmpty());
        assertEquals("-46.50", server.user("911111111").movements.get(0).get("monto").getAsString());
    }

    @Test
    public void unavailableServiceAndShortCodeAreRefusedBeforeTheDebtQuery() {
        PayServiceCompanyFragment form = toCompanyForm();
        form.serviceSpinner.setSelection(2);
        assertEquals("El servicio no está disponible por mantenimiento.", dialogMessage());
        form.serviceSpinner.setSelection(1);
        Screens.await(() -> form.identifierView.getVisibility() == View.VISIBLE, "the code field");
        form.identifierInput.setText("12345");
        form.continueButton.performClick();
        assertEquals("El Suministro: debe tener un mínimo de 7 caracteres.", dialogMessage());
        assertFalse(server.requestKinds().contains(ServiceRequests.DEBT));
    }

    @Test
    public void wrongPinIsRefusedWithServerMessage() {
        PaymentPinFragment pin = toPinStep();
        pin.pinInput.setText("654321");
        pin.continueButton.performClick();
        assertEquals("Contraseña incorrecta. Te quedan 2 intentos.", dialogMessage());
        assertEquals("150.50", server.user("911111111").balance);
        assertEquals(1, server.services.debts("P101", "1234567").size());
    }

    @Test
    public void amountOutOfRangeAndShortPinAreRefusedBeforeTheirRequests() {
        PayServiceCompanyFragment form = toCompanyForm("Luz", "Luz del Sur");
        Screens.await(() -> form.identifierView.getVisibility() == View.VISIBLE, "the code field");
        form.identifierInput.setText("765432");
        form.continueButton.performClick();
        ServiceDebtFragment debt = shown(ServiceDebtFragment.class);
        debt.amountInput.setText("130");
        debt.continueButton.performClick();
        assertEquals("El monto ingresado debe estar entre S/ 1.0 - S/ 120.0", dialogMessage());
        assertFalse(server.requestKinds().contains(ServiceRequests.FEE));
        debt.amountInput.setText("50");
        debt.continueButton.performClick();
        PaymentPinFragment pin = shown(PaymentPinFragment.class);
        pin.pinInput.setText("12345");
        pin.continueButton.performClick();
        assertEquals("Debes ingresar correctamente tu contraseña.", dialogMessage());
        assertFalse(server.requestKinds().contains(ServiceRequests.PAY));
    }

    @Test
    public void collectorsVoucherListsItsRowsAndSavesTheFavourite() {
        PayServiceCompanyFragment form = toCompanyForm("Recaudo", "Kasnet");
        form.serviceSpinner.setSelection(1);
        Screens.await(() -> form.identifierView.getVisibility() == View.VISIBLE, "the code field");
        form.identifierInput.setText("556677");
        form.continueButton.performClick();
        ServiceDebtFragment debt = shown(ServiceDebtFragment.class);
        Screens.await(() -> debt.debtList.getChildCount() > 0, "the receipts");
        assertTrue(Screens.visibleTexts(debt.debtList.getChildAt(0)).contains("S/ 1.00")); // the service charge
        debt.debtList.getChildAt(0).findViewById(R.id.btnSelect).performClick();
        debt.continueButton.performClick();
        PaymentPinFragment pin = shown(PaymentPinFragment.class);
        pin.pinInput.setText("123456");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        pin.continueButton.performClick();
        PaymentVoucherFragment voucher = shown(PaymentVoucherFragment.class);
        assertTrue(Screens.visibleTexts(voucher.getView()).containsAll(List.of("Kasnet", "S/ 20.00")));
        assertEquals("129.50", server.user("911111111").balance);
        voucher.tvFav.performClick();
        AddFavoriteFragment add = shown(AddFavoriteFragment.class);
        add.nameInput.setText("Kasnet casa");
        add.saveButton.performClick();
        shown(PaymentVoucherFragment.class);
        List<JsonObject> saved = server.services.favorites.of("51911111111");
        assertEquals("Kasnet casa", saved.get(saved.size() - 1).get("nombre_servicio").getAsString());
    }

    @Test
    public void backFromTheDebtStepKeepsTheTypedCode() {
        PayServiceCompanyFragment form = toCompanyForm("Luz", "Luz del Sur");
        Screens.await(() -> form.identifierView.getVisibility() == View.VISIBLE, "the code field");
        form.identifierInput.setText("765432");
        form.continueButton.performClick();
        shown(ServiceDebtFragment.class).backLayout.performClick();
        PayServiceCompanyFragment again = shown(PayServiceCompanyFragment.class);
        Screens.await(() -> again.identifierView.getVisibility() == View.VISIBLE, "the code field");
        assertEquals("765432", again.identifierInput.getText().toString());
    }

    /**
     * The company form re-created (a rotation), as the company list opens it and as back from the
     * debt step reopens it, shows its company and the typed code again; home takes over.
     */
    @Test
    public void companyFormSurvivesRecreation() {
        ActivityController<HomeDrawerActivity> host = Robolectric.buildActivity(HomeDrawerActivity.class, home.getIntent()).setup();
        home = host.get();
        tap(Screens.await(() -> withText(home.findViewById(R.id.content_frame), "Paga servicios"), "the home grid"));
        toCompanyForm("Luz", "Luz del Sur");
        PayServiceCompanyFragment listed = (PayServiceCompanyFragment) Screens.recreate(host).get(PayServiceCompanyFragment.class);
        assertEquals("Luz del Sur", listed.companyNameLabel.getText().toString());
        home = host.get();
        tap(Screens.await(() -> withText(home.findViewById(R.id.content_frame), "Paga servicios"), "the home grid"));
        PayServiceCompanyFragment form = toCompanyForm("Luz", "Luz del Sur");
        Screens.await(() -> form.identifierView.getVisibility() == View.VISIBLE, "the code field");
        form.identifierInput.setText("765432");
        form.continueButton.performClick();
        shown(ServiceDebtFragment.class).backLayout.performClick();
        shown(PayServiceCompanyFragment.class);
        PayServiceCompanyFragment reopened = (PayServiceCompanyFragment) Screens.recreate(host).get(PayServiceCompanyFragment.class);
        assertEquals("765432", reopened.identifierInput.getText().toString());
    }

    @Test
    public void rightPinRightAfterAShortOneLeavesContinueUsable() {
        PaymentPinFragment pin = toPinStep();
        pin.pinInput.setText("12345");
        pin.continueButton.performClick();
        assertEquals("Debes ingresar correctamente tu contraseña.", dialogMessage());
        pin.pinInput.setText("123456");
        pin.continueButton.performClick();
        assertTrue(pin.continueButton.isEnabled());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        pin.continueButton.performClick();
        shown(VoucherFragment.class);
        assertEquals("104.00", server.user("911111111").balance);
    }

    private PayServiceCompanyFragment toCompanyForm() {
        return toCompanyForm("Agua", "Sedapal");
    }

    /** The category and company tapped: the service form. */
    private PayServiceCompanyFragment toCompanyForm(String category, String company) {
        CategoryListFragment categories = shown(CategoryListFragment.class);
        tap(Screens.await(() -> withText(categories.categoriesView, category), "the categories"));
        CompanySearchFragment companies = shown(CompanySearchFragment.class);
        tap(Screens.await(() -> withText(companies.categoriesList, company), "the companies"));
        return shown(PayServiceCompanyFragment.class);
    }

    /** "Recibo de agua" for code 1234567, its receipt picked, the fee quoted: the PIN step. */
    private PaymentPinFragment toPinStep() {
        PayServiceCompanyFragment form = toCompanyForm();
        form.serviceSpinner.setSelection(1);
        Screens.await(() -> form.identifierView.getVisibility() == View.VISIBLE, "the code field");
        form.identifierInput.setText("1234567");
        form.continueButton.performClick();
        ServiceDebtFragment debt = shown(ServiceDebtFragment.class);
        RecyclerView receipts = debt.debtList;
        Screens.await(() -> receipts.getChildCount() > 0, "the receipts");
        receipts.getChildAt(0).findViewById(R.id.btnSelect).performClick();
        debt.continueButton.performClick();
        return shown(PaymentPinFragment.class);
    }

    private <T extends Fragment> T shown(Class<T> type) {
        return Screens.shown(home, type);
    }

    /** The first view under root showing exactly this text, or null. */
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

    /** Taps the row or tile that holds this view (its own or the nearest tappable view). */
    private static void tap(View view) {
        View row = view;
        while (!row.hasOnClickListeners() && row.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) row.getParent();
            View clickable = firstClickable(parent);
            row = clickable != null ? clickable : parent;
        }
        row.performClick();
    }

    private static View firstClickable(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i).hasOnClickListeners()) {
                return group.getChildAt(i);
            }
        }
        return null;
    }

    /** The message of the dialog on screen, which is then closed. */
    private static String dialogMessage() {
        return Screens.awaitMessage();
    }
}
