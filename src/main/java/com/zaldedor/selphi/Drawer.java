/*
 * Draws a face-capture screen built around a circular camera window and places each of its parts.
 * setCanvasSize derives the circle, margins and the band below it from the view size and screen
 * density. getLayout turns a view name and entity id into a target rectangle, and draw sends each
 * node type to a routine that paints into a rectangle. The map hm carries the live controller
 * event under "state", plus progress, camera size, eye points and other values. setCanvasSize must
 * run first, since the layout fields start at zero and contentRect at null.
 */
package com.zaldedor.selphi;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zaldedor.fphiwidgetcore.FPhiSurface;
import com.zaldedor.fphiwidgetcore.FPhiUtils;
import com.zaldedor.fphiwidgetcore.FPhiWidgetDrawerAbstract;
import com.zaldedor.fphiwidgetcore.WidgetConfiguration;
import com.zaldedor.fphiwidgetcore.WidgetResourceManager;

import java.util.HashMap;
import java.util.Locale;

public class Drawer extends FPhiWidgetDrawerAbstract {

    /**
     * When true, drawBackground also sets the status-bar icon style and the navigation-bar color
     * from the top and bottom band colors. That path runs only on API level M or higher, and it
     * casts the context given to setCanvasSize to Activity, so it needs an Activity context.
     */
    private boolean useSystemBarColors = false;

    private final float lowRatio = 0.33f;
    private final float highRatio = 0.66f;

    private final float minRatio = 0.33f;
    private final float fullRatio = 1.0f;
    /**
     * halfRatio and smallRatio are divisors in drawCamera's shutter timing. smallRatio makes a
     * 0.15 span of progress reach the full 0.2 shutter step, and halfRatio stretches a 0.5 span to
     * the full range.
     */
    private final float halfRatio = 0.5f;
    private final float smallRatio = 0.15f;

    private Context context;
    /**
     * Reused by drawAnimationFrame, which resets it before each frame so rotations never build up
     * from one frame to the next.
     */
    private Matrix rotationMatrix = new Matrix();

    // Paints for text, shapes and bitmaps
    private Paint textPaint = new Paint();
    /**
     * strokePaint is shared by fills, strokes and points in every drawing routine, so each routine
     * sets its own style, color and width before drawing. drawButton removes its gradient shader
     * right after use so that later fills stay solid.
     */
    private Paint strokePaint = new Paint();
    /**
     * Anti-aliased and filtered so the scaled result image in drawResults stays smooth; the other
     * bitmap draws pass a null paint instead.
     */
    private Paint bitmapPaint = new Paint();

    // Canvas width/height
    private float viewWidth = 0;
    /**
     * Set in setCanvasSize and used as the full-view extents for the QR camera layout and for the
     * bottom background band.
     */
    private float viewHeight = 0;

    // Content rect below the circle
    private RectF contentRect = null;

    // Content size
    private float horizontalMargin;
    /**
     * Every size field below is a whole-pixel value produced by dpToPx in setCanvasSize, so each
     * stays zero until that call has run.
     */
    private float buttonPadding;
    private float buttonWidth;
    private float buttonHeight;
    private float headerHeight;
    private float footerSize;
    private float footerOffset;
    private float buttonRowWidth;
    private float lineGap;
    private float tipGap;
    private float sideMargin;
    private float processingSize;
    private float waitingSize;


    // Top point of the content
    private float headerTop;
    // Top of the background region
    private float backgroundTop;
    // Lowest point of the content
    private float contentBottom;

    // Circle center and radius
    private float centerX;
    /**
     * Rounded to whole pixels in setCanvasSize. The radius may shrink there when the band below
     * the circle would be too short for the tip text, and centerY moves with it so the circle's
     * top stays just under the header bar.
     */
    private float circleRadius;
    private float centerY;

    // Canvas height
    private float canvasHeight;

    // Screen density
    private float density;

    /**
     * Scales the existing alpha of color by alpha/255 and keeps its RGB channels. Adding alpha>>7
     * turns 255 into 256, so a full alpha keeps the base alpha exactly: base 255 with alpha 255
     * gives 255*256>>8 = 255, and with alpha 128 gives 255*129>>8 = 128. Alpha is expected in
     * 0..255, and the unsigned shift reads the base alpha without sign extension.
     */
    private static int withAlpha(int color, int alpha) {
        int baseAlpha = color >>> 24;
        int combinedAlpha = baseAlpha * (alpha + (alpha>>7)) >> 8;
        return (color & 0x00FFFFFF) | (combinedAlpha << 24);
    }

