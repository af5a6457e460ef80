package app.voucher2;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zentelix.bim.R;
import com.zentelix.bim.inicio.newHomeMenuScreen.HomeDrawerActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import points.ApiConfig;
import stubs.StandInServer;
import testsupport.Contacts;
import testsupport.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Send money from the home screen: recipient, amount, PIN, voucher (sent on to a phone); and the refusals. */
@RunWith(RobolectricTestRunner.class)
public class SendMoneyTest {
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

    /** Luis (seed: PIN 2468, S/ 80.00) signed in, on home, taps "Manda plata". */
    @Before
    public void signedInOnSendMoney() {
        server.reset();
        ApiConfig.instance.baseUrl = server.url();
        Screens.signInLuis();
        home = Robolectric.buildActivity(HomeDrawerActivity.class).setup().get();
        Screens.<android.view.View>await(() -> home.findViewById(R.id.btnSendMoney), "home").performClick();
    }

    @Test
    public void sendsMoneyAndShowsVoucher() {
        PaymentStep2Fragment step2 = toPinStep("25.00");
        step2.pinInput.setText("2468");
        step2.continueButton.performClick();
        TransferVoucherFragment voucher = shown(TransferVoucherFragment.class);
        assertTrue(Screens.visibleTexts(voucher.getView()).containsAll(
                java.util.List.of("S/ 25.00", "Ana Quispe Rojas", "911111111", "Almuerzo")));
        assertEquals("55.00", server.user("922222222").balance);
        assertEquals("175.50", server.user("911111111").balance);
        assertEquals("-25.00", server.user("922222222").movements.get(0).get("monto").getAsString());
        assertEquals(1, server.user("911111111").movements.size());
        voucher.phoneInput.setText("93333333");
        voucher.sendVoucherButton.performClick();
        assertEquals("Debes ingresar correctamente el número celular del destino.", dialogMessage());
        voucher.phoneInput.setText("933333333");
        voucher.sendVoucherButton.performClick();
        assertEquals("El comprobante se ha enviado correctamente.", dialogMessage());
        assertEquals(java.util.List.of(voucher.voucher.transactionId), server.purchases.vouchersSentTo("933333333"));
    }

    /** Back from the amount step reopens the recipient step with the number looked up, ready to go on. */
    @Test
    public void backFromTheAmountStepKeepsTheRecipient() {
        toAmountStep().backButton.performClick();
        SendMoneyFragment send = shown(SendMoneyFragment.class);
        assertEquals("911111111", send.phoneInput.getText().toString());
        send.continueButton.performClick();
        shown(PaymentStep1Fragment.class);
    }

    @Test
    public void numberNotStartingWith9IsRefusedBeforeAnyRequest() {
        SendMoneyFragment send = shown(SendMoneyFragment.class);
        send.phoneInput.setText("811111111");
        send.acceptButton.performClick();
        assertEquals("Por favor verifique el número de celular y vuelva intentarlo.", dialogMessage());
        assertFalse(server.requestKinds().contains(StandInServer.SEND_LOOKUP));
    }

    @Test
    public void numberWithoutBimAccountIsRefusedByServer() {
        SendMoneyFragment send = shown(SendMoneyFragment.class);
        send.phoneInput.setText("955555555");
        send.acceptButton.performClick();
        assertEquals("El número ingresado no tiene una cuenta Bim.", dialogMessage());
        assertFalse(send.canContinue);
    }

    @Test
    public void wrongPinIsRefusedWithServerMessage() {
        PaymentStep2Fragment step2 = toPinStep("10");
        step2.pinInput.setText("1357");
        step2.continueButton.performClick();
        assertEquals("Contraseña incorrecta. Te quedan 2 intentos.", dialogMessage());
        assertTrue(step2.continueButton.isEnabled());
        assertEquals("80.00", server.user("922222222").balance);
        assertEquals("150.50", server.user("911111111").balance);
    }

    @Test
    public void amountOverMaximumAndShortPinAreRefusedBeforeTheirRequests() {
        PaymentStep1Fragment step1 = toAmountStep();
        step1.amountInput.setText("500.01");
        step1.continueButton.performClick();
        assertEquals("El monto ingresado debe estar entre S/ 1.0 y S/ 500.0", dialogMessage());
        assertFalse(server.requestKinds().contains(StandInServer.SEND_CONFIRM));
        PaymentStep2Fragment step2 = toPinStep("50");
        step2.pinInput.setText("24680");
        step2.continueButton.performClick();
        assertEquals("Debes ingresar correctamente tu contraseña.", dialogMessage());
        assertFalse(server.requestKinds().contains(StandInServer.SEND_MONEY));
    }

