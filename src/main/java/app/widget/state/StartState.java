/*
 * Opening state. On entry it logs the change, keeps the screen on and sets the passive flag fYJ.
 * It zeroes the statistics that FinishState later serializes and loads any configured views and
 * translations into vRp. Last it logs the device info and widget version through fht and the
 * version through Log.
 */
package app.widget.state;

import android.app.Activity;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.util.Log;
import android.view.WindowManager;

import com.zaldedor.fphiwidgetcore.WidgetPreviewView;
import com.zaldedor.fphiwidgetcore.WidgetConfiguration;
import com.zaldedor.fphiwidgetcore.states.IWidgetState;

public class StartState implements IWidgetState {

    @Override
    public void onEnterState(WidgetPreviewView widget, String prevStateName) {
        widget.fht("StateChange", prevStateName);

        // Keep the screen on
        ((Activity) widget.getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        String passive = widget.getConfiguration().getParam("isPassive");
        // Only the exact value "y" enables passive mode, and a missing or different value leaves
        // fYJ false.
        widget.fYJ = passive != null && passive.equals("y");

        // STATISTICS INITIALIZATION
        for (int i = 0; i < 50; i++)
            widget.yCf[i] = 0;
        // Both arrays are cleared over 50 slots, which matches the 0 to 49 bound
        // StabilizationState checks before it increments yCf.
        for (int i = 0; i < 50; i++)
            widget.FRi[i] = 0;

        // zOJ is the start time in whole seconds and becomes the JSON Timestamp in FinishState.
        // The counters and the three strings start empty so that a new attempt list begins.
        widget.zOJ = System.currentTimeMillis() / 1000;
        widget.tmO = widget.vRp.getLanguage();
        widget.nGa = 0;
        widget.Uav = 0;
        widget.SkO = "";
        widget.ivK = "";
        widget.oTo = "";

        String viewsContent = widget.getConfiguration().getViewsContent();

        if (viewsContent != null && !viewsContent.isEmpty()) {
            widget.vRp.readWidgetXMLinDOM(viewsContent);
        }

        String translationsContent = widget.getConfiguration().getTranslationsContent();
        if (translationsContent != null && !translationsContent.isEmpty()) {
            widget.vRp.readLocalizedStringsInDOM(translationsContent);
        }

        widget.fht("System", widget.getDeviceInfo());

        String version = WidgetConfiguration.getWidgetVersion();
        widget.fht("Version", version);
        Log.i("FPhiWidget", "Widget version: " + version);
    }

    @Override
    public void onNewFrame(WidgetPreviewView widget, byte[] data, Camera camera) {

    }

    @Override
    public void onDraw(WidgetPreviewView widget, Canvas canvas) {

    }

}
