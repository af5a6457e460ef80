package com.zentelix.bim.login;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.zentelix.bim.R;
import com.zentelix.bim.changeDevice.InitChangeDeviceActivity;
import com.zentelix.bim.inicio.newHomeMenuScreen.HomeDrawerActivity;
import com.zentelix.bim.login.updatePass.LoginResetPassActivity;
import com.zentelix.bim.perfil.changePhoneNumber.ChangePhoneNumberActivity;
import com.zentelix.bim.registration.BimParaTi;
import com.zentelix.bim.reiniciarClave.ReiniciarClaveActivity;
import com.zentelix.bim.splash.SplashActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.ids.ViewIds;
import app.passwordreset.ResetPassFragment;
import passwordreset.FaceLivenessFragment;
import passwordreset.NewPasswordFragment;
import points.ApiConfig;
import stubs.StandInServer;
import testsupport.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** QR + PIN login from a stored QR, PIN blocking, login problems and the forgotten-password entry. */
@RunWith(RobolectricTestRunner.class)
public class QrLoginTest {
    private static final String DEVICE = "a1b2c3d4e5f60718";
    private static final String QR = "BIMQR5f2c9e07a1d34b68";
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
    public void storedQrOpensQrLoginAndPinOnShuffledKeypadReachesHome() {
        LoginQRActivity qr = startWithStoredQr();
        assertEquals("911 111 111 ", qr.tvTelefono.getText().toString());
        assertNotNull(qr.ivQR.getDrawable());
        type(qr, "123456");
        assertScreen(HomeDrawerActivity.class, nextScreen());
        assertTrue(server.user("911111111").loggedIn);
        assertTrue(server.requestKinds().contains(StandInServer.PIN_LOGIN));
    }

    @Test
    public void storedQrTheServerNoLongerKnowsFallsBackToPhoneLogin() {
        RuntimeEnvironment.getApplication().getSharedPreferences("BIM_APP", Context.MODE_PRIVATE).edit()
                .putInt("FIRSTTIMERUN", 1).putString("qr", "BIMQR-revoked").commit();
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertScreen(LoginActivity.class, nextScreen());
        assertTrue(server.requestKinds().contains(StandInServer.QR_LOGIN));
    }

