package com.zentelix.bim.splash;

import android.content.Intent;

import com.zentelix.bim.introduction.IntroductionActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import points.ApiConfig;
import stubs.StandInServer;
import testsupport.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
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
    }

    @Test
    public void freshInstallGoesToIntroduction() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = Screens.awaitNextActivity();
        assertEquals(IntroductionActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(server.requestKinds().contains(StandInServer.SPLASH));
    }

    @Test
    public void newerPublishedVersionForcesTheUpdate() {
        server.setPublishedVersion("9.0.0");
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = Screens.awaitNextActivity();
        assertEquals(NeedUpdateActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void maintenanceButtonRestartsTheSplash() {
        MaintenanceActivity maintenance = Robolectric.buildActivity(MaintenanceActivity.class).setup().get();
        maintenance.btnCloseApp.performClick();
        assertEquals(SplashActivity.class.getName(), Screens.awaitNextActivity().getComponent().getClassName());
    }

    @Test
    public void failedAnswerAsksToRestartAndA500GoesToMaintenance() {
        server.setFailing(true);
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(Screens.awaitMessage().startsWith("Ocurrió un inconveniente"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        server.setFailing(true, 500);
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = Screens.awaitNextActivity();
        assertEquals(MaintenanceActivity.class.getName(), next.getComponent().getClassName());
    }
}
