package app.lormenex;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.fragment.app.Fragment;

import com.zentelix.bim.R;
import com.zentelix.bim.inicio.newHomeMenuScreen.HomeDrawerActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import app.menu.SidebarMenuItem;
import points.ApiConfig;
import stubs.DniAccountRequests;
import stubs.StandInServer;
import stubs.WithdrawRequests;
import testsupport.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The DNI account, from the drawer: its intro banner, the transfer that opens it (amount, PIN, key, voucher); refusals. */
@RunWith(RobolectricTestRunner.class)
public class DniAccountTest {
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

    /** Luis (seed: PIN 2468, S/ 80.00, DNI 40123456) logs in with his PIN; the home it opens. */
    @Before
    public void loggedIn() {
        server.reset();
        ApiConfig.instance.baseUrl = server.url();
        home = Screens.loginToHome("51922222222", "2468");
    }

    @Test
    public void introShowsTheBannerAndItsButtonOpensTheLink() {
        IntroAccountFragment intro = open("Cuenta DNI", IntroAccountFragment.class);
        Screens.await(() -> intro.viewContent.getVisibility() == View.VISIBLE, "the banner");
        assertEquals("Tu Cuenta DNI", intro.labelTitleNav.getText().toString());
        assertEquals("Conoce tu Cuenta DNI", intro.btnMain.getText().toString());
        intro.btnMain.performClick();
        Intent link = Screens.awaitNextActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://pagora.example/cuenta-dni", link.getDataString());
    }

    @Test
    public void introFailureSaysSoAndGoesHome() {
        server.setFailing(true);
        open("Cuenta DNI", IntroAccountFragment.class);
        AlertDialog d = Screens.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing() ? (AlertDialog) ShadowDialog.getLatestDialog() : null, "a message");
        assertEquals("Estamos en mantenimiento. Intenta nuevamente en unos minutos.",
                ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shown(com.zentelix.bim.inicio.InicioFragment.class);
    }

    @Test
    public void transferOpensTheDniAccountAndShowsTheVoucher() {
        DniStepTwoFragment two = toKeyStep("30", "2468");
        assertTrue(Screens.visibleTexts(two.getView()).containsAll(List.of("S/ 30", "S/ 0.00", "922 222 222")));
        assertEquals("50.00", server.user("922222222").balance);
        assertNull(server.dniAccounts.balance("922222222"));
        two.pinView.setText(server.dniAccounts.key("922222222"));
        two.continueButton.performClick();
        VoucherFragment voucher = shown(VoucherFragment.class);
        assertTrue(Screens.visibleTexts(voucher.getView()).containsAll(List.of("S/ 30", "51922222222", "40123456", "Cuenta DNI")));
        assertEquals("30.00", server.dniAccounts.balance("922222222"));
        assertEquals("50.00", server.user("922222222").balance);
        assertEquals("CUENTA_DNI", server.user("922222222").movements.get(0).get("tipo").getAsString());
        voucher.inputPhoneToSendVoucher.setText("987654321");
        voucher.btnSendVoucher.performClick();
        assertEquals("El comprobante se ha enviado correctamente.", Screens.awaitMessage());
        assertEquals(List.of(voucher.reserved), server.purchases.vouchersSentTo("51987654321"));
    }

    @Test
    public void amountAndPinAreCheckedBeforeAnyRequest() {
        DniStepOneFragment one = open("Transfiere a tu Cuenta DNI", DniStepOneFragment.class);
        one.pinField.setText("2468");
        one.continueButton.performClick();
        assertEquals("Debes ingresar el monto que deseas transferir a Pagora.", Screens.awaitMessage());
        one.amountField.setText("10");
        one.pinField.setText("24680");
        one.continueButton.performClick();
        assertEquals("Debes ingresar correctamente tu contraseña para continuar con la operación.", Screens.awaitMessage());
        assertFalse(server.requestKinds().contains(WithdrawRequests.CODE));
    }

    @Test
    public void serverRefusesWrongPinAmountOverBalanceAndWrongKey() {
        DniStepOneFragment one = open("Transfiere a tu Cuenta DNI", DniStepOneFragment.class);
        one.amountField.setText("10");
        one.pinField.setText("1357");
        one.continueButton.performClick();
        assertEquals("Contraseña incorrecta.", Screens.awaitMessage());
        one.amountField.setText("90");
        one.pinField.setText("2468");
        one.continueButton.performClick();
        assertEquals("No tienes saldo suficiente para esta operación.", Screens.awaitMessage());
        DniStepTwoFragment two = toKeyStep("10", "2468");
        two.pinView.setText("123");
        two.continueButton.performClick();
        assertEquals("Debes ingresar correctamente la clave.", Screens.awaitMessage());
        String key = server.dniAccounts.key("922222222");
        two.pinView.setText(key.equals("00000") ? "11111" : "00000");
        two.continueButton.performClick();
        assertEquals("La clave ingresada no es correcta.", Screens.awaitMessage());
        assertNull(server.dniAccounts.balance("922222222"));
        assertEquals(1, server.requestKinds().stream().filter(DniAccountRequests.CONFIRM::equals).count());
    }

    @Test
    public void holderWithoutDniGetsTheErrorScreen() {
        server.user("922222222").documentType = "CE";
        DniStepTwoFragment two = toKeyStep("10", "2468");
        two.pinView.setText(server.dniAccounts.key("922222222"));
        two.continueButton.performClick();
        DniErrorFragment error = shown(DniErrorFragment.class);
        assertEquals("La Cuenta DNI es solo para titulares de un DNI.", error.messageLabel.getText().toString());
        assertNull(server.dniAccounts.balance("922222222"));
        error.continueButton.performClick();
        shown(com.zentelix.bim.inicio.InicioFragment.class);
    }

    private DniStepTwoFragment toKeyStep(String amount, String pin) {
        DniStepOneFragment one = open("Transfiere a tu Cuenta DNI", DniStepOneFragment.class);
        one.amountField.setText(amount);
        one.pinField.setText(pin);
        one.continueButton.performClick();
        return shown(DniStepTwoFragment.class);
    }

    /** Taps the server's drawer entry with this label. */
    private <T extends Fragment> T open(String label, Class<T> type) {
        List<String> labels = home.userSession.menuData.getItems().stream().map(SidebarMenuItem::getLabel).collect(Collectors.toList());
        int at = labels.indexOf(label);
        home.leftMenuList.scrollToPosition(at);
        Screens.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return home.leftMenuList.findViewHolderForAdapterPosition(at);
        }, label).itemView.findViewById(R.id.tvLabel).performClick();
        return shown(type);
    }

    private <T extends Fragment> T shown(Class<T> type) {
        return Screens.shown(home, type);
    }
}
