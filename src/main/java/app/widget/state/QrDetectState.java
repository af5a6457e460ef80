/*
 * Scans each preview frame for a QR code with ZXing until one is accepted, then requests
 * QRDetectedTransitionFinished once more than 1000 ms have passed. oDo stays -1 until a code is
 * accepted and then holds the acceptance time, which stops further decoding. NDJ stamps each
 * decode attempt, and sAh records whether the attempt counts as acceptable. An optional ScH
 * validator filters the decoded text. ghX is set on entry and bounds the scan by a 60000 or 15000
 * limit that depends on MiX.
 */
package app.widget.state;

import android.graphics.Canvas;
import android.hardware.Camera;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.zaldedor.fphiwidgetcore.WidgetPreviewView;
import com.zaldedor.fphiwidgetcore.WidgetExceptionType;
import com.zaldedor.fphiwidgetcore.states.IWidgetState;

public class QrDetectState implements IWidgetState {
    @Override
    public void onNewFrame(WidgetPreviewView widgetView, byte[] bytes, Camera camera) {
        long timeout = widgetView.MiX ? 60000 : 15000;

        // Requesting Timeout does not return, so the rest of this frame is still processed.
        if ((widgetView.ApH - widgetView.ghX) > timeout) {
            widgetView.Fyh.pJC("Timeout");
        }

        if (widgetView.oDo == -1) {
            long auxTime = widgetView.soO;
            widgetView.soO = System.currentTimeMillis();
            widgetView.bzQ = widgetView.soO - auxTime;

            try {
                // Decode only a centered square of the preview frame
                float sizeFactor = 1.0f;
                // The crop is a centered square whose side is the shorter frame dimension; for 640
                // by 480 the side is 480, the left offset 80 and the top offset 0.
                int minDimen = Math.min(widgetView.PAu.width, widgetView.PAu.height);
                float maxSquareSize = minDimen / sizeFactor;
                int leftOffset = (int) (widgetView.PAu.width / 2f - maxSquareSize / 2);
                int topOffset = (int) (widgetView.PAu.height / 2f - maxSquareSize / 2);

                MultiFormatReader reader = new MultiFormatReader();
                BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(bytes, widgetView.PAu.width, widgetView.PAu.height, leftOffset, topOffset, (int) maxSquareSize, (int) maxSquareSize, false)));
                // With null hints the reader uses its default set of barcode formats.
                reader.setHints(null);
                Result result = reader.decode(bitmap);

                // Without a validator, any decoded text is accepted.
                if (widgetView.ScH != null) {
                    if (widgetView.ScH.isValidQR(result.getText())) {
                        widgetView.zQf = result.getText();
                        widgetView.oDo = System.currentTimeMillis();
                        widgetView.NDJ = System.currentTimeMillis();
                        widgetView.sAh = true;
                    } else {
                        widgetView.NDJ = System.currentTimeMillis();
                        widgetView.sAh = false;
                    }
                } else {
                    widgetView.zQf = result.getText();
                    widgetView.oDo = System.currentTimeMillis();
                    widgetView.NDJ = System.currentTimeMillis();
                    widgetView.sAh = true;
                }
            } catch (NotFoundException e) {
                widgetView.NDJ = System.currentTimeMillis();
                widgetView.sAh = true;
            } catch (NoClassDefFoundError e) {
                e.printStackTrace();
                widgetView.MBh(WidgetExceptionType.Unknown, e.getMessage());
                return;
            }
        }

        if (widgetView.oDo != -1 &&
                (widgetView.ApH - widgetView.oDo) > 1000) {
            widgetView.Fyh.pJC("QRDetectedTransitionFinished");
        }
    }

    @Override
    public void onDraw(WidgetPreviewView widgetView, Canvas canvas) {

    }

    @Override
    public void onEnterState(WidgetPreviewView widgetView, String reason) {
        widgetView.fht("StateChange", reason);
        // ghX marks the start time that the timeout in onNewFrame measures from.
        widgetView.ghX = System.currentTimeMillis();
    }
}
