package com.zentelix.bim.inicio;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zentelix.bim.R;
import com.zentelix.bim.inicio.newHomeMenuScreen.HomeDrawerActivity;
import com.zentelix.bim.login.TokenContrasena;
import com.zentelix.bim.splash.SplashActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.core.DeviceInfo;
import points.ApiConfig;
import stubs.StandInServer;
import testsupport.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home after a real PIN login: name, balance, the server's drawer rows and logout. */
@RunWith(RobolectricTestRunner.class)
public class HomeDrawerActivityTest {
    private static final String PHONE = "51911111111";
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

    /** Types the seed user's PIN on the password screen and opens the home it starts. */
    private HomeDrawerActivity loginToHome() {
        DeviceInfo.INSTANCE.phoneNumber = PHONE;
        TokenContrasena login = Robolectric.buildActivity(TokenContrasena.class).setup().get();
        ((TextView) login.findViewById(R.id.firstPinView)).setText("123456");
        login.findViewById(R.id.btnContinue).performClick();
        Intent next = Screens.awaitNextActivity();
        assertEquals(HomeDrawerActivity.class.getName(), next.getComponent().getClassName());
        HomeDrawerActivity home = Robolectric.buildActivity(HomeDrawerActivity.class, next).setup().get();
        Screens.await(() -> home.findViewById(R.id.labelWelcome) != null, "the home screen");
        assertFalse("home bounced to the splash", home.isFinishing());
        return home;
    }

    private static List<String> rows(RecyclerView list) {
        return rows(list, R.id.tvLabel);
    }

    private static List<String> rows(RecyclerView list, int labelId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            CharSequence label = ((TextView) list.getChildAt(i).findViewById(labelId)).getText();
            if (label.length() > 0) {
                texts.add(label.toString());
            }
        }
        return texts;
    }

    @Test
    public void homeShowsNameAndBalanceFromServer() {
        HomeDrawerActivity home = loginToHome();
        TextView welcome = home.findViewById(R.id.labelWelcome);
        TextView balance = home.findViewById(R.id.labelBalance);
        assertTrue(welcome.getText().toString().contains("Ana"));
        assertEquals(".....", balance.getText().toString());
        home.findViewById(R.id.ivOjo).performClick();
        Screens.await(() -> balance.getText().toString().equals("S/ 150.50"), "the balance to show");
        home.findViewById(R.id.ivOjo).performClick();
        assertEquals(".....", balance.getText().toString());
        assertEquals("Ana Quispe Rojas", ((TextView) home.findViewById(R.id.tvNombre)).getText().toString());
        assertEquals(Arrays.asList("Manda plata", "Paga servicios", "Paga con QR"),
                rows(home.findViewById(R.id.rv3ButtonSection), R.id.tvSubtitle));
    }

    @Test
    public void drawerListsServerMenuInStartPanel() {
        HomeDrawerActivity home = loginToHome();
        home.findViewById(R.id.ivBurger).performClick();
        for (int i = 0; i < 20 && !home.drawerLayout.isDrawerOpen(Gravity.START); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            home.drawerLayout.computeScroll(); // the frame a draw pass would run
        }
        assertTrue(home.drawerLayout.isDrawerOpen(Gravity.START));
        assertEquals(Arrays.asList("Manda plata", "Recarga celular", "Saca plata", "Lugares de recarga"),
                rows(home.leftMenuList));
        assertTrue(rows(home.bottomMenuList).contains("Cerrar Sesión"));
        View panel = home.leftMenuList;
        while (panel.getParent() != home.drawerLayout) {
            panel = (View) panel.getParent();
        }
        assertEquals(Gravity.START, ((DrawerLayout.LayoutParams) panel.getLayoutParams()).gravity);
    }

    @Test
    public void logoutEndsSessionAndReturnsToSplash() {
        HomeDrawerActivity home = loginToHome();
        assertTrue(server.user(PHONE).loggedIn);
        RecyclerView bottom = home.bottomMenuList;
        View logout = bottom.getChildAt(bottom.getChildCount() - 1).findViewById(R.id.tvLabel);
        logout.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.continuar2).performClick();
        Intent next = Screens.awaitNextActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        Screens.await(() -> server.requestKinds().contains(StandInServer.LOGOUT) && !server.user(PHONE).loggedIn,
                "the logout request");
        assertFalse(DeviceInfo.INSTANCE.connected);
    }
}
