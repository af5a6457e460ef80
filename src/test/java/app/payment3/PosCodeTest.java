package app.payment3;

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
import stubs.PurchaseRequests;
import stubs.StandInServer;
import testsupport.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The POS one-time code (menu "PagaCompraPosMC"): PIN, then the code to give the cashier. */
@RunWith(RobolectricTestRunner.class)
public class PosCodeTest {
    private static StandInServer server;
    private HomeDrawerActivity home;
    private PagaCompraPasoUnoFragment step1;

    @BeforeClass
    public static void startServer() {
        server = new StandInServer().start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Luis (seed: PIN 2468) signed in, on the screen the menu id opens. */
    @Before
    public void signedInOnPinStep() {
        server.reset();
        ApiConfig.instance.baseUrl = server.url();
        Screens.signInLuis();
        home = Robolectric.buildActivity(HomeDrawerActivity.class).setup().get();
        Fragment screen = MenuRegistry.instance().fragmentFor("PagaCompraPosMC");
        home.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, screen).commit();
        step1 = shown(PagaCompraPasoUnoFragment.class);
    }

    @Test
    public void pinGivesTheCodeTheServerIssued() {
        step1.pinView.setText("2468");
        step1.continuar2.performClick();
        PagaCompraPasoDosFragment step2 = shown(PagaCompraPasoDosFragment.class);
        String code = server.purchases.posCode("922222222");
        assertEquals(6, code.length());
        assertTrue(Screens.visibleTexts(step2.getView()).contains(code));
    }

    @Test
    public void emptyShortAndWrongPinAreRefused() {
        step1.continuar2.performClick();
        assertEquals("Debes ingresar tu contraseña.", dialogMessage());
        step1.pinView.setText("24680");
        step1.continuar2.performClick();
        assertEquals("Debes ingresar correctamente tu contraseña.", dialogMessage());
        assertFalse(server.requestKinds().contains(PurchaseRequests.POS_CODE));
        step1.pinView.setText("1357");
        step1.continuar2.performClick();
        assertEquals("Contraseña incorrecta. Te quedan 2 intentos.", dialogMessage());
        assertNull(server.purchases.posCode("922222222"));
    }

    private <T extends Fragment> T shown(Class<T> type) {
        return Screens.shown(home, type);
    }

    /** The message of the dialog on screen, which is then closed. */
    private static String dialogMessage() {
        return Screens.awaitMessage();
    }
}
