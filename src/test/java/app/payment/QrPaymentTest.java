package app.payment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.zentelix.bim.R;
import com.zentelix.bim.inicio.newHomeMenuScreen.HomeDrawerActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.payment2.PaymentFragment;
import app.qr.QrScanFragment;
import points.ApiConfig;
import stubs.QrRequests;
import stubs.StandInServer;
import testsupport.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pay a purchase by QR from the "Paga compras" hub, and show my QR. The camera reader
 * (LectorQRActivity) is a device: the test answers the app's reader launch with the result the
 * reader returns (code 101, RESULT_LECTOR = the scanned text), which PaymentFragment routes on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrPaymentTest {
    private static final String DYNAMIC_QR = "00020101021226370011PE.IZIPAY0108PDPDYN015303604540535.006304A1B2";
    private static final String STATIC_QR = "00020101021126370011PE.IZIPAY0108PDPSTA0153036046304C3D4";
    private static StandInServer server;
    private HomeDrawerActivity home;
    private PaymentFragment hub;

    @BeforeClass
    public static void startServer() {
        server = new StandInServer().start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Luis (seed: PIN 2468, S/ 80.00) logs in and opens the "Paga compras" hub from the drawer. */
    @Before
    public void signedInOnPurchaseHub() {
        server.reset();
        ApiConfig.instance.baseUrl = server.url();
        home = Screens.loginToHome("51922222222", "2468");
        Screens.tapDrawer(home, "Paga compras");
        hub = shown(PaymentFragment.class);
    }

    @Test
    public void paysDynamicQrEndToEndAfterAWrongPinIsRefused() {
        scanWithIzipay(DYNAMIC_QR);
        QrPaymentFragment amount = shown(QrPaymentFragment.class);
        assertTrue(Screens.visibleTexts(amount.getView()).containsAll(java.util.List.of("Paga con Izipay", "Bodega Don Pepe", "977700001")));
        amount.referenceInput.setText("Pedido 7");
        amount.continueButton.performClick();
        DynamicQrFragment pin = shown(DynamicQrFragment.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pin.pinInput.setText("1357");
        pin.continueButton.performClick();
        assertEquals("Contraseña incorrecta. Te quedan 2 intentos.", dialogMessage());
        assertEquals("80.00", server.user("922222222").balance);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pin.pinInput.setText("2468");
        pin.continueButton.performClick();
        PayQrFinalStepFragment voucher = shown(PayQrFinalStepFragment.class);
        assertTrue(Screens.visibleTexts(voucher.getView()).containsAll(java.util.List.of("S/ 35.00", "Bodega Don Pepe", "Pedido 7")));
        assertEquals("45.00", server.user("922222222").balance);
        assertEquals("-35.00", server.user("922222222").movements.get(0).get("monto").getAsString());
        assertEquals("335.00", server.qr.merchantBalance("M1"));
        assertEquals("35.00", server.qr.merchantMovements("M1").get(0).get("monto").getAsString());
    }

    @Test
    public void staticQrRefusesAnAmountOutsideItsLimitsThenPaysTheTypedOne() {
        scanWithIzipay(STATIC_QR);
        PayStaticQrFragment form = shown(PayStaticQrFragment.class);
        form.amountInput.setText("250");
        form.continueButton.performClick();
        assertTrue(dialogMessage().startsWith("El monto ingresado debe estar entre S/ 1"));
        assertFalse(server.requestKinds().contains(QrRequests.AMOUNT));
        form.amountInput.setText("20");
        form.continueButton.performClick();
        StaticQrFragment pin = shown(StaticQrFragment.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pin.pinInput.setText("2468");
        pin.continueButton.performClick();
        shown(PayQrFinalStepFragment.class);
        assertEquals("60.00", server.user("922222222").balance);
        assertEquals("320.00", server.qr.merchantBalance("M1"));
    }

    /**
     * The drawn code is ZXing's QR of the user's text, module for module, outside the logo laid
     * over its centre. (With the resource logo, an opaque 24 px placeholder stretched to 107x42,
     * the error-correction level L the screen encodes with can't restore the covered modules, so
     * the whole bitmap is not decoded here.)
     */
    @Test
    public void myQrShowsTheUsersQrText() throws Exception {
        hub.myQrButton.performClick();
        QrScanFragment mine = shown(QrScanFragment.class);
        Bitmap bitmap = Screens.await(() -> mine.qrImage.getDrawable() instanceof BitmapDrawable
                ? ((BitmapDrawable) mine.qrImage.getDrawable()).getBitmap() : null, "my QR drawn");
        BitMatrix expected = new MultiFormatWriter().encode(server.qr.myQrText("51922222222"), BarcodeFormat.QR_CODE, 450, 450);
        int w = expected.getWidth(), h = expected.getHeight(), differing = 0;
        assertEquals(w + "x" + h, bitmap.getWidth() + "x" + bitmap.getHeight());
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                boolean underLogo = x >= (w - 107) / 2 && x < (w + 107) / 2 && y >= (h - 42) / 2 && y < (h + 42) / 2;
                if (!underLogo && (bitmap.getPixel(x, y) == Color.BLACK) != expected.get(x, y)) {
                    differing++;
                }
            }
        }
        assertEquals(0, differing);
    }

    /** My QR with the server out of reach: the alert shows, and the loading behind it is closed. */
    @Test
    public void myQrThatCannotConnectClosesItsLoading() {
        ApiConfig.instance.baseUrl = Screens.unreachableUrl();
        hub.myQrButton.performClick();
        assertEquals("Ocurrió un inconveniente durante el proceso", Screens.awaitMessage());
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    /** An Izipay code read from the Niubiz button: the reader the server names must be the one used. */
    @Test
    public void codeReadWithAnotherProvidersReaderIsRefused() {
        hub.niubizButton.performClick();
        ShadowActivity.IntentForResult reader = shadowOf(home).getNextStartedActivityForResult();
        shadowOf(home).receiveResult(reader.intent, 101, new Intent().putExtra("RESULT_LECTOR", DYNAMIC_QR));
        assertEquals("No usó el lector QR apropiado", dialogMessage());
        assertEquals(hub, home.getSupportFragmentManager().findFragmentById(R.id.content_frame));
    }

    /** Taps "Izipay"; the reader it opens comes back with the scanned text. */
    private void scanWithIzipay(String scanned) {
        hub.izipayButton.performClick();
        ShadowActivity.IntentForResult reader = shadowOf(home).getNextStartedActivityForResult();
        assertTrue(reader.intent.getComponent().getClassName().endsWith("LectorQRActivity"));
        shadowOf(home).receiveResult(reader.intent, 101, new Intent().putExtra("RESULT_LECTOR", scanned));
    }

    private <T extends Fragment> T shown(Class<T> type) {
        return Screens.shown(home, type);
    }

    /** The message of the dialog on screen, which is then closed. */
    private static String dialogMessage() {
        return Screens.awaitMessage();
    }
}
