package com.zentelix.bim.perfil.changePhoneNumber;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zentelix.bim.R;
import com.zentelix.bim.splash.SplashActivity;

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

import java.util.Calendar;

import app.changephone.BiometricLivenessFragment;
import app.changephone.ChangePhoneIdentityFragment;
import app.changephone.ChangePhoneOperatorFragment;
import app.changephone.ChangePhoneTokenFragment;
import app.changephone.PhoneChangeResultFragment;
import points.ApiConfig;
import stubs.StandInServer;
import testsupport.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Change of phone number from the profile (ProfileFragment opens ChangePhoneNumberActivity with
 * PROCESS_ID proceso_perfil_bim): operator and new number, identity (DNI, issue date, the security
 * question), the SMS code sent to the new number, result; for a user enrolled for the face, the
 * face step (its capture belongs to the face-capture SDK).
 */
@RunWith(RobolectricTestRunner.class)
public class ChangePhoneNumberTest {
    private static StandInServer server;
    private ActivityController<ChangePhoneNumberActivity> controller;
    private ChangePhoneNumberActivity host;
    private ChangePhoneOperatorFragment operator;

    @BeforeClass
    public static void startServer() {
        server = new StandInServer().start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Luis (DNI 40123456 issued 10/03/2016, issuer FCOMPARTAMOS) signed in, on the first step. */
    @Before
    public void openFromProfile() {
        server.reset();
        ApiConfig.instance.baseUrl = server.url();
        Screens.signInLuis();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangePhoneNumberActivity.class)
                .putExtra("PROCESS_ID", "proceso_perfil_bim");
        controller = Robolectric.buildActivity(ChangePhoneNumberActivity.class, intent).setup();
        host = controller.get();
        operator = shown(ChangePhoneOperatorFragment.class);
        LinearLayout tiles = operator.requireView().findViewById(R.id.contentOperatorPhone);
        Screens.await(() -> tiles.getChildCount() == 4, "the operators");
        assertEquals("922222222", text(operator, R.id.inputOldPhone));
    }

    /**
     * Each step re-created after a rotation keeps what it was handed. The host then starts the
     * flow again at the first step (its onCreate always does), so each step is reached anew.
     */
    @Test
    public void stepsKeepWhatTheyWereHandedWhenRecreated() {
        ChangePhoneTokenFragment token = toToken(toIdentity("955555555"), "FCOMPARTAMOS");
        ChangePhoneTokenFragment restoredToken = recreated(ChangePhoneTokenFragment.class);
        assertEquals("51955555555", restoredToken.newPhone);
        assertEquals("51922222222", restoredToken.oldPhone);
        assertEquals("ENTEL", restoredToken.operatorCode);
        assertEquals("40123456", restoredToken.question);
        assertEquals(token.sessionToken, restoredToken.sessionToken);

        server.user("922222222").face = true;
        token = toToken(toIdentity("955555555"), "FCOMPARTAMOS");
        type(token, R.id.inputToken, server.account.newNumberCode("955555555"));
        click(token, R.id.btnContinue);
        BiometricLivenessFragment face = shown(BiometricLivenessFragment.class);
        BiometricLivenessFragment restoredFace = recreated(BiometricLivenessFragment.class);
        assertEquals("40123456", restoredFace.dni);
        assertEquals("51955555555", restoredFace.newPhone);
        assertEquals(face.operationToken, restoredFace.operationToken);

        server.user("922222222").face = false;
        token = toToken(toIdentity("955555555"), "FCOMPARTAMOS");
        type(token, R.id.inputToken, server.account.newNumberCode("955555555"));
        click(token, R.id.btnContinue);
        shown(PhoneChangeResultFragment.class);
        assertTrue(recreated(PhoneChangeResultFragment.class).success);
    }

    @Test
    public void movesTheAccountToTheNewNumber() {
        ChangePhoneIdentityFragment identity = toIdentity("955555555");
        assertEquals("¿Con qué entidad financiera abriste tu cuenta Bim?", text(identity, R.id.labelQuestion));
        ChangePhoneTokenFragment token = toToken(identity, "fcompartamos");
        type(token, R.id.inputToken, server.account.newNumberCode("955555555"));
        click(token, R.id.btnContinue);
        PhoneChangeResultFragment result = shown(PhoneChangeResultFragment.class);
        assertEquals(View.VISIBLE, result.requireView().findViewById(R.id.viewContentSuccess).getVisibility());
        click(result, R.id.btnContinue);
        assertEquals(SplashActivity.class.getName(), Screens.awaitNextActivity().getComponent().getClassName());
        assertEquals("Luis", server.user("955555555").name);
        assertNull(server.user("922222222"));
    }

    @Test
    public void faceEnrolledUserGoesOnToTheFaceStepWithTheNumberUnchanged() {
        server.user("922222222").face = true;
        ChangePhoneTokenFragment token = toToken(toIdentity("955555555"), "FCOMPARTAMOS");
        type(token, R.id.inputToken, server.account.newNumberCode("955555555"));
        click(token, R.id.btnContinue);
        shown(BiometricLivenessFragment.class);
        assertEquals("Luis", server.user("922222222").name);
    }

