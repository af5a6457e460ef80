package app.receipt;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.InputType;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.zentelix.bim.R;
import com.zentelix.bim.inicio.newHomeMenuScreen.HomeDrawerActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;

import points.ApiConfig;
import stubs.NetflixRequests;
import stubs.StandInServer;
import testsupport.Contacts;
import testsupport.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Netflix PIN purchase: pick a PIN and a number, fee, PIN step, receipt; its refusals. */
@RunWith(RobolectricTestRunner.class)
public class NetflixPinTest {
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

    /** Ana (seed: PIN 123456, S/ 150.50) logs in; the Netflix PIN screen opens on home. */
    @Before
    public void onNetflixPin() {
        server.reset();
        ApiConfig.instance.baseUrl = server.url();
        home = Screens.loginToHome("51911111111", "123456");
        home.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, app.registry.MenuRegistry.instance().fragmentFor("PinNetflix")).commit();
    }

    @Test
    public void buysAPinForAnotherNumber() {
        PayNetflixStep2Fragment pin = toPinStep();
        assertTrue(Screens.visibleTexts(pin.getView()).containsAll(List.of("S/ 45.00", "S/ 1.00")));
        assertTrue(pin.phoneLabel.getText().toString().endsWith("987654321"));
        pin.pinInput.setText("123456");
        pin.showPassButton.performClick();
        assertEquals(InputType.TYPE_CLASS_NUMBER, pin.pinInput.getInputType());
        tap(pin.continueButton);
        PayNetflixStep3Fragment receipt = shown(PayNetflixStep3Fragment.class);
        assertTrue(Screens.visibleTexts(receipt.getView()).containsAll(List.of("S/ 45.00", "S/ 1.00")));
        assertEquals("104.50", server.user("911111111").balance);
        JsonObject sale = server.services.netflix.sales().get(0);
        assertEquals("51987654321", sale.get("destino").getAsString());
        assertEquals("45.00", sale.get("monto").getAsString());
        receipt.voucherPhoneInput.setText("987654321");
        receipt.sendVoucherButton.performClick();
        Screens.await(() -> server.purchases.vouchersSentTo("987654321").contains(sale.get("id_tran").getAsString()), "the voucher sent");
    }

    @Test
    public void numberAndPinRulesAndAWrongPinAreRefused() {
        PayNetflixStep1Fragment step1 = shown(PayNetflixStep1Fragment.class);
        Screens.await(() -> step1.pinSpinner.getAdapter() != null, "the PINs");
        step1.phoneInput.setText("98765");
        step1.continueButton.performClick();
        assertEquals("Debes ingresar el número de celular.", dialogMessage());
        assertFalse(server.requestKinds().contains(NetflixRequests.QUOTE));
        PayNetflixStep2Fragment pin = toPinStep();
        pin.pinInput.setText("12345");
        tap(pin.continueButton);
        assertEquals("Debes ingresar correctamente tu contraseña.", dialogMessage());
        pin.pinInput.setText("654321");
        tap(pin.continueButton);
        assertEquals("Contraseña incorrecta. Te quedan 2 intentos.", dialogMessage());
        assertEquals("150.50", server.user("911111111").balance);
        assertTrue(server.services.netflix.sales().isEmpty());
    }

    /** A number picked from the contacts fills the phone field without its spaces. */
    @Test
    public void pickedContactFillsTheNumber() {
        Contacts.number = "987 654 321";
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        PayNetflixStep1Fragment step1 = shown(PayNetflixStep1Fragment.class);
        step1.contactListButton.performClick();
        ShadowActivity.IntentForResult picker = shadowOf(home).getNextStartedActivityForResult();
        shadowOf(home).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/data/7")));
        assertEquals("987654321", step1.phoneInput.getText().toString());
    }

    /** The S/ 45 PIN for 987654321, its fee quoted: the PIN step. */
    private PayNetflixStep2Fragment toPinStep() {
        PayNetflixStep1Fragment step1 = shown(PayNetflixStep1Fragment.class);
        Screens.await(() -> step1.pinSpinner.getAdapter() != null && step1.pinSpinner.getAdapter().getCount() == 2, "the PINs");
        step1.pinSpinner.setSelection(1);
        step1.phoneInput.setText("987654321");
        step1.continueButton.performClick();
        return shown(PayNetflixStep2Fragment.class);
    }

    /** Taps past the step's 400 ms repeat guard. */
    private static void tap(TextView button) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        button.performClick();
    }

    private <T extends Fragment> T shown(Class<T> type) {
        return Screens.shown(home, type);
    }

    /** The message of the dialog on screen, which is then closed. */
    private static String dialogMessage() {
        return Screens.awaitMessage();
    }
}
