package app.accountswitch;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.zentelix.bim.inicio.newHomeMenuScreen.HomeDrawerActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.account.ProfileFragment;
import app.responses.DetailResponse;
import points.ApiConfig;
import stubs.StandInServer;
import stubs.WithdrawRequests;
import testsupport.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * The account change (simplified to general) from the profile's hidden button: PIN check, then the
 * liveness step (its capture is the face-capture job's), then the contract; and the PIN refusals.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSwitchTest {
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

    /** Luis (seed: PIN 2468, DNI 40123456) logs in and opens "Mi perfil"; eight taps on its title reveal the button. */
    @Before
    public void signedInOnProfile() {
        server.reset();
        ApiConfig.instance.baseUrl = server.url();
        home = Screens.loginToHome("51922222222", "2468");
        Screens.tapDrawer(home, "Mi perfil");
        ProfileFragment profile = shown(ProfileFragment.class);
        Screens.await(() -> profile.profileContent.getVisibility() == View.VISIBLE, "the profile");
        for (int i = 0; i < 8; i++) {
            assertEquals(View.GONE, profile.editAccountTypeButton.getVisibility());
            profile.titleLabel.performClick();
        }
        assertEquals(View.VISIBLE, profile.editAccountTypeButton.getVisibility());
        profile.editAccountTypeButton.performClick();
    }

    @Test
    public void pinOpensTheLivenessStepAndItsResultTheContractBackToProfile() {
        PinEntryFragment pin = shown(PinEntryFragment.class);
        pin.inputPin.setText("2468");
        pin.btnContinue.performClick();
        FaceCaptureFragment face = shown(FaceCaptureFragment.class);
        assertNotNull(server.accountSwitch.session("922222222"));
        assertEquals(server.accountSwitch.session("922222222"), face.sessionToken);
        assertEquals("40123456", face.documentNumber);
        assertEquals("perfil", face.profileType);
        // The liveness check's poll answered COMPLETED (what app.task.BackgroundTask kind 22 gets).
        DetailResponse done = new Gson().fromJson("{\"status\":\"COMPLETED\"}", DetailResponse.class);
        home.runOnUiThread(new app.task.BackgroundTask(face, done, 22));
        ContractAgreementFragment contract = shown(ContractAgreementFragment.class);
        contract.btnAcept.performClick();
        shown(ProfileFragment.class);
    }

    /** Back on the liveness step goes back to the PIN step. */
    @Test
    public void backFromTheLivenessStepReturnsToThePin() {
        PinEntryFragment pin = shown(PinEntryFragment.class);
        pin.inputPin.setText("2468");
        pin.btnContinue.performClick();
        shown(FaceCaptureFragment.class);
        home.getOnBackPressedDispatcher().onBackPressed();
        shown(PinEntryFragment.class);
    }

    @Test
    public void pinRefusals() {
        PinEntryFragment pin = shown(PinEntryFragment.class);
        long checks = server.requestKinds().stream().filter(WithdrawRequests.CHECK::equals).count();
        pin.btnContinue.performClick();
        assertEquals("Debes ingresar tu contraseña.", Screens.awaitMessage());
        pin.inputPin.setText("24680");
        pin.btnContinue.performClick();
        assertEquals("Debes ingresar correctamente tu contraseña.", Screens.awaitMessage());
        assertEquals(checks, server.requestKinds().stream().filter(WithdrawRequests.CHECK::equals).count());
        pin.inputPin.setText("1357");
        pin.btnContinue.performClick();
        assertEquals("Tu sesión ha expirado. Vuelve a ingresar.", Screens.awaitMessage());
        assertNull(server.accountSwitch.session("922222222"));
        assertEquals(pin, shown(PinEntryFragment.class));
    }

    private <T extends Fragment> T shown(Class<T> type) {
        return Screens.shown(home, type);
    }
}
