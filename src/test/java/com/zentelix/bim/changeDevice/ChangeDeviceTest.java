package com.zentelix.bim.changeDevice;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zentelix.bim.R;
import com.zentelix.bim.login.LoginActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import app.core.DeviceInfo;
import app.device.change.ChangeDeviceFirstFragment;
import app.device.change.ChangeDeviceFirstRequest;
import app.device.change.ChangeDeviceFourthFragment;
import points.ApiConfig;
import stubs.AccountRequests;
import stubs.StandInServer;
import testsupport.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Change of device: Ana's account is bound to another phone, so the phone login routes to
 * InitChangeDeviceActivity; PIN, identity (DNI, issue date, SMS code), the face step. The face
 * capture belongs to the face-capture SDK, and the account moves only on its verdict.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangeDeviceTest {
    private static final String DEVICE = "f0e1d2c3b4a59687";
    private static StandInServer server;
    private InitChangeDeviceActivity host;

    @BeforeClass
    public static void startServer() {
        server = new StandInServer().start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Ana (PIN 123456, DNI 45678912 issued 14/06/2018) logs in from a new phone. */
    @Before
    public void loginFromNewPhone() {
        server.reset();
        ApiConfig.instance.baseUrl = server.url();
        server.user("911111111").deviceId = "ANA-OLD-PHONE";
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        DeviceInfo.instance.collectDeviceInfo(login);
        login.mobileField.setText("911111111");
        login.buttonMobile.performClick();
        Intent next = nextScreen();
        assertEquals(InitChangeDeviceActivity.class.getName(), next.getComponent().getClassName());
        host = Robolectric.buildActivity(InitChangeDeviceActivity.class, next).setup().get();
    }

    @Test
    public void identityOpensTheFaceStepWhosePollWaitsForTheFaceVerdict() {
        ChangeDeviceFirstFragment identity = start("123456");
        identity.callForTokenView.performClick(); // "call me": the SMS code is read out
        Dialog loading = ShadowDialog.getLatestDialog();
        Screens.await(() -> server.requestKinds().contains(StandInServer.SMS_RESEND) && !loading.isShowing(), "the call-me answer");
        identity.dniInput.setText("45678912");
        issueDate(identity, 2018, Calendar.JUNE, 14);
        assertEquals("14/06/2018", identity.issueDateButton.getText().toString());
        identity.tokenInput.setText(server.smsToken("911111111"));
        identity.continueButton.performClick();
        ChangeDeviceFourthFragment face = shown(ChangeDeviceFourthFragment.class);
        // The status poll the face step starts after its upload: no capture, no verdict yet.
        new Thread(new ChangeDeviceFirstRequest(face, 0)).start();
        Screens.await(() -> server.requestKinds().contains(AccountRequests.DEVICE_STATUS), "the poll");
        assertEquals(face, shown(ChangeDeviceFourthFragment.class));
        assertEquals("ANA-OLD-PHONE", server.user("911111111").deviceId);
    }

    /** A face-step poll that cannot reach the server ends the wait with the generic error. */
    @Test
    public void pollThatCannotConnectShowsTheError() {
        ChangeDeviceFourthFragment face = new ChangeDeviceFourthFragment("45678912", "S", "Qg==");
        host.getSupportFragmentManager().beginTransaction().replace(R.id.contentFrame, face).commitNow();
        ApiConfig.instance.baseUrl = Screens.unreachableUrl();
        new Thread(new ChangeDeviceFirstRequest(face, 1)).start();
        assertEquals("Ocurrió un inconveniente durante el proceso", dialogMessage());
    }

    @Test
    public void pinAndIdentityRefusals() {
        host.inputField.setText("12345");
        host.continueButton.performClick();
        assertEquals("Debes ingresar correctamente tu contraseña.", dialogMessage());
        host.inputField.setText("654321");
        host.continueButton.performClick();
        assertEquals("La contraseña ingresada no es correcta.", dialogMessage());

        ChangeDeviceFirstFragment identity = start("123456");
        identity.dniInput.setText("4567891");
        identity.continueButton.performClick();
        assertEquals("El DNI debe tener 8 dígitos.", dialogMessage());
        identity.dniInput.setText("45678912");
        identity.continueButton.performClick();
        assertEquals("Debes ingresar la fecha de emisión de tu DNI.", dialogMessage());
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        issueDate(identity, tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        assertEquals("Verifique la fecha de emisión de su DNI", dialogMessage());
        assertEquals("", identity.issueDateButton.getText().toString());
        issueDate(identity, 2018, Calendar.JUNE, 14);
        identity.tokenInput.setText("12345");
        identity.continueButton.performClick();
        assertEquals("Ingresa el código de verificación que te enviamos por un SMS.", dialogMessage());
        assertFalse(server.requestKinds().contains(AccountRequests.DEVICE_IDENTITY));

        identity.tokenInput.setText("000000".equals(server.smsToken("911111111")) ? "000001" : "000000");
        identity.continueButton.performClick();
        assertEquals("El código ingresado no es correcto.", dialogMessage());
        issueDate(identity, 2018, Calendar.JUNE, 15);
        identity.tokenInput.setText(server.smsToken("911111111"));
        identity.continueButton.performClick();
        assertEquals("Los datos de tu DNI no coinciden con los de tu cuenta.", dialogMessage());
        assertEquals("ANA-OLD-PHONE", server.user("911111111").deviceId);
        server.user("911111111").smsToken = "";
        identity.callForTokenView.performClick();
        assertEquals("No tienes un código pendiente. Vuelve a ingresar tu número.", dialogMessage());
    }

    /** The next app screen started, past the system's permission request the login screen makes. */
    private static Intent nextScreen() {
        Intent next = Screens.awaitNextActivity();
        return next.getComponent() == null ? nextScreen() : next;
    }

    /** The PIN typed on the host; on a good one, the identity step it opens. */
    private ChangeDeviceFirstFragment start(String pin) {
        host.inputField.setText(pin);
        host.continueButton.performClick();
        return shown(ChangeDeviceFirstFragment.class);
    }

    /** Picks the date in the issue-date picker and accepts it. */
    private static void issueDate(ChangeDeviceFirstFragment identity, int year, int month, int day) {
        identity.issueDateButton.performClick();
        DatePickerDialog picker = Screens.await(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog
                ? (DatePickerDialog) ShadowDialog.getLatestDialog() : null, "the date picker");
        picker.updateDate(year, month, day);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        Screens.await(() -> !picker.isShowing(), "the date accepted");
    }

    private <T extends Fragment> T shown(Class<T> type) {
        return Screens.await(() -> {
            Fragment f = host.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
            return type.isInstance(f) && f.getView() != null ? type.cast(f) : null;
        }, type.getSimpleName());
    }

    /** The message of the newest message dialog once it shows, then dismissed. */
    private static String dialogMessage() {
        return Screens.awaitMessage();
    }
}
