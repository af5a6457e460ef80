package com.zentelix.bim;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.zentelix.bim.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import points.ApiConfig;
import stubs.StandInServer;
import testsupport.Screens;

/**
 * The start command (README): launches the launcher activity under Robolectric with the
 * stand-in server up, lets it hand on to its first screen, prints that screen and saves
 * target/start.png. Not part of the test run (surefire picks it only by -Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        StandInServer server = new StandInServer().start();
        try {
            ApiConfig.instance.baseUrl = server.url();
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
        } finally {
            server.stop();
        }
    }
}
