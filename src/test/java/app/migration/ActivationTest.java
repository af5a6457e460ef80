package app.migration;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zentelix.bim.R;
import com.zentelix.bim.inicio.newHomeMenuScreen.HomeDrawerActivity;
import com.zentelix.bim.login.LoginActivity;
import com.zentelix.bim.registration.BimParaTi;
import com.zentelix.bim.validacionCE.ActivacionCEActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.activation.OperatorTokenFragment;
import app.activation.PaymentFragment;
import app.activation.PersonalDataFragment;
import app.core.DeviceInfo;
import points.ApiConfig;
import stubs.StandInServer;
import stubs.StandInUser;
import testsupport.Screens;
import ui.fragments.PasswordFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Activation of accounts the issuer already knows: migration, plain activation and the CE path. */
@RunWith(RobolectricTestRunner.class)
public class ActivationTest {
    private static final String DEVICE = "a1b2c3d4e5f60718";
    private static final String PASSWORD_RULE = "Tu contraseña debe tener 6 dígitos. Ingrésala dos veces: ambas deben ser iguales.";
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

    @Test
    public void migrationWithSimplifiedAccountSetsThePinAndReachesHome() {
        BimParaTi screen = Robolectric.buildActivity(BimParaTi.class, login("933333333")).setup().get();
        MigrationStepOneFragment one = await(screen, MigrationStepOneFragment.class);
        one.simplifiedCheckBox.setChecked(true);
        assertFalse(one.generalCheckBox.isChecked());
        one.continueButton.performClick();
        PasswordFragment pin = await(screen, PasswordFragment.class);
        assertEquals("SIMPLIFICADA", server.user("933333333").accountType);
        pin.infoButton.performClick();
        assertEquals(PASSWORD_RULE, infoText());
        pin.newPassInput.setText("12345");
        pin.continueButton.performClick();
        assertEquals("Debes ingresar correctamente una contraseña.", Screens.awaitMessage());
        pin.newPassInput.setText("135790");
        pin.repeatPassInput.setText("135791");
        pin.continueButton.performClick();
        assertEquals("Las contraseñas no coinciden.", Screens.awaitMessage());
        pin.repeatPassInput.setText("135790");
        pin.continueButton.performClick();
        await(screen, ActivationFragment.class).continueButton.performClick();
        assertEquals(HomeDrawerActivity.class.getName(), nextScreen().getComponent().getClassName());
        StandInUser rosa = server.user("933333333");
        assertTrue(rosa.registered && rosa.loggedIn);
        assertEquals("135790", rosa.pin);
    }

    /** The migration's first step re-created after a rotation keeps its customer for the PIN step. */
    @Test
    public void migrationFirstStepSurvivesRecreation() {
        Intent next = login("933333333");
        ActivityController<BimParaTi> host = Robolectric.buildActivity(BimParaTi.class, next).setup();
        await(host.get(), MigrationStepOneFragment.class);
        host.recreate();
        await(host.get(), MigrationStepOneFragment.class).continueButton.performClick();
        assertEquals(next.getStringExtra("token"), await(host.get(), CreatePinFragment.class).token);
    }

    @Test
    public void generalAccountCanBeTickedAgainAfterSimplified() {
        BimParaTi screen = Robolectric.buildActivity(BimParaTi.class, login("933333333")).setup().get();
        MigrationStepOneFragment one = await(screen, MigrationStepOneFragment.class);
        one.simplifiedCheckBox.performClick();
        assertFalse(one.generalCheckBox.isChecked());
        one.generalCheckBox.performClick();
        assertTrue(one.generalCheckBox.isChecked());
        assertFalse(one.simplifiedCheckBox.isChecked());
        one.continueButton.performClick();
        Screens.await(() -> "GENERAL".equals(server.user("933333333").accountType), "the general account chosen");
    }

    @Test
    public void generalAccountMigrationAndPlainActivationOpenTheirPinSteps() {
        BimParaTi screen = Robolectric.buildActivity(BimParaTi.class, login("933333333")).setup().get();
        await(screen, MigrationStepOneFragment.class).continueButton.performClick();
        Screens.await(() -> screen.getSupportFragmentManager().findFragmentById(R.id.frame).getClass() == CreatePinFragment.class, "the PIN step");
        assertEquals("GENERAL", server.user("933333333").accountType);

        server.reset();
        server.user("933333333").migration = false;
        Intent next = login("933333333");
        assertEquals("0", next.getStringExtra("migracion"));
        BimParaTi activation = Robolectric.buildActivity(BimParaTi.class, next).setup().get();
        PasswordFragment pin = await(activation, PasswordFragment.class);
        pin.newPassInput.setText("864200");
        pin.repeatPassInput.setText("864200");
        pin.continueButton.performClick();
        await(activation, ActivationFragment.class);
        assertEquals("864200", server.user("933333333").pin);
        assertTrue(server.user("933333333").registered);
    }

