package app.account;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.core.DeviceInfo;
import app.menu.ServerResponse;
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

/** Profile jobs: change the PIN, update the e-mail, close the account; and their refusals. */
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

    /**
     * Luis (seed: PIN 2468, device DEVICE-LUIS-0001) signed in as in SendMoneyTest, on his
     * profile. No menu entry opens ProfileFragment (MenuRegistry has none), so it is put in
     * content_frame as a drawer item would.
     */
    @Before
    public void signedInOnProfile() {
        server.reset();
        ApiConfig.instance.baseUrl = server.url();
        ServerResponse session = new ServerResponse();
        session.setDialogType("0");
        DeviceInfo device = DeviceInfo.instance;
        device.phoneNumber = "51922222222";
        device.dataStore = session;
        device.connected = true;
        device.setPin("2468");
        home = Robolectric.buildActivity(HomeDrawerActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new ProfileFragment()).commit();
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
        return Screens.await(() -> {
            Fragment f = home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
            return type.isInstance(f) && f.getView() != null ? type.cast(f) : null;
        }, type.getSimpleName());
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
            return latest instanceof AlertDialog && latest.isShowing() && (text == null
                    || text.equals(((TextView) latest.findViewById(android.R.id.message)).getText().toString())) ? latest : null;
        }, "a message");
    }
}
