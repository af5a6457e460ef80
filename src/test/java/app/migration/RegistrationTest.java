package app.migration;

import android.content.Intent;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

import com.zentelix.bim.R;
import com.zentelix.bim.inicio.InicioFragment;
import com.zentelix.bim.inicio.newHomeMenuScreen.HomeDrawerActivity;
import com.zentelix.bim.login.LoginActivity;
import com.zentelix.bim.registration.BimParaTi;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.DeviceInfo;
import points.ApiConfig;
import registration.AlreadyRegisteredFragment;
import registration.RegistrationStepFragment;
import registration.UnderageFragment;
import stubs.RegistrationRequests;
import stubs.StandInServer;
import stubs.StandInUser;
import testsupport.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Registration of an unknown number (BimParaTi), run against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
    private static final String DEVICE = "a1b2c3d4e5f60718";
    private static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = new StandInServer().start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAppAtServer() {
        server.reset();
        ApiConfig.instance.baseUrl = server.url();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
    }

    /** Marco (seed persons: DNI 47001122 issued 2020/03/15) registers and is greeted by name at home. */
    @Test
    public void unknownNumberRegistersWithIssuerAndPinAndReachesHome() {
        BimParaTi screen = registerUpToIssuer("47001122", "2020/03/15");
        RegistrationStepFragment pin = await(screen, RegistrationStepFragment.class);
        pin.newPassInput.setText("246810");
        pin.repeatPassInput.setText("246810");
        pin.continueButton.performClick();
        ActivationFragment done = await(screen, ActivationFragment.class);
        StandInUser user = server.user("955555555");
        assertEquals("246810", user.pin);
        assertEquals("FEMISORDEMO", user.issuer);
        assertEquals("47001122", user.document);
        assertTrue(user.registered && user.loggedIn);
        assertTrue(DeviceInfo.instance.connected);
        done.continueButton.performClick();
        Intent next = Screens.awaitNextActivity();
        assertEquals(HomeDrawerActivity.class.getName(), next.getComponent().getClassName());
        HomeDrawerActivity home = Robolectric.buildActivity(HomeDrawerActivity.class, next).setup().get();
        InicioFragment start = Screens.shown(home, InicioFragment.class);
        assertEquals("Hola Marco, \ntu saldo es:", start.welcomeLabel.getText().toString());
    }

    @Test
    public void underAgeDocumentIsRefused() {
        await(registerUpToIssuer("76543210", "2020/03/15"), UnderageFragment.class);
        assertEquals(null, server.user("955555555"));
    }

    @Test
    public void issueDateOtherThanTheDocumentsIsRefused() {
        registerUpToIssuer("47001122", "2020/03/16");
        assertEquals("La fecha de emisión no corresponde a tu DNI.", Screens.awaitMessage());
        assertEquals(null, server.user("955555555"));
    }

    /** After a refused issue date, Volver back to the document step and the right date: the issuers show. */
    @Test
    public void volverFromTheIssuerStepThenTheRightDateListsTheIssuers() {
        BimParaTi screen = registerUpToIssuer("47001122", "2020/03/16");
        assertEquals("La fecha de emisión no corresponde a tu DNI.", Screens.awaitMessage());
        await(screen, IssuerFragment.class).backView.performClick();
        await(screen, OperatorFragment.class).backView.performClick();
        assertTrue(documentToIssuers(screen, "47001122", "2020/03/15").issuerAdapter.getItemCount() > 0);
    }

    @Test
    public void alreadyRegisteredDocumentIsRefused() {
        await(registerUpToIssuer("45678912", "2018/06/14"), AlreadyRegisteredFragment.class);
        assertEquals(null, server.user("955555555"));
    }

    @Test
    public void documentStepRefusesShortDniOrMissingConsentAndBackStartsOver() {
        BimParaTi screen = verifiedNumber();
        RegistrationStepTwoFragment two = await(screen, RegistrationStepTwoFragment.class);
        two.dniInput.setText("4700112");
        two.continueButton.performClick();
        assertEquals("El documento ingresado es inválido, inténtelo de nuevo.", Screens.awaitMessage());
        two.dniInput.setText("47001122");
        two.issueDateButton.setText("15/03/2020");
        two.termsCheckBox.setChecked(true);
        two.continueButton.performClick();
        assertEquals("Para seguir con el proceso debes aceptar la política de tratamiento de datos personales", Screens.awaitMessage());
        assertFalse(server.requestKinds().contains(RegistrationRequests.DNI));
        two.backContainer.performClick();
        RegistrationStepOneFragment again = await(screen, RegistrationStepOneFragment.class);
        assertTrue(server.requestKinds().contains(RegistrationRequests.CANCEL));
        again.dniOption.performClick();
        Screens.await(() -> server.requestKinds().lastIndexOf(RegistrationRequests.TOKEN)
                > server.requestKinds().indexOf(RegistrationRequests.CANCEL), "a new code");
        assertEquals(server.onboardingToken("955555555"), again.token);
    }

    /** Logs in with the unknown number and validates the SMS code: registration's document step. */
    private static BimParaTi verifiedNumber() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        DeviceInfo.instance.collectDeviceInfo(login);
        login.mobileField.setText("955555555");
        login.buttonMobile.performClick();
        Intent next = Screens.awaitNextActivity();
        while (next.getComponent() == null) {
            next = Screens.awaitNextActivity();
        }
        BimParaTi screen = Robolectric.buildActivity(BimParaTi.class, next).setup().get();
        RegistrationStepOneFragment one = await(screen, RegistrationStepOneFragment.class);
        one.dniOption.performClick();
        String code = Screens.await(() -> server.registration.smsCode("955555555"), "the SMS code");
        Screens.await(() -> one.tokenContainer.isShown() ? true : null, "the code field");
        one.tokenInput.setText(code);
        one.continueButton.performClick();
        return screen;
    }

    /**
     * Registers up to the issuer: the SMS code, then the DNI and its issue date (yyyy/MM/dd, as the
     * picker writes it), operator and issuer.
     */
    private static BimParaTi registerUpToIssuer(String dni, String issued) {
        BimParaTi screen = verifiedNumber();
        IssuerFragment issuer = documentToIssuers(screen, dni, issued);
        issuer.issuerAdapter.listener.onIssuerSelected("FEMISORDEMO");
        issuer.continueButton.performClick();
        return screen;
    }

    /** The document step (DNI, issue date, consents), then the operator: the issuer step with its list. */
    private static IssuerFragment documentToIssuers(BimParaTi screen, String dni, String issued) {
        RegistrationStepTwoFragment two = await(screen, RegistrationStepTwoFragment.class);
        two.dniInput.setText(dni);
        two.issueDateButton.setText(issued);
        two.termsCheckBox.setChecked(true);
        two.dataLawCheckBox.setChecked(true);
        two.continueButton.performClick();
        OperatorFragment operator = await(screen, OperatorFragment.class);
        operator.operatorAdapter.listener.onValueSelected("claro");
        operator.continueButton.performClick();
        IssuerFragment issuer = await(screen, IssuerFragment.class);
        return Screens.await(() -> issuer.issuerAdapter != null ? issuer : null, "the issuers");
    }

    private static <T extends Fragment> T await(BimParaTi screen, Class<T> type) {
        return Screens.await(() -> {
            Fragment f = screen.getSupportFragmentManager().findFragmentById(R.id.frame);
            return type.isInstance(f) ? type.cast(f) : null;
        }, type.getSimpleName());
    }
}
