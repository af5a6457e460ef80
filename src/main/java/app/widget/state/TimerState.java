/*
 * The constructor's mode selects the deadline. On entry both modes reset gGw to -1 and copy RJP
 * into TwV. On each frame, mode 0 raises "Timer" once ApH passes TwV, and any other mode raises it
 * once ApH passes meu.
 */
package app.widget.state;

import android.graphics.Canvas;
import android.hardware.Camera;

import com.zaldedor.fphiwidgetcore.WidgetPreviewView;
import com.zaldedor.fphiwidgetcore.states.IWidgetState;

public class TimerState implements IWidgetState {
    public final int mode;

    public TimerState(int mode) {        this.mode = mode;    }

    @Override
    public void onEnterState(WidgetPreviewView widget, String prevStateName) {
        switch(mode) {
            case 0:
                widget.gGw = -1L;
                widget.TwV = widget.RJP;
                break;
            default:
                widget.gGw = -1L;
                widget.TwV = widget.RJP;
                break;
        }
    }

    @Override
    public void onNewFrame(WidgetPreviewView widget, byte[] data, Camera camera) {
        switch (mode) {
            case 0:
                // The comparison is strict. With TwV = 3000, ApH = 3000 does not raise "Timer" and
                // 3001 does.
                if (widget.ApH - widget.TwV > 0)
                    widget.Fyh.pJC("Timer");
                break;
            default:
                if (widget.ApH - widget.meu > 0)
                    widget.Fyh.pJC("Timer");
        }
    }

    @Override
    public void onDraw(WidgetPreviewView widget, Canvas canvas) {

    }

}