    /**
     * Only the text and bitmap paints are configured here; strokePaint keeps its default settings,
     * including its anti-alias flag, which drawBackground saves and restores around the overlay.
     */
    public Drawer(WidgetResourceManager rm, WidgetConfiguration cfg) {
        super(rm, cfg);
        textPaint.setAntiAlias(true);
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);
    }

    /**
     * A null state draws only the background, using the Results view's colors under the entity id
     * background. Otherwise the node type picks one routine, and each routine reads its own
     * attributes from rm by state and entity id.
     */
    @Override
    public void draw(Canvas canvas, RectF rect, String state, String entityId, String nodeType, float fraction, float progress, String feedbackText, HashMap<String, Object> hm) {
        if(state == null) {
            drawBackground(canvas, rect, "Results", "background", fraction, progress, feedbackText, hm);
            return;
        }
        // A node type not listed here draws nothing.
        switch(nodeType) {
            case "text": drawText(canvas, rect, state, entityId, fraction, progress, feedbackText, hm); break;
            case "image": drawImage(canvas, rect, state, entityId, fraction, progress, feedbackText, hm); break;
            case "background": drawBackground(canvas, rect, state, entityId, fraction, progress, feedbackText, hm); break;
            case "camera": drawCamera(canvas, rect, state, entityId, fraction, progress, feedbackText, hm); break;
            case "waiting": drawWaiting(canvas, rect, state, entityId, fraction, progress, feedbackText, hm); break;
            case "video": drawVideo(canvas, rect, state, entityId, fraction, progress, feedbackText, hm); break;
            case "fade": drawFade(canvas, rect, state, entityId, fraction, progress, feedbackText, hm); break;
            case "results": drawResults(canvas, rect, state, entityId, fraction, progress, feedbackText, hm); break;
            case "title": drawTitle(canvas, rect, state, entityId, fraction, progress, feedbackText, hm); break;
            case "button": drawButton(canvas, rect, state, entityId, fraction, progress, feedbackText, hm); break;
            case "buttonImage": drawButtonImage(canvas, rect, state, entityId, fraction, progress, feedbackText, hm); break;
            case "pagination": drawPagination(canvas, rect, state, entityId, fraction, progress, feedbackText, hm); break;
            case "animation": drawAnimationFrame(canvas, rect, state, entityId, fraction, progress, feedbackText, hm); break;
        }
    }

    /**
     * Builds the accessibility text for a node. Button labels are produced only when accessibility
     * is enabled, while text and warning nodes are resolved through resolveMessageText with
     * translate set to true in every case. Any other node type gives null. The result passes
     * through normalizeText before it is returned.
     */
    @Override
    public String getContentDescriptor(boolean isAccessibilityEnabled, String state, String entityId, String nodeType, float fraction, float progress, String feedbackText, HashMap<String, Object> hm) {
        String text = null;
        switch (nodeType) {
            case "buttonImage":
                if (isAccessibilityEnabled) {
                    text = rm.translate(entityId, true);
                    if (text == null || text.isEmpty()) {
                        text = entityId;
                    }
                }
                break;
            case "button":
                if (isAccessibilityEnabled) {
                    // A TEXT_ID button reads its label through its content text id, while other
                    // buttons translate their own entity id. An empty or missing translation falls
                    // back to the raw entity id.
                    if (rm.getNodeType(state, entityId).equals("TEXT_ID")) {
                        String textId = rm.getTextId(state, entityId, "content");
                        text = rm.translate(textId, true);
                    } else {
                        text = rm.translate(entityId, true);
                    }
                    if (text == null || text.isEmpty()) {
                        text = entityId;
                    }
                }
                break;
            case "warning":
            case "text":
                text = resolveMessageText(true, state, entityId, fraction, progress, feedbackText, hm);
                break;
        }
        // normalizeText joins the lines, drops every "..." and lowercases the result, so "Look
        // at\nthe camera..." becomes "look at the camera".
        return normalizeText(text);
    }

    /**
     * Stores the context and computes every size and position that the layout and drawing routines
     * read. Sizes are fixed dp values turned into whole pixels with the display density, so
     * density must be set before the first dpToPx call below. The circle is made as wide as the
     * view allows and is then shrunk if the area below it cannot fit the tip text.
     */
    @Override
    public void setCanvasSize(Context context, float width, float height, float headerHeight, float footerHeight) {

        this.context = context;

        // The density is read from the default display's metrics, fetched through the
        // WindowManager of the given context.
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);

        density = metrics.density;
        horizontalMargin = dpToPx(20);
        buttonPadding = dpToPx(30);
        buttonWidth = dpToPx(120);
        buttonHeight = dpToPx(38);
        this.headerHeight = dpToPx(56);
        footerSize = dpToPx(66);
        footerOffset = dpToPx(76);
        buttonRowWidth = dpToPx(290);
        lineGap = dpToPx(50);
        sideMargin = dpToPx(20);
        tipGap = dpToPx(15);
        waitingSize = dpToPx(110);
        processingSize = dpToPx(80);

        // The headerHeight parameter is the top inset where content starts. The field of the same
        // name, set above to 56dp, is the title bar height that sits below that inset, and the
        // circle starts below both.
        this.headerTop = headerHeight;
        this.backgroundTop = 0;
        this.contentBottom = height - footerHeight;
        this.canvasHeight = height;

        // The tip font size of the Results view sizes the space reserved below the circle,
        // whichever view is shown.
        float tipFontSize = rm.getFloat("Results", "tip", "font_size");
        viewWidth = width;
        viewHeight = height;
        // Example at width 720, density 2 and a zero top inset: horizontalMargin is 40, so
        // circleRadius = 360 - 40 = 320 and centerY = 0 + 112 + 320 = 432.
        this.centerX = Math.round(viewWidth / 2f);
        this.circleRadius = Math.round(viewWidth / 2f - horizontalMargin);
        this.centerY = Math.round(this.headerTop + this.headerHeight + this.circleRadius);

        // Reserves room for the tip gap, two lineGap rows and three tip text lines at 1.3 line
        // spacing. With density 2, tipGap 30, lineGap 100 and a 16dp font, 16*3*1.3 = 62.4dp
        // becomes 125 pixels, so the requirement is round(30 + 200 + 125) = 355.
        float requiredVerticalSpace = Math.round(this.tipGap + 2 * this.lineGap + dpToPx(tipFontSize * 3 * 1.3f));
        float availableVertSpace = this.contentBottom - this.footerOffset;
        // Continuing the example with height 1200 and no bottom inset: the available space is 1200
        // - 152 = 1048 and the circle bottom is at 752, leaving 296 < 355. The radius therefore
        // becomes round((1048 - 355 - 112) / 2) = 291 and centerY becomes 403. A view tall enough
        // keeps the full radius.
        if (availableVertSpace - (centerY + this.circleRadius) < requiredVerticalSpace) {
            // We reduce the radius
            this.circleRadius = Math.round((availableVertSpace - requiredVerticalSpace - (this.headerTop + this.headerHeight)) / 2f);
            this.centerY = Math.round(this.headerTop + this.headerHeight + this.circleRadius);
        }

        // contentRect spans the full width from the circle's bottom to footerOffset above
        // contentBottom. Text, warning, liveness_move_text, waiting and the Results tip are
        // centered on its middle.
        contentRect = new RectF(0, this.centerY + this.circleRadius, viewWidth, this.contentBottom - this.footerOffset);
    }

    @Override
    public void setState(String state, String entityId) {
    }

    /**
     * Maps a similarity to a fill between 0.1 and 1: the similarity is divided by 0.9, squared,
     * scaled into 0.1..1 and capped. Examples: 0 gives 0.1; 0.45 gives 0.5, squared 0.25, and
     * 0.9*0.25 + 0.1 = 0.325; and 0.9 or more gives 1. getLayout hides the repeat button once this
     * value reaches 1.
     */
    public float getGraphicalScore(float similarity) {
        float ret = (100f * similarity / 90f);
        ret = 0.9f * (ret * ret) + 0.1f;
        return ret > 1 ? 1.0f : ret;
    }

    @Override
    public String getDrawerMessage() {
        // nothing to do.
        return null;
    }

    /**
     * Several controller events share one view: all three QR events give ScanQR, and the waiting,
     * extracting and liveness-step events give Extractor. An event not listed yields null.
     */
    @Override
    public String getViewIdFromState(String state) {
        String viewId = null;
        switch (state) {
            case "UCTutorialRegister1": viewId = "TutorialRegister1"; break;
            case "UCTutorialRegister2": viewId = "TutorialRegister2"; break;
            case "UCTutorialMove1": viewId = "TutorialMove1"; break;
            case "UCTutorialMove2": viewId = "TutorialMove2"; break;
            case "UCTutorialMove3": viewId = "TutorialMove3"; break;
            case "UCTutorialBlink1": viewId = "TutorialBlink1"; break;
            case "UCTutorialBlink2": viewId = "TutorialBlink2"; break;
            case "UCTutorialBlink3": viewId = "TutorialBlink3"; break;
            case "UCQR": viewId = "ScanQR"; break;
            case "UCQRChangeCamera": viewId = "ScanQR"; break;
            case "UCQRCameraChanged": viewId = "ScanQR"; break;
            case "UCWaitingFacePrev": viewId = "Extractor"; break;
            case "UCWaitingEyeDetection": viewId = "Extractor"; break;
            case "UCExtracting": viewId = "Extractor"; break;
            case "UCWaitingFaceStart": viewId = "StartExtractor"; break;
            case "UCShowResults": viewId = "Results"; break;
            case "UCWizardCompleted": viewId = "Success"; break;
            case "UCLivenessMoveDetecting": viewId = "LivenessMove"; break;
            case "UCLivenessMoveStabilizing": viewId = "LivenessMove"; break;
            case "UCLivenessMoveProcessing": viewId = "LivenessMove"; break;
            case "UCLivenessMoveStabilized": viewId = "LivenessMove"; break;
            case "UCLivenessDetectionStep1": viewId = "Extractor"; break;
            case "UCLivenessDetectionStep2": viewId = "Extractor"; break;
            case "UCLivenessDetectionStep3": viewId = "Extractor"; break;
        }
        return viewId;
    }

    /**
     * Returns a square centered on the canvas, not on the drawn circle, whose half-side is 0.9 of
     * half the shorter side. The half is taken with integer division before the float multiply.
     * For a 720x1280 canvas, 360*0.9 = 324, giving the rect 36, 316, 684, 964.
     */
    @Override
    public Rect getExpectedFaceRegion(int canvasWidth, int canvasHeight) {
        // -------------------------
        // Face expected in the hole
        // -------------------------
        float radius = Math.min(canvasWidth, canvasHeight) / 2 * 0.9f;
        return new Rect(canvasWidth / 2 - (int) radius, canvasHeight / 2 - (int)radius,
                canvasWidth / 2 + (int)radius, canvasHeight / 2 + (int)radius);
    }

    /**
     * Every extraction result is accepted; the face rect, eye points and canvas size are not
     * inspected.
     */
    @Override
    public boolean isValidExtractionResult(Rect faceRect, Point leftEye, Point rightEye, int canvasWidth, int canvasHeight) {
        return true;
    }

    /**
     * Returns the rectangle a node occupies, or null when the node should not be shown in the
     * current event. A null state asks for the camera frame rectangle. Otherwise the node type
     * handles results and fade, and the entity id chooses every other region. Positions derive
     * from the fields set in setCanvasSize. Text regions are sized by measuring the resolved
     * message with the same font and 1.3 line spacing that the text drawing routines use.
     */
    @Override
    public RectF getLayout(String state, String entityId, String nodeType, float fraction, float progress, String feedbackText, HashMap<String, Object> hm) {
        // hm must hold the controller event as a String under state. The camera branch also needs
        // integer camera_width and camera_height entries, since the casts unbox them.
        String uiControllerEvent = (String)hm.get("state");

        if (state == null) {
            // Face layout
            int cameraWidth = (int)hm.get("camera_width");
            int cameraHeight = (int)hm.get("camera_height");
            // A zero or negative camera size gives no layout.
            if(cameraWidth > 0 && cameraHeight > 0) {
                // For QR scanning the frame covers the whole view with its aspect kept: the larger
                // scale wins, so one side fits and the other overflows and is centered. A 480x640
                // frame in a 720x1280 view takes max(1.5, 2.0) = 2.0, giving 960x1280 centered,
                // with 120 pixels off each side.
                if(uiControllerEvent.equals("UCQR")) {
                    float scaleFactor = Math.max(viewWidth/(float) cameraWidth, viewHeight/(float) cameraHeight);
                    int width = (int)(cameraWidth * scaleFactor);
                    int height = (int)(cameraHeight * scaleFactor);
                    return new RectF((viewWidth / 2f) - (width/2f), (viewHeight / 2f) - (height/2f),
                            (viewWidth / 2f) + (width/2f), (viewHeight / 2f) + (height/2f));
                }
                else {
                    // Outside QR scanning the frame covers the circle, with width at least the
                    // diameter and height at least 1.7777778 times it. With radius 320 and a
                    // 480x640 frame, max(640/480 = 1.333, 1137.8/640 = 1.778) = 1.778, so the
                    // frame is 853x1137, centered on the circle center. drawResults uses the same
                    // scale rule.
                    float scaleFactor = Math.max(2*this.circleRadius/(float) cameraWidth, 2*this.circleRadius*1.7777778f/(float) cameraHeight);
                    int width = (int)(cameraWidth * scaleFactor);
                    int height = (int)(cameraHeight * scaleFactor);
                    return new RectF(this.centerX - (width/2f), this.centerY - (height/2f),
                            this.centerX + (width/2f), this.centerY + (height/2f));
                }
            }
            return null;
        }
        RectF targetRegion;
        switch(nodeType) {
            // The results image uses the square that bounds the circle, as do the video, camera
            // and liveness_move entities below.
            case "results": // Full circle
                targetRegion = new RectF(this.centerX - this.circleRadius, this.centerY - this.circleRadius,
                        this.centerX + this.circleRadius, this.centerY + this.circleRadius);
                break;
            // The fade covers the full width and the whole canvas height from backgroundTop, which
            // setCanvasSize sets to 0.
            case "fade": // Background region
                targetRegion = new RectF(0, this.backgroundTop, viewWidth, canvasHeight);
                break;
            default:
                switch (entityId) {
                    // Logos take their size from their bitmap and are centered both horizontally
                    // and vertically within the footerOffset band above contentBottom. A missing
                    // image gives null.
                    case "logo_medium":
                    case "logo_large": {
                        String resourceId = rm.getResourceId(state, entityId, "value");
                        Bitmap image = rm.getImage(resourceId);
                        if (image == null) return null;
                        int imgWidth = image.getWidth();
                        int imgHeight = image.getHeight();
                        targetRegion = new RectF((viewWidth / 2f) - (imgWidth / 2f),
                                contentBottom - (footerOffset / 2f) - (imgHeight / 2f),
                                (viewWidth / 2f) + (imgWidth / 2f),
                                contentBottom - (footerOffset / 2f) + (imgHeight / 2f));
                        break;
                    }
                    case "video":
                    case "video_success":
                    case "camera":
                    case "tip_video": // Full circle
                        targetRegion = new RectF(this.centerX - this.circleRadius, this.centerY - this.circleRadius,
                                this.centerX + this.circleRadius, this.centerY + this.circleRadius);
                        break;
                    case "waiting": {
                        // The processing indicator appears only during UCLivenessMoveProcessing
                        // once progress passes 2, as a processingSize square at contentRect's
                        // center; in every other case it has no region.
                        if (((String) hm.get("state")).equals("UCLivenessMoveProcessing") && progress > 2.0f) {
                            targetRegion = new RectF(viewWidth / 2f - processingSize / 2f, contentRect.centerY() - processingSize / 2f,
                                    viewWidth / 2f + processingSize / 2f, contentRect.centerY() + processingSize / 2f);
                            break;
                        }
                        return null;
                    }
                    case "liveness_move": {
                        // The move animation has a region only while detecting and for progress
                        // from 0.25 up to, but not including, 1.75. drawAnimationFrame also skips
                        // drawing below 0.25.
                        if (!uiControllerEvent.equals("UCLivenessMoveDetecting"))
                            return null;
                        if (!(progress >= 0.25f && progress < 1.75f))
                            return null;
                        // Full circle
                        targetRegion = new RectF(this.centerX - this.circleRadius, this.centerY - this.circleRadius,
                                this.centerX + this.circleRadius, this.centerY + this.circleRadius);
                        break;
                    }
                    case "liveness_move_text": {
                        // The move instruction has no region during UCLivenessMoveProcessing and
                        // uses the measured text block in every other event.
                        if (uiControllerEvent.equals("UCLivenessMoveProcessing") && !uiControllerEvent.equals("UCLivenessMoveDetecting"))
                            return null;

                        float liveness_move_text_font_size = rm.getFloat(state, entityId, "font_size");
                        String resourceId = rm.getResourceId(state, entityId, "font");
                        Typeface typeface = rm.getFont(resourceId);
                        String message = resolveMessage(state, entityId, fraction, progress, feedbackText, hm);
                        float height = measureTextHeightAuto(message, liveness_move_text_font_size, typeface);

                        // The text block is centered on contentRect's middle and then raised by
                        // lineGap/2. For example, a center at 900, a text height of 80 and lineGap
                        // 100 give a top of 900 - 40 - 50 = 810 and a bottom of 890, spanning the
                        // width minus horizontalMargin on each side.
                        targetRegion = new RectF(horizontalMargin, contentRect.centerY() - height / 2f - lineGap / 2f, viewWidth - horizontalMargin, contentRect.centerY() + height / 2f - lineGap / 2f);
                        break;
                    }
                    // The 2-pixel box only marks the footer center; drawPagination lays out its
                    // dots from that center.
                    case "pagination":
                        // We return a small region in the end of the screen
                        targetRegion = new RectF((viewWidth / 2f) - 1, (contentBottom - footerSize / 2f) - 1, (viewWidth / 2f) + 1, (contentBottom - footerSize / 2f)+1);
                        break;
                    case "warning": {
                            float warning_font_size = rm.getFloat(state, entityId, "font_size");
                            String resourceId = rm.getResourceId(state, entityId, "font");
                            Typeface typeface = rm.getFont(resourceId);
                            String message = resolveMessage(state, entityId, fraction, progress, feedbackText, hm);
                            float height = measureTextHeightAuto(message, warning_font_size, typeface);

                            targetRegion = new RectF(horizontalMargin, contentRect.centerY() - height / 2f - lineGap / 2f, viewWidth - horizontalMargin, contentRect.centerY() + height / 2f - lineGap / 2f);
                            break;
                        }
                    case "text": {
                        float text_font_size = rm.getFloat(state, entityId, "font_size");
                        String resourceId = rm.getResourceId(state, entityId, "font");
                        Typeface typeface = rm.getFont(resourceId);
                        String message = resolveMessage(state, entityId, fraction, progress, feedbackText, hm);
                        float height = measureTextHeightAuto(message, text_font_size, typeface);

                        targetRegion = new RectF(horizontalMargin, contentRect.centerY() - height / 2f - lineGap / 2f, viewWidth - horizontalMargin, contentRect.centerY() + height / 2f - lineGap / 2f);
                        break;
                    }
                    case "tip": {
                        // Outside Results, the tip and its detail form one block: tip height, then
                        // a 15dp gap, then detail height. The block is centered in the space
                        // between the circle bottom and footerSize above contentBottom. The tip
                        // takes the first tip_height of that block across the full width, and the
                        // tip_detail case repeats the same sums so the two line up.
                        if(!state.equals("Results")) {
                            float scale = FPhiUtils.easingOutBack(Math.min(fraction / 0.5f, 1.0f));
                            float centerXcontentV = viewWidth / 2f;

                            float tip_font_size = rm.getFloat(state, entityId, "font_size");
                            String resourceId = rm.getResourceId(state, entityId, "font");
                            Typeface typeface = rm.getFont(resourceId);
                            String message = resolveMessage(state, entityId, fraction, progress, feedbackText, hm);
                            float tip_height = measureTextHeightAuto(message, tip_font_size, typeface);
                            float gap = dpToPx(15);

                            tip_font_size = rm.getFloat(state, "tip_detail", "font_size");
                            resourceId = rm.getResourceId(state, "tip_detail", "font");
                            typeface = rm.getFont(resourceId);
                            message = resolveMessage(state, "tip_detail", fraction, progress, feedbackText, hm);
                            float tip_detail_height = measureTextHeightAuto(message, tip_font_size, typeface);

                            float contentH = tip_height + gap + tip_detail_height;
                            // Example: circle bottom 752, contentBottom 1280, footerSize 132, tip
                            // 60, gap 30 and detail 120. The region is 396 tall and the block 210,
                            // so the block starts at 752 + 198 - 105 = 845 and the tip ends at
                            // 905.
                            float contentRegionH = (contentBottom - footerSize) - (this.centerY + this.circleRadius);
                            targetRegion = new RectF(centerXcontentV - viewWidth / 2f, (this.centerY + this.circleRadius) + (contentRegionH / 2f) - (contentH / 2f),
                                    centerXcontentV + viewWidth / 2f, (this.centerY + this.circleRadius) + (contentRegionH / 2f) - (contentH / 2f) + tip_height);
                            break;
                        }

                        // In Results the tip is centered lineGap plus half of tipGap above
                        // contentRect's middle, which leaves the lower rows free for the finish
                        // and repeat buttons.
                        float tip_font_size = rm.getFloat(state, entityId, "font_size");
                        String resourceId = rm.getResourceId(state, entityId, "font");
                        Typeface typeface = rm.getFont(resourceId);
                        String message = resolveMessage(state, entityId, fraction, progress, feedbackText, hm);
                        float height = measureTextHeightAuto(message, tip_font_size, typeface);

                        targetRegion = new RectF(horizontalMargin, contentRect.centerY() - (lineGap + tipGap / 2f) - height / 2f, viewWidth - horizontalMargin, contentRect.centerY() - (lineGap + tipGap / 2f) + height / 2f);
                        break;
                        }
                    // The detail starts where the tip region ends, plus the 15dp gap, and is as
                    // tall as its own measured text; in the tip example it runs from 935 to 1055.
                    case "tip_detail":
                        {
                            float tip_font_size = rm.getFloat(state, "tip", "font_size");
                            String resourceId = rm.getResourceId(state, "tip", "font");
                            Typeface typeface = rm.getFont(resourceId);
                            String message = resolveMessage(state, "tip", fraction, progress, feedbackText, hm);
                            float tip_height = measureTextHeightAuto(message, tip_font_size, typeface);
                            float gap = dpToPx(15);

                            tip_font_size = rm.getFloat(state, entityId, "font_size");
                            resourceId = rm.getResourceId(state, entityId, "font");
                            typeface = rm.getFont(resourceId);
                            message = resolveMessage(state, entityId, fraction, progress, feedbackText, hm);
                            float tip_detail_height = measureTextHeightAuto(message, tip_font_size, typeface);

                            float contentH = tip_height + gap + tip_detail_height;
                            float contentRegionH = (contentBottom - footerSize) - (this.centerY + this.circleRadius);

                            targetRegion = new RectF(horizontalMargin, (this.centerY + this.circleRadius) + (contentRegionH / 2f) - (contentH / 2f) + tip_height + gap,
                                    viewWidth - horizontalMargin, (this.centerY + this.circleRadius) + (contentRegionH / 2f) - (contentH / 2f) + tip_height + gap + tip_detail_height);
                            break;
                        }
                    // The title fills the header bar, from the top inset down by headerHeight,
                    // inset by horizontalMargin on both sides.
                    case "title": {
                        targetRegion = new RectF(horizontalMargin,headerTop,viewWidth - horizontalMargin,headerTop + headerHeight);
                        break;
                    }
                    case "button_finish": {
                        // The finish and repeat buttons trade places according to the
                        // swap_accept_retry_positions flag, which counts as on only for the exact
                        // string true. Unswapped, finish sits in the lineGap-tall row directly
                        // above footerOffset, and repeat sits one row plus tipGap higher.
                        String isLeftButtonWanted = rm.getString("config", "", "swap_accept_retry_positions");
                        boolean swapButtonsPosition = (isLeftButtonWanted != null && isLeftButtonWanted.equals("true"));
                        if (!swapButtonsPosition)
                            targetRegion = new RectF(viewWidth / 2f - buttonRowWidth / 2f, contentBottom - (lineGap + footerOffset), viewWidth / 2f + buttonRowWidth/2f, contentBottom - footerOffset);
                        else
                            targetRegion = new RectF(viewWidth / 2f - buttonRowWidth / 2f, contentBottom - (footerOffset + lineGap + tipGap + lineGap), viewWidth / 2f + buttonRowWidth/2f, contentBottom - (footerOffset + tipGap + lineGap));
                        break;
                    }
                    case "button_repeat": {
                        // hm progress must be a Float. A graphical score of 1 means the similarity
                        // reached 0.9, and the repeat button is then left out.
                        float progressVal = (float)hm.get("progress");
                        float graphicalProgress = getGraphicalScore(progressVal);
                        if(graphicalProgress >= 1f)
                            return null;
                        String isLeftButtonWanted = rm.getString("config", "", "swap_accept_retry_positions");
                        boolean swapButtonsPosition = (isLeftButtonWanted != null && isLeftButtonWanted.equals("true"));
                        if (!swapButtonsPosition)
                            targetRegion = new RectF(viewWidth / 2f - buttonRowWidth / 2f, contentBottom - (footerOffset + lineGap + tipGap + lineGap), viewWidth / 2f + buttonRowWidth/2f, contentBottom - (footerOffset + tipGap + lineGap));
                        else
                            targetRegion = new RectF(viewWidth / 2f - buttonRowWidth / 2f, contentBottom - (lineGap + footerOffset), viewWidth / 2f + buttonRowWidth/2f, contentBottom - footerOffset);
                        break;
                    }
                    case "button_next":
                    case "button_done": {
                        // Forward buttons sit at the right of the footer band, buttonPadding from
                        // the edge and vertically centered within footerSize.
                        targetRegion = new RectF(viewWidth - (buttonWidth + buttonPadding), (contentBottom - footerSize / 2f - buttonHeight / 2f), viewWidth - buttonPadding, (contentBottom - footerSize / 2f + buttonHeight / 2f));
                        break;
                    }
                    case "button_back":
                    case "button_skip": {
                        // Backward buttons mirror the forward ones at the left of the footer band.
                        targetRegion = new RectF(buttonPadding, (contentBottom - footerSize / 2f - buttonHeight / 2f),
                                buttonPadding + buttonWidth,
                                (contentBottom - footerSize / 2f + buttonHeight / 2f));
                        break;
                    }
                    case "button_info": {
                        String resourceId = rm.getResourceId(state, entityId, "value");
                        Bitmap image = rm.getImage(resourceId);
                        if (image == null) return null;
                        int imgWidth = image.getWidth();
                        int imgHeight = image.getHeight();
                        // Info and exit icons share one swap flag. Unswapped, info is at the left
                        // and exit at the right of the header bar, sideMargin from each edge;
                        // swapping moves both. Each icon takes its size from its bitmap.
                        String isLeftButtonWanted = rm.getString("config", "", "swap_exit_info_positions");
                        boolean swapButtonsPosition = (isLeftButtonWanted != null && isLeftButtonWanted.equals("true"));
                        if (!swapButtonsPosition) {
                            targetRegion = new RectF(sideMargin, (headerTop + headerHeight / 2f) - imgHeight / 2f,
                                                     sideMargin + imgWidth, (headerTop + headerHeight / 2f) + imgHeight/2f);
                        }
                        else {
                            targetRegion = new RectF((viewWidth - sideMargin) - imgWidth, (headerTop + headerHeight / 2f) - imgHeight / 2f,
                                                     (viewWidth - sideMargin), (headerTop + headerHeight / 2f) + imgHeight/2f);
                        }
                        break;
                    }
                    case "button_exit": {
                        String resourceId = rm.getResourceId(state, entityId, "value");
                        Bitmap image = rm.getImage(resourceId);
                        if (image == null) return null;

                        int imgWidth = image.getWidth();
                        int imgHeight = image.getHeight();
                        // Exit reads the same flag with the opposite test, so it always takes the
                        // side that info leaves free.
                        String isLeftButtonWanted = rm.getString("config", "", "swap_exit_info_positions");
                        boolean swapButtonsPosition = (isLeftButtonWanted != null && isLeftButtonWanted.equals("true"));
                        if (swapButtonsPosition) {
                            targetRegion = new RectF(sideMargin, (headerTop + headerHeight / 2f) - imgHeight / 2f,
                                                     sideMargin + imgWidth, (headerTop + headerHeight / 2f) + imgHeight/2f);
                        }
                        else {
                            targetRegion = new RectF((viewWidth - sideMargin) - imgWidth, (headerTop + headerHeight / 2f) - imgHeight / 2f,
                                                     (viewWidth - sideMargin), (headerTop + headerHeight / 2f) + imgHeight/2f);
                        }
                        break;
                    }
                    // The footer is a text block whose bottom sits horizontalMargin above
                    // contentBottom; a missing translation gives no region.
                    case "footer": {
                        int extra_footer_margin = (int)horizontalMargin;
                        String resourceId = rm.getResourceId(state, entityId, "text");
                        String footer = rm.translate(resourceId);
                        if (footer == null) return null;

                        float footer_font_size = rm.getFloat(state, entityId, "font_size");
                        resourceId = rm.getResourceId(state, entityId, "font");
                        Typeface typeface = rm.getFont(resourceId);

                        // Footer text is measured at 1.222 times its font size per line rather
                        // than the 1.3 used elsewhere.
                        float height = measureTextHeight(footer, footer_font_size, footer_font_size*1.222f,typeface);
                        targetRegion = new RectF(0, contentBottom - extra_footer_margin - height, viewWidth, contentBottom - extra_footer_margin);
                        break;
                    }
                    case "background":
                        targetRegion = new RectF(0, backgroundTop, viewWidth, canvasHeight);
                        break;
                    // The start button uses the same row as the unswapped finish button.
                    case "button_start":
                        targetRegion = new RectF(viewWidth / 2f - buttonRowWidth / 2f, contentBottom - footerOffset - lineGap,viewWidth / 2f + buttonRowWidth/2f, contentBottom - footerOffset);
                        break;
                    // An entity id without a case gives null, so that entity is not placed.
                    default:
                        return null;
                }
                break;
        }
        return targetRegion;
    }

    /**
     * Paints the progress ring around the circle and, when hm debug is true, the debug overlays.
     * For the eye-detection and liveness-step events it also paints the shutter that closes toward
     * the eye line. The ring color starts as the progress color and may be replaced by the warning
     * color or a liveness result color. Events without a shutter case return once the ring and
     * overlays are drawn.
     */
    private void drawCamera(Canvas canvas, RectF rect, String state, String entityId, float fraction, float progress, String feedbackText, HashMap<String, Object> hm) {
        String uiControllerEvent = (String) hm.get("state");
        Boolean debug_mode = (Boolean) hm.get("debug");

        int progressColor = rm.getSetupColor("config", "", "color_progress_bar");

        // feedbackText must not be null here; the exact value Warning switches the ring to the
        // warning color.
        if (feedbackText.equals("Warning")) {
            progressColor = rm.getSetupColor("config", "", "color_warning_message");
        }

        // The ring length comes from hm progress, eased by FPhiUtils.easingSmoothStep, while the
        // progress parameter drives the fade and shutter timing below.
        float progress_value = FPhiUtils.easingSmoothStep((float)hm.get("progress"));

        if (uiControllerEvent.equals("UCLivenessMoveStabilizing") || uiControllerEvent.equals("UCLivenessMoveStabilized") || uiControllerEvent.equals("UCLivenessMoveDetecting")) {
            boolean last_result = (boolean)hm.get("liveness_move_last_result");
            int liveness_attempts = (int)hm.get("liveness_move_attempts");
            // In the stabilizing, stabilized and detecting events, and only after at least one
            // move attempt, the ring shows the last result as a full circle: the excellent color
            // for a pass and the good color otherwise.
            if (liveness_attempts > 0) {
                if (last_result) {
                    progressColor = rm.getSetupColor("config", "", "color_quality_excellent");
                } else {
                    progressColor = rm.getSetupColor("config", "", "color_quality_good");
                }

                if (uiControllerEvent.equals("UCLivenessMoveDetecting")) {
                    // While detecting, the result ring fades out over the first half unit of
                    // progress. Progress 0 keeps alpha 255; 0.25 gives (0.5 - 0.25)*2 = 0.5 and
                    // alpha 127; and 0.5 or more gives 0.
                    float clamped = FPhiUtils.CLAMP01((0.5f - progress) * 2.0f);
                    progressColor = withAlpha(progressColor, (int) (255 * clamped));
                }

                progress_value = 1.0f;
            }
        }

        if(progress_value > 0) {
            // Progress line
            float widthProgressRing = dpToPx(rm.getFloat("config", "", "width_progress_bar"));
            // The arc rectangle is inset by half the stroke width minus half a pixel, so the
            // stroke lies inside the circle edge with a half-pixel overlap. With a 4dp width at
            // density 2, the inset is 3.5 pixels.
            RectF circleRect = new RectF(this.centerX - this.circleRadius + (widthProgressRing / 2f - 0.5f),
                    this.centerY - this.circleRadius + (widthProgressRing / 2f - 0.5f),
                    this.centerX + this.circleRadius - (widthProgressRing / 2f - 0.5f),
                    this.centerY + this.circleRadius - (widthProgressRing / 2f - 0.5f));
            // Draw the arc
            strokePaint.setColor(progressColor);
            strokePaint.setStrokeWidth(widthProgressRing);
            strokePaint.setStrokeCap(Paint.Cap.ROUND);
            strokePaint.setStyle(Paint.Style.STROKE);
            // The sweep starts at the top, at -90 degrees, and runs clockwise through 360 times
            // the progress value.
            canvas.drawArc(circleRect, -90, (360 * progress_value), false, strokePaint);
        }

        // Debug overlays are drawn only during stabilizing or extracting. They show the eye
        // points, the eye box from eyeRegion and a head-pose line.
        if(debug_mode!=null && debug_mode) {
            if (uiControllerEvent.equals("UCLivenessMoveStabilizing") || uiControllerEvent.equals("UCExtracting")) {
                Point le = (Point)hm.get("leftEye");
                Point re = (Point)hm.get("rightEye");
                if(le != null && re != null) {
                    strokePaint.setStrokeWidth(dpToPx(6));
                    strokePaint.setStrokeCap(Paint.Cap.ROUND);
                    strokePaint.setStyle(Paint.Style.STROKE);
                    strokePaint.setColor(Color.RED);
                    canvas.drawPoint(le.x, le.y, strokePaint);
                    strokePaint.setColor(Color.GREEN);
                    canvas.drawPoint(re.x, re.y, strokePaint);
                }
                // eyeRegion returns null unless both eyes are present, so the box is skipped when
                // either eye is missing.
                Rect eyeRegion = eyeRegion(le, re);

                if (eyeRegion != null) {
                    strokePaint.setColor(Color.YELLOW);
                    strokePaint.setStrokeWidth(dpToPx(2));
                    strokePaint.setStrokeCap(Paint.Cap.ROUND);
                    strokePaint.setStyle(Paint.Style.STROKE);
                    canvas.drawRect(eyeRegion, strokePaint);
                }

                Float facePitch = (Float)hm.get("facePitch");
                Float faceYaw = (Float)hm.get("faceYaw");
                if(facePitch!= null && faceYaw!= null){
                    // The pose line's offsets are the radius times the sine of each angle: pitch
                    // moves the end down and yaw moves it left. With radius 320, yaw 30 and pitch
                    // 0, the line ends 160 pixels left of its start.
                    float p = this.circleRadius*(float)Math.sin(facePitch * Math.PI / 180.0);
                    float y = this.circleRadius*(float)Math.sin(-faceYaw * Math.PI / 180.0);
                    strokePaint.setColor(Color.BLUE);
                    strokePaint.setStrokeWidth(dpToPx(2));
                    strokePaint.setStrokeCap(Paint.Cap.ROUND);
                    strokePaint.setStyle(Paint.Style.STROKE);
                    float posX = this.centerX, posY = this.centerY;
                    if(le != null && re != null){
                        // With both eyes known, the line starts between them, moved down by half
                        // their horizontal distance; otherwise it starts at the circle center.
                        posY = (re.x - le.x)*0.5f + (le.y + re.y)*0.5f;
                        posX = (le.x + re.x)*0.5f;
                    }
                    canvas.drawLine(posX, posY, posX + y, posY + p, strokePaint);
                }
            }
        }

        // factor caps the opening tied to detection at 0.2, and shutterLessFactor, 0.8, is the
        // shutter level held while waiting for a blink.
        float factor = 0.2f, shutterLessFactor = 0.8f;
        float shutterFactor = 1.0f;
        float eyesY;
        int shutterColor;
        String message;
        switch(uiControllerEvent) {
            case "UCWaitingEyeDetection": {
                // When a detection clock is present, the shutter opens by up to factor: pct =
                // clock / 0.15 * 0.2, clamped to 0..0.2. A clock of 0.075 gives 0.1, so
                // shutterFactor is 0.9.
                if(hm.containsKey("clockEyeDetectionDetected")) {
                    float inf = (Float)hm.get("clockEyeDetectionDetected");
                    float pct = (inf / smallRatio) * factor;
                    if(pct < 0) pct = 0;
                    else if(pct > factor) pct = factor;
                    shutterFactor = 1.0f - pct;
                }
                else if(!(progress < 1.0f)) {
                    // Without that clock, progress under 1 leaves shutterFactor at 1, fully
                    // closed, and progress from 1 to 1.5 opens it linearly; 1.25 gives pct 0.5 and
                    // a shutterFactor of 0.5.
                    float pct = (progress - 1.0f) / halfRatio;
                    if(pct < 0) pct = 0;
                    else if(pct > 1.0f) pct = 1.0f;
                    shutterFactor = 1.0f - pct;
                }
                // Every shutter case needs hm eyesYLevel as a Float; it is the vertical line the
                // two bands close toward.
                eyesY = (Float) hm.get("eyesYLevel");
                shutterColor = rm.getSetupColor("config", "", "color_shutter");
                message = "";
                break;
            }
            // Step 1 closes the shutter to 0.8 with a cubic ease-out over the first half unit of
            // progress. Progress 0.25 gives 0.5 - 1 = -0.5, cubed plus 1 = 0.875, times 0.8 = 0.7;
            // progress of 0.5 or more holds 0.8.
            case "UCLivenessDetectionStep1": {
                eyesY = (Float) hm.get("eyesYLevel");
                progress = Math.min(progress / halfRatio, 1.0f);
                progress--;
                shutterColor = rm.getSetupColor("config", "", "color_shutter");
                progress = progress * progress * progress + 1.0f;
                shutterFactor = 0.8f*progress;
                message = "";
                break;
            }
            // Step 2 holds the shutter at 0.8 and shows the translated blink message.
            case "UCLivenessDetectionStep2": {
                eyesY = (Float) hm.get("eyesYLevel");
                shutterColor = rm.getSetupColor("config", "", "color_shutter");
                message = rm.translate("message_blink");
                shutterFactor = shutterLessFactor;
                break;
            }
            case "UCLivenessDetectionStep3":
            {
                // Step 3 closes the last 0.2 quickly, so shutterFactor reaches 1 once progress
                // reaches 0.15; progress 0.075 gives 0.9.
                float shutterPct = Math.min(0.2f, (progress/smallRatio)*factor);
                eyesY = (Float) hm.get("eyesYLevel");
                shutterColor = rm.getSetupColor("config", "", "color_shutter");
                shutterFactor = shutterLessFactor + shutterPct;
                message = "";
                break;
            }
            // Other events draw no shutter.
            default: { return; }
        }
        drawShutter(canvas, rect, eyesY, shutterFactor, shutterColor, message);
    }

    // Draws the shutter closing the circle from top and bottom towards the eyes line
    private void drawShutter(Canvas canvas, RectF rect, float eyesY, float closeFactor, int color, String message) {
        // Closes two bands from the top and bottom of the circle toward eyesY: closeFactor 1 makes
        // them meet at that line, and 0 leaves the circle open. rect is expected to be the
        // circle's bounding square, as the camera layout gives, because the text placement below
        // uses the circle fields. The eye line is held within 0.75 of the radius from the center
        // and truncated to a whole pixel.
        float maxOffset = 0.75f * this.circleRadius;
        if (eyesY < this.centerY - maxOffset) {
            eyesY = (int) (this.centerY - maxOffset);
        }
        float upperLimit = this.centerY + maxOffset;
        float lineY = eyesY > upperLimit ? (int) upperLimit : eyesY;
        float halfWidth = rect.width() / 2f;
        // topRatio is the share of the diameter above the eye line. At the center it is 0.5, and
        // at the upper limit, centerY - 0.75r, it is -0.75*0.5 + 0.5 = 0.125.
        float topRatio = (lineY - rect.centerY()) / halfWidth * 0.5f + 0.5f;
        float diameter = halfWidth * 2f;
        float bottomHeight = (1.0f - topRatio) * diameter;

        Path clip = new Path();
        clip.addCircle(rect.centerX(), rect.centerY(), rect.width() / 2f, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip, Region.Op.INTERSECT);
        strokePaint.setStyle(Paint.Style.FILL);
        strokePaint.setColor(color);
        // Both band heights scale by closeFactor. The bands are clipped to the circle, and save
        // and restore keep that clip from lasting past this drawing.
        float topHeight = diameter * topRatio * closeFactor;
        canvas.drawRect(new RectF(rect.left, rect.top, rect.right, rect.top + topHeight), strokePaint);
        canvas.drawRect(new RectF(rect.left, rect.bottom - bottomHeight * closeFactor, rect.right, rect.bottom), strokePaint);
        canvas.restore();

        // topEdge and bottomEdge are the inner edges of the bands in canvas coordinates;
        // bottomEdge simplifies to the circle bottom minus closeFactor times bottomHeight.
        float circleTop = this.centerY - this.circleRadius;
        float topEdge = topHeight + circleTop;
        float bottomEdge = (1.0f - closeFactor) * bottomHeight + (this.circleRadius * 2f + circleTop - bottomHeight);
        if (!message.equals("")) {
            Typeface typeface = rm.getFont(rm.getResourceId("config", "", "font_shutter_text"));
            float fontSize;
            // Without a configured size, the shutter text uses 22. The text offset is half the
            // font size plus 25, converted from dp.
            if (rm.isAttribute("config", "", "font_shutter_size")) {
                fontSize = rm.getFloat("config", "", "font_shutter_size");
            } else {
                fontSize = 22f;
            }
            float textOffset = fontSize / 2f + 25f;
            float textY = bottomEdge + dpToPx(textOffset);
            // Place the text above the shutter line when there is no room below
            if (textY > this.centerY + maxOffset) {
                // Example: with font size 22 the offset is 36dp, which is 72 pixels at density 2.
                // If bottomEdge + 72 passes centerY + 0.75r, the text moves to 72 pixels above
                // topEdge instead.
                textY = topEdge - dpToPx(textOffset);
            }
            drawCenteredText(canvas, message, this.centerX, textY, fontSize, fontSize * 1.33f, rm.getSetupColor("config", "", "color_shutter_text"), typeface);
        }
    }

    /**
     * Paints the view's colored bands from top to bottom. Top runs down to the circle top,
     * middle_top covers the circle's height, middle_bottom runs down to the footer line, and
     * bottom runs to the view bottom. Camera views clip the circle out so the camera shows
     * through. The overlay bitmap and the mist are drawn before that clip, so they can cover the
     * circle. The optional pagination separator and circle border are drawn last.
     */
    final private void drawBackground(Canvas canvas, RectF rect, String state, String entityId, float fraction, float progress, String feedbackText, HashMap<String, Object> hm) {
        String resourceId = rm.getResourceId(state, entityId, "overlay");
        Bitmap overlay = rm.getImage(resourceId, false);
        if(overlay != null) {
            Rect overlayRect = new Rect(Math.round(this.centerX - this.circleRadius), Math.round(this.centerY - this.circleRadius),
                    Math.round(this.centerX + this.circleRadius), Math.round(this.centerY + this.circleRadius));
            // The overlay is drawn without anti-aliasing, and the paint's previous flag is put
            // back so later draws are unaffected.
            boolean antiAlias = strokePaint.isAntiAlias();
            strokePaint.setAntiAlias(false);
            canvas.drawBitmap(overlay, null, overlayRect, strokePaint);
            strokePaint.setAntiAlias(antiAlias);
        }
        // The mist covers the whole rect, but only on the start event and only when the view
        // defines a mist color.
        if(((String) hm.get("state")).equals("UCWaitingFaceStart") && rm.isAttribute(state, entityId, "mirror_mist_color")) {
            strokePaint.setStyle(Paint.Style.FILL);
            strokePaint.setColor(rm.getSetupColor(state, entityId, "mirror_mist_color"));
            canvas.drawRect(rect, strokePaint);
        }
        // Tutorial views put the footer line footerSize above contentBottom; other views put it
        // footerOffset above.
        float footerHeight = state.contains("Tutorial") ? footerSize : footerOffset;

        // Camera views keep the circle uncovered
        boolean clipCircle = state.equals("StartExtractor") || state.equals("Extractor") || state.equals("ScanQR") || state.equals("LivenessMove");
        // DIFFERENCE keeps the inside of the circle unpainted. The same flag decides the restore
        // at the end, so save and restore stay paired.
        if(clipCircle) {
            Path clip = new Path();
            clip.addCircle(this.centerX, this.centerY, this.circleRadius, Path.Direction.CW);
            canvas.save();
            canvas.clipPath(clip, Region.Op.DIFFERENCE);
        }

        int topColor = rm.getSetupColor(state, entityId, "top");
        strokePaint.setStyle(Paint.Style.FILL);
        strokePaint.setColor(topColor);
        // Each band extends one pixel into the next, and the next band is drawn afterward over
        // that pixel, which avoids gaps from fractional edges.
        canvas.drawRect(rect.left, rect.top, rect.right, this.centerY - this.circleRadius + 1, strokePaint);
        // Status-bar icons turn dark over a light top band and light over a dark one. White has a
        // brightness of 1.0 and black 0.
        if(useSystemBarColors && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = ((Activity) context).getWindow().getDecorView();
            int flags = decorView.getSystemUiVisibility();
            decorView.setSystemUiVisibility(colorBrightness(topColor) < 0.5f ? flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        strokePaint.setColor(rm.getSetupColor(state, entityId, "middle_top"));
        canvas.drawRect(rect.left, this.centerY - this.circleRadius, rect.right, this.centerY + this.circleRadius + 1, strokePaint);

        strokePaint.setColor(rm.getSetupColor(state, entityId, "middle_bottom"));
        canvas.drawRect(rect.left, this.centerY + this.circleRadius, rect.right, contentBottom - footerHeight + 1, strokePaint);

        int bottomColor = rm.getSetupColor(state, entityId, "bottom");
        strokePaint.setColor(bottomColor);
        canvas.drawRect(rect.left, contentBottom - footerHeight, rect.right, viewHeight, strokePaint);
        if(useSystemBarColors && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = ((Activity) context).getWindow();
            // The navigation bar is set to black under a dark bottom band and to white under a
            // light one.
            window.setNavigationBarColor(colorBrightness(bottomColor) < 0.5f ? Color.BLACK : Color.WHITE);
        }

        // The separator is a 1dp line just above the footer line.
        if(rm.isAttribute(state, entityId, "pagination_separator")) {
            strokePaint.setColor(rm.getSetupColor(state, entityId, "pagination_separator"));
            canvas.drawRect(rect.left, contentBottom - footerHeight - dpToPx(1f), rect.right, contentBottom - footerHeight, strokePaint);
        }

        if(rm.isAttribute(state, entityId, "mirror_border_width") && rm.isAttribute(state, entityId, "mirror_border_color")) {
            float borderWidth = dpToPx(rm.getFloat(state, entityId, "mirror_border_width"));
            int borderColor = rm.getSetupColor(state, entityId, "mirror_border_color");
            if(borderWidth > 0) {
                // The border's radius is the circle radius plus half the stroke, so the whole
                // stroke lies outside the circle. A width of 0 or less draws nothing.
                float borderRadius = borderWidth / 2f + this.circleRadius;
                RectF borderRect = new RectF(this.centerX - borderRadius, this.centerY - borderRadius,
                        this.centerX + borderRadius, this.centerY + borderRadius);
                strokePaint.setColor(borderColor);
                strokePaint.setStrokeWidth(borderWidth);
                strokePaint.setStyle(Paint.Style.STROKE);
                canvas.drawArc(borderRect, 0, 360, false, strokePaint);
            }
        }

        if(clipCircle) {
            canvas.restore();
        }
    }

    /**
     * Draws one frame of an image sequence for the move animation, rotated to the move direction.
     * Nothing is drawn before progress 0.25. From there, a 1.5 second span gives ratio01 from t /
     * 1.5, and the frame number is FPhiUtils.LERP of the start and end numbers at that ratio,
     * rounded.
     */
    final private void drawAnimationFrame(Canvas canvas, RectF rect, String state, String entityId, float fraction, float progress, String feedbackText, HashMap<String, Object> hm) {
        // Durations en seconds
        float extract_frame_duration = 1.5f;
        float start_offset = 0.25f;
        float length = extract_frame_duration;
        if (progress < start_offset) return;

        float t = progress - start_offset;

        float ratio01 = FPhiUtils.CLAMP01(t / length);

        float direction = (float)hm.get("liveness_move_direction");
        rotationMatrix.reset();
        // The image rotates by the negative of the direction around the rect center. The matrix is
        // reset first, so each frame starts with no rotation.
        rotationMatrix.preRotate(-direction, rect.centerX(), rect.centerY());
        canvas.save();
        // setMatrix replaces the canvas matrix rather than adding to it; the surrounding save and
        // restore bring the previous matrix back.
        canvas.setMatrix(rotationMatrix);


        String name = (String) rm.getString(state, entityId, "name");
        String extension = (String) rm.getString(state, entityId, "ext");
        String start = (String) rm.getString(state, entityId, "start");
        String end = (String) rm.getString(state, entityId, "end");

        // The padding width is the length of the start string. A start of 001 pads every number to
        // three digits, so number 23 becomes name023 plus the extension. start and end must be
        // numeric strings for parseInt.
        int zeros = start.length();
        int begin = Integer.parseInt(start);
        int end_ = Integer.parseInt(end);
        int number = Math.round(FPhiUtils.LERP(begin,end_,ratio01));
        String fullName = name + String.format(Locale.ENGLISH, "%0" + zeros + "d", number) + "." + extension;
        // A missing frame image is skipped, but the canvas is still restored.
        Bitmap image = rm.getImage(fullName, false, false);

        if(image != null) {
            canvas.drawBitmap(image, null, rect, null);
        }
        canvas.restore();
    }

    /**
     * Draws a spinner of seven dots on a circle whose angle shifts with progress, turning by pi
     * for each unit of progress.
     */
    final private void drawWaiting(Canvas canvas, RectF rect, String state, String entityId, float fraction, float progress, String feedbackText, HashMap<String, Object> hm) {
        int color = rm.getSetupColor(state, entityId, "color");
        float radius = dpToPx(12f);
        // draw circles on the center
        float xOffset = (rect.width() - radius) / 2;
        // The dots are spaced one seventh of a full turn apart, going in the negative direction.
        // The ring radius is half of the width minus the dot size, which keeps each dot inside the
        // rect.
        double deltaAngle = -(2*Math.PI);
        float angleOffset = (float)Math.PI*progress;
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setColor(color);

        // Draw the circles
        for (int i = 0; i < 7; ++i) {
            float transition = i/(float)7;
            float angle = (float)(transition*deltaAngle + angleOffset);
            float x = rect.centerX() + (float)(xOffset*Math.cos(angle));
            float y = rect.centerY() + (float)(xOffset*Math.sin(angle));
            // Dot size falls as 1 - t squared. The first dot is the full 12dp, and the last, at t
            // = 6/7, is about 0.27 of that.
            strokePaint.setStrokeWidth(radius*(1.0f - transition*transition));
            canvas.drawPoint(x, y, strokePaint);
        }
    }

    /**
     * Shows the current bitmap of the FPhiSurface found in hm under player, clipped to a circle
     * 1dp smaller than half the rect's width. The player entry must be present. A null bitmap
     * leaves the area empty, but the clip is still restored.
     */
    final private void drawVideo(Canvas canvas, RectF rect, String state, String entityId, float fraction, float progress, String feedbackText, HashMap<String, Object> hm) {
        Path clip = new Path();
        clip.addCircle(rect.centerX(),rect.centerY(), (float)Math.floor(rect.width()/2f - dpToPx(1f)), Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip, Region.Op.INTERSECT);
        FPhiSurface player = (FPhiSurface)hm.get("player");
        Bitmap video = player.getBitmap();
        if(video != null) {
            canvas.drawBitmap(video, null, rect, null);
        }
        // Restore canvas
        canvas.restore();
    }

    /**
     * Shows the best captured image inside the circle, flipped horizontally and sized with the
     * same scale rule as the non-QR camera frame in getLayout. Nothing is drawn when hm has no
     * bestImage.
     */
    final private void drawResults(Canvas canvas, RectF rect, String state, String entityId, float fraction, float progress, String feedbackText, HashMap<String, Object> hm) {
        Bitmap bestImage = (Bitmap)hm.get("bestImage");
        if(bestImage == null) return;

        Path clip = new Path();
        clip.addCircle(rect.centerX(), rect.centerY(), rect.width()/2f, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip, Region.Op.INTERSECT);

        // Scale the image so it covers the whole circle
        Rect region;
        // The size comes from the circle fields rather than from rect, so rect only decides the
        // clip.
        float scaleFactor = Math.max(2*this.circleRadius/(float) bestImage.getWidth(), 2*this.circleRadius*1.7777778f/(float) bestImage.getHeight());
        int width = Math.round(bestImage.getWidth() * scaleFactor);
        int height = Math.round(bestImage.getHeight() * scaleFactor);
        int left = Math.round(this.centerX - width / 2f);
        int top = Math.round(this.centerY - height / 2f);
        region = new Rect(left, top, left + width, top + height);

        // Mirror horizontally
        canvas.scale(-1,1, Math.round(canvas.getWidth()/2f), Math.round(canvas.getHeight()/2f));
        // The flip pivots on the canvas center. It is applied after the clip was set, so the clip
        // circle itself is not flipped.
        canvas.drawBitmap(bestImage, null, region, bitmapPaint);
        canvas.restore();
    }

    /**
     * Paints the whole rect with the target color at an alpha chosen by the event. After a camera
     * change it fades out as progress goes from 0 to 1. During QR scanning it follows hm
     * qr_detected clamped to 0..1, or stays clear when that entry is absent. While the camera is
     * changing it stays fully opaque, and in any other event it is clear.
     */
    final private void drawFade(Canvas canvas, RectF rect, String state, String entityId, float fraction, float progress, String feedbackText, HashMap<String, Object> hm) {
        int targetColor = rm.getSetupColor(state, entityId, "target_color");
        float alpha = 1.0f;
        switch((String)hm.get("state")) {
            case "UCQRCameraChanged": alpha = Math.max(0, 1.0f - progress); break;
            case "UCQR": {
                if(hm.containsKey("qr_detected")) {
                    alpha = (float) hm.get("qr_detected");
                    if(alpha < 0) alpha = 0;
                    else if(alpha > 1.0f) alpha = 1.0f;
                }
                else alpha = 0;
                break;
            }
            case "UCQRChangeCamera": break;
            default: alpha = 0; break;
        }
        // The chosen alpha multiplies the color's own alpha through withAlpha, so a
        // half-transparent target color stays at most half opaque.
        targetColor = withAlpha(targetColor, (int)(255*alpha));
        strokePaint.setStyle(Paint.Style.FILL);
        strokePaint.setColor(targetColor);
        canvas.drawRect(rect, strokePaint);
    }

    /**
     * Draws the image at its own pixel size, centered on the target and rounded to whole pixels;
     * it is not scaled to the rect.
     */
    final private void drawImage(Canvas canvas, RectF target, String state, String entityId, float fraction, float progress, String feedbackText, HashMap<String, Object> hm) {
        String resourceId = rm.getResourceId(state, entityId, "value");
        Bitmap image = rm.getImage(resourceId);

        if(image != null) {
            canvas.drawBitmap(image, Math.round(target.centerX()-image.getWidth()/2f),
                    Math.round(target.centerY()-image.getHeight()/2f), null);
        }
    }

    /**
     * A title is either translated text, centered in the rect with 1.3 line spacing, or an image
     * centered at its own size, depending on the node type.
     */
    final private void drawTitle(Canvas canvas, RectF rect, String state, String entityId, float fraction, float progress, String feedbackText, HashMap<String, Object> hm) {
        String type = rm.getNodeType(state, entityId);
        String text;
        if(type.equals("TEXT_ID")) {
            int color = rm.getSetupColor(state, entityId, "color");
            String textId = rm.getTextId(state, entityId, "content");
            text = rm.translate(textId);

            float fontSize = rm.getFloat(state, entityId, "font_size");
            String resourceId = rm.getResourceId(state, entityId, "font");
            Typeface typeface = rm.getFont(resourceId);

            drawCenteredText(canvas, text, rect.centerX(), rect.centerY(), fontSize, fontSize * 1.3f, color, typeface);
        }
        else {
            String resourceId = rm.getResourceId(state, entityId, "content");
            Bitmap bitmap = rm.getImage(resourceId);

            if(bitmap == null) return;

            canvas.drawBitmap(bitmap, Math.round(rect.centerX()-bitmap.getWidth()/2f),
                    Math.round(rect.centerY()-bitmap.getHeight()/2f), null);
        }
    }

    /**
     * Image buttons draw only the icon, centered at its own size, with no button body behind it.
     */
    final private void drawButtonImage(Canvas canvas, RectF rect, String state, String entityId, float fraction, float progress, String feedbackText, HashMap<String, Object> hm) {

        String resourceId = rm.getResourceId(state, entityId, "value");
        Bitmap image = rm.getImage(resourceId);

        if(image != null) {
            canvas.drawBitmap(image, Math.round(rect.centerX() - image.getWidth() / 2f),
                    Math.round(rect.centerY() - image.getHeight() / 2f), null);
        }
    }

    /**
     * The text attribute is translated first, and resolveMessage is used only when that gives
     * null, so configured text takes priority over the view's built-in messages.
     */
    final private void drawText(Canvas canvas, RectF rect, String state, String entityId, float fraction, float progress, String feedbackText, HashMap<String, Object> hm) {
        float textSize = rm.getFloat(state, entityId, "font_size");
        int color = rm.getSetupColor(state, entityId, "color");
        String resourceId = rm.getResourceId(state, entityId, "font");
        Typeface typeface = rm.getFont(resourceId);
        String message = rm.translate(rm.getResourceId(state, entityId, "text"));
        if(message == null) message = resolveMessage(state, entityId, fraction, progress, feedbackText, hm);
        drawCenteredText(canvas, message, rect.centerX(), rect.centerY(), textSize, textSize * 1.3f, color, typeface);
    }

    /**
     * steps and page are read as floats and truncated. Pages count from 1, so a page outside
     * 1..steps lights no dot.
     */
    final private void drawPagination(Canvas canvas, RectF rect, String state, String entityId, float fraction, float progress, String feedbackText, HashMap<String, Object> hm) {
        // Draw the count from 1 to steps selecting the one with the page
        String resourceId = rm.getResourceId(state, entityId, "image_on");
        Bitmap on = rm.getImage(resourceId);
        resourceId = rm.getResourceId(state, entityId, "image_off");
        Bitmap off = rm.getImage(resourceId);
        if(on==null || off == null) return;
        int steps = (int)rm.getFloat(state, entityId, "steps");
        if(steps <1) return;
        int page = (int)rm.getFloat(state, entityId, "page");
        float separation = dpToPx(rm.getFloat(state, entityId, "separation"));
        float midX = rect.centerX(), midY = rect.centerY();

        // The dots are centered as a row: with 3 steps, a 20 pixel separation and midX 360, the
        // first center is 360 - 20 = 340, followed by 360 and 380.
        float offset = midX - ((((steps - 1) * separation) / 2f));
        for(int i = 1; i <= steps; ++i) {
            Bitmap bitmap = i == page ? on : off;
            canvas.drawBitmap(bitmap, Math.round(offset - (bitmap.getWidth() / 2f)), Math.round(midY - (bitmap.getHeight() / 2f)), null);
            offset += separation;
        }
    }

    /**
     * Draws a button body in one of three styles, then its label as text or as an image. The
     * decorator color defaults to the background color, and the corner radius is 4dp unless a
     * radius attribute is given. An unknown type falls back to the shadow style.
     */
    final private void drawButton(Canvas canvas, RectF rect, String state, String entityId, float fraction, float progress, String feedbackText, HashMap<String, Object> hm) {
        int textColor = rm.getSetupColor(state, entityId, "foreground");
        int backgroundColor = rm.getSetupColor(state, entityId, "background");
        int decoratorColor = rm.isAttribute(state, entityId, "decorator") ? rm.getSetupColor(state, entityId, "decorator") : backgroundColor;
        int alignment = rm.getAlign(state, entityId, "align");
        String entityType = rm.getNodeType(state, entityId);
        float radius = dpToPx(4f);

        String type = rm.getString(state, entityId, "type");
        if (type == null) {
            type = "SHADOW";
        }
        // The radius attribute is parsed as a dp number and capped at half the shorter side, so a
        // 76 pixel tall button with radius 100 gets 38, giving it round ends.
        String extraStyle = rm.getString(state, entityId, "radius");
        if (extraStyle != null) {
            radius = Math.min(dpToPx(Float.parseFloat(extraStyle)), Math.min(rect.width(), rect.height()) / 2.0f);
        }
        switch (type) {
            case "HORIZONTAL_GRADIENT":
            case "VERTICAL_GRADIENT":
                float left,top, right, bottom;
                // The gradient runs from the decorator color at its first point to the background
                // color at its second, clamped beyond those points. One style varies only in x
                // across the width, the other only in y across the height.
                if(type.equals("VERTICAL_GRADIENT")) {
                    left = rect.left;
                    top = rect.top;
                    right = rect.right;
                    bottom = rect.top;
                }
                else {
                    left = rect.left;
                    top = rect.top;
                    right = rect.left;
                    bottom = rect.bottom;
                }

                strokePaint.setStyle(Paint.Style.FILL);
                int alpha =  255;
                // Full alpha is set before the shader is applied, and the shader is removed right
                // after drawing so that later fills on this shared paint are solid.
                strokePaint.setAlpha((int)alpha);
                LinearGradient gradient = // Horizontal or vertical
                    new LinearGradient(left, top, right, bottom, decoratorColor, backgroundColor, Shader.TileMode.CLAMP);
                strokePaint.setShader(gradient);
                canvas.drawRoundRect(rect, radius, radius, strokePaint);
                strokePaint.setShader(null);
                break;
            // Fills the body, strokes a 1dp decorator border over it, and then puts the style back
            // to FILL for later users of the paint.
            case "FLAT_WITH_BORDER":
                // Draw border
                float border = dpToPx(1f);
                strokePaint.setStyle(Paint.Style.FILL);
                strokePaint.setColor(backgroundColor);
                canvas.drawRoundRect(rect, radius, radius, strokePaint);
                strokePaint.setStyle(Paint.Style.STROKE);
                strokePaint.setStrokeWidth(border);
                strokePaint.setColor(decoratorColor);
                canvas.drawRoundRect(rect, radius, radius, strokePaint);
                strokePaint.setStyle(Paint.Style.FILL);
                break;
            case "SHADOW":
            default:
                // Draw shadow
                float shadow = dpToPx(4f);
                // The decorator shape is shifted down by 4dp and the body shape is shortened by
                // 4dp at the bottom, so a 4dp strip of decorator color shows below the body.
                strokePaint.setStyle(Paint.Style.FILL);
                strokePaint.setColor(decoratorColor);
                canvas.drawRoundRect(new RectF(rect.left,rect.top + shadow,rect.right,rect.bottom), radius, radius, strokePaint);
                strokePaint.setColor(backgroundColor);
                canvas.drawRoundRect(new RectF(rect.left,rect.top,rect.right,rect.bottom - shadow), radius, radius, strokePaint);
                break;
        }

        // Text
        float extra = dpToPx(16);
        if(entityType.equals("TEXT_ID")) {
            String textId = rm.getTextId(state, entityId, "content");
            String text = rm.translate(textId);

            float fontSize = rm.getFloat(state, entityId, "font_size");
            String resourceId = rm.getResourceId(state, entityId, "font");
            Typeface typeface = rm.getFont(resourceId);
            RectF sizeText = measureTextBoundsAuto(text, fontSize, typeface);
            float x = 0;
            // Alignment 3 puts the text 16dp from the left edge and 5 puts it 16dp from the right
            // edge; any other value centers it. Because drawCenteredText centers on x, x is offset
            // by half the measured width.
            if(alignment == 3) x = rect.left + extra + sizeText.width() / 2f;
            else if(alignment == 5) x = rect.right - extra - sizeText.width() / 2f;
            else x = rect.centerX();

            drawCenteredText(canvas, text, x, rect.centerY(), fontSize,  fontSize * 1.3f, textColor, typeface);
        }
        else {
            String resourceId = rm.getResourceId(state, entityId, "content");
            Bitmap bitmap = rm.getImage(resourceId);

            if(bitmap == null) return;

            float x;
            // The image label uses the same alignment codes but positions the image's left edge,
            // so no half width is added here.
            if(alignment == 3) {
                x = rect.left + extra;
            }
            else if(alignment == 5) {
                x = rect.right - extra - bitmap.getWidth();
            }
            else {
                x = rect.centerX() - bitmap.getWidth() / 2f;
            }
            canvas.drawBitmap(bitmap, Math.round(x),
                    Math.round(rect.centerY() - bitmap.getHeight() / 2f), null);
        }
    }

    /**
     * Builds a box around the eyes from their distance. w is 2.4 times the horizontal distance;
     * the box is w wide around the eye midpoint and runs 0.3w above and 0.7w below the eye level.
     * Eyes at 100,200 and 200,200 give w = 240 and the box 30, 128, 270, 368. If either eye is
     * missing, the result is null.
     */
    private Rect eyeRegion(Point leftEye, Point rightEye) {
        Rect region = null;
        if(leftEye != null && rightEye != null) {
            int w = rightEye.x - leftEye.x;
            int dc =  1;
            int compensation = 1;
            float aGM = 2.4f;
            w =  (int)(w / dc * compensation * aGM);

            int h = (leftEye.y + rightEye.y) >> 1;
            int c = (leftEye.x + rightEye.x) >> 1;

            region = new Rect((int)(c - w*0.5f), (int)(h - w*0.3f) , (int)(c + w*0.5f), (int)(h + w*0.7f));
        }
        return region;
    }

    // ***********************
    // Shared and utils
    // ***********************
    private float colorBrightness(int color) {
        // Returns a brightness from 0 to 1 as a weighted sum of the channels. White gives 255
        // times the sum of the weights, about 1.0; black gives 0; and pure green gives about
        // 0.587. drawBackground compares the result with 0.5.
        return Color.red(color) * 0.001172549f + Color.green(color) * 0.0023019607f + Color.blue(color) * 0.00044705882f;
    }

    /**
     * Rounds to whole pixels, so 20dp at density 2.625 gives 52.5, rounded to 53, and layout
     * values stay integral.
     */
    private float dpToPx(float dp) {
        return (float)(Math.round(dp * density));
    }

    /**
     * Measures a multi-line text block. The width is that of the widest line, and the height is
     * the first line's ascent, plus one spacing per extra line, plus the descent. Font size and
     * spacing are given in dp. A null typeface gives an empty box. It sets the typeface and size
     * on the shared textPaint.
     */
    private RectF measureTextBounds(String text, float fontSize, float lineSpacing, Typeface typeface) {
        RectF boundingBox = new RectF();
        if(typeface == null) return boundingBox;
        float size = dpToPx(fontSize);
        float spacing = dpToPx(lineSpacing);
        // Measure
        textPaint.setTypeface(typeface);
        textPaint.setTextSize(size);

        String[] lines  = text.split("\n");
        float totalWidth = 0;
        for(String line: lines) {
            float lineWidth = textPaint.measureText(line);
            totalWidth = Math.max(totalWidth, lineWidth);
        }
        boundingBox.left = 0;
        boundingBox.top = 0;
        boundingBox.right = totalWidth;

        // Height
        float textHeight = Math.abs(textPaint.ascent());
        float totalHeight = textHeight + (lines.length - 1)*spacing;
        boundingBox.bottom = totalHeight + textPaint.descent();
        return boundingBox;
    }

    /**
     * Uses the same height rule as measureTextBounds, without the width. A null typeface gives 0,
     * which collapses the matching text region in getLayout to zero height.
     */
    private float measureTextHeight(String text, float fontSize, float lineSpacing, Typeface typeface) {
        if(typeface == null) return 0;
        float size = dpToPx(fontSize);
        float spacing = dpToPx(lineSpacing);
        // Measure
        textPaint.setTypeface(typeface);
        textPaint.setTextSize(size);

        String[] lines  = text.split("\n");

        float textHeight = Math.abs(textPaint.ascent());
        float totalHeight = textHeight + (lines.length - 1)*spacing;
        return totalHeight + textPaint.descent();
    }

    /**
     * Uses 1.3 times the font size per line, the same spacing that drawText, drawTitle and
     * drawButton draw with, so measured heights match the drawn text.
     */
    private float measureTextHeightAuto(String text, float fontSize, Typeface typeface) {
        return measureTextHeight(text, fontSize,fontSize*1.3f, typeface);
    }

    private RectF measureTextBoundsAuto(String text, float fontSize, Typeface typeface) {
        return measureTextBounds(text, fontSize,fontSize*1.3f, typeface);
    }

    /**
     * Draws each line centered on centerX, with the whole block centered vertically on centerY.
     * Null or empty text draws nothing. A null typeface leaves the shared paint's previous
     * typeface in place.
     */
    private void drawCenteredText(Canvas canvas, String text, float centerX, float centerY, float fontSize, float lineSpacing, int color, Typeface typeface) {
        if(text == null) return;
        if(text.equals("")) return;
        if(typeface!= null) textPaint.setTypeface(typeface);

        float size = dpToPx(fontSize);
        float spacing = dpToPx(lineSpacing);
        // Measure
        textPaint.setTextSize(size);
        textPaint.setColor(color);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setStrokeWidth(0);

        String[] lines  = text.split("\n");

        // Compute the total size
        float textHeight = Math.abs(textPaint.ascent());
        float totalHeight = textHeight + (lines.length - 1)*spacing + textPaint.descent();
        // Example at density 2 with font size 16 and spacing 20.8: the size is 32 and the spacing
        // 42 pixels. For two lines the block is ascent + 42 + descent tall; the first baseline
        // sits one ascent below the block top and the second 42 pixels below that.
        float currentTop = centerY - totalHeight / 2f;

        float ypos = currentTop + Math.abs(textPaint.ascent());
        for(String line: lines) {
            float lineWidth = textPaint.measureText(line);
            float x = centerX - lineWidth / 2f;
            canvas.drawText(line, x, ypos, textPaint);
            ypos += spacing;
        }
    }


    private String resolveMessage(String state, String entityId, float fraction, float progress, String feedbackText, HashMap<String, Object> hm) {
        return resolveMessageText(false, state, entityId, fraction, progress, feedbackText, hm);
    }

    private String normalizeText(String text) {
        if(text == null) return null;
        return text.replace("\n", " ").replace("...", "").toLowerCase(Locale.ROOT);
    }

    /**
     * Builds the stabilization message key from a status index; status 3, for example, gives
     * liveness_move_stabilizing_not_stabilized_too_far. A null status, a negative one, or one of
     * 18 or more falls back to liveness_move_stabilizing.
     */
    private String stabilizationMessageKey(Integer status) {
        final String[] codes = {
                "none",
                "ok",
                "not_stabilized",
                "not_stabilized_too_far",
                "not_stabilized_sun_glasses",
                "not_stabilized_too_close",
                "not_stabilized_too_movement",
                "not_stabilized_low_performance",
                "not_stabilized_no_frontal",
                "not_stabilized_no_frontal_too_left",
                "not_stabilized_no_frontal_too_right",
                "not_stabilized_no_frontal_too_down",
                "not_stabilized_no_frontal_too_up",
                "not_stabilized_no_color",
                "not_stabilized_low_quality",
                "not_stabilized_low_face_quality",
                "not_stabilized_low_pattern_quality",
                "ok_glasses",
        };

        final String defaultCode = "liveness_move_stabilizing";

        if (status == null) return defaultCode;

        return (status >= 0 && status < codes.length)
                ? "liveness_move_stabilizing_" + codes[status]
                : defaultCode;
    }

    /**
     * Resolves the text of an entity of the given view; translate is passed on to the resource manager.
     */
    private String resolveMessageText(boolean translate, String state, String entityId, float fraction, float progress, String feedbackText, HashMap<String, Object> hm) {
        // Unmatched views and entities give the empty string rather than null. drawCenteredText
        // then draws nothing, and layouts measure a single empty line.
        String text = "";
        switch(state) {
            // Tutorial views pick the tip key for the entity tip and the detail key for every
            // other entity id.
            case "TutorialRegister1": {
                if(entityId.equals("tip")) text = rm.translate("registration_tips_title",translate);
                else text = rm.translate("registration_tips_detail",translate);
                break;
            }
            case "TutorialRegister2": {
                if(entityId.equals("tip")) text = rm.translate("face_movement_tips_title",translate);
                else text = rm.translate("face_movement_tips_detail",translate);
                break;
            }
            case "TutorialMove1": {
                if(entityId.equals("tip")) text = rm.translate("tutorialMove1_tip", translate);
                else text = rm.translate("tutorialMove1_tip_detail", translate);
                break;
            }
            case "TutorialMove2": {
                if(entityId.equals("tip")) text = rm.translate("tutorialMove2_tip", translate);
                else text = rm.translate("tutorialMove2_tip_detail", translate);
                break;
            }
            case "TutorialMove3": {
                if(entityId.equals("tip")) text = rm.translate("tutorialMove3_tip", translate);
                else text = rm.translate("tutorialMove3_tip_detail", translate);
                break;
            }
            case "TutorialBlink1": {
                if(entityId.equals("tip")) text = rm.translate("tutorial1_tip", translate);
                else text = rm.translate("tutorial1_tip_detail", translate);
                break;
            }
            case "TutorialBlink2": {
                if(entityId.equals("tip")) text = rm.translate("tutorial2_tip", translate);
                else text = rm.translate("tutorial2_tip_detail",translate);
                break;
            }
            case "TutorialBlink3": {
                if(entityId.equals("tip")) text = rm.translate("tutorial3_tip", translate);
                else text = rm.translate("tutorial3_tip_detail", translate);
                break;
            }
            case "LivenessMove": {
                // LivenessMove text depends on the event in hm. The stabilizing events give the
                // face error for warning and the stabilization status text for liveness_move_text,
                // detecting gives the move direction text, and other events give the empty string.
                String liveness_move_status  = (String) hm.get("state");
                if (liveness_move_status.equals("UCLivenessMoveStabilizing") || liveness_move_status.equals("UCLivenessMoveStabilized")) {
                    if (entityId.equals("warning")){
                        text = rm.translate("error_message_face", translate);
                    }
                    else if (entityId.equals("liveness_move_text")) {
                        String resourceId = stabilizationMessageKey((Integer) hm.get("faceStabilizedStatus"));
                        text = rm.translate(resourceId, translate);
                    }
                }
                else {
                    if (liveness_move_status.equals("UCLivenessMoveDetecting")) {
                        if (entityId.equals("liveness_move_text")) {
                            float direction = (float) hm.get("liveness_move_direction");
                            // Directions are compared exactly: 0 gives up, 90 left and 180 down,
                            // while any other value, such as 270 or 45, gives right.
                            if (direction == 0f){
                                text = rm.translate("liveness_move_tip_up", translate);
                            } else if (direction == 90f){
                                text = rm.translate("liveness_move_tip_left", translate);
                            } else if (direction == 180f){
                                text = rm.translate("liveness_move_tip_down", translate);
                            } else {
                                text = rm.translate("liveness_move_tip_right", translate);
                            }
                        }
                    }
                }
                break;
            }
            // ScanQR gives its texts only while the event is UCQR.
            case "ScanQR": {
                String quality_status  = (String) hm.get("state");
                if (quality_status.equals("UCQR")) {
                    if (entityId.equals("warning")){
                        text = rm.translate("qr_not_valid", translate);
                    }
                    else if (entityId.equals("text")) {
                        text = rm.translate("qr_scan", translate);
                    }
                }
                break;
            }
            // Extractor text is the same in every extractor event; only the entity id decides
            // which text is used.
            case "Extractor": {
                if (entityId.equals("warning")){
                    text = rm.translate("error_message_face", translate);
                }
                else if (entityId.equals("text")) {
                    text = rm.translate("extracting_title", translate);
                }
                break;
            }
            case "StartExtractor": {
                if (entityId.equals("text")) {
                    text = rm.translate("start_extractor_title", translate);
                }
                break;
            }
            // Results has text only for the tip.
            case "Results": {
                if (entityId.equals("tip")) {
                    text = rm.translate("results_message_finish", translate);
                }
                break;
            }
            default:
                break;
        }
        return text;
    }
}
