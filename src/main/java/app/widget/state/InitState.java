package app.widget.state;

import android.graphics.Canvas;
import android.hardware.Camera;

import com.zaldedor.fphiwidgetcore.AZv;
import com.zaldedor.fphiwidgetcore.bxx;
import com.zaldedor.fphiwidgetcore.states.IWidgetState;

public class InitState implements IWidgetState {

    @Override
    public void onEnterState(AZv widget, String prevStateName) {
        widget.setBrightness(1.0f);
        widget.hMO.clear();
        widget.KUO = null;
        widget.cXU = null;
        // LjG is rebuilt at the preview size, so the score tracking in StabilizationState starts
        // fresh.
        widget.LjG = new bxx( widget.PAu.width,
                widget.PAu.height );
    }

    @Override
    public void onNewFrame(AZv widget, byte[] data, Camera camera)
    {
        // Stays in this state until wDd exists, then raises "Timer" on each frame.
        if(widget.wDd != null)
            widget.Fyh.pJC("Timer");
    }

    @Override
    public void onDraw(AZv widget, Canvas canvas) {

    }

}
