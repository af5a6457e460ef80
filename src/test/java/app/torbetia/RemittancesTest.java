package app.torbetia;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zentelix.bim.R;
import com.zentelix.bim.inicio.newHomeMenuScreen.HomeDrawerActivity;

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

import java.time.Duration;
import java.util.List;

import app.profile.update.UpdateProfileFragment;
import app.veltevo.ui.RemittanceStep2Fragment;
import app.veltevo.ui.RemittanceStep3Fragment;
import app.veltevo.ui.SendRemittanceFragment;
import app.veltevo.ui.SendVeltevoWuFragment;
import app.veltevo.ui.TorbeTiaStep4Fragment;
import points.ApiConfig;
import stubs.RemittanceRequests;
import stubs.StandInServer;
import testsupport.Screens;
import veltevo.MaxLimitFragment;
import veltevo.RemittanceFormFragment;
import veltevo.VeltevoNoCurrencyFragment;
import veltevo.VeltevoStepThreeFragment;
import veltevo.VeltevoStepTwoFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Western Union from the home grid ("Remesas"): the remittance home, receive and send jobs. */
@RunWith(RobolectricTestRunner.class)
public class RemittancesTest {
    private static final String ANA = "911111111";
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

    /** Ana (seed: PIN 123456, S/ 150.50, remittances enabled; here with her e-mail) logs in with her PIN: home. */
    @Before
    public void onHome() {
        server.reset();
        server.user(ANA).email = "ana@correo.pe";
        ApiConfig.instance.baseUrl = server.url();
        home = Screens.loginToHome("51911111111", "123456");
    }

    @Test
    public void pendingEmailIsResentThenCheckEnablesSendAndReceive() {
        server.remittances.profile(ANA).emailValidated = false;
        TorbeTiaFragment wu = openRemittances();
        assertEquals("ana@correo.pe (Pendiente de validar)", wu.emailLabel.getText().toString());
        assertFalse(wu.receiveRemittanceLayout.isEnabled() || wu.sendRemittanceLayout.isEnabled());
        server.remittances.expectResend();
        wu.resendEmailButton.performClick();
        assertEquals("Te enviamos nuevamente el correo de validación a ana@correo.pe.", dialogMessage());
        assertEquals(1, server.remittances.profile(ANA).resends);
        server.remittances.profile(ANA).emailValidated = true;
        wu.checkButton.performClick();
        Screens.await(() -> wu.receiveRemittanceLayout.isEnabled() && wu.sendRemittanceLayout.isEnabled(), "the options");
        assertEquals(View.GONE, wu.checkButton.getVisibility());
        assertEquals("ana@correo.pe", wu.emailLabel.getText().toString());
    }

    @Test
    public void flagZeroShowsInfoAndExpiredDataLeadsToUpdate() {
        server.remittances.profile(ANA).flag = "0";
        TorbeTiaFragment wu = openRemittances();
        assertEquals(View.VISIBLE, wu.messageLayout.getVisibility());
        assertFalse(wu.receiveRemittanceLayout.isEnabled() || wu.sendRemittanceLayout.isEnabled());
        server.remittances.profile(ANA).flag = "2";
        home.onBackPressed();
        wu = openRemittances();
        assertEquals(View.VISIBLE, wu.expiredLayout.getVisibility());
        assertEquals("Documento de identidad: DNI 45678912", wu.expiredDocument.getText().toString());
        wu.expiredUpdateButton.performClick();
        assertEquals("2", shown(UpdateProfileFragment.class).userType);
    }

