package movements;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.zentelix.bim.R;
import com.zentelix.bim.inicio.newHomeMenuScreen.HomeDrawerActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import points.ApiConfig;
import stubs.StandInServer;
import testsupport.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Home "Ver movimientos": the user's movements listed with their amounts; the balance eye. */
@RunWith(RobolectricTestRunner.class)
public class MovementsTest {
    private static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = new StandInServer().start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Luis signed in (what a PIN login leaves in DeviceInfo, as in SendMoneyTest) with these
     * movements (type, amount) recorded today, taps "Ver movimientos" on home. */
    private static MovementsFragment openMovements(String... typeAmount) {
        server.reset();
        ApiConfig.instance.baseUrl = server.url();
        for (int i = 0; i < typeAmount.length; i += 2) {
            JsonObject m = new JsonObject();
            m.addProperty("id_tran", "0000123" + i);
            m.addProperty("fecha", new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.ROOT).format(new Date()));
            m.addProperty("tipo", typeAmount[i]);
            m.addProperty("monto", typeAmount[i + 1]);
            server.user("922222222").movements.add(m);
        }
        Screens.signInLuis();
        HomeDrawerActivity home = Robolectric.buildActivity(HomeDrawerActivity.class).setup().get();
        Screens.<View>await(() -> home.findViewById(R.id.tvMovimientos), "home").performClick();
        return Screens.await(() -> {
            Fragment f = home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
            return f instanceof MovementsFragment && f.getView() != null ? (MovementsFragment) f : null;
        }, "the movements screen");
    }

    /** The amounts the list shows once it holds this many rows (the first row is read on screen). */
    private static List<String> listed(MovementsFragment screen, int rows) {
        Screens.await(() -> screen.recyclerView.getVisibility() == View.VISIBLE
                && screen.movements.size() == rows && screen.recyclerView.getChildCount() > 0, rows + " movements listed");
        assertTrue(Screens.visibleTexts(screen.recyclerView.getChildAt(0)).contains(screen.movements.get(0).amount));
        return screen.movements.stream().map(m -> m.amount).collect(java.util.stream.Collectors.toList());
    }

    @Test
    public void listsTransferFromHomeAndRevealsBalance() {
        MovementsFragment screen = openMovements("MANDAR_PLATA", "-25.00");
        assertTrue(listed(screen, 1).contains("-25.00"));
        assertTrue(screen.filters.stream().anyMatch(f -> f.name.equals("MANDAR_PLATA")));
        screen.ojo.performClick();
        Screens.await(() -> ((TextView) screen.getView().findViewById(R.id.labelBalance)).getText().toString()
                .equals("S/ 80.00"), "the balance to show");
    }

    @Test
    public void tappedMovementOpensItsDetail() {
        MovementsFragment screen = openMovements("MANDAR_PLATA", "-25.00");
        listed(screen, 1);
        androidx.fragment.app.FragmentActivity home = screen.requireActivity();
        screen.recyclerView.getChildAt(0).performClick();
        DetailFragment detail = Screens.await(() -> {
            Fragment f = home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
            return f instanceof DetailFragment && ((DetailFragment) f).contentLayout.getVisibility() == View.VISIBLE ? (DetailFragment) f : null;
        }, "the movement's detail");
        assertEquals("-25.00", detail.amountText.getText().toString());
        assertEquals("00001230", detail.transactionIdText.getText().toString());
        assertEquals("51922222222", detail.originText.getText().toString());
    }

    @Test
    public void typeFilterReloadsOnlyThatType() {
        MovementsFragment screen = openMovements("MANDAR_PLATA", "-25.00", "PAGAR_COMPRA", "-10.00");
        assertTrue(listed(screen, 2).containsAll(List.of("-25.00", "-10.00")));
        screen.filtro.performClick();
        int at = screen.filters.stream().map(f -> f.name).collect(java.util.stream.Collectors.toList()).indexOf("PAGAR_COMPRA");
        screen.recViewFilters.scrollToPosition(at);
        View row = Screens.await(() -> screen.recViewFilters.findViewHolderForAdapterPosition(at), "the PAGAR_COMPRA row").itemView;
        assertTrue(Screens.visibleTexts(row).contains("PAGAR_COMPRA"));
        row.findViewById(R.id.swt).performClick();
        screen.getActivity().findViewById(R.id.btnFiltrar).performClick();
        assertEquals("Filtros(1)", screen.filtro.getText().toString());
        List<String> texts = listed(screen, 1);
        assertTrue(texts.contains("-10.00"));
        assertFalse(texts.contains("-25.00"));
    }

    @Test
    public void dayFilterListsThatDayAndMonthFilterOpensItsPicker() {
        MovementsFragment screen = openMovements("MANDAR_PLATA", "-25.00");
        listed(screen, 1);
        java.util.Calendar yesterday = java.util.Calendar.getInstance();
        yesterday.add(java.util.Calendar.DAY_OF_MONTH, -1);
        addTopUp("00009999", yesterday);
        screen.swtfecha.setChecked(true);
        android.app.DatePickerDialog day = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        day.updateDate(yesterday.get(java.util.Calendar.YEAR), yesterday.get(java.util.Calendar.MONTH),
                yesterday.get(java.util.Calendar.DAY_OF_MONTH));
        day.getButton(android.app.DatePickerDialog.BUTTON_POSITIVE).performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); // the button's message
        screen.getActivity().findViewById(R.id.btnFiltrar).performClick();
        assertEquals("Filtros(1)", screen.filtro.getText().toString());
        assertEquals(List.of("-10.00"), listed(screen, 1));
        screen.swtfechaMY.setChecked(true);
        android.app.AlertDialog month = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Seleccionar Fecha", org.robolectric.Shadows.shadowOf(month).getTitle().toString());
        assertFalse(screen.swtfecha.isChecked());
    }

    @Test
    public void monthFilterListsThatMonth() {
        MovementsFragment screen = openMovements("MANDAR_PLATA", "-25.00");
        listed(screen, 1);
        java.util.Calendar earlier = java.util.Calendar.getInstance();
        earlier.add(java.util.Calendar.MONTH, -2);
        addTopUp("00008888", earlier);
        screen.swtfechaMY.setChecked(true);
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(screen.swtfechaMY.isChecked()); // no month picked: no date filter
        org.junit.Assert.assertNull(screen.fecha1);
        screen.swtfechaMY.setChecked(true);
        android.app.AlertDialog month = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        android.view.ViewGroup wheels = (android.view.ViewGroup) ((android.view.ViewGroup) month.findViewById(android.R.id.custom)).getChildAt(0);
        ((android.widget.NumberPicker) wheels.getChildAt(0)).setValue(earlier.get(java.util.Calendar.MONTH));
        ((android.widget.NumberPicker) wheels.getChildAt(1)).setValue(earlier.get(java.util.Calendar.YEAR));
        month.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); // the button's message
        assertEquals("Por " + (earlier.get(java.util.Calendar.MONTH) + 1) + "/" + earlier.get(java.util.Calendar.YEAR),
                screen.fechaMovimientos.getText().toString());
        screen.getActivity().findViewById(R.id.btnFiltrar).performClick();
        assertEquals(List.of("-10.00"), listed(screen, 1));
    }

    /** Luis paid a S/ 10.00 phone top-up (RECARGA) on this date, in the stand-in. */
    private static void addTopUp(String id, java.util.Calendar when) {
        JsonObject m = new JsonObject();
        m.addProperty("id_tran", id);
        m.addProperty("fecha", new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.ROOT).format(when.getTime()));
        m.addProperty("tipo", "RECARGA");
        m.addProperty("monto", "-10.00");
        server.user("922222222").movements.add(m);
    }
}