    @Test
    public void thirdWrongPinBlocksAndTheResetUnblocksIt() {
        LoginQRActivity qr = startWithStoredQr();
        type(qr, "654321");
        assertEquals("Contraseña incorrecta. Te quedan 2 intentos.", LoginFlowTest.awaitDialogText());
        assertEquals("", qr.pin);
        type(qr, "654321");
        assertEquals("Contraseña incorrecta. Te queda 1 intento.", LoginFlowTest.awaitDialogText());
        type(qr, "654321");
        Intent reset = nextScreen();
        assertScreen(LoginResetPassActivity.class, reset);
        assertTrue(server.user("911111111").blocked);
        LoginResetPassActivity screen = Robolectric.buildActivity(LoginResetPassActivity.class, reset).setup().get();
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof resetpass.ResetPassFragment);
        fillDocument(screen, "45678912", "2018/06/14");
        NewPasswordFragment pin = newPinStep(screen);
        pin.codeInput.setText(server.user("911111111").resetCode);
        pin.passwordInput.setText("1357");
        pin.confirmPasswordInput.setText("1357");
        pin.sendButton.performClick();
        Screens.await(() -> "1357".equals(server.user("911111111").pin), "the new PIN");
        assertFalse(server.user("911111111").blocked);
    }

    @Test
    public void changeDeviceWithNineDigitsRoutesByServerAnswer() {
        RuntimeEnvironment.getApplication().getSharedPreferences("BIM_APP", Context.MODE_PRIVATE).edit().putString("qr", QR).commit();
        ProblemToLoginActivity problem = Robolectric.buildActivity(ProblemToLoginActivity.class,
                new Intent().putExtra("PROCESS_ID", "proceso_login")).setup().get();
        problem.findViewById(R.id.btnGoChangePNumber).performClick();
        Intent change = nextScreen();
        assertScreen(ChangePhoneNumberActivity.class, change);
        assertEquals("proceso_login", change.getStringExtra("PROCESS_ID"));
        problem.findViewById(R.id.btnHelpChangeDevice).performClick();
        assertTrue(Screens.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString().contains("solo para usuarios que cuentan con DNI"));
        ((EditText) problem.findViewById(R.id.inputPhone)).setText("92222222");
        problem.findViewById(R.id.btnGoChangeDeice).performClick();
        assertTrue(Screens.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Debes ingresar correctamente el celular"));
        assertTrue(server.requestKinds().isEmpty());
        server.user("922222222").deviceId = "OTHER-DEVICE";
        assertScreen(InitChangeDeviceActivity.class, changeDevice("922222222"));
        assertNull(RuntimeEnvironment.getApplication().getSharedPreferences("BIM_APP", Context.MODE_PRIVATE).getString("qr", null));
        assertScreen(TokenIngreso.class, changeDevice("911111111"));
        assertTrue(server.requestKinds().contains(StandInServer.LOGIN));
        Intent register = changeDevice("955555555");
        assertScreen(BimParaTi.class, register);
        assertEquals(server.onboardingToken("955555555"), register.getStringExtra("token"));
    }

    @Test
    public void forgotPasswordChecksTheDocumentThenSetsTheNewPin() {
        startWithStoredQr().tvForgotPass.performClick();
        Intent next = nextScreen();
        assertScreen(ReiniciarClaveActivity.class, next);
        ReiniciarClaveActivity reset = Robolectric.buildActivity(ReiniciarClaveActivity.class, next).setup().get();
        assertTrue(reset.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof ResetPassFragment);
        fillDocument(reset, "4567891", "2018/06/14");
        assertEquals("El DNI debe tener 8 dígitos.", LoginFlowTest.awaitDialogText());
        fillDocument(reset, "45678912", "2018/06/15");
        assertEquals("Los datos ingresados no coinciden con los de tu cuenta.", LoginFlowTest.awaitDialogText());
        fillDocument(reset, "45678912", "2018/06/14");
        NewPasswordFragment stale = newPinStep(reset);
        // A reset started again hands out a new token and code: the first step's token is spent.
        ReiniciarClaveActivity again = Robolectric.buildActivity(ReiniciarClaveActivity.class, next).setup().get();
        fillDocument(again, "45678912", "2018/06/14");
        NewPasswordFragment pin = newPinStep(again);
        String code = server.user("911111111").resetCode;
        stale.codeInput.setText(code);
        stale.passwordInput.setText("1357");
        stale.confirmPasswordInput.setText("1357");
        stale.sendButton.performClick();
        assertEquals("Tu solicitud ha expirado. Vuelve a iniciar el proceso.", LoginFlowTest.awaitDialogText());
        pin.codeInput.setText(code);
        pin.passwordInput.setText("1357");
        pin.confirmPasswordInput.setText("1358");
        pin.sendButton.performClick();
        assertEquals("Las contraseñas que ingresaste no son iguales.", LoginFlowTest.awaitDialogText());
        pin.codeInput.setText("0000".equals(code) ? "0001" : "0000");
        pin.confirmPasswordInput.setText("1357");
        pin.sendButton.performClick();
        assertEquals("El código de verificación no es correcto.", LoginFlowTest.awaitDialogText());
        assertEquals("", pin.passwordInput.getText().toString());
        pin.codeInput.setText(code);
        pin.passwordInput.setText("1357");
        pin.confirmPasswordInput.setText("1357");
        pin.sendButton.performClick();
        AlertDialog done = Screens.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing() ? (AlertDialog) ShadowDialog.getLatestDialog() : null, "the reset message");
        assertEquals("1357", server.user("911111111").pin);
        assertTrue(((TextView) done.findViewById(android.R.id.message)).getText().toString().startsWith("Tu contraseña ha sido restablecido"));
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.await(again::isFinishing, "the reset screen to close");
    }

    @Test
    public void forgotPasswordOfAFaceEnrolledUserOpensTheFaceStep() {
        server.user("911111111").face = true;
        startWithStoredQr().tvForgotPass.performClick();
        ReiniciarClaveActivity reset = Robolectric.buildActivity(ReiniciarClaveActivity.class, nextScreen()).setup().get();
        fillDocument(reset, "45678912", "2018/06/14");
        Screens.await(() -> reset.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof FaceLivenessFragment, "the face step");
    }

    @Test
    public void choosingTheSameDocumentTypeAgainKeepsTheTypedNumber() {
        ReiniciarClaveActivity reset = Robolectric.buildActivity(ReiniciarClaveActivity.class).setup().get();
        View form = reset.getSupportFragmentManager().findFragmentById(R.id.frame).requireView();
        EditText number = form.findViewById(ViewIds.inputNumDoc);
        for (int pick = 0; pick < 2; pick++) {
            form.findViewById(ViewIds.inputDocumentType).performClick();
            ListView types = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            for (int i = 0; i < types.getCount(); i++) {
                if ("Carnet de Extranjeria".equals(types.getItemAtPosition(i))) {
                    types.performItemClick(null, i, i);
                }
            }
            if (pick == 0) {
                number.setText("001234567");
            }
        }
        assertEquals("001234567", number.getText().toString());
    }

    /** Fills the reset's document step (DNI, number, issue date yyyy/MM/dd) and continues. */
    private static void fillDocument(FragmentActivity reset, String number, String issued) {
        View form = reset.getSupportFragmentManager().findFragmentById(R.id.frame).requireView();
        form.findViewById(ViewIds.inputDocumentType).performClick();
        ListView types = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < types.getCount(); i++) {
            if ("DNI".equals(types.getItemAtPosition(i))) {
                types.performItemClick(null, i, i);
            }
        }
        ((EditText) form.findViewById(ViewIds.inputNumDoc)).setText(number);
        form.findViewById(ViewIds.inputEmissionDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        String[] date = issued.split("/");
        picker.updateDate(Integer.parseInt(date[0]), Integer.parseInt(date[1]) - 1, Integer.parseInt(date[2]));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.await(() -> issued.equals(((Button) form.findViewById(ViewIds.inputEmissionDate)).getText().toString()), "the date");
        form.findViewById(ViewIds.btnContinue).performClick();
    }

    private static NewPasswordFragment newPinStep(FragmentActivity reset) {
        return Screens.await(() -> reset.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof NewPasswordFragment
                ? (NewPasswordFragment) reset.getSupportFragmentManager().findFragmentById(R.id.frame) : null, "the new PIN step");
    }

    /** Splash with a QR stored by an earlier login; opens the QR login screen it starts. */
    private static LoginQRActivity startWithStoredQr() {
        server.user("911111111").deviceId = DEVICE;
        server.user("911111111").textQr = QR;
        RuntimeEnvironment.getApplication().getSharedPreferences("BIM_APP", Context.MODE_PRIVATE).edit()
                .putInt("FIRSTTIMERUN", 1).putString("qr", QR).commit();
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = nextScreen();
        assertScreen(LoginQRActivity.class, next);
        assertEquals(QR, next.getStringExtra("TEXTQR"));
        LoginQRActivity qr = Robolectric.buildActivity(LoginQRActivity.class, next).setup().get();
        Screens.await(() -> qr.isClick, "the QR and keypad");
        return qr;
    }

    /** Taps the keys whose (shuffled) labels spell the PIN. */
    private static void type(LoginQRActivity qr, String pin) {
        for (char digit : pin.toCharArray()) {
            for (Button key : qr.botones) {
                if (key.getText().toString().equals(String.valueOf(digit))) {
                    key.performClick();
                    break;
                }
            }
        }
    }

    /** Opens login problems from the phone login's link and asks for a device change. */
    private static Intent changeDevice(String number) {
        Robolectric.buildActivity(LoginActivity.class).setup().get().labelProblemLink.performClick();
        Intent open = nextScreen();
        assertScreen(ProblemToLoginActivity.class, open);
        ProblemToLoginActivity problem = Robolectric.buildActivity(ProblemToLoginActivity.class, open).setup().get();
        ((EditText) problem.findViewById(R.id.inputPhone)).setText(number);
        problem.findViewById(R.id.btnGoChangeDeice).performClick();
        return nextScreen();
    }

    /** The next app screen started, past system permission requests. */
    private static Intent nextScreen() {
        Intent next = Screens.awaitNextActivity();
        return next.getComponent() == null ? nextScreen() : next;
    }

    private static void assertScreen(Class<?> screen, Intent next) {
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }
}