    /** Step 2 refuses, in order: no PIN, a PIN not 4 or 6 long, terms, privacy, a wrong PIN; then it pays. */
    @Test
    public void receivesRemittanceIntoBalanceAndShowsReceipt() {
        VeltevoStepTwoFragment step2 = toStepTwo("4455667788");
        assertTrue(Screens.visibleTexts(step2.getView()).containsAll(List.of(
                "S/ 364.98", "100.00 USD", "Dólar estadounidense (USD)", "4455667788")));
        String[] pins = {"", "12345", "123456", "123456", "654321"};
        String[] messages = {"Debes ingresar tu contraseña.", "Debes ingresar correctamente tu contraseña.",
                "Debes aceptar los términos y condiciones.", "Debes aceptar la política de privacidad.", "Contraseña incorrecta."};
        for (int i = 0; i < pins.length; i++) {
            step2.pinField.setText(pins[i]);
            step2.termsCheckBox.setChecked(i > 2);
            step2.privacyCheckBox.setChecked(i > 3);
            assertEquals(messages[i], tapContinue(step2.continueButton));
        }
        assertEquals("", step2.pinField.getText().toString());
        assertEquals("150.50", server.user(ANA).balance);
        step2.pinField.setText("123456");
        tapGuarded(step2.continueButton);
        VeltevoStepThreeFragment receipt = shown(VeltevoStepThreeFragment.class);
        assertTrue(Screens.visibleTexts(receipt.getView()).containsAll(List.of("S/ 364.98", "4455667788")));
        assertEquals("515.48", server.user(ANA).balance);
        RemittanceRequests.Remittance paid = server.remittances.toReceive("4455667788");
        assertEquals(List.of(true, "Family Support/Living Expenses", "Family", "N"), List.of(paid.paid, paid.reason, paid.relation, paid.pep));
    }

    @Test
    public void receiveFormChecksInOrderBehindTapGuard() {
        RemittanceFormFragment form = toReceiveForm();
        assertEquals("Debes seleccionar un motivo de transación.", tapContinue(form.continueButton));
        form.continueButton.performClick(); // within 400 ms: dropped
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        select(form.reasonSpinner, "Regalo");
        assertEquals("Debes seleccionar una relacion con la persona que envía la veltevo.", tapContinue(form.continueButton));
        select(form.relationSpinner, "Amigo");
        assertEquals("Escribe el número de tracking.", tapContinue(form.continueButton));
        form.trackingInput.setText("4455667788");
        form.noRadio.setChecked(false);
        assertEquals("Debes responder la pregunta.", tapContinue(form.continueButton));
        assertFalse(server.requestKinds().contains(RemittanceRequests.QUOTE));
    }

    @Test
    public void otherCurrencyOverLimitAndUnknownCodeOpenTheirScreens() {
        toQuote("1122334455");
        assertTrue(Screens.visibleTexts(shown(VeltevoNoCurrencyFragment.class).getView()).contains("1122334455"));
        home.onBackPressed();
        shown(TorbeTiaFragment.class);
        toQuote("9988776655");
        assertTrue(Screens.visibleTexts(shown(MaxLimitFragment.class).getView()).contains("9988776655"));
        home.onBackPressed();
        shown(TorbeTiaFragment.class);
        toQuote("1000000001");
        VeltevoStepTwoFragment ko = shown(VeltevoStepTwoFragment.class);
        assertEquals(View.VISIBLE, ko.koContainer.getVisibility());
        assertEquals("1000000001", ko.trackingKoLabel.getText().toString());
        assertFalse(server.remittances.toReceive("1122334455").paid || server.remittances.toReceive("9988776655").paid);
    }

