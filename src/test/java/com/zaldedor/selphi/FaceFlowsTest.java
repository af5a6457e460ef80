package com.zaldedor.selphi;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zaldedor.fphiwidgetcore.WidgetConfiguration;
import com.zaldedor.fphiwidgetcore.WidgetExceptionType;
import com.zaldedor.fphiwidgetcore.WidgetLivenessMode;
import com.zaldedor.fphiwidgetcore.WidgetResult;
import com.zentelix.bim.R;
import com.zentelix.bim.changeDevice.InitChangeDeviceActivity;
import com.zentelix.bim.inicio.newHomeMenuScreen.HomeDrawerActivity;
import com.zentelix.bim.perfil.changePhoneNumber.ChangePhoneNumberActivity;
import com.zentelix.bim.registration.BimParaTi;
import com.zentelix.bim.reiniciarClave.ReiniciarClaveActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.account.ProfileFragment;
import app.accountswitch.FaceCaptureFragment;
import app.accountswitch.PinEntryFragment;
import app.changephone.BiometricLivenessFragment;
import app.device.change.ChangeDeviceFourthFragment;
import app.migration.BiometricValidationFragment;
import app.passwordreset.FaceLivenessFragment;
import app.passwordreset.RequestTask;
import points.ApiConfig;
import stubs.FaceRequests;
import stubs.StandInServer;
import testsupport.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The five face steps: each starts the Selphi widget, which under Robolectric ends with the SDK's
 * own error (no native extractor), and the flow shows its retry alert, also on the widget's bad
 * configuration and a plain cancel; nothing is uploaded. Plus the widget's configuration rules.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceFlowsTest {
    private static final String RETRY = "Algo salió mal. Por favor, inténtalo nuevamente.";
    private static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = new StandInServer().start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Luis (seed: 922222222, PIN 2468, DNI 40123456) signed in. */
    @Before
    public void signIn() {
        server.reset();
        ApiConfig.instance.baseUrl = server.url();
        Screens.signInLuis();
    }

    @Test
    public void configurationRules() {
        String[][] bad = {{"Fullscreen", "yes"}, {"swap_camera_dimensions", "1"}, {"disable_custom_metering", "TRUE"},
                {"force_camera_rotation", "4"}, {"force_camera_rotation", "x"}};
        for (String[] param : bad) {
            WidgetConfiguration c = new WidgetConfiguration();
            c.setParam(param[0], param[1]);
            WidgetResult r = result(widget(new Intent(RuntimeEnvironment.getApplication(), Widget.class).putExtra("configuration", c)));
            assertEquals(WidgetExceptionType.BadConfiguration, r.getException().getExceptionType());
            assertTrue(r.getException().getMessage().contains("\"" + param[1] + "\" is not a valid value for \"" + param[0]));
        }
        WidgetConfiguration good = new WidgetConfiguration();
        good.setLivenessMode(WidgetLivenessMode.LIVENESS_PASSIVE);
        good.setFullscreen(true);
        good.setParam("force_camera_rotation", "3");
        Parcel p = Parcel.obtain();
        good.writeToParcel(p, 0);
        p.setDataPosition(0);
        WidgetConfiguration sent = WidgetConfiguration.CREATOR.createFromParcel(p);
        assertEquals(WidgetLivenessMode.LIVENESS_PASSIVE, sent.getLivenessMode());
        assertEquals("true", sent.getParam("Fullscreen"));
        // Good params pass; then the missing native library is the SDK's own error, and no
        // template is made without it.
        WidgetResult r = result(widget(new Intent(RuntimeEnvironment.getApplication(), Widget.class).putExtra("configuration", sent)));
        assertEquals(WidgetExceptionType.ExtractorNotAvailable, r.getException().getExceptionType());
        assertNull(WidgetConfiguration.generateTemplateRawFromByteArray(new byte[] {1, 2, 3}));
    }

    @Test
    public void accountSwitchFaceStep() {
        HomeDrawerActivity home = Robolectric.buildActivity(HomeDrawerActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new ProfileFragment()).commit();
        ProfileFragment profile = shown(home, R.id.content_frame, ProfileFragment.class);
        Screens.await(() -> profile.profileContent.getVisibility() == View.VISIBLE, "the profile");
        for (int i = 0; i < 8; i++) {
            profile.titleLabel.performClick();
        }
        profile.editAccountTypeButton.performClick();
        PinEntryFragment pin = shown(home, R.id.content_frame, PinEntryFragment.class);
        pin.inputPin.setText("2468");
        pin.btnContinue.performClick();
        FaceCaptureFragment face = shown(home, R.id.content_frame, FaceCaptureFragment.class);
        captureFails(home, face.btnContinue);
    }

    @Test
    public void changeDeviceFaceStep() {
        InitChangeDeviceActivity host = Robolectric.buildActivity(InitChangeDeviceActivity.class).setup().get();
        ChangeDeviceFourthFragment face = host(host, R.id.contentFrame, new ChangeDeviceFourthFragment("40123456", "S", "Qg=="));
        captureFails(host, face.continueButton);
    }

    @Test
    public void changePhoneFaceStep() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangePhoneNumberActivity.class)
                .putExtra("PROCESS_ID", "proceso_perfil_bim");
        ChangePhoneNumberActivity host = Robolectric.buildActivity(ChangePhoneNumberActivity.class, intent).setup().get();
        Screens.await(() -> host.findViewById(R.id.contentOperatorPhone) instanceof android.view.ViewGroup
                && ((android.view.ViewGroup) host.findViewById(R.id.contentOperatorPhone)).getChildCount() > 0, "the operators"); // the first step's load ends first
        BiometricLivenessFragment bio = new BiometricLivenessFragment();
        bio.state = host;
        bio.oldPhone = "922222222";
        bio.newPhone = "955555555";
        bio.dni = "40123456";
        host(host, R.id.viewBody, bio);
        captureFails(host, bio.requireView().findViewById(R.id.btnContinue));
    }

    @Test
    public void migrationFaceStep() {
        BimParaTi host = Robolectric.buildActivity(BimParaTi.class).setup().get();
        BiometricValidationFragment face = host(host, R.id.frame, new BiometricValidationFragment("T", "40123456"));
        captureFails(host, face.continueButton);
    }

    @Test
    public void passwordResetFaceStep() {
        ReiniciarClaveActivity host = Robolectric.buildActivity(ReiniciarClaveActivity.class, passwordReset()).setup().get();
        FaceLivenessFragment face = shown(host, R.id.frame, FaceLivenessFragment.class);
        captureFails(host, face.continueButton);
    }

    /** The password reset's face poll that cannot reach the server ends with the generic error. */
    @Test
    public void passwordResetPollThatCannotConnectShowsTheError() {
        ReiniciarClaveActivity host = Robolectric.buildActivity(ReiniciarClaveActivity.class, passwordReset()).setup().get();
        FaceLivenessFragment face = shown(host, R.id.frame, FaceLivenessFragment.class);
        ApiConfig.instance.baseUrl = Screens.unreachableUrl();
        new Thread(new RequestTask(face, 1)).start();
        assertEquals("Ocurrió un inconveniente durante el proceso", Screens.awaitMessage());
    }

    @Test
    public void passwordResetFaceStepSurvivesRecreation() {
        ReiniciarClaveActivity host = Robolectric.buildActivity(ReiniciarClaveActivity.class, passwordReset()).setup().recreate().get();
        FaceLivenessFragment face = shown(host, R.id.frame, FaceLivenessFragment.class);
        assertEquals("T", face.token);
        assertEquals("S", face.session);
    }

    /**
     * Continue tapped: the widget starts with the flow's configuration and ends with the SDK's
     * error; fed back, the flow shows its retry alert; the same for the widget's BadConfiguration
     * (a bad param here) and a plain cancel. Nothing reaches the uploads.
     */
    private static void captureFails(FragmentActivity host, View continueButton) {
        continueButton.performClick();
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(Widget.class.getName(), started.intent.getComponent().getClassName());
        WidgetConfiguration c = started.intent.getParcelableExtra("configuration");
        assertEquals("fphi-selphi-widget-resources-selphi-live-1.2.zip", c.getResourcesPath());
        Intent data = widget(started.intent);
        assertEquals(WidgetExceptionType.ExtractorNotAvailable, result(data).getException().getExceptionType());
        shadowOf(host).receiveResult(started.intent, Activity.RESULT_CANCELED, data);
        assertEquals(RETRY, Screens.awaitMessage());
        c.setParam("force_camera_rotation", "5");
        data = widget(new Intent(started.intent).putExtra("configuration", c));
        assertEquals(WidgetExceptionType.BadConfiguration, result(data).getException().getExceptionType());
        shadowOf(host).receiveResult(started.intent, Activity.RESULT_CANCELED, data);
        assertEquals(RETRY, Screens.awaitMessage());
        shadowOf(host).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertEquals(RETRY, Screens.awaitMessage());
        assertEquals(0, server.requestKinds().stream().filter(FaceRequests.UPLOAD::equals).count());
    }

    /** The password reset's face check as its PIN step opens it (session "S", token "T"). */
    private static Intent passwordReset() {
        return new Intent(RuntimeEnvironment.getApplication(), ReiniciarClaveActivity.class)
                .putExtra("action", "CHANGE_PASS_BIO").putExtra("session", "S").putExtra("authorization", "Qg==").putExtra("Token", "T");
    }

    /** The widget run on this intent: it finishes at once with RESULT_CANCELED; its result data. */
    private static Intent widget(Intent intent) {
        Widget w = Robolectric.buildActivity(Widget.class, intent).setup().get();
        assertTrue(w.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(w).getResultCode());
        return shadowOf(w).getResultIntent();
    }

    private static WidgetResult result(Intent data) {
        return data.getParcelableExtra("result");
    }

    private static <T extends Fragment> T host(FragmentActivity host, int frame, T fragment) {
        host.getSupportFragmentManager().beginTransaction().replace(frame, fragment).commitNow();
        return shown(host, frame, (Class<T>) fragment.getClass());
    }

    private static <T extends Fragment> T shown(FragmentActivity host, int frame, Class<T> type) {
        return Screens.await(() -> {
            Fragment f = host.getSupportFragmentManager().findFragmentById(frame);
            return type.isInstance(f) && f.getView() != null ? type.cast(f) : null;
        }, type.getSimpleName());
    }
}
