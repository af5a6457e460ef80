package app.commissions;

import android.view.View;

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

import java.util.List;

import app.core.DeviceInfo;
import points.ApiConfig;
import stubs.ProfileRequests;
import stubs.StandInServer;
import testsupport.Screens;

import static org.junit.Assert.assertEquals;

/**
 * The commissions list. Nothing in the app opens ComisionesFragment (no menu id, button or host
 * activity names it), so the test puts it in home's content frame as a menu entry would.
 */
@RunWith(RobolectricTestRunner.class)
public class CommissionsTest {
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
    public void signedIn() {
        server.reset();
        ApiConfig.instance.baseUrl = server.url();
        Screens.signInLuis();
    }

    @Test
    public void listsTheUsersCommissions() {
        ComisionesFragment screen = open();
        Screens.await(() -> screen.sicomisiones.getVisibility() == View.VISIBLE, "the list");
        assertEquals(View.GONE, screen.Nocomisiones.getVisibility());
        assertEquals(2, screen.recyclerView.getAdapter().getItemCount());
        int exactly = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY);
        screen.recyclerView.measure(exactly, exactly);
        screen.recyclerView.layout(0, 0, 1000, 1000);
        // Both rows show, the newest first.
        assertEquals(List.of("S/ 12.40", "05/12/2026", "Recargas de noviembre", "S/ 8.10", "05/11/2026", "Pagos de servicios de octubre"),
                Screens.visibleTexts(screen.recyclerView));
    }

    /** Ana (PIN 123456) has earned none: the "no commissions" panel. */
    @Test
    public void userWithoutCommissionsSeesTheEmptyPanel() {
        DeviceInfo.instance.phoneNumber = "51911111111";
        DeviceInfo.instance.setPin("123456");
        ComisionesFragment screen = open();
        Screens.await(() -> screen.Nocomisiones.getVisibility() == View.VISIBLE, "the empty panel");
        assertEquals(View.GONE, screen.sicomisiones.getVisibility());
        assertEquals(0, screen.comisiones.size());
        assertEquals("/", server.lastPath(ProfileRequests.PROFILE)); // the endpoint table's blank entry, as the profile's
    }

    private static ComisionesFragment open() {
        HomeDrawerActivity home = Robolectric.buildActivity(HomeDrawerActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, app.registry.MenuRegistry.instance().fragmentFor("Comisiones")).commit();
        return Screens.await(() -> {
            Fragment f = home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
            return f instanceof ComisionesFragment && f.getView() != null ? (ComisionesFragment) f : null;
        }, "ComisionesFragment");
    }
}
