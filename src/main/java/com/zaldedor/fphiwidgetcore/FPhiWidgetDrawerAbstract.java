package com.zaldedor.fphiwidgetcore;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.HashMap;

/**
 * Draws the widget's user interface for WidgetPreviewView: the layout of every view element, the
 * elements themselves, their accessibility descriptions, and the face region the capture expects.
 * selphi.Drawer is the implementation; it reads its resources through rm.
 */
public abstract class FPhiWidgetDrawerAbstract {

    protected WidgetResourceManager rm;
    protected WidgetConfiguration configuration;

    public FPhiWidgetDrawerAbstract(WidgetResourceManager rm, WidgetConfiguration configuration) {
        this.rm = rm;
        this.configuration = configuration;
    }

    /**
     * Draws one element (or, with a null element, the whole background) into rect.
     */
    public abstract void draw(Canvas canvas, RectF rect, String state, String entityId, String nodeType, float fraction, float progress, String feedbackText, HashMap<String, Object> hm);

    /**
     * @return the text spoken for an element under accessibility, or null.
     */
    public abstract String getContentDescriptor(boolean isAccessibilityEnabled, String state, String entityId, String nodeType, float fraction, float progress, String feedbackText, HashMap<String, Object> hm);

    public abstract void setCanvasSize(Context context, float width, float height, float headerHeight, float footerHeight);

    public abstract void setState(String state, String entityId);

    /**
     * @return a message for the state graph, posted instead of processing the next frame, or null.
     */
    public abstract String getDrawerMessage();

    /**
     * @return the id of the view (page of the resource bundle) shown in a state, or null for none.
     */
    public abstract String getViewIdFromState(String state);

    /**
     * @return where the face is expected in a canvas of that size.
     */
    public abstract Rect getExpectedFaceRegion(int canvasWidth, int canvasHeight);

    public abstract boolean isValidExtractionResult(Rect faceRect, Point leftEye, Point rightEye, int canvasWidth, int canvasHeight);

    /**
     * @return the rectangle of an element (with a null element, of the camera view), or null when
     * it is not shown.
     */
    public abstract RectF getLayout(String state, String entityId, String nodeType, float fraction, float progress, String feedbackText, HashMap<String, Object> hm);
}
