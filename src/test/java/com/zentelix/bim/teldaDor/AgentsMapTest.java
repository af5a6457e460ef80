package com.zentelix.bim.teldaDor;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zentelix.bim.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.welrelor.PointsListFragment;
import app.welrelor.PointsMapFragment;
import points.ApiConfig;
import stubs.AddMoneyRequests;
import stubs.StandInLocation;
import stubs.StandInMap;
import stubs.StandInServer;
import testsupport.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The agents map (ShowTeldaDorActivity) opened with its extras: points near the device's GPS fix, list and map. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {StandInLocation.class, StandInLocation.Settings.class, StandInMap.Fragment.class, StandInMap.Map.class, StandInMap.Camera.class, StandInMap.Icons.class})
public class AgentsMapTest {
    private static StandInServer server;
    private static ActivityController<ShowTeldaDorActivity> host;

    @BeforeClass
    public static void startServer() {
        server = new StandInServer().start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void agentsOfTheExtrasTypesWithinTheirRadiusShowAsListAndMarkers() {
        ShowTeldaDorActivity points = open(true);
        Screens.await(() -> points.callback, "the location request");
        feedTheFix();
        PointsListFragment list = agentsList(points);
        assertEquals("11", sent("radio_busqueda"));
        assertEquals("[\"Bodegas\",\"Minimarkets\"]", sent("tipo_entidad"));
        assertEquals(List.of(true, true, false), selected(points.serviceTypeAdapter.items));

        points.btnShowMapWelreLor.performClick();
        PointsMapFragment map = shown(points, PointsMapFragment.class);
        ViewGroup board = Screens.await(() -> markers(map, 2), "two markers");
        View card = map.getView().findViewById(R.id.viewCardPointBim);
        ArrayList<View> pins = new ArrayList<>();
        board.findViewsWithText(pins, "1", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        pins.get(0).performClick();
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("Minimarket Sol", ((TextView) map.getView().findViewById(R.id.labelCommerceName)).getText().toString());

        points.btnOpenFilter.performClick();
        points.seekBarRatio.setProgress(0);
        points.btnFiltrar.performClick();
        Screens.await(() -> markers(map, 1), "the 2 km marker");
        assertEquals("2", sent("radio_busqueda"));
    }

    /** The agents list re-created (a rotation) still shows its points. */
    @Test
    public void agentsListKeepsItsPointsWhenRecreated() {
        ShowTeldaDorActivity points = open(true);
        Screens.await(() -> points.callback, "the location request");
        feedTheFix();
        agentsList(points);
        host.recreate();
        agentsList(host.get());
    }

    @Test
    public void withGpsOffTheSettingsAreAskedForAndTheSearchStartsOnceItIsOn() {
        ShowTeldaDorActivity points = open(false);
        org.robolectric.shadows.ShadowActivity.IntentSenderRequest ask =
                Screens.await(() -> shadowOf(points).getLastIntentSenderRequest(), "the settings resolution");
        assertEquals(111, ask.requestCode);
        ask.send();
        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, Screens.awaitNextActivity().getAction());
        assertNull(points.callback);
        // The user turns GPS on and comes back.
        shadowOf(gps()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        points.onActivityResult(111, android.app.Activity.RESULT_OK, null);
        Screens.await(() -> points.callback, "the location request");
        feedTheFix();
        agentsList(points);
    }

    /** Opens the agents map with extras (11 km, agents, "Pon plata"), location allowed, GPS on or off. */
    private static ShowTeldaDorActivity open(boolean gpsOn) {
        server.reset();
        ApiConfig.instance.baseUrl = server.url();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(gps()).setProviderEnabled(LocationManager.GPS_PROVIDER, gpsOn);
        Intent extras = new Intent(RuntimeEnvironment.getApplication(), ShowTeldaDorActivity.class)
                .putExtra("INICIAL", "0").putExtra("RATIO", "11")
                .putExtra("ENTITY_TYPE", "[\"Bodegas\",\"Minimarkets\"]").putExtra("ACTION_TYPE", "[\"Pon plata\"]");
        return (host = Robolectric.buildActivity(ShowTeldaDorActivity.class, extras).setup()).get();
    }

    private static LocationManager gps() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    /** The device's GPS reports a fix in central Lima (Robolectric's location manager). */
    private static void feedTheFix() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-12.0464);
        fix.setLongitude(-77.0428);
        fix.setTime(System.currentTimeMillis());
        shadowOf(gps()).simulateLocation(fix);
    }

    /** 11 km, agents only: the bodega (0.8 km) and the minimarket (8 km); the office and Lurín (20 km) are left out. */
    private static PointsListFragment agentsList(ShowTeldaDorActivity points) {
        PointsListFragment list = shown(points, PointsListFragment.class);
        Screens.await(() -> List.of("Bodega Don Lucho", "Minimarket Sol").equals(names(list.recyclerView)), "the agents list");
        return list;
    }

    private static ViewGroup markers(PointsMapFragment map, int count) {
        Fragment google = map.getChildFragmentManager().findFragmentById(R.id.map);
        ViewGroup board = google == null ? null : (ViewGroup) google.getView();
        return board != null && board.getChildCount() == count ? board : null;
    }

    private static List<Boolean> selected(List<model.FilterItem> items) {
        List<Boolean> flags = new ArrayList<>();
        items.forEach(i -> flags.add(i.selected));
        return flags;
    }

    /** Commerce names of the list's rows, each bound as the list binds it. */
    @SuppressWarnings("unchecked")
    private static List<String> names(RecyclerView list) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> rows = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; rows != null && i < rows.getItemCount(); i++) {
            RecyclerView.ViewHolder row = rows.onCreateViewHolder(list, rows.getItemViewType(i));
            rows.onBindViewHolder(row, i);
            names.add(((TextView) row.itemView.findViewById(R.id.labelCommerceName)).getText().toString());
        }
        return names;
    }

    private static String sent(String field) {
        return StandInServer.decode(server.lastBody(AddMoneyRequests.AGENT_POINTS).get(field).getAsString());
    }

    private static <T extends Fragment> T shown(ShowTeldaDorActivity points, Class<T> type) {
        return Screens.await(() -> {
            Fragment f = points.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
            return type.isInstance(f) && f.getView() != null ? type.cast(f) : null;
        }, type.getSimpleName());
    }
}
