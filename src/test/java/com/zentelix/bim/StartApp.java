package com.zentelix.bim;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.zentelix.bim.application.BimApp;
import com.zentelix.bim.splash.SplashActivity;

import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import app.core.ConfigHolder;
import points.ApiConfig;
import stubs.OblazoServer;
import stubs.StandInServer;
import testsupport.Screens;

/**
 * The start command (README): launches the launcher activity under Robolectric with the
 * stand-in server and the push platform stand-in up (the app's push SDK start pointed at it),
 * lets it hand on to its first screen, prints that screen and the push device the start
 * registered, and saves target/start.png. Not part of the test run (surefire picks it only by
 * -Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        StandInServer server = new StandInServer().start();
        BimApp app = (BimApp) RuntimeEnvironment.getApplication();
        OblazoServer oblazo = new OblazoServer(app.getString(R.string.oblazo_app_key)).start();
        try {
            ApiConfig.instance.baseUrl = server.url();
            Screens.awaitAppPushStartEnded();
            app.startOblazo(oblazo.url());
            Robolectric.buildActivity(SplashActivity.class).setup();
            Intent next = Screens.awaitNextActivity();
            Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, next).setup().get();
            Screens.await(() -> true, "the screen to settle");
            View root = activity.getWindow().getDecorView();
            System.out.println("Screen: " + screen.getName());
            System.out.println("Texts: " + Screens.visibleTexts(root));
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved target/start.png");
            String device = Screens.await(() -> ConfigHolder.INSTANCE.oblazoId.isEmpty() ? null : ConfigHolder.INSTANCE.oblazoId, "the push device");
            Assert.assertTrue("the push device is not on OblazoServer", oblazo.devices.containsKey(device));
            System.out.println("Push device: " + device + " (registered on OblazoServer)");
        } finally {
            oblazo.stop();
            server.stop();
        }
    }
}