    @Test
    public void refusals() {
        type(operator, R.id.inputNewPhone, "955555555");
        click(operator, R.id.btnContinue);
        assertEquals("Debes seleccionar el operador de tu nuevo número.", alertText());
        type(operator, R.id.inputNewPhone, "95555");
        click(operator, R.id.btnContinue);
        assertEquals("Debes ingresar correctamente tu número nuevo.", alertText());

        ChangePhoneIdentityFragment identity = toIdentity("955555555");
        click(identity, R.id.btnContinue);
        assertEquals("Debes ingresar correctamente tu DNI.", alertText());
        toToken(identity, "FEMISORDEMO");
        assertEquals("La respuesta no es correcta. Inténtalo nuevamente.", alertText());
        ChangePhoneTokenFragment token = toToken(identity, "FCOMPARTAMOS");
        type(token, R.id.inputToken, "000000".equals(server.account.newNumberCode("955555555")) ? "000001" : "000000");
        click(token, R.id.btnContinue);
        assertEquals("El código ingresado no es correcto.", alertText());
        assertEquals("Luis", server.user("922222222").name);
    }

    @Test
    public void newNumberMustHaveNoAccount() {
        toToken(toIdentity("911111111"), "FCOMPARTAMOS");
        assertEquals("El número nuevo ya tiene una cuenta Bim.", alertText());
        assertEquals("Ana", server.user("911111111").name);
    }

    /** The new number typed, the ENTEL tile tapped, continue: the identity step. */
    private ChangePhoneIdentityFragment toIdentity(String newNumber) {
        type(operator, R.id.inputNewPhone, newNumber);
        LinearLayout tiles = operator.requireView().findViewById(R.id.contentOperatorPhone);
        for (int i = 0; i < tiles.getChildCount(); i++) {
            if ("ENTEL".equals(tiles.getChildAt(i).getTag())) {
                tiles.getChildAt(i).performClick();
            }
        }
        click(operator, R.id.btnContinue);
        return shown(ChangePhoneIdentityFragment.class);
    }

    /** DNI, issue date (picker) and answer given, continue: the token step when they are right. */
    private ChangePhoneTokenFragment toToken(ChangePhoneIdentityFragment identity, String answer) {
        type(identity, R.id.inputDNI, "40123456");
        click(identity, R.id.inputIssueDate);
        DatePickerDialog picker = Screens.await(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog
                ? (DatePickerDialog) ShadowDialog.getLatestDialog() : null, "the date picker");
        picker.updateDate(2016, Calendar.MARCH, 10);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        Screens.await(() -> !picker.isShowing(), "the date accepted");
        type(identity, R.id.inputAnswer, answer);
        click(identity, R.id.btnContinue);
        Fragment shown = Screens.await(() -> {
            Fragment f = host.getSupportFragmentManager().findFragmentById(R.id.viewBody);
            Dialog d = ShadowDialog.getLatestDialog();
            return f instanceof ChangePhoneTokenFragment && f.getView() != null ? f
                    : d != null && d.isShowing() && d.findViewById(R.id.labelDescription) != null ? identity : null;
        }, "the token step or a message");
        return shown instanceof ChangePhoneTokenFragment ? (ChangePhoneTokenFragment) shown : null;
    }

    /** Re-creates the host and returns the step restored in viewBody; the host's new first step is loaded. */
    private <T extends Fragment> T recreated(Class<T> step) {
        T restored = step.cast(Screens.recreate(controller).get(step));
        host = controller.get();
        operator = shown(ChangePhoneOperatorFragment.class);
        LinearLayout tiles = operator.requireView().findViewById(R.id.contentOperatorPhone);
        Screens.await(() -> tiles.getChildCount() == 4, "the operators");
        return restored;
    }

    private <T extends Fragment> T shown(Class<T> type) {
        return Screens.await(() -> {
            Fragment f = host.getSupportFragmentManager().findFragmentById(R.id.viewBody);
            return type.isInstance(f) && f.getView() != null ? type.cast(f) : null;
        }, type.getSimpleName());
    }

    private static String text(Fragment f, int id) {
        return ((TextView) f.requireView().findViewById(id)).getText().toString();
    }

    private static void type(Fragment f, int id, String text) {
        ((EditText) f.requireView().findViewById(id)).setText(text);
    }

    private static void click(Fragment f, int id) {
        f.requireView().findViewById(id).performClick();
    }

    /** The text of the flow's alert (title and text layout) on screen, which is then closed. */
    private static String alertText() {
        Dialog d = Screens.await(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            return latest != null && latest.isShowing() && latest.findViewById(R.id.labelDescription) != null ? latest : null;
        }, "an alert");
        d.dismiss();
        return ((TextView) d.findViewById(R.id.labelDescription)).getText().toString();
    }
}
