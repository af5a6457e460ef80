package com.zentelix.bim.pagarServicio.favoritos;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zentelix.bim.R;
import com.zentelix.bim.inicio.newHomeMenuScreen.HomeDrawerActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;

import app.favorites2.AddFavoriteFragment;
import app.voucher.PaymentPinFragment;
import app.voucher.ServiceDebtFragment;
import app.voucher.VoucherFragment;
import points.ApiConfig;
import stubs.FavoriteRequests;
import stubs.StandInServer;
import testsupport.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Favourite services: list, pay from one, drop and save it from the voucher, rename (not empty),
 * delete after confirming. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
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

    /** Ana (seed: PIN 123456, S/ 150.50, two favourites) logs in and opens her favourites. */
    @Before
    public void onFavourites() {
        server.reset();
        ApiConfig.instance.baseUrl = server.url();
        home = Screens.loginToHome("51911111111", "123456");
        home.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, app.registry.MenuRegistry.instance().fragmentFor("Favoritos")).commit();
    }

    @Test
    public void paysAFavouriteThenItsVoucherDropsAndSavesItAgain() {
        RecyclerView list = rows();
        assertTrue(Screens.visibleTexts(list.getChildAt(0)).containsAll(List.of("Agua de casa", "Sedapal", "Código de pago: 1234567")));
        list.getChildAt(0).findViewById(R.id.containerFavData).performClick();
        ServiceDebtFragment debt = shown(ServiceDebtFragment.class);
        assertEquals("Agua de casa", debt.favoriteLabel.getText().toString());
        Screens.await(() -> debt.debtList.getChildCount() > 0, "the receipts");
        debt.debtList.getChildAt(0).findViewById(R.id.btnSelect).performClick();
        debt.continueButton.performClick();
        PaymentPinFragment pin = shown(PaymentPinFragment.class);
        pin.pinInput.setText("123456");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        pin.continueButton.performClick();
        VoucherFragment voucher = shown(VoucherFragment.class);
        assertEquals("104.00", server.user("911111111").balance);
        assertTrue(server.services.debts("P101", "1234567").isEmpty());
        assertEquals("Quitar de favoritos", voucher.favLabel.getText().toString());
        voucher.favLabel.performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        Screens.await(() -> "Agregar a favoritos".equals(voucher.favLabel.getText().toString()), "the add label");
        assertEquals(1, server.services.favorites.of("51911111111").size());
        voucher.favLabel.performClick();
        AddFavoriteFragment add = shown(AddFavoriteFragment.class);
        add.saveButton.performClick();
        assertEquals("Ingresa un nombre", dialogText());
        add.nameInput.setText("Agua Lima");
        add.saveButton.performClick();
        VoucherFragment back = shown(VoucherFragment.class);
        assertEquals("Quitar de favoritos", back.favLabel.getText().toString());
        assertEquals("Agua Lima", server.services.favorites.of("51911111111").get(1).get("nombre_servicio").getAsString());
    }

    @Test
    public void renameRefusesAnEmptyNameAndSavesANewOne() {
        rows().getChildAt(0).findViewById(R.id.ivEdit).performClick();
        EditarFavoritoFragment edit = shown(EditarFavoritoFragment.class);
        assertEquals("1234567", edit.paymentCodeLabel.getText().toString());
        edit.nameInput.setText("");
        edit.saveButton.performClick();
        Screens.await(() -> true, "idle");
        assertEquals(edit, home.getSupportFragmentManager().findFragmentById(R.id.content_frame));
        assertFalse(server.requestKinds().contains(FavoriteRequests.SAVE));
        edit.nameInput.setText("Agua Miraflores");
        edit.saveButton.performClick();
        RecyclerView list = Screens.await(() -> {
            RecyclerView l = shown(ListarFavoritosFragment.class).favoritesList;
            return l.getChildCount() > 0 && Screens.visibleTexts(l).contains("Agua Miraflores") ? l : null;
        }, "the renamed favourite");
        assertTrue(Screens.visibleTexts(list).contains("Luz de mamá"));
        assertEquals("Agua Miraflores", server.services.favorites.of("51911111111").get(0).get("nombre_servicio").getAsString());
    }

    @Test
    public void deleteAsksFirstAndRemovesOnlyAfterConfirming() {
        rows().getChildAt(1).findViewById(R.id.ivEdit).performClick();
        EditarFavoritoFragment edit = shown(EditarFavoritoFragment.class);
        edit.deleteLabel.performClick();
        assertEquals("¿Deseas eliminar este favorito?", answer(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(2, server.services.favorites.of("51911111111").size());
        edit.deleteLabel.performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        Screens.await(() -> {
            RecyclerView l = shown(ListarFavoritosFragment.class).favoritesList;
            return l.getAdapter() != null && l.getAdapter().getItemCount() == 1 && l.getChildCount() == 1;
        }, "the list without it");
        List<JsonObject> left = server.services.favorites.of("51911111111");
        assertEquals(1, left.size());
        assertEquals("Agua de casa", left.get(0).get("nombre_servicio").getAsString());
    }

    private RecyclerView rows() {
        return Screens.await(() -> {
            RecyclerView l = shown(ListarFavoritosFragment.class).favoritesList;
            return l.getChildCount() == 2 ? l : null;
        }, "the favourites");
    }

    private <T extends Fragment> T shown(Class<T> type) {
        return Screens.shown(home, type);
    }

    /** The message of the dialog on screen, which is then closed. */
    private static String dialogText() {
        Dialog d = Screens.await(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            return latest instanceof AlertDialog && latest.isShowing() ? latest : null;
        }, "a message");
        String message = ((TextView) d.findViewById(android.R.id.message)).getText().toString();
        d.dismiss();
        return message;
    }

    /** Presses a button of the dialog on screen; returns its message. */
    private static String answer(int button) {
        Dialog d = Screens.await(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            return latest instanceof AlertDialog && latest.isShowing() ? latest : null;
        }, "a dialog");
        String message = ((TextView) d.findViewById(android.R.id.message)).getText().toString();
        ((AlertDialog) d).getButton(button).performClick();
        return message;
    }
}
