/*
 * On entry, logs the state change, sets brightness to 1.0 and clears xfl. Each later frame passes
 * hpc and 30.0f to widget.MBh, and when that returns true it raises "Timeout" through Fyh.pJC.
 * onDraw draws nothing.
 */
package app.widget.state;

import android.graphics.Canvas;
import android.hardware.Camera;

import com.zaldedor.fphiwidgetcore.WidgetPreviewView;
import com.zaldedor.fphiwidgetcore.states.IWidgetState;

public class BrightnessResetState implements IWidgetState {

    @Override
    public void onEnterState(WidgetPreviewView widget, String prevStateName) {
        widget.fht("StateChange", prevStateName);

        widget.setBrightness(1.0f);
        widget.xfl = null;
    }

    @Override
    public void onNewFrame(WidgetPreviewView widget, byte[] data, Camera camera) {
        if (widget.MBh(widget.hpc, 30.0f)) {
            widget.Fyh.pJC("Timeout");
        }
    }

    @Override
    public void onDraw(WidgetPreviewView widget, Canvas canvas) {
    }

}
