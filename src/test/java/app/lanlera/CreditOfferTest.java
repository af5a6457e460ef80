package app.lanlera;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zentelix.bim.R;
import com.zentelix.bim.inicio.newHomeMenuScreen.HomeDrawerActivity;
import com.zentelix.bim.lanleraGetCredit.CCronogramaPagosActivity;
import com.zentelix.bim.lanleraGetCredit.CPopupGetCreditActivity;
import com.zentelix.bim.login.LoginActivity;
import com.zentelix.bim.login.TokenContrasena;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;

import app.core.DeviceInfo;
import points.ApiConfig;
import stubs.CreditRequests;
import stubs.StandInServer;
import testsupport.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The campaign credit offer: home popup, payment day, offer and schedule, request; and its checks. */
@RunWith(RobolectricTestRunner.class)
public class CreditOfferTest {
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
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        server.user("922222222").deviceId = "a1b2c3d4e5f60718";
    }

    @Test
    public void campaignUserTakesTheOfferFromTheHomePopupToTheRequest() {
        HomeDrawerActivity home = homeAfterLogin();
        CPopupGetCreditActivity popup = popup(home);
        assertEquals("S/ 1500.00", popup.amountLabel.getText().toString());
        popup.continueButton.performClick();
        shadowOf(home).receiveResult(popup.getIntent(), Activity.RESULT_OK, shadowOf(popup).getResultIntent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // step 1 opens half a second later
        CreditStep1Fragment step1 = shown(home, CreditStep1Fragment.class);
        step1.continueButton.performClick(); // the "Selecciona" placeholder is no day
        assertEquals("Debes escoger el día en el cual te gustaría pagar tus cuotas.", dialogMessage());
        assertFalse(server.requestKinds().contains(CreditRequests.DAY));
        step1.daySpinner.setSelection(2);
        step1.continueButton.performClick();

        CreditStep2Fragment step2 = shown(home, CreditStep2Fragment.class);
        assertEquals("45.00%", step2.teaLabel.getText().toString());
        assertTrue(step2.firstPayDateLabel.getText().toString().endsWith("-15"));
        assertTrue(step2.monthlyFeeLabel.getText().toString().startsWith("S/ 278."));
        assertEquals("Mensual", step2.frequencyLabel.getText().toString());
        assertEquals("6", step2.installmentLabel.getText().toString());
        step2.scheduleButton.performClick();
        Intent schedule = Screens.await(() -> {
            Intent next = shadowOf(home).getNextStartedActivity(); // the popup's intent comes first
            return next != null && next.hasExtra("paymentSchedule") ? next : null;
        }, "the schedule");
        CCronogramaPagosActivity cronograma = Robolectric.buildActivity(CCronogramaPagosActivity.class, schedule).setup().get();
        assertEquals("S/ 1500.00", cronograma.capitalLabel.getText().toString());
        // one section per installment: its header and 11 rows
        assertEquals(6 * 12, cronograma.sectionAdapter.getItemCount());
        assertEquals(step2.monthlyFeeLabel.getText().toString(), cronograma.installmentLabel.getText().toString());

        step2.continueButton.performClick();
        CreditStep3Fragment step3 = shown(home, CreditStep3Fragment.class);
        step3.dniInput.setText("40123456");
        step3.termsCheckbox1.setChecked(true);
        step3.termsCheckbox2.setChecked(true);
        step3.termsCheckbox3.setChecked(true);
        step3.emailInput.setText("luis@correo.pe");
        step3.pinInput.setText("2468");
        step3.continueButton.performClick();
        CreditStep4Fragment step4 = shown(home, CreditStep4Fragment.class);
        assertEquals("15", server.credit.requests().get(0).get("dia_pago").getAsString());
        assertEquals("luis@correo.pe", server.credit.requests().get(0).get("email").getAsString());
        assertFalse(server.user("922222222").campaign);
        assertTrue(step4.congratsLabel.getText().toString().contains("Luis Huaman Torres"));
    }

    @Test
    public void notInterestedClosesThePopupWithoutStartingTheRequest() {
        HomeDrawerActivity home = homeAfterLogin();
        CPopupGetCreditActivity popup = popup(home);
        popup.notInterestedButton.performClick();
        assertTrue(popup.isFinishing());
        assertFalse(shadowOf(popup).getResultIntent().getBooleanExtra("startGetCreditProcess", true));
    }

    @Test
    public void stepThreeChecksEachFieldInOrderBeforeAnyRequest() {
        HomeDrawerActivity home = homeAfterLogin();
        CreditStep3Fragment step3 = new CreditStep3Fragment("Luis", "15", new ArrayList<>());
        home.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, step3).commitNow();
        String[] refusals = {"Debes ingresar tu DNI.", "Debes aceptar los terminos y condiciones.",
                "Debes ingresar tu correo electrónico.", "Debes ingresar correctamente tu correo electrónico.",
                "Debes ingresar tu contraseña.", "Debes ingresar correctamente tu contraseña."};
        Runnable[] fixes = {() -> step3.dniInput.setText("40123456"),
                () -> { step3.termsCheckbox1.setChecked(true); step3.termsCheckbox2.setChecked(true); step3.termsCheckbox3.setChecked(true); },
                () -> step3.emailInput.setText("luis@correo"), () -> step3.emailInput.setText("luis@correo.pe"),
                () -> step3.pinInput.setText("24680"), () -> { }};
        for (int i = 0; i < refusals.length; i++) {
            step3.continueButton.performClick();
            assertEquals(refusals[i], dialogMessage());
            fixes[i].run();
        }
        assertFalse(server.requestKinds().contains(CreditRequests.REQUEST));
    }

    /** Luis (campaign user, PIN 2468) logs in with his PIN on his own device: the home he gets. */
    private static HomeDrawerActivity homeAfterLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        DeviceInfo.instance.collectDeviceInfo(login);
        login.mobileField.setText("922222222");
        login.buttonMobile.performClick();
        TokenContrasena pin = Robolectric.buildActivity(TokenContrasena.class, nextScreen()).setup().get();
        pin.etFirstPin.setText("2468");
        pin.btnContinue.performClick();
        return Robolectric.buildActivity(HomeDrawerActivity.class, nextScreen()).setup().get();
    }

    private static CPopupGetCreditActivity popup(HomeDrawerActivity home) {
        Intent intent = Screens.await(() -> {
            ShadowActivity.IntentForResult next = shadowOf(home).getNextStartedActivityForResult();
            return next != null && next.intent.hasExtra("amount") ? next.intent : null;
        }, "the credit popup");
        return Robolectric.buildActivity(CPopupGetCreditActivity.class, intent).setup().get();
    }

    private static Intent nextScreen() {
        Intent next = Screens.awaitNextActivity();
        return next.getComponent() == null ? nextScreen() : next;
    }

    private static <T extends Fragment> T shown(FragmentActivity home, Class<T> type) {
        return Screens.shown(home, type);
    }

    private static String dialogMessage() {
        return Screens.awaitMessage();
    }
}
