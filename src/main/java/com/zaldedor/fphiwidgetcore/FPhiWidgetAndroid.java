package com.zaldedor.fphiwidgetcore;

import android.app.Activity;

/**
 * Base of the activity that hosts a WidgetPreviewView. The view casts its context to this class:
 * it must be an Activity (window flags, brightness) and the view's WidgetPreviewListener (end of
 * the run, camera requests).
 */
public abstract class FPhiWidgetAndroid extends Activity implements WidgetPreviewListener {
}
