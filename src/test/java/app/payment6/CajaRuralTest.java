package app.payment6;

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

import java.util.List;

import points.ApiConfig;
import stubs.LoanRequests;
import stubs.StandInServer;
import testsupport.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Pay a Caja Rural Los Andes credit by the holder's DNI: credit found, fee, PIN, receipt. */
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

    /** Luis (PIN 2468, S/ 80.00) on the DNI screen; Ana's DNI 45678912 owes a 60.00 instalment. */
    @Before
    public void onDniStep() {
        server.reset();
        ApiConfig.instance.baseUrl = server.url();
        Screens.signInLuis();
        home = Robolectric.buildActivity(HomeDrawerActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, app.registry.MenuRegistry.instance().fragmentFor("PagaCajaRural")).commit();
    }

    @Test
    public void paysInstalmentOfDniHolderAndShowsReceipt() {
        CajaRuralPayFragment start = shown(CajaRuralPayFragment.class);
        start.dniInput.setText("45678912");
        start.continueButton.performClick();
        DniQueryFragment credit = shown(DniQueryFragment.class);
        Screens.await(credit.continueButton::isEnabled, "the credit");
        assertTrue(credit.resultLabel.getText().toString().contains("Cliente: Ana Quispe Rojas"));
        credit.continueButton.performClick();
        shown(PaymentSummaryFragment.class).continueButton.performClick();
        CreditsListFragment pin = shown(CreditsListFragment.class);
        pin.pinInput.setText("2468");
        pin.continueButton.performClick();
        PaymentReceiptFragment receipt = shown(PaymentReceiptFragment.class);
        List<String> texts = Screens.visibleTexts(receipt.getView());
        assertTrue(texts.toString(), texts.containsAll(List.of("S/ 60.00", "S/ 1.00", "Ana Quispe Rojas")));
        assertEquals("19.00", server.user("922222222").balance);
        assertTrue(server.services.debts("P601", "45678912").isEmpty());
    }

    @Test
    public void shortDniAndShortPinAreRefusedBeforeTheirRequests() {
        CajaRuralPayFragment start = shown(CajaRuralPayFragment.class);
        start.dniInput.setText("4567891");
        start.continueButton.performClick();
        assertEquals("Debes ingresar correctamente el DNI.", Screens.awaitMessage());
        assertFalse(server.requestKinds().contains(LoanRequests.CREDIT_DNI));
        start.dniInput.setText("45678912");
        start.continueButton.performClick();
        DniQueryFragment credit = shown(DniQueryFragment.class);
        Screens.await(credit.continueButton::isEnabled, "the credit");
        credit.continueButton.performClick();
        shown(PaymentSummaryFragment.class).continueButton.performClick();
        CreditsListFragment pin = shown(CreditsListFragment.class);
        pin.pinInput.setText("24");
        pin.continueButton.performClick();
        assertEquals("Debes ingresar correctamente tu contraseña.", Screens.awaitMessage());
        assertEquals("80.00", server.user("922222222").balance);
    }

    private <T extends Fragment> T shown(Class<T> type) {
        return Screens.shown(home, type);
    }
}
