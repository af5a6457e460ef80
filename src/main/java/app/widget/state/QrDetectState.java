package app.widget.state;

import android.graphics.Canvas;
import android.hardware.Camera;

import androidx.appcompat.widget.h_2;
import barcode.BarcodeReader;
import barcode.DecodeResult;
import barcode.NotFoundException;
import barcode.YuvLuminanceSource;
import binarizer.ImageBinarizer;
import com.zaldedor.fphiwidgetcore.AZv;
import com.zaldedor.fphiwidgetcore.WidgetExceptionType;
import com.zaldedor.fphiwidgetcore.states.IWidgetState;

public class QrDetectState implements IWidgetState {
    @Override
    public void onNewFrame(AZv widgetView, byte[] bytes, Camera camera) {
        // The limit is 60 s when MiX is set and 15 s otherwise, measured from ghX, which is set on
        // entry.
        long timeout = widgetView.MiX ? 60000 : 15000;

        if ((widgetView.ApH - widgetView.ghX) > timeout) {
            widgetView.Fyh.pJC("Timeout");
        }

        // oDo stays -1 until a QR text is accepted; after that, no more frames are decoded.
        if (widgetView.oDo == -1) {
            long auxTime = widgetView.soO;
            widgetView.soO = System.currentTimeMillis();
            widgetView.bzQ = widgetView.soO - auxTime;

            try {
                // Decode only a centered square of the preview frame
                float sizeFactor = 1.0f;
                int minDimen = Math.min(widgetView.PAu.width, widgetView.PAu.height);
                float maxSquareSize = minDimen / sizeFactor;
                int leftOffset = (int) (widgetView.PAu.width / 2f - maxSquareSize / 2);
                int topOffset = (int) (widgetView.PAu.height / 2f - maxSquareSize / 2);

                BarcodeReader reader = new BarcodeReader();
                h_2 bitmap = new h_2(new ImageBinarizer(new YuvLuminanceSource(bytes, widgetView.PAu.width, widgetView.PAu.height, leftOffset, topOffset, (int) maxSquareSize, (int) maxSquareSize, false)));
                reader.setHints(null);
                DecodeResult result = reader.decode(bitmap);

                // When ScH is set, the text must pass isValidQR. A rejected text leaves oDo at -1,
                // so scanning continues with sAh false.
                if (widgetView.ScH != null) {
                    if (widgetView.ScH.isValidQR(result.text)) {
                        widgetView.zQf = result.text;
                        widgetView.oDo = System.currentTimeMillis();
                        widgetView.NDJ = System.currentTimeMillis();
                        widgetView.sAh = true;
                    } else {
                        widgetView.NDJ = System.currentTimeMillis();
                        widgetView.sAh = false;
                    }
                } else {
                    widgetView.zQf = result.text;
                    widgetView.oDo = System.currentTimeMillis();
                    widgetView.NDJ = System.currentTimeMillis();
                    widgetView.sAh = true;
                }
            } catch (NotFoundException e) {
                // Finding no code still sets sAh true; only a rejected text sets it false.
                widgetView.NDJ = System.currentTimeMillis();
                widgetView.sAh = true;
            } catch (NoClassDefFoundError e) {
                e.printStackTrace();
                widgetView.MBh(WidgetExceptionType.Unknown, e.getMessage());
                return;
            }
        }

        // The transition fires only once more than 1000 ms have passed since the text was
        // accepted.
        if (widgetView.oDo != -1 &&
                (widgetView.ApH - widgetView.oDo) > 1000) {
            widgetView.Fyh.pJC("QRDetectedTransitionFinished");
        }
    }

    @Override
    public void onDraw(AZv widgetView, Canvas canvas) {

    }

    @Override
    public void onEnterState(AZv widgetView, String reason) {
        widgetView.fht("StateChange", reason);
        widgetView.ghX = System.currentTimeMillis();
    }
}
