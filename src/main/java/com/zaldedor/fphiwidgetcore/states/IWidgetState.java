package com.zaldedor.fphiwidgetcore.states;

import android.graphics.Canvas;
import android.hardware.Camera;

import com.zaldedor.fphiwidgetcore.WidgetPreviewView;

/**
 * Behaviour of one state of the widget's state graph: what happens on entry, on every camera
 * frame, and when the overlay is drawn. FPhiWidgetGraph picks the state for each state name.
 */
public interface IWidgetState {
    void onEnterState(WidgetPreviewView widget, String prevStateName);

    void onNewFrame(WidgetPreviewView widget, byte[] data, Camera camera);

    void onDraw(WidgetPreviewView widget, Canvas canvas);
}