    /** A number without Bim that has other wallets: "other wallets", YAPE, amount, PIN, voucher. */
    @Test
    public void sendsToAnotherEntitysWallet() {
        SendMoneyFragment send = shown(SendMoneyFragment.class);
        send.phoneInput.setText("966666666");
        send.acceptButton.performClick();
        Screens.await(() -> send.acceptButton.getVisibility() == View.GONE, "the number looked up");
        assertEquals("Otras billeteras", send.otherEntitiesItem.getText().toString());
        send.otherEntitiesItem.performClick();
        RecyclerView grid = Screens.await(() -> send.otherEntitiesList.getAdapter() != null ? send.otherEntitiesList : null, "the wallets");
        int exactly = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY);
        grid.measure(exactly, exactly);
        grid.layout(0, 0, 1000, 1000);
        grid.getChildAt(0).findViewById(R.id.itemEntidad).performClick();
        assertTrue(send.canContinue);
        send.continueButton.performClick();
        shown(PaymentStep1Fragment.class);
        PaymentStep2Fragment step2 = toPinStep("30.00");
        step2.pinInput.setText("2468");
        step2.continueButton.performClick();
        TransferVoucherFragment voucher = shown(TransferVoucherFragment.class);
        assertTrue(Screens.visibleTexts(voucher.getView()).containsAll(java.util.List.of("S/ 30.00", "Pedro Ramos Díaz", "966666666")));
        assertEquals("50.00", server.user("922222222").balance);
        assertEquals("30.00", server.wallets.balance("966666666"));
    }

    /** The contacts picker: a number saved with +51 and dashes is looked up as its 9 digits. */
    @Test
    public void pickedContactIsLookedUpWithoutCountryCode() {
        Contacts.number = "+51 911-111-111";
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        SendMoneyFragment send = shown(SendMoneyFragment.class);
        send.contactListButton.performClick();
        ShadowActivity.IntentForResult picker = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        shadowOf(home).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/data/7")));
        Screens.await(() -> send.canContinue, "the contact looked up");
        assertEquals("911111111", send.phoneInput.getText().toString());
    }

    /** The amount step re-created (a rotation) keeps its recipient; home takes over. */
    @Test
    public void amountStepKeepsItsRecipientWhenRecreated() {
        ActivityController<HomeDrawerActivity> host = Robolectric.buildActivity(HomeDrawerActivity.class).setup();
        home = host.get();
        Screens.<android.view.View>await(() -> home.findViewById(R.id.btnSendMoney), "home").performClick();
        toAmountStep();
        PaymentStep1Fragment step1 = (PaymentStep1Fragment) Screens.recreate(host).get(PaymentStep1Fragment.class);
        assertEquals("Ana Quispe Rojas", step1.nameLabel.getText().toString());
        assertEquals("911111111", step1.phoneLabel.getText().toString());
    }

    /** Ana's number looked up and continue: the amount step. */
    private PaymentStep1Fragment toAmountStep() {
        SendMoneyFragment send = shown(SendMoneyFragment.class);
        send.phoneInput.setText("911111111");
        send.acceptButton.performClick();
        Screens.await(() -> send.canContinue, "the recipient found");
        send.continueButton.performClick();
        return shown(PaymentStep1Fragment.class);
    }

    /** The amount step (as it stands), the amount and a comment typed: the PIN step. */
    private PaymentStep2Fragment toPinStep(String amount) {
        Fragment current = home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        PaymentStep1Fragment step1 = current instanceof PaymentStep1Fragment ? (PaymentStep1Fragment) current : toAmountStep();
        step1.amountInput.setText(amount);
        step1.commentInput.setText("Almuerzo");
        step1.continueButton.performClick();
        return shown(PaymentStep2Fragment.class);
    }

    private <T extends Fragment> T shown(Class<T> type) {
        return Screens.shown(home, type);
    }

    /** The message of the dialog on screen, which is then closed. */
    private static String dialogMessage() {
        return Screens.awaitMessage();
    }
}
