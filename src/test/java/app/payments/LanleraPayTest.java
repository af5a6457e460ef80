package app.payments;

import android.os.Looper;
import android.view.View;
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

import java.time.Duration;
import java.util.List;

import app.accountswitch.LanleraVoucherFragment;
import app.accountswitch.PayLanleraFirstFragment;
import app.accountswitch.PayLanleraSecondFragment;
import points.ApiConfig;
import stubs.LoanRequests;
import stubs.StandInServer;
import testsupport.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Lanlera accounts: group credit, personal credit and savings deposit slots; pay a personal credit. */
@RunWith(RobolectricTestRunner.class)
public class LanleraPayTest {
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

    /** Luis (PIN 2468, S/ 80.00) on the Lanlera screen; his personal credit 12345678 owes 150.00. */
    @Before
    public void onLanlera() {
        server.reset();
        ApiConfig.instance.baseUrl = server.url();
        Screens.signInLuis();
        home = Robolectric.buildActivity(HomeDrawerActivity.class).setup().get();
        open();
    }

    @Test
    public void paysPartOfPersonalCredit() {
        LanleraVoucherFragment voucher = payFifty();
        List<String> texts = Screens.visibleTexts(voucher.getView());
        assertTrue(texts.toString(), texts.containsAll(List.of("Crédito individual", "12345678", "Luis Huaman Torres")));
        assertEquals("29.50", server.user("922222222").balance);
        assertEquals("100.00", server.services.debts("P702", "12345678").get(0).get("importe").getAsString());
    }

    /** The receipt shows the operation's date, and sending it names the operation by its number. */
    @Test
    public void receiptShowsTheDateAndSendsTheOperationsNumber() {
        LanleraVoucherFragment voucher = payFifty();
        JsonObject movement = server.user("922222222").movements.get(server.user("922222222").movements.size() - 1);
        assertEquals(movement.get("fecha").getAsString(), voucher.operationDateLabel.getText().toString());
        voucher.phoneInput.setText("987654321");
        tap(voucher.sendVoucherButton);
        assertEquals("El comprobante se ha enviado correctamente.", Screens.awaitMessage());
        assertEquals(List.of(movement.get("id_tran").getAsString()), server.purchases.vouchersSentTo("987654321"));
    }

    @Test
    public void codesOutsideEachAccountsLengthAreRefusedBeforeLookups() {
        LanleraPayFragment lanlera = loaded();
        lanlera.code1Input.setText("123");
        tap(lanlera.continueButton1);
        assertEquals("El Código de crédito grupal debe tener entre 6 y 8 caracteres.", Screens.awaitMessage());
        tap(lanlera.continueButton2);
        assertEquals("Debes ingresar el Código de crédito.", Screens.awaitMessage());
        lanlera.code3Input.setText("0011");
        tap(lanlera.continueButton3);
        assertEquals("El Número de cuenta debe tener entre 14 y 14 caracteres.", Screens.awaitMessage());
        assertFalse(server.requestKinds().contains(LoanRequests.CREDIT));
        assertFalse(server.requestKinds().contains(LoanRequests.DEPOSIT));
        lanlera.code2Input.setText("87654321");
        tap(lanlera.continueButton2);
        assertEquals("El crédito 87654321 no tiene cuotas pendientes.", Screens.awaitMessage());
    }

    @Test
    public void groupCreditAndSavingsAccountAreLookedUpAndBackLeadsToTheAccounts() {
        LanleraPayFragment lanlera = loaded();
        lanlera.code1Input.setText("556600");
        tap(lanlera.continueButton1);
        PayLanleraFirstFragment group = shown(PayLanleraFirstFragment.class);
        assertTrue(Screens.visibleTexts(group.getView()).containsAll(List.of("Crédito grupal", "556600", "Grupo Las Palmas")));
        group.backButton.performClick();
        lanlera = loaded();
        lanlera.code3Input.setText("00112233445566");
        tap(lanlera.continueButton3);
        PayLanleraFirstFragment deposit = shown(PayLanleraFirstFragment.class);
        assertTrue(Screens.visibleTexts(deposit.getView()).containsAll(List.of("Depósito de ahorro", "00112233445566", "Luis Huaman Torres")));
    }

    /** Pays 50.00 of the personal credit 12345678 with Luis's PIN; the receipt. */
    private LanleraVoucherFragment payFifty() {
        LanleraPayFragment lanlera = loaded();
        lanlera.code2Input.setText("12345678");
        tap(lanlera.continueButton2);
        PayLanleraFirstFragment first = shown(PayLanleraFirstFragment.class);
        first.amountInput.setText("50");
        tap(first.continueButton);
        PayLanleraSecondFragment second = shown(PayLanleraSecondFragment.class);
        second.pinInput.setText("2468");
        tap(second.continueButton);
        return shown(LanleraVoucherFragment.class);
    }

    private void open() {
        home.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, app.registry.MenuRegistry.instance().fragmentFor("PagaLanlera")).commit();
    }

    /** The screen with its three accounts shown. */
    private LanleraPayFragment loaded() {
        LanleraPayFragment lanlera = shown(LanleraPayFragment.class);
        Screens.await(() -> "Crédito individual".equals(lanlera.serviceTitle2Label.getText().toString()), "the accounts");
        return lanlera;
    }

    /** Taps a button once the double-tap guard's interval has passed. */
    private static void tap(View button) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        button.performClick();
    }

    private <T extends Fragment> T shown(Class<T> type) {
        return Screens.shown(home, type);
    }
}