    /** The limit screen and the form it reopens, re-created (a rotation), come back as they were; home takes over. */
    @Test
    public void limitScreenAndTheFormItReopensSurviveRecreation() {
        ActivityController<HomeDrawerActivity> host = Robolectric.buildActivity(HomeDrawerActivity.class, home.getIntent()).setup();
        home = host.get();
        toQuote("9988776655");
        shown(MaxLimitFragment.class);
        assertEquals("9988776655", ((MaxLimitFragment) Screens.recreate(host).get(MaxLimitFragment.class)).trackingLabel.getText().toString());
        home = host.get();
        toQuote("9988776655");
        shown(MaxLimitFragment.class).acceptButton.performClick();
        shown(RemittanceFormFragment.class);
        host.recreate();
        assertFalse("the limit alert shown again", ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d.isShowing() && d.findViewById(R.id.btnAceptar) != null));
    }

    /** Send steps 3 and 4 and the receipt, each re-created (a rotation), come back with what the step before handed them; home takes over. */
    @Test
    public void sendStepsAndReceiptSurviveRecreation() {
        ActivityController<HomeDrawerActivity> host = Robolectric.buildActivity(HomeDrawerActivity.class, home.getIntent()).setup();
        home = host.get();
        String pp = toStep3().pp;
        RemittanceStep3Fragment step3 = (RemittanceStep3Fragment) Screens.recreate(host).get(RemittanceStep3Fragment.class);
        assertEquals(List.of(pp, "Guadalajara", "N"), List.of(step3.pp, step3.cityName, step3.politicalExposureAnswer));
        home = host.get();
        toStep4();
        TorbeTiaStep4Fragment step4 = (TorbeTiaStep4Fragment) Screens.recreate(host).get(TorbeTiaStep4Fragment.class);
        assertEquals(List.of("100.00", "MXN", "Guadalajara"), List.of(step4.jsonInicioWU.amounts.amount, step4.jsonInicioWU.currency.code, step4.cityName));
        home = host.get();
        step4 = toStep4();
        ((TextView) v(step4, R.id.firstPinView)).setText("123456");
        ((CompoundButton) v(step4, R.id.chboxTerminosCondiciones)).setChecked(true);
        ((CompoundButton) v(step4, R.id.chboxPoliticaPrivacidad)).setChecked(true);
        next(step4, SendVeltevoWuFragment.class);
        SendVeltevoWuFragment receipt = (SendVeltevoWuFragment) Screens.recreate(host).get(SendVeltevoWuFragment.class);
        assertEquals(List.of(server.remittances.sent(ANA).get(0).mtcn, "MXN", "Jalisco"),
                List.of(receipt.jsonFinWU.tracking.code(), receipt.jsonInicioWU.receiveCurrency.code(), receipt.stateName));
    }

    @Test
    public void sendFormChecksInOrderAndCostOverBalanceBlocksContinue() {
        SendRemittanceFragment send = openSend();
        int[] fields = {0, R.id.inputCountry, R.id.inputState, R.id.inputCity, R.id.inputCurrency};
        String[] options = {null, "México", "Jalisco", "Guadalajara", "Peso mexicano"};
        String[] messages = {"Debes seleccionar el Pais de destino.", "Por favor, selecciona el estado al que enviarás plata",
                "Debes seleccionar la Cuidad de destino.", "Debes seleccionar la Moneda del pais de destino.",
                "Ingresa el monto que enviarás."};
        for (int i = 0; i < fields.length; i++) {
            if (options[i] != null) {
                pick(v(send, fields[i]), options[i]);
            }
            assertEquals(messages[i], tapContinue(v(send, R.id.btnCalculate)));
        }
        assertFalse(server.requestKinds().contains(RemittanceRequests.COST));
        ((TextView) v(send, R.id.inputAmount)).setText("500");
        assertEquals("No tienes saldo suficiente para este envío.", tapContinue(v(send, R.id.btnCalculate)));
        assertEquals(View.VISIBLE, v(send, R.id.btnContinue).getVisibility());
        assertFalse(v(send, R.id.btnContinue).isEnabled());
        assertTrue(Screens.visibleTexts(send.getView()).contains("S/ 514.19"));
    }

    /** Each send step refuses its missing fields in order (step 4: PIN, terms, privacy, wrong PIN); then it sends. */
    @Test
    public void sendsRemittanceFromBalanceAndShowsReceipt() {
        SendRemittanceFragment send = toCost("100");
        assertTrue(Screens.visibleTexts(send.getView()).containsAll(List.of("460.00 MXN", "S/ 12.00", "S/ 2.16", "S/ 114.17")));
        RemittanceStep2Fragment step2 = next(send, RemittanceStep2Fragment.class);
        int[] fields = {R.id.inputOriginFondos, R.id.inputTransactionReason, R.id.inputRelReceiverSender, 0};
        String[] options = {"Sueldo", "Regalo", "Amigo", null};
        String[] messages = {"Debes seleccionar un origen de los fondos.", "Debes seleccionar un motivo de transación.",
                "Debes seleccionar una relacion con la persona a la que envías la veltevo.", "Debes responder la pregunta."};
        for (int i = 0; i < fields.length; i++) {
            assertEquals(messages[i], tapContinue(v(step2, R.id.btnContinue)));
            if (options[i] != null) {
                pick(v(step2, fields[i]), options[i]);
            } else {
                ((CompoundButton) v(step2, R.id.radioButtonNo)).setChecked(true);
            }
        }
        RemittanceStep3Fragment step3 = next(step2, RemittanceStep3Fragment.class);
        assertEquals("Debes ingresar el nombre del destinatario.", tapContinue(v(step3, R.id.btnContinue)));
        ((TextView) v(step3, R.id.inputNameDestino)).setText("María");
        assertEquals("Debes ingresar el apellido paterno del destinatario.", tapContinue(v(step3, R.id.btnContinue)));
        ((TextView) v(step3, R.id.inputPaternalLastName)).setText("López");
        TorbeTiaStep4Fragment step4 = toStep4(next(step3, TorbeTiaStep4Fragment.class));
        String[] pins = {"123", "123456", "123456", "111111"};
        String[] refusals = {"Debes ingresar correctamente tu contraseña.", "Debes aceptar los términos y condiciones.",
                "Debes aceptar la política de privacidad.", "Contraseña incorrecta."};
        for (int i = 0; i < pins.length; i++) {
            ((TextView) v(step4, R.id.firstPinView)).setText(pins[i]);
            ((CompoundButton) v(step4, R.id.chboxTerminosCondiciones)).setChecked(i > 1);
            ((CompoundButton) v(step4, R.id.chboxPoliticaPrivacidad)).setChecked(i > 2);
            assertEquals(refusals[i], tapContinue(v(step4, R.id.btnContinue)));
        }
        assertEquals("", ((TextView) v(step4, R.id.firstPinView)).getText().toString());
        assertEquals("150.50", server.user(ANA).balance);
        ((TextView) v(step4, R.id.firstPinView)).setText("123456");
        SendVeltevoWuFragment receipt = next(step4, SendVeltevoWuFragment.class);
        RemittanceRequests.Remittance sent = server.remittances.sent(ANA).get(0);
        assertTrue(Screens.visibleTexts(receipt.getView()).containsAll(List.of(sent.mtcn, "S/ 100.00", "S/ 114.17")));
        assertEquals(List.of("María López", "MXN", "460.00", "Gift", "Friend", "N"),
                List.of(sent.receiver, sent.payoutCurrency, sent.payout, sent.reason, sent.relation, sent.pep));
        assertEquals("36.33", server.user(ANA).balance);
    }

    // ---- helpers ----

    /** Taps "Remesas" on the home grid; the remittance home once its data arrived. */
    private TorbeTiaFragment openRemittances() {
        View tile = Screens.await(() -> withText(home.findViewById(R.id.content_frame), "Remesas"), "the home grid");
        while (!tile.hasOnClickListeners()) {
            tile = (View) tile.getParent();
        }
        tile.performClick();
        TorbeTiaFragment wu = shown(TorbeTiaFragment.class);
        Screens.await(() -> wu.bodyLayout.getVisibility() == View.VISIBLE || wu.expiredLayout.getVisibility() == View.VISIBLE,
                "the remittance data");
        return wu;
    }

    /** Receive: the form with its catalog, the limit notice accepted. */
    private RemittanceFormFragment toReceiveForm() {
        Fragment current = home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        TorbeTiaFragment wu = current instanceof TorbeTiaFragment ? (TorbeTiaFragment) current : openRemittances();
        Screens.await(() -> wu.receiveRemittanceLayout.isEnabled(), "the remittance data");
        wu.receiveRemittanceLayout.performClick();
        RemittanceFormFragment form = shown(RemittanceFormFragment.class);
        Screens.await(() -> form.reasonSpinner.getCount() > 1, "the reasons");
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.btnAceptar) != null) {
                d.findViewById(R.id.btnAceptar).performClick();
            }
        }
        return form;
    }

    /** The form filled (family support, family, this tracking code) and continued. */
    private void toQuote(String mtcn) {
        RemittanceFormFragment form = toReceiveForm();
        select(form.reasonSpinner, "Ayuda familiar/Coste de vida");
        select(form.relationSpinner, "Familia");
        form.trackingInput.setText(mtcn);
        tapGuarded(form.continueButton);
    }

    private VeltevoStepTwoFragment toStepTwo(String mtcn) {
        toQuote(mtcn);
        return shown(VeltevoStepTwoFragment.class);
    }

    /** Send: step 1. */
    private SendRemittanceFragment openSend() {
        openRemittances().sendRemittanceLayout.performClick();
        return shown(SendRemittanceFragment.class);
    }

    /** Mexico, Jalisco, Guadalajara, pesos and this amount in soles, calculated. */
    private SendRemittanceFragment toCost(String amount) {
        SendRemittanceFragment send = openSend();
        pick(v(send, R.id.inputCountry), "México");
        pick(v(send, R.id.inputState), "Jalisco");
        pick(v(send, R.id.inputCity), "Guadalajara");
        pick(v(send, R.id.inputCurrency), "Peso mexicano");
        ((TextView) v(send, R.id.inputAmount)).setText(amount);
        v(send, R.id.btnCalculate).performClick();
        Screens.await(() -> v(send, R.id.btnContinue).getVisibility() == View.VISIBLE, "the cost");
        return send;
    }

    /** Send steps 1 and 2 filled (S/ 100 to Guadalajara in pesos; salary, gift, friend, no): step 3. */
    private RemittanceStep3Fragment toStep3() {
        RemittanceStep2Fragment step2 = next(toCost("100"), RemittanceStep2Fragment.class);
        pick(v(step2, R.id.inputOriginFondos), "Sueldo");
        pick(v(step2, R.id.inputTransactionReason), "Regalo");
        pick(v(step2, R.id.inputRelReceiverSender), "Amigo");
        ((CompoundButton) v(step2, R.id.radioButtonNo)).setChecked(true);
        return next(step2, RemittanceStep3Fragment.class);
    }

    /** Step 3 with María López as the recipient: step 4, its fraud notice accepted. */
    private TorbeTiaStep4Fragment toStep4() {
        RemittanceStep3Fragment step3 = toStep3();
        ((TextView) v(step3, R.id.inputNameDestino)).setText("María");
        ((TextView) v(step3, R.id.inputPaternalLastName)).setText("López");
        return toStep4(next(step3, TorbeTiaStep4Fragment.class));
    }

    /** Taps Continue on a send step; the next step. */
    private <T extends Fragment> T next(Fragment step, Class<T> type) {
        v(step, R.id.btnContinue).performClick();
        return shown(type);
    }

    /** Step 4 with its fraud notice accepted. */
    private static TorbeTiaStep4Fragment toStep4(TorbeTiaStep4Fragment step4) {
        Screens.await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.btnAccept) != null ? d : null;
        }, "the fraud notice").findViewById(R.id.btnAccept).performClick();
        return step4;
    }

    private static View v(Fragment f, int id) {
        return f.requireView().findViewById(id);
    }

    /** A tap after the 400 ms double-tap guard of the remittance screens. */
    private static void tapGuarded(View button) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        button.performClick();
    }

    /** Taps and returns the message shown. */
    private static String tapContinue(View button) {
        tapGuarded(button);
        return dialogMessage();
    }

    private static void select(Spinner spinner, String label) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (label.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
            }
        }
    }

    /** Opens the drop-down and picks this label once the list holds it. */
    private static void pick(View dropDown, String label) {
        Screens.await(() -> {
            dropDown.performClick();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            ListView list = (ListView) popup.getContentView();
            for (int i = 0; i < list.getCount(); i++) {
                if (label.equals(list.getItemAtPosition(i))) {
                    list.performItemClick(null, i, i);
                    return true;
                }
            }
            popup.dismiss();
            return null;
        }, label);
    }

    private <T extends Fragment> T shown(Class<T> type) {
        return Screens.shown(home, type);
    }

    private static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The message of the dialog on screen, which is then closed. */
    private static String dialogMessage() {
        return Screens.awaitMessage();
    }
}
