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

import com.zentelix.bim.R;
import com.zentelix.bim.inicio.newHomeMenuScreen.HomeDrawerActivity;
import com.zentelix.bim.sacaPlata.SacaPlata;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

import app.welrelor.WelreLorFragment;
import app.welrelor.WelreLorListFragment;
import app.welrelor.PointsMapSimpleFragment;
import points.ApiConfig;
import stubs.AddMoneyRequests;
import stubs.StandInLocation;
import stubs.StandInMap;
import stubs.StandInServer;
import testsupport.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** "Pon plata" from home: the virtual channels, and the in-person points near the location fix. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {StandInLocation.class, StandInMap.Fragment.class, StandInMap.Map.class, StandInMap.Camera.class, StandInMap.Icons.class})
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
    public void tabsFollowTheShownMethodAndWithdrawOpensInPersonAsSacaPlata() {
        PaymentMethodFragment addMoney = shown(PaymentMethodFragment.class, R.id.content_frame);
        shown(VirtualPaymentFragment.class, R.id.frame);
        // Nothing but the view model's sync selects the tab of the method shown first.
        Screens.await(() -> addMoney.virtualText.getCurrentTextColor() == Color.WHITE ? addMoney : null, "virtual tab selected");
        addMoney.homeButton.performClick();
        Screens.<View>await(() -> home.findViewById(R.id.btnSacaPlata), "home").performClick();
        shown(app.withdrawal.WithdrawStep1Fragment.class, R.id.content_frame).btnWatchAgencies.performClick();
        PaymentMethodFragment withdraw = Screens.await(() -> {
            PaymentMethodFragment f = shown(PaymentMethodFragment.class, R.id.content_frame);
            return f != addMoney ? f : null;
        }, "the withdraw points");
        shown(WelreLorFragment.class, R.id.frame);
        assertEquals("Saca plata", withdraw.titleText.getText().toString());
        Screens.await(() -> withdraw.presencialText.getCurrentTextColor() == Color.WHITE ? withdraw : null, "in-person tab selected");
        assertEquals(Color.parseColor("#E64783"), withdraw.virtualText.getCurrentTextColor());
    }

    /** In its own host (SacaPlata), the withdraw points re-created after a rotation stay "Saca plata" on the in-person tab. */
    @Test
    public void withdrawPointsStayInPersonWhenRecreated() {
        ActivityController<SacaPlata> host = Robolectric.buildActivity(SacaPlata.class).setup();
        Screens.shown(host.get(), app.withdrawal.WithdrawStep1Fragment.class).btnWatchAgencies.performClick();
        Screens.shown(host.get(), PaymentMethodFragment.class);
        host.recreate();
        PaymentMethodFragment withdraw = Screens.shown(host.get(), PaymentMethodFragment.class);
        assertEquals("Saca plata", withdraw.titleText.getText().toString());
        Screens.await(() -> withdraw.presencialText.getCurrentTextColor() == Color.WHITE ? withdraw : null, "in-person tab selected");
    }

    @Test
    public void inPersonPointsListFollowsTheChosenRadiusAndTypes() {
        PaymentMethodFragment tabs = shown(PaymentMethodFragment.class, R.id.content_frame);
        WelreLorFragment inPerson = inPersonAfterTheFirstFix(tabs);
        assertEquals(Color.WHITE, tabs.presencialText.getCurrentTextColor());
        inPerson.pointsButton.performClick();
        WelreLorListFragment list = shown(WelreLorListFragment.class, R.id.frameBimGoogle);
        // 5 km by default: the bodega (0.8 km) and the office (3.5 km), nearest first.
        assertEquals(List.of("Bodega Don Lucho", "Caja Centro"), Screens.await(() -> names(list, 2), "5 km list"));

        filter(inPerson, 0, true, true, "");
        assertEquals(List.of("Bodega Don Lucho"), Screens.await(() -> names(list, 1), "2 km list"));
        assertEquals("2", sent("radio_busqueda"));
        filter(inPerson, 2, true, false, "");
        Screens.await(() -> List.of("Bodega Don Lucho", "Minimarket Sol").equals(names(list, 2)), "11 km agents");
        assertEquals("[]", sent("tipo_entidad_oficina"));
        filter(inPerson, 1, false, true, "");
        Screens.await(() -> List.of("Caja Centro").equals(names(list, 1)), "5 km offices");
        assertEquals("[]", sent("tipo_entidad_agencia"));
    }

    @Test
    public void filterPanelCoversTheTabsAndTheSlidersFarEndIsElevenKm() {
        PaymentMethodFragment tabs = shown(PaymentMethodFragment.class, R.id.content_frame);
        WelreLorFragment inPerson = inPersonAfterTheFirstFix(tabs);
        inPerson.pointsButton.performClick();
        shown(WelreLorListFragment.class, R.id.frameBimGoogle);
        inPerson.filterToggleButton.performClick();
        List<String> texts = Screens.visibleTexts(home.getWindow().getDecorView());
        assertFalse(texts.contains("Volver") || texts.contains("Virtual") || texts.contains("Pon plata"));
        assertEquals("Filtros", tabs.titleText.getText().toString());
        inPerson.ratioSeekBar.setProgress(inPerson.ratioSeekBar.getMax());
        assertEquals(Color.parseColor("#563AB7"), inPerson.filterLabel11.getCurrentTextColor());
        inPerson.filterButton.performClick();
        Screens.await(() -> "11".equals(sent("radio_busqueda")), "the 11 km search");
    }

    @Test
    public void inPersonKeywordKeepsOnlyTheMatchingPoints() {
        WelreLorFragment inPerson = inPersonAfterTheFirstFix(shown(PaymentMethodFragment.class, R.id.content_frame));
        inPerson.pointsButton.performClick();
        WelreLorListFragment list = shown(WelreLorListFragment.class, R.id.frameBimGoogle);
        Screens.await(() -> names(list, 2), "5 km list");
        filter(inPerson, 2, true, true, "minimarket");
        Screens.await(() -> List.of("Minimarket Sol").equals(names(list, 1)), "the 11 km search to list only Minimarket Sol");
        assertEquals("minimarket", sent("direccion"));
    }

    @Test
    public void inPersonMapShowsAMarkerPerPointAndItsCard() {
        WelreLorFragment inPerson = inPersonAfterTheFirstFix(shown(PaymentMethodFragment.class, R.id.content_frame));
        inPerson.mapsButton.performClick();
        PointsMapSimpleFragment map = shown(PointsMapSimpleFragment.class, R.id.frameBimGoogle);
        ViewGroup board = Screens.await(() -> {
            ViewGroup b = (ViewGroup) map.getChildFragmentManager().findFragmentById(R.id.map).getView();
            return b != null && b.getChildCount() == 2 ? b : null;
        }, "two markers");
        View card = map.getView().findViewById(R.id.viewCardPointBim);
        assertEquals(View.GONE, card.getVisibility());
        java.util.ArrayList<View> pins = new java.util.ArrayList<>();
        board.findViewsWithText(pins, "1", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        pins.get(0).performClick();
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("Caja Centro", ((android.widget.TextView) map.getView().findViewById(R.id.labelCommerceName)).getText().toString());
        // The office lies south of the fix: drawn below the centre.
        assertTrue(pins.get(0).getTranslationY() > 0);
        board.performClick();
        assertEquals(View.GONE, card.getVisibility());
    }

    @Test
    public void noFixWithinFifteenSecondsEndsTheSearchWithAnError() {
        WelreLorFragment inPerson = inPersonAwaitingTheFix(shown(PaymentMethodFragment.class, R.id.content_frame));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(15));
        assertEquals("Ocurrió un inconveniente durante el proceso", Screens.awaitMessage());
        // The location request was withdrawn: a late fix loads nothing.
        feedTheFix();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.GONE, inPerson.mainContainer.getVisibility());
        assertFalse(server.requestKinds().contains(AddMoneyRequests.POINTS));
    }

    @Test
    public void deniedLocationIsExplainedAndLeadsToTheLocationSettings() {
        PaymentMethodFragment tabs = shown(PaymentMethodFragment.class, R.id.content_frame);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        VirtualPaymentFragment virtual = shown(VirtualPaymentFragment.class, R.id.frame);
        Screens.await(() -> virtual.appContainer.getVisibility() == View.VISIBLE, "the channels");
        tabs.presencialButton.performClick();
        WelreLorFragment inPerson = shown(WelreLorFragment.class, R.id.frame);
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked =
                Screens.await(() -> shadowOf(home).getLastRequestedPermission(), "the permission request");
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{android.content.pm.PackageManager.PERMISSION_DENIED, android.content.pm.PackageManager.PERMISSION_DENIED});
        androidx.appcompat.app.AlertDialog why = Screens.await(() -> {
            android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            return d instanceof androidx.appcompat.app.AlertDialog && d.isShowing() ? (androidx.appcompat.app.AlertDialog) d : null;
        }, "the explanation");
        assertEquals("Es necesario el permiso de ubicación para utilizar esta funcionalidad.",
                ((android.widget.TextView) why.findViewById(android.R.id.message)).getText().toString());
        why.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, Screens.awaitNextActivity().getAction());
        assertNull(inPerson.locationCallback);
    }

    private WelreLorFragment inPersonAwaitingTheFix(PaymentMethodFragment tabs) {
        VirtualPaymentFragment virtual = shown(VirtualPaymentFragment.class, R.id.frame);
        Screens.await(() -> virtual.appContainer.getVisibility() == View.VISIBLE, "the channels");
        tabs.presencialButton.performClick();
        WelreLorFragment inPerson = shown(WelreLorFragment.class, R.id.frame);
        Screens.await(() -> inPerson.locationCallback, "the location request");
        return inPerson;
    }

    /** The device's GPS reports a fix in central Lima (Robolectric's location manager). */
    private static void feedTheFix() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-12.0464);
        fix.setLongitude(-77.0428);
        fix.setTime(System.currentTimeMillis());
        LocationManager gps = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(gps).simulateLocation(fix);
    }

    /** Taps the in-person tab and feeds the device's GPS its first fix. */
    private WelreLorFragment inPersonAfterTheFirstFix(PaymentMethodFragment tabs) {
        WelreLorFragment inPerson = inPersonAwaitingTheFix(tabs);
        feedTheFix();
        Screens.await(() -> inPerson.mainContainer.getVisibility() == View.VISIBLE, "the points");
        assertEquals("-12.0464", sent("latitud"));
        return inPerson;
    }

    /** Opens the filter drawer, sets radius (seek bar 0/1/2), type switches and search text, applies. */
    private static void filter(WelreLorFragment inPerson, int radius, boolean agents, boolean offices, String search) {
        inPerson.filterToggleButton.performClick();
        inPerson.agentSwitch.setChecked(agents);
        inPerson.officeSwitch.setChecked(offices);
        inPerson.ratioSeekBar.setProgress(radius);
        inPerson.searchInput.setText(search);
        inPerson.filterButton.performClick();
    }

    private static String sent(String field) {
        return StandInServer.decode(server.lastBody(AddMoneyRequests.POINTS).get(field).getAsString());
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