    @Test
    public void faceEnrolledUsersGeneralAccountMigrationOpensTheFaceStep() {
        server.user("933333333").face = true;
        BimParaTi screen = Robolectric.buildActivity(BimParaTi.class, login("933333333")).setup().get();
        await(screen, MigrationStepOneFragment.class).continueButton.performClick();
        await(screen, BiometricValidationFragment.class);
        assertEquals("GENERAL", server.user("933333333").accountType);
    }

    @Test
    public void foreignResidentCardActivationChecksCodeCardAndPin() {
        Intent next = login("944444444");
        assertEquals(ActivacionCEActivity.class.getName(), next.getComponent().getClassName());
        ActivacionCEActivity screen = Robolectric.buildActivity(ActivacionCEActivity.class, next).setup().get();
        OperatorTokenFragment token = await(screen, OperatorTokenFragment.class);
        assertEquals("944444444", token.phoneLabel.getText().toString());
        token.tokenInput.setText(server.smsToken("944444444"));
        token.continueButton.performClick();
        assertEquals("Debes escoger el operador de tu celular.", Screens.awaitMessage());
        token.operatorAdapter.listener.onOperatorSelected("entel");
        token.tokenInput.setText("000000".equals(server.smsToken("944444444")) ? "000001" : "000000");
        token.continueButton.performClick();
        assertEquals("El código ingresado no es correcto.", Screens.awaitMessage());
        assertFalse(token.continueButton.isEnabled());
        token.requestNewTokenButton.performClick();
        Screens.await(token.continueButton::isEnabled, "a new code");
        token.tokenInput.setText(server.smsToken("944444444"));
        token.continueButton.performClick();

        PersonalDataFragment data = await(screen, PersonalDataFragment.class);
        data.dniInput.setText("00123456");
        data.continueButton.performClick();
        assertEquals("Debes ingresar correctamente tu número de CE", Screens.awaitMessage());
        data.dniInput.setText("001234568");
        data.issueDateButton.setText("10/02/2021");
        data.continueButton.performClick();
        assertEquals("Para seguir con el proceso debes aceptar los términos y condiciones", Screens.awaitMessage());
        data.termsCheckBox.setChecked(true);
        data.dataPolicyCheckBox.setChecked(true);
        data.continueButton.performClick();
        assertEquals("Los datos ingresados no coinciden con los de tu carné de extranjería.", Screens.awaitMessage());
        data.dniInput.setText("001234567");
        data.continueButton.performClick();

        app.activation.PasswordFragment pin = await(screen, app.activation.PasswordFragment.class);
        pin.infoButton.performClick();
        assertEquals(PASSWORD_RULE, infoText());
        pin.passwordInput.setText("975310");
        pin.repeatPasswordInput.setText("975311");
        pin.continueButton.performClick();
        assertEquals("Las contraseñas no coinciden.", Screens.awaitMessage());
        pin.repeatPasswordInput.setText("975310");
        pin.continueButton.performClick();
        await(screen, PaymentFragment.class).continueButton.performClick();
        assertEquals(HomeDrawerActivity.class.getName(), nextScreen().getComponent().getClassName());
        StandInUser carlos = server.user("944444444");
        assertTrue(carlos.registered && carlos.loggedIn);
        assertEquals("975310", carlos.pin);
        assertEquals(DEVICE, carlos.deviceId);
    }

    /** The text of the info dialog the password screens open, once it shows; then closed by its button. */
    private static String infoText() {
        Dialog info = Screens.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                ? ShadowDialog.getLatestDialog() : null, "the info dialog");
        String text = ((TextView) info.findViewById(R.id.labelDescription)).getText().toString();
        info.findViewById(R.id.btnAlert).performClick();
        assertFalse(info.isShowing());
        return text;
    }

    /** Logs in with the number; the screen the login answer opens. */
    private static Intent login(String number) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        DeviceInfo.instance.collectDeviceInfo(login);
        login.mobileField.setText(number);
        login.buttonMobile.performClick();
        return nextScreen();
    }

    /** The next app screen started, past the system's permission requests. */
    private static Intent nextScreen() {
        Intent next = Screens.awaitNextActivity();
        return next.getComponent() == null ? nextScreen() : next;
    }

    private static <T extends Fragment> T await(FragmentActivity screen, Class<T> type) {
        return Screens.await(() -> {
            Fragment f = screen.getSupportFragmentManager().findFragmentById(R.id.frame);
            return type.isInstance(f) ? type.cast(f) : null;
        }, type.getSimpleName());
    }
}
