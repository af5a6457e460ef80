/*
 * Stops the widget with the same steps as FinishedState. It sets zks to end extraction, restores
 * the display and window flags, and processes hMO. It then adds a final failed-attempt record when
 * aSK is set, writes the oTo summary, stops ZFs, releases aOX and calls onFinish.
 */
package app.widget.state;

import android.app.Activity;
import android.graphics.Canvas;
import android.hardware.Camera;

import com.zaldedor.fphiwidgetcore.WidgetPreviewView;
import com.zaldedor.fphiwidgetcore.WidgetPreviewListener;
import com.zaldedor.fphiwidgetcore.states.IWidgetState;

public class StoppedState implements IWidgetState {
    @Override
    public void onNewFrame(WidgetPreviewView widgetView, byte[] bytes, Camera camera) {

    }

    @Override
    public void onEnterState(WidgetPreviewView widgetView, String reason) {
        widgetView.fht("StateChange", reason);

        widgetView.tHX();
        // Setting zks makes any extraction worker leave its loop and stop the stream.
        widgetView.zks = true;

        if (widgetView.MiX){
            widgetView.hpc();
        }

        //Restore brightness level to what it was previously
        widgetView.setBrightness(-1);
        // The widget context must be an Activity for this cast to succeed.
        Activity activity = (Activity) widgetView.getContext();
        activity.getWindow()
                .clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        widgetView.nNE(widgetView.hMO);

        if(widgetView.KUO == null){
            widgetView.MBh(widgetView.hMO);
        }

        // A null reason would throw here, since equals is called on it directly.
        if (reason.equals("UCTimeout")){
            widgetView.SkO = "Timeout";
        }
        else if ("UCCancelByUser".equals(reason)){
            widgetView.SkO = "Canceled";
        }

        long movementTime = -1;
        if (widgetView.aSK != -1){
            widgetView.Uav++;
            // Movement time is the difference yyi minus mhR, used only when neither is -1.
            if (widgetView.mhR != -1 && widgetView.yyi != -1){
                movementTime = widgetView.yyi - widgetView.mhR;
            }
            // Adds the comma only when this record follows another; the first record, with nGa 0
            // and Uav 1, gets none.
            if (widgetView.nGa + widgetView.Uav > 1)
                widgetView.ivK += ", ";
            widgetView.ivK += "{ ";
            widgetView.ivK += "\"Stabilizing time\": \"" + widgetView.aSK + "\", ";
            widgetView.ivK += "\"Stabilized status\": \"" + widgetView.Hey + "\", ";
            widgetView.ivK += "\"Movement time\": \"" + movementTime + "\", ";
            widgetView.ivK += "\"Movement status\": \"" + widgetView.JAZ + "\" ";
            widgetView.ivK += "} ";
        }

        // The JSON text is assembled only when ivK already holds at least one attempt.
        if(!widgetView.ivK.equals("")){
            widgetView.oTo = "{ "
                    + "\"Timestamp\": \"" + widgetView.zOJ
                    + "\", \"Language\": \"" + widgetView.tmO
                    + "\", \"Successful attempts\": \"" + widgetView.nGa
                    + "\", \"Failed attempts\": \"" + widgetView.Uav
                    + "\", \"Attempts\": [ " + widgetView.ivK
                    + "], \"Final result\": \"" + widgetView.SkO + "\" }";
        }

        widgetView.ZFs.stop();
        widgetView.aOX.release();

        WidgetPreviewListener listener = widgetView.mMJ;
        // onFinish runs last, after the camera-related objects are stopped and released.
        if(listener != null) {
            listener.onFinish();
        }
    }

    @Override
    public void onDraw(WidgetPreviewView widgetView, Canvas canvas) {

    }
}
