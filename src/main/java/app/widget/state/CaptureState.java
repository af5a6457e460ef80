/*
 * The constructor's mode selects the behaviour. Mode 0 stamps ITX on entry, and frames raise
 * "QRAdquisitionFinished" once ApH is more than 1000 past ITX. Any other mode clears qZL on entry.
 * It then builds a bitmap from the frame KUO when the configuration asks to show it after capture,
 * and otherwise raises "ShowFinished".
 */
package app.widget.state;

import android.graphics.Canvas;
import android.hardware.Camera;

import com.zaldedor.fphiwidgetcore.WidgetPreviewView;
import com.zaldedor.fphiwidgetcore.FPhiUtils;
import com.zaldedor.fphiwidgetcore.CapturedFrame;
import com.zaldedor.fphiwidgetcore.states.IWidgetState;
import com.zaldedor.sdk.imaging.ImageFormat;

public class CaptureState implements IWidgetState {
    public final int mode;

    public CaptureState(int mode) {        this.mode = mode;    }

    @Override
    public void onEnterState(WidgetPreviewView widget, String prevStateName) {
        switch (mode) {
            case 0:
                widget.ITX = System.currentTimeMillis();
                break;
            default:
                widget.qZL = false;

                if (widget.getConfiguration().getShowAfterCapture()) {
                    widget.nNE(widget.hMO);
                    // MBh(hMO) is a second attempt that runs only when nNE(hMO) left KUO null. If
                    // both leave it null, no bitmap is built and cXU keeps its earlier value.
                    if (widget.KUO == null)
                        widget.MBh(widget.hMO);

                    if (widget.KUO != null) {
                        CapturedFrame frame = widget.KUO;
                        if (frame.fht() == ImageFormat.YUV_NV21) {
                            // The bitmap is built from the NV21 data, using the sizes from YPs and
                            // Kcn, and is then rotated by the value from pJC. Any other image
                            // format throws.
                            widget.cXU = FPhiUtils.createBitmapFromYUV(frame.MBh(), frame.YPs(), frame.Kcn());
                            widget.cXU = FPhiUtils.RotateImage(widget.cXU, frame.pJC());
                        } else {
                            throw new AssertionError("NOT IMPLEMENTED!!");
                        }
                    }
                }
                else
                    widget.Fyh.pJC("ShowFinished");

                break;
        }
    }

    @Override
    public void onNewFrame(WidgetPreviewView widget, byte[] data, Camera camera) {
        switch (mode) {
            case 0:
                // For example, with ITX = 5000, ApH = 6001 raises the event and ApH = 6000 does
                // not.
                if (widget.ApH - widget.ITX > 1000)
                    widget.Fyh.pJC("QRAdquisitionFinished");
                break;
        }
    }

    @Override
    public void onDraw(WidgetPreviewView widget, Canvas canvas) {

    }

}
