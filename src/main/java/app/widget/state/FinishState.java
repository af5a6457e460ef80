/*
 * Final state. On entry it logs the change, lets the screen turn off, resets brightness and
 * fetches a frame into KUO. It derives the result string SkO from the previous state's name and
 * serializes the attempt statistics as JSON text into oTo. Last it stops ZFs, releases aOX and
 * calls mMJ.onFinish when mMJ is set.
 */
package app.widget.state;

import android.app.Activity;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.view.WindowManager;

import com.zaldedor.fphiwidgetcore.WidgetPreviewView;
import com.zaldedor.fphiwidgetcore.states.IWidgetState;

public class FinishState implements IWidgetState {

    @Override
    public void onEnterState(WidgetPreviewView widget, String prevStateName) {
        widget.fht("StateChange", prevStateName);

        widget.tHX();

        widget.zks = true;

        if(widget.MiX)
            widget.hpc();

        widget.setBrightness(-1.0f);

        // Allow the screen to turn off again
        ((Activity)widget.getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        widget.nNE(widget.hMO);
        if (widget.KUO == null)
            widget.MBh(widget.hMO);

        // prevStateName is dereferenced here, so it must not be null. Any other name leaves SkO as
        // it was, which is "" if StartState set it.
        if (prevStateName.equals("UCTimeout")) {
            widget.SkO = "Timeout";
        } else if ("UCCancelByUser".equals(prevStateName)) {
            widget.SkO = "Canceled";
        }

        // Statistics: JSON creation
        long timeMillis = -1;

        // aSK stops being -1 once StabilizationState has recorded elapsed time. The open attempt
        // is then counted in Uav and appended to ivK. Movement time stays -1 unless both mhR and
        // yyi were set.
        if (widget.aSK != -1) {
            widget.Uav++;

            if (widget.mhR != -1 && widget.yyi != -1)
                timeMillis = widget.yyi - widget.mhR;

            // A comma goes in only when ivK already holds an entry. With nGa = 0 and Uav just
            // raised to 1, the sum is 1 and no comma is added.
            if (widget.nGa + widget.Uav > 1)
                widget.ivK = widget.ivK + ", ";

            widget.ivK = widget.ivK + "{ ";

            widget.ivK = widget.ivK + "\"Stabilizing time\": \""
                    + widget.aSK + "\", ";

            widget.ivK = widget.ivK + "\"Stabilized status\": \""
                    + widget.Hey + "\", ";

            widget.ivK = widget.ivK + "\"Movement time\": \""
                    + timeMillis + "\", ";

            widget.ivK = widget.ivK + "\"Movement status\": \""
                    + widget.JAZ + "\" ";

            widget.ivK = widget.ivK + "} ";
        }

        // oTo stays the empty string set by StartState when no attempt text was ever recorded.
        if (!widget.ivK.equals("")) {
            widget.oTo = "{ ";

            widget.oTo += "\"Timestamp\": \"" + widget.zOJ + "\", ";
            widget.oTo += "\"Language\": \"" + widget.tmO + "\", ";
            widget.oTo += "\"Successful attempts\": \"" + widget.nGa + "\", ";
            widget.oTo += "\"Failed attempts\": \"" + widget.Uav + "\", ";
            widget.oTo += "\"Attempts\": [ " + widget.ivK + "], ";
            widget.oTo += "\"Final result\": \"" + widget.SkO + "\" ";

            widget.oTo += "}";
        }

        widget.ZFs.stop();

        widget.aOX.release();

        if (widget.mMJ != null)
            widget.mMJ.onFinish();
    }

    @Override
    public void onNewFrame(WidgetPreviewView widget, byte[] data, Camera camera) {

    }

    @Override
    public void onDraw(WidgetPreviewView widget, Canvas canvas) {
    }

}
