package com.zentelix.bim.login;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;

import com.zentelix.bim.R;
import com.zentelix.bim.reiniciarClave.ReiniciarClaveActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.core.DeviceInfo;
import app.passwordreset.DocumentFormFragment;
import app.passwordreset.PasswordExpiredFragment;
import points.ApiConfig;
import stubs.StandInServer;
import testsupport.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Login edges: "call me" on the SMS token screen and the expired-PIN route to the reset screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginEdgesTest {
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

    @Test
    public void callMeAsksForTheCodeAgainOrSaysNoneIsPending() {
        TokenIngreso token = Robolectric.buildActivity(TokenIngreso.class, login("911111111")).setup().get();
        token.callView.performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        Screens.await(() -> server.requestKinds().contains(StandInServer.SMS_RESEND) && !loading.isShowing(), "the call-me answer");
        assertEquals(loading, ShadowDialog.getLatestDialog());

        server.user("911111111").smsToken = "";
        token.callView.performClick();
        assertEquals("No tienes un código pendiente. Vuelve a ingresar tu número.", LoginFlowTest.awaitDialogText());
    }

    @Test
    public void rightPinThatHasExpiredOpensTheExpiredPasswordReset() {
        server.user("911111111").deviceId = DEVICE;
        server.user("911111111").pinExpired = true;
        TokenContrasena pin = Robolectric.buildActivity(TokenContrasena.class, login("911111111")).setup().get();
        pin.etFirstPin.setText("123456");
        pin.btnContinue.performClick();
        Intent next = nextScreen();
        assertEquals(ReiniciarClaveActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("CONTRA_EXP", next.getStringExtra("action"));
        assertFalse(server.user("911111111").loggedIn);
        ReiniciarClaveActivity reset = Robolectric.buildActivity(ReiniciarClaveActivity.class, next).setup().get();
        assertTrue(reset.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof PasswordExpiredFragment);
        assertTrue(Screens.visibleTexts(reset.findViewById(R.id.frame)).contains("Tu contraseña ha vencido. Reiníciala para seguir usando Bim."));
        ((PasswordExpiredFragment) reset.getSupportFragmentManager().findFragmentById(R.id.frame)).resetButton.performClick();
        Screens.await(() -> reset.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof DocumentFormFragment, "the document step");
    }

    /** Types the number on the login screen and continues; the next app screen. */
    private static Intent login(String number) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        DeviceInfo.instance.collectDeviceInfo(login);
        login.mobileField.setText(number);
        login.buttonMobile.performClick();
        return nextScreen();
    }

    private static Intent nextScreen() {
        Intent next = Screens.awaitNextActivity();
        return next.getComponent() == null ? nextScreen() : next;
    }
}
