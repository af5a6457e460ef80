package credit.history;

import android.os.Looper;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Map;

import app.registry.MenuRegistry;
import points.ApiConfig;
import stubs.CreditRequests;
import stubs.StandInServer;
import testsupport.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The credit report from the menu: for me or another person, type, documents, PIN, receipt. */
@RunWith(RobolectricTestRunner.class)
public class CreditReportTest {
    private static StandInServer server;
    private ActivityController<HomeDrawerActivity> host;
    private HomeDrawerActivity home;

    @BeforeClass
    public static void startServer() {
        server = new StandInServer().start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Luis (seed: PIN 2468, S/ 80.00, DNI 40123456) signed in, opens the credit report entry. */
    @Before
    public void signedInOnTheReport() {
        server.reset();
        ApiConfig.instance.baseUrl = server.url();
        Screens.signInLuis();
        server.user("922222222").loggedIn = true;
        host = Robolectric.buildActivity(HomeDrawerActivity.class).setup();
        openReport();
    }

    private void openReport() {
        home = host.get();
        home.getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, MenuRegistry.instance().fragmentFor("HistorialCrediticio")).commit();
    }

    @Test
    public void ownReportIsPaidWithThePinAndItsReceiptShows() {
        CreditHistoryStep3Fragment step3 = toStepThree();
        assertEquals("S/ 5.00", step3.amountText.getText().toString());
        step3.passwordInput.setText("2468");
        step3.continueButton.performClick();

        CreditHistoryStep4Fragment step4 = shown(CreditHistoryStep4Fragment.class);
        assertEquals("S/ 5.00", step4.amountText.getText().toString());
        assertTrue(step4.emailText.getText().toString().contains("luis@correo.pe"));
        assertEquals("74.50", server.user("922222222").balance);
        assertEquals("HISTORIAL_CREDITICIO", server.user("922222222").movements.get(0).get("tipo").getAsString());
    }

    /** The PIN and receipt steps re-created (a rotation) come back without a crash; home takes over. */
    @Test
    public void pinAndReceiptStepsSurviveRecreation() {
        toStepThree();
        host.recreate();
        Screens.shown(host.get(), InicioFragment.class);
        openReport();
        CreditHistoryStep3Fragment step3 = toStepThree();
        step3.passwordInput.setText("2468");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)); // past the PIN step's repeat guard, which a test before may have set
        step3.continueButton.performClick();
        shown(CreditHistoryStep4Fragment.class);
        host.recreate();
        Screens.shown(host.get(), InicioFragment.class);
    }

    /** The agent and type screens re-created (a rotation) keep their flags; home takes over. */
    @Test
    public void agentAndTypeScreensKeepTheirFlagsWhenRecreated() {
        shown(ExperianAgentFragment.class);
        Map<Class<?>, Fragment> restored = Screens.recreate(host);
        assertTrue(((ExperianAgentFragment) restored.get(ExperianAgentFragment.class)).fromHistory);
        Screens.shown(host.get(), InicioFragment.class);
        openReport();
        toTypes();
        restored = Screens.recreate(host);
        CreditHistoryTypeFragment type = (CreditHistoryTypeFragment) restored.get(CreditHistoryTypeFragment.class);
        assertTrue(type.hideDocumentType && type.isUserType);
        Screens.shown(host.get(), InicioFragment.class);
    }

    @Test
    public void formsRefuseMissingTypeDocumentAndEmailBeforeAnyRequest() {
        CreditHistoryTypeFragment type = toTypes();
        type.continueButton.setEnabled(true);
        type.continueButton.performClick();
        assertEquals("Debes seleccionar un tipo de historial.", dialogMessage());
        pick(type.historyList, 0);
        type.continueButton.performClick();

        CreditHistoryStep1Fragment step1 = shown(CreditHistoryStep1Fragment.class);
        step1.emailInput.setText("luis@correo");
        step1.continueButton.performClick();
        assertEquals("Debes ingresar correctamente el correo electrónico.", dialogMessage());

        step1.emailInput.setText("luis@correo.pe");
        step1.continueButton.performClick();
        CreditHistoryStep2Fragment step2 = shown(CreditHistoryStep2Fragment.class);
        pick(step2.documentListView, 0);
        step2.documentNumberInput.setText("4012345");
        step2.continueButton.performClick();
        assertEquals("Documento inválido. Verifique si el número de documento es correcto", dialogMessage());
        assertFalse(server.requestKinds().contains(CreditRequests.REPORT));
    }

    @Test
    public void emailWithAHyphenatedDomainGoesOnToTheDocumentStep() {
        CreditHistoryStep1Fragment step1 = toStepOne();
        Screens.await(() -> step1.selectedDocument != null, "the own document preset");
        step1.emailInput.setText("luis@mi-correo.com.pe");
        step1.continueButton.performClick();
        shown(CreditHistoryStep2Fragment.class);
    }

    /** "Para mí" on the first screen: the report types the server offers. */
    private CreditHistoryTypeFragment toTypes() {
        ExperianAgentFragment agent = shown(ExperianAgentFragment.class);
        agent.myselfItem.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        CreditHistoryTypeFragment type = shown(CreditHistoryTypeFragment.class);
        Screens.await(() -> type.historyList.getAdapter() != null && type.historyList.getChildCount() == 2, "the report types");
        return type;
    }

    private CreditHistoryStep1Fragment toStepOne() {
        CreditHistoryTypeFragment type = toTypes();
        pick(type.historyList, 0);
        type.continueButton.performClick();
        return shown(CreditHistoryStep1Fragment.class);
    }

    /** Own report, e-mail and DNI given: the PIN step. */
    private CreditHistoryStep3Fragment toStepThree() {
        CreditHistoryStep1Fragment step1 = toStepOne();
        Screens.await(() -> step1.selectedDocument != null, "the own document preset");
        assertEquals("40123456", step1.documentNumberInput.getText().toString());
        step1.emailInput.setText("luis@correo.pe");
        step1.continueButton.performClick();

        CreditHistoryStep2Fragment step2 = shown(CreditHistoryStep2Fragment.class);
        pick(step2.documentListView, 0); // DNI
        step2.documentNumberInput.setText("40123456");
        step2.continueButton.performClick();
        return shown(CreditHistoryStep3Fragment.class);
    }

    private static void pick(RecyclerView list, int position) {
        Screens.await(() -> list.findViewHolderForAdapterPosition(position), "the list's items").itemView.performClick();
    }

    private <T extends Fragment> T shown(Class<T> type) {
        return Screens.shown(home, type);
    }

    private static String dialogMessage() {
        return Screens.awaitMessage();
    }
}
