package briderex;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.location.LocationResult;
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

import java.util.List;

import app.welrelor.WelreLorFragment;
import app.welrelor.WelreLorListFragment;
import points.ApiConfig;
import stubs.AddMoneyRequests;
import stubs.StandInServer;
import testsupport.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** "Pon plata" from home: the virtual channels, and the in-person points near the location fix. */
@RunWith(RobolectricTestRunner.class)
public class AddMoneyTest {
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

    /** Luis signed in, location allowed and GPS on, taps "Pon plata" on home. */
    @Before
    public void signedInOnAddMoney() {
        server.reset();
        ApiConfig.instance.baseUrl = server.url();
        Screens.signInLuis();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager gps = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        home = Robolectric.buildActivity(HomeDrawerActivity.class).setup().get();
        Screens.<View>await(() -> home.findViewById(R.id.btnBrideRex), "home").performClick();
    }

    @Test
    public void virtualTabShowsTheServersChannels() {
        VirtualPaymentFragment virtual = shown(VirtualPaymentFragment.class, R.id.frame);
        Screens.await(() -> virtual.appContainer.getVisibility() == View.VISIBLE, "the channels");
        assertEquals(2, icons(virtual.webContainer));
        assertEquals(3, icons(virtual.appContainer));
        assertTrue(server.requestKinds().contains(stubs.WithdrawRequests.ENTITIES));
    }

    @Test
    public void inPersonTabListsOnlyTheSeededPointsInsideTheChosenRadius() {
        PaymentMethodFragment tabs = shown(PaymentMethodFragment.class, R.id.content_frame);
        VirtualPaymentFragment virtual = shown(VirtualPaymentFragment.class, R.id.frame);
        Screens.await(() -> virtual.appContainer.getVisibility() == View.VISIBLE, "the channels");
        tabs.presencialButton.performClick();
        WelreLorFragment inPerson = shown(WelreLorFragment.class, R.id.frame);
        assertEquals(Color.WHITE, tabs.presencialText.getCurrentTextColor());
        // The device's first fix, in central Lima, handed to the app's location callback.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-12.0464);
        fix.setLongitude(-77.0428);
        Screens.await(() -> inPerson.locationCallback, "the location request").onLocationResult(LocationResult.create(List.of(fix)));
        Screens.await(() -> inPerson.mainContainer.getVisibility() == View.VISIBLE, "the points");
        inPerson.pointsButton.performClick();
        WelreLorListFragment list = shown(WelreLorListFragment.class, R.id.frameBimGoogle);
        // 5 km by default: the bodega (0.8 km) and the office (3.5 km), nearest first.
        assertEquals(List.of("Bodega Don Lucho", "Caja Centro"), Screens.await(() -> names(list, 2), "5 km list"));

        inPerson.filterToggleButton.performClick();
        inPerson.agentSwitch.setChecked(true);
        inPerson.officeSwitch.setChecked(true);
        inPerson.ratioSeekBar.setProgress(0);
        inPerson.filterButton.performClick();
        assertEquals(List.of("Bodega Don Lucho"), Screens.await(() -> names(list, 1), "2 km list"));
        assertEquals("2", StandInServer.decode(server.lastBody(AddMoneyRequests.POINTS).get("radio_busqueda").getAsString()));

        inPerson.filterToggleButton.performClick();
        inPerson.ratioSeekBar.setProgress(2);
        inPerson.searchInput.setText("minimarket");
        inPerson.filterButton.performClick();
        // The 2 km list also holds one row: wait for the search's own answer.
        Screens.await(() -> List.of("Minimarket Sol").equals(names(list, 1)), "the 11 km search to list only Minimarket Sol");
    }

    /** Commerce names of the list's rows (each row bound as the list binds it) once it holds count points, else null. */
    @SuppressWarnings("unchecked")
    private static List<String> names(WelreLorListFragment list, int count) {
        androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder> rows =
                (androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>) list.pointsList.getAdapter();
        if (rows == null || rows.getItemCount() != count) {
            return null;
        }
        java.util.ArrayList<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < count; i++) {
            androidx.recyclerview.widget.RecyclerView.ViewHolder row = rows.onCreateViewHolder(list.pointsList, rows.getItemViewType(i));
            rows.onBindViewHolder(row, i);
            names.add(((android.widget.TextView) row.itemView.findViewById(R.id.labelCommerceName)).getText().toString());
        }
        return names;
    }

    private static int icons(ViewGroup container) {
        int n = 0;
        for (int i = 0; i < container.getChildCount(); i++) {
            View row = container.getChildAt(i);
            for (int j = 0; j < ((ViewGroup) row).getChildCount(); j++) {
                n += ((ViewGroup) row).getChildAt(j) instanceof ImageView ? 1 : 0;
            }
        }
        return n;
    }

    private <T extends Fragment> T shown(Class<T> type, int container) {
        return Screens.await(() -> {
            Fragment f = home.getSupportFragmentManager().findFragmentById(container);
            return type.isInstance(f) && f.getView() != null ? type.cast(f) : null;
        }, type.getSimpleName());
    }
}
