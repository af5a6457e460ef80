package com.zaldedor.fphiwidgetcore;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

/**
 * Transparent view laid over the camera preview; every draw pass is delegated to
 * WidgetPreviewView.drawFrame, which asks for the next pass itself.
 */
@SuppressLint("ViewConstructor")
public class WidgetOverlayView extends View {
    private final WidgetPreviewView previewView;

    public WidgetOverlayView(Context context, WidgetPreviewView previewView) {
        super(context);
        this.previewView = previewView;
        this.setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.previewView.drawFrame(canvas);
    }
}
