package app.account;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zentelix.bim.R;
import com.zentelix.bim.inicio.newHomeMenuScreen.HomeDrawerActivity;
import com.zentelix.bim.splash.SplashActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import app.issuer.ChangeIssuerFragment;
import app.issuer.IssuerConfirmFragment;
import app.profile.update.LocationFragment;
import app.profile.update.UpdateProfileFragment;
import profile.ProfileUpdatedFragment;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import points.ApiConfig;
import stubs.ProfileRequests;
import stubs.StandInServer;
import testsupport.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Profile jobs: see the profile and change the address, change the PIN, update the e-mail, change
 * the issuer, close the account; and their refusals.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    private static StandInServer server;
    private HomeDrawerActivity home;
    private ProfileFragment profile;

    @BeforeClass
    public static void startServer() {
        server = new StandInServer().start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Luis (seed: PIN 2468, device DEVICE-LUIS-0001) logs in with his PIN and taps "Mi perfil" in the drawer. */
    @Before
    public void signedInOnProfile() {
        server.reset();
        ApiConfig.instance.baseUrl = server.url();
        home = Screens.loginToHome("51922222222", "2468");
        Screens.tapDrawer(home, "Mi perfil");
        profile = shown(ProfileFragment.class);
        Screens.await(() -> profile.profileContent.getVisibility() == View.VISIBLE, "the profile");
    }

    @Test
    public void changesPinAndTheNewPinLogsIn() {
        toPinChange("2468", "135790", "135790");
        Dialog done = message("Se ha cambiado la contraseña correctamente.");
        ((AlertDialog) done).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(SplashActivity.class.getName(), Screens.awaitNextActivity().getComponent().getClassName());
        assertEquals("135790", server.user("922222222").pin);
        assertEquals("COMPLETED", status(post("{\"traza_app\":\"\"}", "51922222222:135790")));
        assertEquals("FAILED", status(post("{\"traza_app\":\"\"}", "51922222222:2468")));
    }

    @Test
    public void pinChangeRefusals() {
        toPinChange("2468", "1357", "1358");
        assertEquals("Las contraseñas que ingresaste no son iguales.", dialogMessage());
        assertFalse(server.requestKinds().contains(ProfileRequests.PIN_CHANGE));
        PasswordChangeFragment change = shown(PasswordChangeFragment.class);
        change.currentPinField.setText("1111");
        change.confirmPinField.setText("1357");
        change.changePinButton.performClick();
        assertEquals("La contraseña actual no es correcta.", dialogMessage());
        assertEquals("2468", server.user("922222222").pin);
    }

    @Test
    public void updatesEmail() {
        assertEquals(View.VISIBLE, profile.editEmailSection.getVisibility());
        profile.newEmailInput.setText("luis.huaman@correo.pe");
        profile.saveEmailButton.performClick();
        Screens.await(() -> profile.editEmailSection.getVisibility() == View.GONE, "the e-mail saved");
        assertTrue(Screens.visibleTexts(profile.getView()).contains("luis.huaman@correo.pe"));
        assertEquals("luis.huaman@correo.pe", server.user("922222222").email);
    }

    @Test
    public void closesAccountAndTheDeviceIsNoLongerBound() {
        home.getSharedPreferences("BIM_APP", Context.MODE_PRIVATE).edit().putString("qr", "BIMQR1").commit();
        assertEquals("PIN", loginRoute());
        profile.closeAccountButton.performClick();
        server.profile.expectUnlink();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertEquals(SplashActivity.class.getName(), Screens.awaitNextActivity().getComponent().getClassName());
        assertNull(home.getSharedPreferences("BIM_APP", Context.MODE_PRIVATE).getString("qr", null));
        assertEquals("", server.user("922222222").deviceId);
        assertEquals("TOKEN", loginRoute());
    }

    @Test
    public void showsProfileAndChangesAddressFromTheLists() {
        assertTrue(Screens.visibleTexts(profile.getView()).containsAll(java.util.List.of("Luis Huaman Torres", "922222222", "Entel", "FCOMPARTAMOS")));
        assertEquals("Av. Los Olivos 456 - San Martín de Porres, Lima, Lima", profile.addressView.descriptionText);
        profile.editAddressButton.performClick();
        UpdateAddressFragment edit = shown(UpdateAddressFragment.class);
        Screens.await(() -> edit.departmentSpinner.getAdapter() != null, "the departments");
        edit.saveButton.performClick();
        assertEquals("Debes seleccionar departamento.", dialogMessage());
        pick(edit.departmentSpinner, "Lima");
        Screens.await(() -> edit.provinceList.contains("Huaral"), "the provinces");
        assertEquals(java.util.List.of("Selecciona", "Huaral", "Lima"), edit.provinceList);
        edit.saveButton.performClick();
        assertEquals("Debes seleccionar provincia.", dialogMessage());
        pick(edit.provinceSpinner, "Lima");
        pick(edit.districtSpinner, "Miraflores");
        edit.saveButton.performClick();
        assertEquals("Debes ingresar tu dirección.", dialogMessage());
        edit.addressInput.setText("Calle Las Flores 120");
        edit.saveButton.performClick();
        ProfileFragment updated = shown(ProfileFragment.class);
        Screens.await(() -> updated.profileContent.getVisibility() == View.VISIBLE, "the profile again");
        assertEquals("Calle Las Flores 120 - Miraflores, Lima, Lima", updated.addressView.descriptionText);
        assertEquals("Miraflores", server.profile.detail("922222222", "district"));
    }

    @Test
    public void updatesWesternUnionProfileWithItsRules() {
        profile.updateDataButton.performClick();
        UpdateProfileFragment form = shown(UpdateProfileFragment.class);
        Screens.await(() -> form.occupationSpinner.getAdapter() != null, "the lists");
        assertEquals("DNI 40123456", form.documentLabel.getText().toString());
        form.emailInput.setText("luis.huaman@correo.pe");
        form.continueButton.performClick();
        assertEquals("Debes ingresar la fecha de emisión de tu DNI.", dialogMessage());
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        date(form.issueDateButton, tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        assertEquals("Verifique la fecha de emisión de su DNI", dialogMessage());
        date(form.issueDateButton, 2016, Calendar.MARCH, 10);
        form.expiryValidCheckBox.setChecked(true);
        date(form.birthDateButton, 1990, Calendar.MAY, 20);
        form.continueButton.performClick();
        assertEquals("Debes seleccionar una ocupación.", dialogMessage());
        pick(form.occupationSpinner, "Oficinista");
        Screens.await(() -> form.jobCategorySpinner.getVisibility() == View.VISIBLE, "the job category");
        form.continueButton.performClick();
        assertEquals("Debes seleccionar una categoría de puesto laboral.", dialogMessage());
        pick(form.jobCategorySpinner, "Nivel básico/Analista/Asistente");
        form.continueButton.performClick();
        LocationFragment place = shown(LocationFragment.class);
        pick(place.departmentSpinner, "Arequipa");
        pick(place.provinceSpinner, "Arequipa");
        pick(place.districtSpinner, "Cayma");
        place.addressInput.setText("Calle Misti 300");
        place.saveButton.performClick();
        shown(ProfileUpdatedFragment.class);
        assertEquals("Office Professional", server.profile.detail("922222222", "occupation"));
        assertEquals("Entry Level", server.profile.detail("922222222", "position_level"));
        assertEquals("20/05/1990", server.profile.detail("922222222", "birth_date"));
        assertEquals("Cayma", server.profile.detail("922222222", "district"));
        assertEquals("luis.huaman@correo.pe", server.user("922222222").email);
    }

    @Test
    public void birthDateDaysShortOfEighteenIsRefused() {
        profile.updateDataButton.performClick();
        UpdateProfileFragment form = shown(UpdateProfileFragment.class);
        Screens.await(() -> form.occupationSpinner.getAdapter() != null, "the lists");
        Calendar birth = Calendar.getInstance();
        birth.add(Calendar.YEAR, -18);
        birth.add(Calendar.DAY_OF_MONTH, 3);
        date(form.birthDateButton, birth.get(Calendar.YEAR), birth.get(Calendar.MONTH), birth.get(Calendar.DAY_OF_MONTH));
        assertEquals("Verifique la fecha de nacimiento", dialogMessage());
        assertEquals("", form.birthDateButton.getText().toString());
    }

    /** Picks the date in the picker the button opens and accepts it. */
    private static void date(android.widget.Button button, int year, int month, int day) {
        button.performClick();
        DatePickerDialog picker = Screens.await(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog
                ? (DatePickerDialog) ShadowDialog.getLatestDialog() : null, "the date picker");
        picker.updateDate(year, month, day);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        Screens.await(() -> !picker.isShowing(), "the date accepted");
    }

    @Test
    public void changesIssuerAndRestarts() {
        ChangeIssuerFragment change = toIssuerChange("FEMISORDEMO", "2468");
        IssuerConfirmFragment confirm = shown(IssuerConfirmFragment.class);
        assertTrue(Screens.visibleTexts(confirm.getView()).contains("FEMISORDEMO"));
        confirm.confirmButton.performClick();
        assertEquals(SplashActivity.class.getName(), Screens.awaitNextActivity().getComponent().getClassName());
        assertEquals("FEMISORDEMO", server.user("922222222").issuer);
        assertEquals("si", server.profile.promotionsAnswer("922222222"));
    }

    @Test
    public void issuerChangeRefusals() {
        ChangeIssuerFragment change = toIssuerChange(null, "2468");
        assertEquals("Debes seleccionar tu nueva entidad financiera.", dialogMessage());
        pick(change.issuerSpinner, "FEMISORDEMO");
        change.pinInput.setText("24680");
        change.continueButton.performClick();
        assertEquals("Debes ingresar correctamente tu contraseña.", dialogMessage());
        assertFalse(server.requestKinds().contains(ProfileRequests.ISSUER));
        change.pinInput.setText("1357");
        change.continueButton.performClick();
        assertEquals("La contraseña ingresada no es correcta.", dialogMessage());
        pick(change.issuerSpinner, "FCOMPARTAMOS");
        change.pinInput.setText("2468");
        change.continueButton.performClick();
        assertEquals("Tu cuenta ya pertenece a esa entidad financiera.", dialogMessage());
        assertEquals("FCOMPARTAMOS", server.user("922222222").issuer);
    }

    /** From the profile's issuer row: the issuer picked (if given), the PIN typed, promotions accepted. */
    private ChangeIssuerFragment toIssuerChange(String issuer, String pin) {
        profile.editEntityButton.performClick();
        ChangeIssuerFragment change = shown(ChangeIssuerFragment.class);
        Screens.await(() -> change.issuerSpinner.getAdapter() != null && change.issuerSpinner.getAdapter().getCount() > 1, "the issuers");
        if (issuer != null) {
            pick(change.issuerSpinner, issuer);
        }
        change.pinInput.setText(pin);
        change.promotionCheckBox.setChecked(true);
        change.continueButton.performClick();
        return change;
    }

    /**
     * Selects the entry with this text once the spinner offers it, as a tap in the open spinner
     * does, until the selection holds for a while (a list that arrives again resets it).
     */
    private static void pick(Spinner spinner, String item) {
        int[] held = {0};
        Screens.await(() -> {
            for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
                if (item.equals(String.valueOf(spinner.getAdapter().getItem(i)))) {
                    if (spinner.getSelectedItemPosition() == i) {
                        return ++held[0] >= 10;
                    }
                    held[0] = 0;
                    spinner.setSelection(i);
                    return null;
                }
            }
            return null;
        }, item + " selected");
    }

    /** From the profile's "change password" row to its screen, the three PINs typed and sent. */
    private PasswordChangeFragment toPinChange(String current, String fresh, String repeat) {
        profile.changePasswordButton.performClick();
        PasswordChangeFragment change = shown(PasswordChangeFragment.class);
        change.currentPinField.setText(current);
        change.newPinField.setText(fresh);
        change.confirmPinField.setText(repeat);
        change.changePinButton.performClick();
        return change;
    }

    /** Rpta the server's login answer gives Luis's phone (as LoginActivity sends it). */
    private static String loginRoute() {
        JsonObject answer = post("{\"msisdn\":\"" + StandInServer.encode("51922222222") + "\",\"id_tel\":\""
                + StandInServer.encode("DEVICE-LUIS-0001") + "\",\"id_old\":\"\"}", null);
        return StandInServer.decode(answer.get("Rpta").getAsString());
    }

    private static JsonObject post(String json, String basic) {
        Request.Builder request = new Request.Builder().url(server.url())
                .post(RequestBody.create(json, MediaType.parse("application/json")));
        if (basic != null) {
            request.header("Authorization", "Basic " + StandInServer.encode(basic));
        }
        try (okhttp3.Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private static String status(JsonObject answer) {
        return StandInServer.decode(answer.get("status").getAsString());
    }

    private <T extends Fragment> T shown(Class<T> type) {
        return Screens.shown(home, type);
    }

    /** The message of the dialog on screen, which is then closed. */
    private static String dialogMessage() {
        Dialog d = message(null);
        d.dismiss();
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    /** The message dialog on screen (with this text, when given). */
    private static Dialog message(String text) {
        return Screens.await(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            return latest instanceof AlertDialog && !(latest instanceof ProgressDialog) && latest.isShowing() && (text == null
                    || text.equals(((TextView) latest.findViewById(android.R.id.message)).getText().toString())) ? latest : null;
        }, "a message");
    }
}
