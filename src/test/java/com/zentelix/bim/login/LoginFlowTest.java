package com.zentelix.bim.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.TextView;


import com.zentelix.bim.changeDevice.InitChangeDeviceActivity;
import com.zentelix.bim.inicio.newHomeMenuScreen.HomeDrawerActivity;
import com.zentelix.bim.perfil.changeIssuer.ChangeIssuerInProcessActivity;
import com.zentelix.bim.registration.BimParaTi;
import com.zentelix.bim.splash.SplashActivity;
import com.zentelix.bim.validacionCE.ActivacionCEActivity;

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
import stubs.StandInServer;
import testsupport.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login by phone, SMS token and PIN screens, run against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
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
    public void newDeviceUserEntersWithSmsTokenThenPin() {
        Intent next = login("911111111");
        assertScreen(TokenIngreso.class, next);

        TokenIngreso token = Robolectric.buildActivity(TokenIngreso.class, next).setup().get();
        token.pinView.setText(server.smsToken("911111111"));
        token.submitButton.performClick();
        next = nextScreen();
        assertScreen(TokenContrasena.class, next);
        assertEquals(DEVICE, server.user("911111111").deviceId);

        TokenContrasena pin = Robolectric.buildActivity(TokenContrasena.class, next).setup().get();
        assertEquals("911 111 111 ", pin.tvPhone.getText().toString());
        pin.etFirstPin.setText("123456");
        pin.btnContinue.performClick();
        assertScreen(HomeDrawerActivity.class, nextScreen());
        assertTrue(server.user("911111111").loggedIn);
        assertTrue(DeviceInfo.instance.connected);
    }

    @Test
    public void boundDeviceGoesStraightToPinAndShortNumberIsRefused() {
        server.user("922222222").deviceId = DEVICE;
        assertScreen(TokenContrasena.class, login("922222222"));

        server.reset();
        login("92222");
        assertEquals("Debes ingresar tu número de celular correctamente.", awaitDialogText());
        assertTrue(server.requestKinds().isEmpty());
    }

    @Test
    public void pinStartsMaskedWithADigitKeyboardAndTheEyeShowsIt() {
        server.user("922222222").deviceId = DEVICE;
        TokenContrasena pin = Robolectric.buildActivity(TokenContrasena.class, login("922222222")).setup().get();
        pin.etFirstPin.setText("2468");
        assertTrue(pin.etFirstPin.getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod);
        assertEquals(android.text.InputType.TYPE_CLASS_NUMBER, pin.etFirstPin.getInputType() & android.text.InputType.TYPE_MASK_CLASS);
        pin.ivOjo.performClick();
        assertFalse(pin.etFirstPin.getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod);
    }

    @Test
    public void otherAnswersRouteToRegistrationActivationDeviceOrIssuerChange() {
        Intent next = login("955555555");
        assertScreen(BimParaTi.class, next);
        assertEquals(server.onboardingToken("51955555555"), next.getStringExtra("token"));
        next = login("933333333");
        assertScreen(BimParaTi.class, next);
        assertEquals("ACTIVACION", next.getStringExtra("action"));
        assertEquals("1", next.getStringExtra("migracion"));
        assertScreen(ActivacionCEActivity.class, login("944444444"));
        assertScreen(InitChangeDeviceActivity.class, login("922222222"));

        server.user("922222222").issuerChangePending = true;
        next = login("922222222");
        assertScreen(ChangeIssuerInProcessActivity.class, next);
        Robolectric.buildActivity(ChangeIssuerInProcessActivity.class, next).setup().get().btnContinue.performClick();
        assertScreen(SplashActivity.class, nextScreen());
        server.user("922222222").issuerChangePending = false;
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "");
        LoginActivity noId = Robolectric.buildActivity(LoginActivity.class).setup().get();
        DeviceInfo.instance.collectDeviceInfo(noId);
        noId.mobileField.setText("922222222");
        noId.buttonMobile.performClick();
        assertEquals("Tu número no está registrado en este dispositivo.", awaitDialogText());
    }

    @Test
    public void wrongCodesAreRefusedWithTheMessageShown() {
        Intent next = login("911111111");
        TokenIngreso token = Robolectric.buildActivity(TokenIngreso.class, next).setup().get();
        token.pinView.setText("12345");
        token.submitButton.performClick();
        assertEquals("Debes ingresar correctamente el token recibido.", awaitDialogText());
        token.pinView.setText("000000".equals(server.smsToken("911111111")) ? "000001" : "000000");
        token.submitButton.performClick();
        assertEquals("El código ingresado no es correcto.", awaitDialogText());

        server.user("911111111").deviceId = DEVICE;
        TokenContrasena pin = Robolectric.buildActivity(TokenContrasena.class, login("911111111")).setup().get();
        pin.etFirstPin.setText("12345");
        pin.btnContinue.performClick();
        assertEquals("Debes ingresar correctamente tu contraseña.", awaitDialogText());
        assertFalse(server.requestKinds().contains(StandInServer.PIN_LOGIN));
        pin.etFirstPin.setText("654321");
        pin.btnContinue.performClick();
        assertEquals("Contraseña incorrecta. Te quedan 2 intentos.", awaitDialogText());
        assertEquals(1, server.user("911111111").failedPinAttempts);
        assertEquals("", pin.etFirstPin.getText().toString());
    }

    /** Types the number on the login screen (after the device data the splash collects) and continues. */
    private static Intent login(String number) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        DeviceInfo.instance.collectDeviceInfo(login);
        login.mobileField.setText(number);
        login.buttonMobile.performClick();
        return number.length() == 9 ? nextScreen() : null;
    }

    /** The next app screen started, past the system's permission request the login screen makes. */
    private static Intent nextScreen() {
        Intent next = Screens.awaitNextActivity();
        return next.getComponent() == null ? nextScreen() : next;
    }

    private static void assertScreen(Class<? extends Activity> screen, Intent next) {
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    /** The message of the newest message dialog once it shows, then dismissed. */
    static String awaitDialogText() {
        return Screens.awaitMessage();
    }
}
