/*
 * Runs on the UI thread with the TextResponse that QrRequestTask fetched. In mode 0, a "COMPLETED"
 * status hides the loading dialog and encodes the response text as a 450-pixel QR code into an
 * ARGB bitmap. It then centres a scaled logo on it with QrScanFragment.overlayBitmap and shows the
 * result in qrImage. Any other status hides the dialog and posts BackgroundTask kind 25. An
 * encoding failure re-runs this class in mode 1, which alerts the response's message with
 * DispatchCallable kind 8.
 */
package app.qr;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.zentelix.bim.R;

import app.messages.TextResponse;
import app.navigation.DispatchCallable;
import app.task.BackgroundTask;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.MultiFormatWriter;

import java.util.Objects;

public final class QrDisplayTask implements Runnable {
    public final int mode;
    public final QrScanFragment fragment;
    public final TextResponse result;

    public QrDisplayTask(QrScanFragment fragment, TextResponse textResponse, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.result = textResponse;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                QrScanFragment qrScanFragment = this.fragment;
                TextResponse textResponse = this.result;
                Objects.requireNonNull(qrScanFragment);
                // An exact, case-sensitive match.
                if (textResponse.getStatus().equals("COMPLETED")) {
                    qrScanFragment.dialogs.hideLoading();

                    try {
                        MultiFormatWriter clickGuard = new MultiFormatWriter();
                        String text = textResponse.getText();
                        BarcodeFormat barcodeFormat = BarcodeFormat.QR_CODE;
                        int width = 450;
                        int height = 450;
                        // No hints are passed. The matrix's real size is read back below rather
                        // than assumed to be 450 by 450.
                        BitMatrix bitMatrix = clickGuard.encode(text, barcodeFormat, width, height, null);
                        int matrixWidth = bitMatrix.getWidth();
                        int matrixHeight = bitMatrix.getHeight();
                        // Pixels are stored row by row, at index y * width + x. With width 450,
                        // pixel (3, 2) lands at 903.
                        int[] pixels = new int[matrixWidth * matrixHeight];
                        for (int y = 0; y < matrixHeight; y++) {
                            int offset = y * matrixWidth;
                            for (int x = 0; x < matrixWidth; x++) {
                                // As ARGB ints, -16777216 is 0xFF000000, opaque black for a set
                                // module, and -1 is 0xFFFFFFFF, opaque white.
                                pixels[offset + x] = (bitMatrix.get(x, y) ? -16777216 : -1);
                            }
                        }
                        Bitmap bitmap = Bitmap.createBitmap(matrixWidth, matrixHeight, Bitmap.Config.ARGB_8888);
                        // A stride of matrixWidth matches the row-major layout built above.
                        bitmap.setPixels(pixels, 0, matrixWidth, 0, 0, matrixWidth, matrixHeight);

                        // AGREGANDO EL LOGO BIM AL QR
                        Bitmap bimBitmap = BitmapFactory.decodeResource(qrScanFragment.getResources(), R.drawable.logo_bim);
                        int newWidth = 107; // nuevo ancho deseado
                        int newHeight = 42; // nuevo alto deseado
                        // Scaled to 107 by 42 without filtering. On a 450-pixel code,
                        // overlayBitmap puts its top-left corner at (171, 204).
                        Bitmap bimBitmap2 = Bitmap.createScaledBitmap(bimBitmap, newWidth, newHeight, false);
                        Bitmap bitmap2 = qrScanFragment.overlayBitmap(bimBitmap2, bitmap);

                        qrScanFragment.qrImage.setImageBitmap(bitmap2);
                        qrScanFragment.qrImage.setVisibility(View.VISIBLE);
                    } catch (WriterException e) {
                        e.printStackTrace();
                        // This already runs on the UI thread, where runOnUiThread executes the
                        // mode-1 task at once.
                        qrScanFragment.getActivity().runOnUiThread(new QrDisplayTask(qrScanFragment, textResponse, 1));
                    }
                } else {
                    qrScanFragment.dialogs.hideLoading();
                    qrScanFragment.getActivity().runOnUiThread(new BackgroundTask(qrScanFragment, textResponse, 25));
                }
                return;
            default:
                QrScanFragment failedFragment = this.fragment;
                TextResponse failedResponse = this.result;
                failedFragment.dialogs.hideLoading();
                // The alert shows the server's message, with DispatchCallable kind 8 as the action
                // passed to showAlert.
                failedFragment.dialogs.showAlert(failedFragment.getContext(), failedResponse.getMessage(), new DispatchCallable(failedFragment, 8));
                return;
        }
    }
}
