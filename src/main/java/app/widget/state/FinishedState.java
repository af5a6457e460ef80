/*
 * Ends the widget session and reports it. On entry, the state change is logged, zks is set so any
 * extraction worker stops, and screen brightness and the keep-screen-on flag are restored. The
 * collected frames are then passed to nNE, and to MBh when KUO is null. Timing data is appended as
 * a final failed attempt, the attempt summary is assembled into oTo, and ZFs and aOX are shut down
 * before the listener's onFinish runs. The body matches StoppedState line for line.
 */
package app.widget.state;

import android.app.Activity;
import android.graphics.Canvas;
import android.hardware.Camera;

import com.zaldedor.fphiwidgetcore.WidgetPreviewView;
import com.zaldedor.fphiwidgetcore.WidgetPreviewListener;
import com.zaldedor.fphiwidgetcore.states.IWidgetState;

public class FinishedState implements IWidgetState {
    @Override
    public void onNewFrame(WidgetPreviewView widgetView, byte[] bytes, Camera camera) {

    }

    @Override
    public void onEnterState(WidgetPreviewView widgetView, String reason) {
        widgetView.fht("StateChange", reason);

        widgetView.tHX();
        widgetView.zks = true;

        if (widgetView.MiX){
            widgetView.hpc();
        }

        //Restore brightness level to what it was previously
        widgetView.setBrightness(-1);
        // The view's context must be an Activity, or this cast throws ClassCastException.
        Activity activity = (Activity) widgetView.getContext();
        activity.getWindow()
                .clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        widgetView.nNE(widgetView.hMO);

        if(widgetView.KUO == null){
            widgetView.MBh(widgetView.hMO);
        }

        // reason must be non-null here because equals is called on it; other reasons leave SkO
        // unchanged.
        if (reason.equals("UCTimeout")){
            widgetView.SkO = "Timeout";
        }
        else if ("UCCancelByUser".equals(reason)){
            widgetView.SkO = "Canceled";
        }

        long movementTime = -1;
        // Only when aSK is not -1 is the attempt counted as failed and recorded; movement time
        // stays -1 unless both mhR and yyi are set, for example mhR 1000 and yyi 1800 give 800.
        if (widgetView.aSK != -1){
            widgetView.Uav++;
            if (widgetView.mhR != -1 && widgetView.yyi != -1){
                movementTime = widgetView.yyi - widgetView.mhR;
            }
            // A separator is needed when an earlier entry exists: with nGa 1 and Uav 1 the sum is
            // 2, so ", " precedes the new record.
            if (widgetView.nGa + widgetView.Uav > 1)
                widgetView.ivK += ", ";
            widgetView.ivK += "{ ";
            widgetView.ivK += "\"Stabilizing time\": \"" + widgetView.aSK + "\", ";
            widgetView.ivK += "\"Stabilized status\": \"" + widgetView.Hey + "\", ";
            widgetView.ivK += "\"Movement time\": \"" + movementTime + "\", ";
            widgetView.ivK += "\"Movement status\": \"" + widgetView.JAZ + "\" ";
            widgetView.ivK += "} ";
        }

        // oTo is rebuilt only when at least one attempt record exists; otherwise its previous
        // value stays.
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
        if(listener != null) {
            listener.onFinish();
        }
    }

    @Override
    public void onDraw(WidgetPreviewView widgetView, Canvas canvas) {

    }
}
