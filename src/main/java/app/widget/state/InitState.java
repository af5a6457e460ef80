/*
 * On entry, restores brightness to 1.0, empties hMO and drops KUO and the bitmap cXU. It also
 * creates a new FrameQualityAnalyzer sized from PAu's width and height. Frames raise "Timer" only
 * once wDd is non-null, and while it is null each frame does nothing.
 */
package app.widget.state;

import android.graphics.Canvas;
import android.hardware.Camera;

import com.zaldedor.fphiwidgetcore.WidgetPreviewView;
import com.zaldedor.fphiwidgetcore.FrameQualityAnalyzer;
import com.zaldedor.fphiwidgetcore.states.IWidgetState;

public class InitState implements IWidgetState {

    @Override
    public void onEnterState(WidgetPreviewView widget, String prevStateName) {
        widget.setBrightness(1.0f);
        widget.hMO.clear();
        widget.KUO = null;
        widget.cXU = null;
        widget.LjG = new FrameQualityAnalyzer( widget.PAu.width,
                widget.PAu.height );
    }

    @Override
    public void onNewFrame(WidgetPreviewView widget, byte[] data, Camera camera)
    {
        if(widget.wDd != null)
            widget.Fyh.pJC("Timer");
    }

    @Override
    public void onDraw(WidgetPreviewView widget, Canvas canvas) {

    }

}
