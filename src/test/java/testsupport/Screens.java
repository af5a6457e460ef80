package testsupport;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.test.runner.lifecycle.ActivityLifecycleCallback;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import app.core.DeviceInfo;
import app.menu.ServerResponse;
import app.menu.SidebarMenuItem;

import com.zentelix.bim.R;
import com.zentelix.bim.inicio.newHomeMenuScreen.HomeDrawerActivity;
import com.zentelix.bim.login.TokenContrasena;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Waits for the app's worker threads (they post back with runOnUiThread) and reads screens. */
public final class Screens {
    private Screens() {
    }

    /** Idles the paused main looper until the condition holds, or fails after 20 s. */
    public static <T> T await(Supplier<T> condition, String what) {
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = condition.get();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /**
     * What a PIN login leaves in DeviceInfo for the seed user Luis (PIN 2468, S/ 80.00):
     * phoneNumber (LoginActivity), and from LoginQRActivity.handleLoginResult dataStore,
     * connected, pin, userName, balance and issuer. The flows'
     * requests carry phoneNumber:pin as their Basic credentials.
     */
    public static void signInLuis() {
        ServerResponse session = new ServerResponse();
        session.setDialogType("0");
        DeviceInfo device = DeviceInfo.instance;
        device.phoneNumber = "51922222222";
        device.dataStore = session;
        device.connected = true;
        device.setPin("2468");
        device.setUserName("Luis");
        device.setBalance("80.00");
        device.setIssuer("FCOMPARTAMOS");
    }

    /** The user types this PIN on the password screen of this phone; the home it opens. */
    public static HomeDrawerActivity loginToHome(String phone, String pin) {
        DeviceInfo.INSTANCE.phoneNumber = phone;
        TokenContrasena login = Robolectric.buildActivity(TokenContrasena.class).setup().get();
        ((TextView) login.findViewById(R.id.firstPinView)).setText(pin);
        login.findViewById(R.id.btnContinue).performClick();
        Intent next = awaitNextActivity();
        assertEquals(HomeDrawerActivity.class.getName(), next.getComponent().getClassName());
        HomeDrawerActivity home = Robolectric.buildActivity(HomeDrawerActivity.class, next).setup().get();
        shown(home, Fragment.class); // the home screen, or the screen a waiting link opened
        return home;
    }

    /** Scrolls the home drawer's server rows to the one with this label and taps it. */
    public static void tapDrawer(HomeDrawerActivity home, String label) {
        List<SidebarMenuItem> items = home.userSession.menuData.getItems();
        int at = items.stream().map(SidebarMenuItem::getLabel).collect(Collectors.toList()).indexOf(label);
        assertTrue(label + " is not in the drawer", at >= 0);
        home.leftMenuList.scrollToPosition(at);
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return home.leftMenuList.findViewHolderForAdapterPosition(at);
        }, label + " row").itemView.findViewById(R.id.tvLabel).performClick();
    }

    /**
     * Waits until the push SDK start that BimApp makes on creation, against the host of the
     * oblazo_api_url setting (no platform listens there in a test), has given up, so that a start
     * against OblazoServer runs alone.
     */
    public static void awaitAppPushStartEnded() {
        await(() -> ShadowLog.getLogsForTag("[IND]initCallBack").stream().anyMatch(l -> l.type == android.util.Log.ERROR), "the app's own push start to end");
    }

    /** The next activity the app starts, from any of its screens. */
    public static Intent awaitNextActivity() {
        Application app = RuntimeEnvironment.getApplication();
        return await(() -> shadowOf(app).getNextStartedActivity(), "the next activity");
    }

    /** A base URL on this machine where nothing listens (a port just freed): its requests fail to connect. */
    public static String unreachableUrl() {
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            return "http://localhost:" + socket.getLocalPort() + "/";
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The text of the newest message dialog (DialogHelper.showMessage, not a loading) once it shows; then dismissed. */
    public static String awaitMessage() {
        return await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            if (!(d instanceof AlertDialog) || d instanceof android.app.ProgressDialog || !d.isShowing()) {
                return null;
            }
            d.dismiss();
            return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
        }, "a message dialog");
    }

    /** The fragment of this type in the activity's content_frame once its view is made. */
    public static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        return await(() -> {
            Fragment f = activity.getSupportFragmentManager().findFragmentById(com.zentelix.bim.R.id.content_frame);
            return type.isInstance(f) && f.getView() != null ? type.cast(f) : null;
        }, type.getSimpleName());
    }

    /**
     * Re-creates the activity (a rotation) and returns the fragments it restored, back stack
     * included, by class (the one on screen where a class is also in the back stack), once their
     * onCreate has run; also when the re-created activity then
     * replaces them (HomeDrawerActivity opens home).
     */
    public static Map<Class<?>, Fragment> recreate(ActivityController<? extends FragmentActivity> host) {
        Map<Class<?>, Fragment> restored = new HashMap<>();
        ActivityLifecycleCallback hook = (activity, stage) -> {
            if (stage == Stage.PRE_ON_CREATE) {
                ((FragmentActivity) activity).getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
                    @Override
                    public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle state) {
                        if (f.isAdded() || !restored.containsKey(f.getClass())) {
                            restored.put(f.getClass(), f);
                        }
                    }
                }, false);
            }
        };
        ActivityLifecycleMonitorRegistry.getInstance().addLifecycleCallback(hook);
        try {
            host.recreate();
        } finally {
            ActivityLifecycleMonitorRegistry.getInstance().removeLifecycleCallback(hook);
        }
        return restored;
    }

    /** The texts a user sees under a view, in screen order. */
    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
