/*
 * On entry, stops the preview of the current camera HXC, detaches its frame callback and releases
 * it. It then clears aQa, calls requestCamera(true) on mMJ and reruns surfaceChanged on vlj with
 * zero format and sizes. Frames raise "QRCameraChanged" once ZRJ exceeds 5.
 */
package app.widget.state;

import android.graphics.Canvas;
import android.hardware.Camera;

import com.zaldedor.fphiwidgetcore.WidgetPreviewView;
import com.zaldedor.fphiwidgetcore.states.IWidgetState;

public class CameraChangeState implements IWidgetState {

    @Override
    public void onEnterState(WidgetPreviewView widget, String prevStateName) {
        widget.HXC.stopPreview();
        widget.HXC.setPreviewCallback(null);
        widget.HXC.release();
        widget.aQa = false;
        widget.mMJ.requestCamera(true);
        widget.surfaceChanged(widget.vlj, 0,0,0);
    }

    @Override
    public void onNewFrame(WidgetPreviewView widget, byte[] data, Camera camera) {
        if(widget.ZRJ > 5)
            widget.Fyh.pJC("QRCameraChanged");
    }

    @Override
    public void onDraw(WidgetPreviewView widget, Canvas canvas) {
    }

}
