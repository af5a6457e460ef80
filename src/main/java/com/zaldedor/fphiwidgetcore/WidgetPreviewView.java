/*
 * Runs the camera side of a face-capture widget. It is a view that holds a SurfaceView for the
 * camera preview and an overlay view, passes each preview frame to an FPhiWidgetGraph state
 * machine, and draws the current state's elements through a drawer. Frames go from the Camera
 * preview callback into graph.processFrame. Taps, swipes, clicks and video completion become
 * string messages posted to the graph, and the graph calls newState back, which swaps the element
 * list and restarts the per-state timing. Most descriptive fields have a short-named mirror that
 * the states read, reassigned right after them. Camera start follows a fixed order: setCamera
 * clears the preview size and requests layout, onMeasure picks the size and schedules the
 * extractor, and the preview starts only on a later surfaceChanged that sees that size.
 */
package com.zaldedor.fphiwidgetcore;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ServiceInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.RelativeLayout;

import com.zaldedor.fphiwidgetcore.states.IWidgetState;
import com.zaldedor.sdk.extractor.ExtractionMode;
import com.zaldedor.sdk.extractor.ExtractionOptions;
import com.zaldedor.sdk.extractor.Extractor;
import com.zaldedor.sdk.extractor.ExtractorConfigurationManager;
import com.zaldedor.sdk.extractor.ExtractorException;
import com.zaldedor.sdk.extractor.ImageQualityFilter;
import com.zaldedor.sdk.extractor.LivenessDetectionPrecision;
import com.zaldedor.sdk.extractor.LivenessDiagnostic;
import com.zaldedor.sdk.extractor.LivenessTimer;
import com.zaldedor.sdk.imaging.Rectangle;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Implements the holder, click, touch, media-player, texture and graph callback interfaces itself,
 * so all those callbacks arrive on this one object and share its fields; the SurfaceTexture
 * callbacks are left empty.
 */
public class WidgetPreviewView extends FPhiWidgetBase implements SurfaceHolder.Callback, View.OnClickListener, View.OnTouchListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, TextureView.SurfaceTextureListener, FPhiWidgetGraph.IFPhiWidgetGraph {
    private float touchX;
    public long lastFrameMillis;
    public boolean stabilizationEnabled;
    public boolean pendingCapture;
    private boolean qrEnabled;
    private float touchDownY;
    public WidgetLivenessMode livenessMode;
    private float touchY;
    public long eyeDetectionStartMillis;
    public Camera camera;
    public long YqM;
    public int livenessMoveCount;
    public StateHelper stateHelper;
    private int viewWidth;
    private boolean muxerStarted;
    public long NDJ;
    public long extractionElapsedMillis;
    public long nowMillis;
    public String statusText;
    private int viewHeight;
    public boolean stabilizationFailed;
    public long lastEventMillis;
    public int frameCounter;
    public boolean CGk;
    private float touchDownX;
    private MediaMuxer muxer;
    private String viewId;
    public int livenessRetries;
    public long RYd;
    public boolean debugEnabled;
    public int stateFrameCount;
    public float ZpJ;
    private int cameraId;
    public long bze;
    public int cameraRotation;
    /**
     * Rectangle of the camera surface returned by drawer.getLayout with no element id; when it is
     * null, onLayout parks the surface at (-1,-1,0,0) so nothing of the preview shows.
     */
    public RectF layoutRect;
    /**
     * Denominator of the extraction progress in drawFrame; scheduleExtractor sets it to 1000, so
     * progress reaches 1 after one second of accumulated time.
     */
    public long extractionDurationMs;
    public long nanoDelay;
    /**
     * Cached once from the camera parameters in onMeasure; only its null check gates the size
     * choice, which itself uses getAvailablePreviewSizes.
     */
    private List<Camera.Size> previewSizes;
    public long stateEnteredMillis;
    public int iSN;
    /**
     * 0 when custom metering is disabled, 1 when the metering area was applied, 2 when the camera
     * reports no metering areas; configureMetering sets it on the first frame.
     */
    private int meteringState;
    public String displayText;
    private MediaCodec encoder;
    public long retryCount;
    public CapturedFrame mqH;
    public int attemptCount;
    private IWidgetState currentState;
    public Thread oDg;
    public String oTo;
    private MediaCodec.BufferInfo bufferInfo;
    private boolean tutorialEnabled;
    private int videoTrackIndex;
    public long livenessStartMillis;
    public String lastMessage;
    public volatile Extractor extractor;
    public long soO;
    public int NIb;
    public float clockFaceStabilized;
    public long xBE;
    public String zQf;
    public boolean destroyed;
    public String currentStateName;
    public String previousStateName;
    /**
     * Volatile because the camera callback thread reads it: newState holds it true while swapping
     * state data, and drawFrame and the preview callback skip their work meanwhile.
     */
    private volatile boolean stateChanging;
    /**
     * Element maps the resource manager returns for the current view id; drawFrame writes
     * "layout", "order" and "focusable" into each, and touch hit-testing and the focus list read
     * those keys back.
     */
    public List<HashMap<String, Object>> elements;
    /**
     * Built lazily by buildFocusList and sorted by "order"; set back to null when a new view is
     * loaded or the overlay mode changes, so the next draw rebuilds it.
     */
    public List<HashMap<String, Object>> focusableElements;
    public FPhiWidgetGraph graph;
    /**
     * Milliseconds between the last two drawFrame calls; cameraFrameRateMs below is the same for
     * preview frames. Both are only shown on the debug overlay.
     */
    public float canvasRateMs;
    public float bzQ;
    public float cameraFrameRateMs;
    /**
     * Start at 1 and take the real video size once the player reports onPrepared.
     */
    public int videoWidth;
    public int videoHeight;
    private String brand;
    private boolean encoderStarted;
    public boolean recording;
    public long recordingStartNanos;
    public boolean previewRunning;
    /**
     * Keeps releaseCamera from calling Camera.release twice; setCamera clears it for the next
     * camera.
     */
    private boolean cameraReleased;
    public Camera.Size previewSize;
    private String device;
    public Bitmap cXU;
    private String fingerprint;
    private boolean swiping;
    public LivenessDiagnostic livenessDiagnostic;
    public IFPhiWidgetQR qrValidator;
    public boolean sAh;
    private String product;
    private String host;
    /**
     * Always 4 bytes; setMode copies at most that many from the configuration.
     */
    public byte[] userTags;
    /**
     * Flash is applied in surfaceChanged only when this is false.
     */
    private boolean preferredCamera;
    public boolean frontalOnly;
    /**
     * 0 or 1 from computeDeviceMatch; while it stays below 1/3, onLayout recomputes it on each
     * layout in the matching state, so a 0 result is retried and a 1 result is kept.
     */
    public float orientationScore;
    private String model;
    public float Nip;
    public float AmA;
    /**
     * Reset to "Normal" on each drawn frame and raised to "Warning" by the face-lost and
     * invalid-QR checks; previousOverlayMode holds the value from the frame before, so events fire
     * only on the change.
     */
    private String overlayMode;
    private String previousOverlayMode;
    private String hardware;
    public long lastDetectionMillis;
    /**
     * Stays -1 until the first preview frame, which then applies metering and focus once the
     * preview is running.
     */
    private long firstFrameMillis;
    /**
     * Time from which drawFrame measures "qr_detected"; while negative, the data source reports
     * -1.
     */
    public long oDo;
    private String manufacturer;
    public boolean kBR;
    /**
     * -1 means drawFrame uses a 2000 ms face-lost timeout; any other value scales that timeout.
     */
    public long stateTimeoutMs;
    public float livenessMoveDirection;
    public boolean livenessMoveLastResult;
    public volatile boolean CIB;
    public final int sampleCount;
    public int[] sampleValuesA;
    public final int sampleCapacity;
    public int[] sampleValuesB;
    public volatile boolean cameraStarted;
    public volatile boolean extractionRunning;
    public volatile int wpf;
    /**
     * Volatile rectangle whose smaller side feeds the "FaceTam" debug line.
     */
    public volatile Rect IXx;
    public long lastFrameNanos;
    public int lastFaceCount;
    public long lastEyeMillis;
    public long lastLivenessMillis;
    public int lastLivenessCode;
    /**
     * Duration and step in milliseconds handed to the two LivenessTimer instances in the
     * constructor: 700/10 for the short one and 1750/12 for the long one.
     */
    private int shortTimerMs;
    private int shortTimerStepMs;
    public int longTimerMs;
    private int longTimerStepMs;
    private boolean meteringEnabled;
    private int desiredWidth;
    private int desiredHeight;
    /**
     * Passed to the best-resolution search as its maxPixelAR; Float.MAX_VALUE leaves the aspect
     * ratio unconstrained until setResolutionDesiredTolerance sets a value.
     */
    private float resolutionTolerance;
    public String extraDebugA;
    public String extraDebugB;
    public String extraDebugC;
    public String extraDebugD;
    /**
     * Region of interest for extraction in frame coordinates; null makes buildExtractionOptions
     * fall back to the drawer's expected face region, and drawFrame only shows face-lost warnings
     * while it is set.
     */
    public Rect xfl;
    public Rect faceRectCopy;
    public Point JIq;
    public Point ivv;
    public WidgetException lastError;
    public IFPhiWidgetEventListener eventListener;
    public boolean accessibilityEnabled;
    /**
     * Last spoken text, when it was sent, and how long it is expected to take to read;
     * setAccessibilityAnnouncement uses them to drop repeats and avoid cutting speech short.
     */
    private String lastDescription;
    private long lastAnnouncementMillis;
    private long announcementGapMillis;
    /**
     * Element chosen by accessibility focus; touchDownId is the focusable element under the finger
     * at press time, and swipedFocus records that a swipe moved focus during the current gesture.
     */
    private String focusedId;
    private String touchDownId;
    private boolean swipedFocus;
    public WidgetPreviewListener previewListener;
    public FPhiSurface surface;
    public MediaPlayer videoPlayer;
    public long startMillis;
    public CapturedFrame feT;
    public LivenessTimer shortLivenessTimer;
    public LivenessTimer longLivenessTimer;
    /**
     * Display density from the constructor, used by toPixels and to turn swipe distances into dp.
     */
    private float density;
    public WidgetResourceManager resourceManager;
    public FPhiWidgetDrawerAbstract drawer;
    /**
     * Set true in onMeasure whenever the measured height exceeds the width and never set back to
     * false after construction; onLayout swaps the preview sides when it is false.
     */
    private boolean landscapeMode;
    public ContentResolver contentResolver;
    private int displayRotation;
    /**
     * Best extracted frames, created with room for 30; addResultLimited keeps it bounded by the
     * caller's limit.
     */
    public List<CapturedFrame> results;
    public CapturedFrame KUO;
    private Paint paint;
    private Paint debugPaint;
    private SurfaceView surfaceView;
    private WidgetOverlayView overlayView;
    public SurfaceHolder holder;
    /**
     * 0 while a face was seen recently; otherwise 1, 2 or 3 depending on CGk and
     * stabilizationFailed, kept at its first non-zero value until the face returns.
     */
    private int warningCode;

    // Fields the widget states (app.widget.state) read and write under their short names.
    // Those that mirror a field of this view (noted "= field") are assigned right after it,
    // so the states see the view's value; the others belong to the states alone.
    /** = graph */
    public FPhiWidgetGraph Fyh;
    /** = previewSize */
    public Camera.Size PAu;
    /** = extractor */
    public volatile Extractor wDd;
    /** = camera */
    public Camera HXC;
    /** = holder */
    public SurfaceHolder vlj;
    /** = currentStateName */
    public String fht;
    /** = cameraRotation */
    public int cLL;
    /** = recording */
    public boolean Mie;
    /** = accessibilityEnabled; timeouts are longer under TalkBack. */
    public boolean MiX;
    /** = livenessMode */
    public WidgetLivenessMode GJH;
    /** = userTags */
    public byte[] hJj;
    /** = debugEnabled */
    public boolean ZCi;
    /** = stabilizationEnabled */
    public boolean BAP;
    /** = stateFrameCount */
    public int ZRJ;
    /** = results: the best extracted frames. */
    public List<CapturedFrame> hMO;
    /** = resourceManager */
    public WidgetResourceManager vRp;
    /** = drawer */
    public FPhiWidgetDrawerAbstract iIi;
    /** = previewListener */
    public WidgetPreviewListener mMJ;
    /** = videoPlayer */
    public MediaPlayer ZFs;
    /** = surface */
    public FPhiSurface aOX;
    /** = qrValidator */
    public IFPhiWidgetQR ScH;
    /** = faceRectCopy: the face rectangle in view coordinates. */
    public Rect cfM;
    /** = sampleValuesA: count of each stabilization status in this run. */
    public int[] yCf;
    /** = sampleValuesB */
    public int[] FRi;
    /** Time of the frame being processed (set by the graph before each onNewFrame). */
    public long ApH;
    /** Time the current state was entered (set by the graph). */
    public long RJP;
    /** Start times the states measure their timeouts from. */
    public long TwV;
    public long gGw;
    public long ghX;
    public long ITX;
    /** Deadline of TimerState in modes other than 0. */
    public long meu;
    /** Time BrightnessResetState counts its 30 s timeout from; nothing sets it, so at 0 the
     *  timeout has already passed when that state sees its first frame. */
    public long hpc;
    /** Quality analyzer of the current run; its best score flags injected or synthetic frames. */
    public FrameQualityAnalyzer LjG;
    /** Highest FrameQualityAnalyzer score seen. */
    public float dQY;
    /** Set once the face is stabilized (status 1 or 17). */
    public boolean qZL;
    /** Set when the face was stabilized with status 17 (eyeglasses). */
    public boolean kwz;
    /** Face too far / too close in the last extraction. */
    public boolean TDF;
    public boolean Wnl;
    /** Stops the extraction worker thread. */
    public volatile boolean zks;
    /** How many accepted extractions end the extraction (it ends when more than this many). */
    public int cmm = 5;
    public float xhq;
    /** Set by StartState when the configuration says isPassive "y". */
    public boolean fYJ;
    /** Set by CameraChangeState when it stops the preview. */
    public boolean aQa;
    /** Previous stabilization status, to report only changes. */
    public int xJY;
    // Statistics of the run, put together as JSON in oTo by the finishing states.
    /** Attempts: successful count, failed count, entries JSON. */
    public int nGa;
    public int Uav;
    public String ivK;
    /** Final result ("Timeout", "Canceled" or ""). */
    public String SkO;
    /** Start of the run in seconds, and the language used. */
    public long zOJ;
    public String tmO;
    /** Stabilizing time, stabilized status, movement start/end times and movement status. */
    public long aSK;
    public int Hey;
    public long mhR;
    public long yyi;
    public int JAZ;

    /**
     * The context must be an FPhiWidgetAndroid, cast below for the preview listener, and an
     * Activity, which onLayout and setBrightness cast. The graph is created last, once the holder,
     * drawer and resource manager it may use are in place.
     */
    public WidgetPreviewView(Context ctx, int rotation, Bundle attrs, ContentResolver cResolver, int flags, WidgetResourceManager resManager, FPhiWidgetDrawerAbstract drawer) {
        super(ctx, attrs);
        this.currentStateName = "";
        this.fht = this.currentStateName;
        this.previousStateName = "";
        this.stateChanging = false;
        this.elements = null;
        this.focusableElements = null;
        this.graph = null;
        this.Fyh = this.graph;
        this.canvasRateMs = 0.0F;
        this.bzQ = 0.0F;
        this.cameraFrameRateMs = 0.0F;
        this.videoWidth = 1;
        this.videoHeight = 1;
        this.brand = Build.BRAND;
        this.encoderStarted = false;
        this.recording = false;
        this.Mie = this.recording;
        this.recordingStartNanos = 0L;
        this.previewRunning = false;
        this.cameraReleased = false;
        this.previewSize = null;
        this.PAu = this.previewSize;
        this.device = Build.DEVICE;
        this.cXU = null;
        this.fingerprint = Build.FINGERPRINT;
        this.swiping = false;
        this.livenessDiagnostic = LivenessDiagnostic.NotRated;
        this.qrValidator = null;
        this.ScH = this.qrValidator;
        this.sAh = true;
        this.product = Build.PRODUCT;
        this.host = Build.HOST;
        this.userTags = new byte[4];
        this.hJj = this.userTags;
        this.preferredCamera = true;
        this.frontalOnly = false;
        this.orientationScore = 0.0F;
        this.model = Build.MODEL;
        this.Nip = 0.0F;
        this.AmA = 0.0F;
        this.overlayMode = "Normal";
        this.previousOverlayMode = "Normal";
        this.hardware = Build.HARDWARE;
        this.lastDetectionMillis = -1L;
        this.firstFrameMillis = -1L;
        this.oDo = -1L;
        this.manufacturer = Build.MANUFACTURER;
        this.kBR = false;
        this.stateTimeoutMs = -1L;
        this.livenessMoveDirection = -1.0F;
        this.livenessMoveLastResult = false;
        this.CIB = false;
        this.sampleCount = 50;
        this.sampleValuesA = new int[50];
        this.yCf = this.sampleValuesA;
        this.sampleCapacity = 50;
        this.sampleValuesB = new int[50];
        this.FRi = this.sampleValuesB;
        this.cameraStarted = false;
        this.extractionRunning = false;
        this.wpf = 0;
        this.IXx = new Rect();
        this.lastFrameNanos = -1L;
        this.lastFaceCount = -1;
        this.lastEyeMillis = -1L;
        this.lastLivenessMillis = -1L;
        this.lastLivenessCode = -1;
        this.shortTimerMs = 700;
        this.shortTimerStepMs = 10;
        this.longTimerMs = 1750;
        this.longTimerStepMs = 12;
        this.meteringEnabled = true;
        this.desiredWidth = 0;
        this.desiredHeight = 0;
        this.resolutionTolerance = Float.MAX_VALUE;
        this.extraDebugA = "";
        this.extraDebugB = "";
        this.extraDebugC = "";
        this.extraDebugD = "";
        this.xfl = null;
        this.faceRectCopy = new Rect();
        this.cfM = this.faceRectCopy;
        this.JIq = new Point();
        this.ivv = new Point();
        this.lastError = null;
        this.eventListener = null;
        this.accessibilityEnabled = false;
        this.MiX = this.accessibilityEnabled;
        this.lastDescription = "";
        this.lastAnnouncementMillis = 0L;
        this.announcementGapMillis = 0L;
        this.focusedId = null;
        this.touchDownId = null;
        this.swipedFocus = false;
        this.previewListener = (FPhiWidgetAndroid) ctx;
        this.mMJ = this.previewListener;

        // The 1024x1024 FPhiSurface is the target the MediaPlayer renders state videos into; it is
        // also handed to the drawer as the "player" data source. Failures are printed and
        // construction continues.
        try {
            this.surface = new FPhiSurface(1024, 1024);
            this.aOX = this.surface;
            this.videoPlayer = new MediaPlayer();
            this.ZFs = this.videoPlayer;
            this.videoPlayer.setSurface(this.surface.getSurface());
            this.videoPlayer.setOnCompletionListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.startMillis = System.currentTimeMillis();
        this.feT = null;
        // Instantiates by reflection the QR validator class the configuration names; a null or
        // empty name leaves no validator, and class lookup or construction errors are only logged.
        String qrValidator = this.getConfiguration().getIFPhiWidgetQR_classname();
        if (qrValidator != null) {
            try {
                if (!qrValidator.equals("")) {
                    Class<?> c = Class.forName(qrValidator);
                    this.qrValidator = (IFPhiWidgetQR) c.newInstance();
                    this.ScH = this.qrValidator;
                }
            } catch (ClassNotFoundException e) {
                Log.e("FPhiWidget", "ClassNotFoundException " + qrValidator);
            } catch (InstantiationException e) {
                Log.e("FPhiWidget", "InstantiationException. Your qrValidator class must implement interface IFPhiWidgetQR and protected nonargs constructor.");
            } catch (IllegalAccessException e) {
                Log.e("FPhiWidget", "IllegalAccessException instantiating class " + qrValidator);
            }
        }

        // Same reflective loading for the event listener; without one, notifyEvent does nothing.
        String eventListener = this.getConfiguration().getIFPhiWidgetEventListener_classname();
        if (eventListener != null) {
            try {
                if (!eventListener.equals("")) {
                    Class<?> c = Class.forName(eventListener);
                    this.eventListener = (IFPhiWidgetEventListener) c.newInstance();
                }
            } catch (ClassNotFoundException e) {
                Log.e("FPhiWidget", "ClassNotFoundException " + eventListener);
            } catch (InstantiationException e) {
                Log.e("FPhiWidget", "InstantiationException. Your event listener class must implement interface IFPhiWidgetEventListener.");
            } catch (IllegalAccessException e) {
                Log.e("FPhiWidget", "IllegalAccessException instantiating class " + eventListener);
            }
        }

        // Both timers are configured and reset before any frame arrives, so the states can read
        // them from the first frame on.
        this.shortLivenessTimer = new LivenessTimer();
        this.shortLivenessTimer.setValues(this.shortTimerMs, this.shortTimerStepMs);
        this.shortLivenessTimer.reset();
        this.longLivenessTimer = new LivenessTimer();
        this.longLivenessTimer.setValues(this.longTimerMs, this.longTimerStepMs);
        this.longLivenessTimer.reset();
        // The density is taken from the default display's metrics, not from the view's resources.
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) ctx.getSystemService("window")).getDefaultDisplay().getMetrics(dm);
        this.density = dm.density;
        this.resourceManager = resManager;
        this.vRp = this.resourceManager;
        this.drawer = drawer;
        this.iIi = this.drawer;
        this.landscapeMode = false;
        this.contentResolver = cResolver;
        this.displayRotation = rotation;
        this.setOnTouchListener(this);
        this.setOnClickListener(this);
        this.results = new ArrayList<>(30);
        this.hMO = this.results;
        this.KUO = null;
        this.paint = new Paint();
        this.debugPaint = new TextPaint();
        this.debugPaint.setAntiAlias(true);
        this.surfaceView = new SurfaceView(ctx);
        this.overlayView = new WidgetOverlayView(ctx, this);
        // Hardware layer above API 21 and software layer at 21 and below for the overlay, which
        // draws every frame.
        if (Build.VERSION.SDK_INT > 21) {
            this.overlayView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            this.overlayView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        this.setGravity(Gravity.CENTER);
        // The surface view is added before the overlay, so the overlay draws on top of the camera
        // preview.
        this.addChildViews();
        this.holder = this.surfaceView.getHolder();
        this.vlj = this.holder;
        this.holder.addCallback(this);
        // Type 3 is SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS, the type camera previews used on
        // older Android versions.
        this.holder.setType(3);
        this.warningCode = 0;
        this.graph = new FPhiWidgetGraph(ctx, flags, this);
        this.Fyh = this.graph;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The preview size is chosen again on every measure, but the extractor is scheduled only
        // the first time a size is found after setCamera cleared it.
        int width = RelativeLayout.resolveSize(this.getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = RelativeLayout.resolveSize(this.getSuggestedMinimumHeight(), heightMeasureSpec);
        if (height > width) {
            this.landscapeMode = true;
        }

        this.measureChildren(widthMeasureSpec, heightMeasureSpec);
        this.setMeasuredDimension(width, height);
        if (this.camera != null) {
            if (this.previewSizes == null) {
                this.previewSizes = this.camera.getParameters().getSupportedPreviewSizes();
            }

            if (this.previewSizes != null) {
                Camera.Size lastPreviewSize = this.previewSize;
                // Passes the configured desired size, the measured view size, the tolerance, and
                // only the preview sizes whose aspect ratio matches some picture size.
                this.previewSize = this.chooseBestPreviewSize(this.desiredWidth, this.desiredHeight, width, height, this.resolutionTolerance, this.getAvailablePreviewSizes());
                this.PAu = this.previewSize;
                if (this.previewSize != null) {
                    Log.v("FPhiWidget", "Calculated preview size (" + this.previewSize.width + "x" + this.previewSize.height + ")");
                } else {
                    Log.e("FPhiWidget", "ERROR calculating preview size");
                    this.reportError(WidgetExceptionType.HardwareError, "ERROR calculating preview size");
                }

                if (lastPreviewSize == null && this.previewSize != null) {
                    // With frontalOnly, a shorter side more than 10% away from the desired one is
                    // reported. Example: desired 1280x720 accepts a shorter side from 654.5 to
                    // 792; a 640x480 preview (480) falls outside, so it logs and sends an
                    // "AutoConfigure" event with the real resolution.
                    if (this.frontalOnly) {
                        int minSide = Math.min(this.previewSize.width, this.previewSize.height);
                        int desiredMinSide = Math.min(this.desiredWidth, this.desiredHeight);
                        if ((float) minSide < (float) desiredMinSide / 1.1F || (float) minSide > (float) desiredMinSide * 1.1F) {
                            Log.e("FPhiWidget", "Camera does not support " + desiredMinSide + "p");
                            this.notifyEvent("AutoConfigure", "Resolution: " + this.previewSize.width + "x" + this.previewSize.height);
                        }
                    }

                    this.scheduleExtractor();
                }
            }

        }
    }

    /**
     * Works only once children exist and a camera is attached. It gives the drawer the canvas size
     * and bar insets, then sizes the surface view to the camera rectangle the drawer lays out.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (this.getChildCount() != 0) {
            if (this.camera != null) {
                int width = right - left;
                int height = bottom - top;
                int stateHash = this.getState().hashCode();
                if (this.drawer != null) {
                    Context ctx = this.getContext();
                    Window window = ((Activity) ctx).getWindow();
                    // Flag 512 is WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS; only then can
                    // content sit under the bars, so the insets are measured. The display cutout's
                    // safe inset comes first, and the stable inset is the fallback from API 23.
                    boolean fullScreen = (window.getAttributes().flags & 512) != 0;
                    float statusBarHeight = 0.0F;
                    float bottomBarHeight = 0.0F;
                    if (fullScreen) {
                        if (Build.VERSION.SDK_INT >= 28 && window.getDecorView().getRootWindowInsets().getDisplayCutout() != null) {
                            statusBarHeight = (float) window.getDecorView().getRootWindowInsets().getDisplayCutout().getSafeInsetTop();
                        }

                        if (Build.VERSION.SDK_INT >= 23 && statusBarHeight == 0.0F) {
                            statusBarHeight = (float) window.getDecorView().getRootWindowInsets().getStableInsetTop();
                        }

                        if (Build.VERSION.SDK_INT >= 28 && window.getDecorView().getRootWindowInsets().getDisplayCutout() != null) {
                            bottomBarHeight = (float) window.getDecorView().getRootWindowInsets().getDisplayCutout().getSafeInsetBottom();
                        }

                        if (Build.VERSION.SDK_INT >= 23 && bottomBarHeight == 0.0F) {
                            bottomBarHeight = (float) window.getDecorView().getRootWindowInsets().getStableInsetBottom();
                        }
                    }

                    // Whether or not the window is full screen, a still-zero bottom bar height
                    // falls back to the system navigation_bar_height dimension when that resource
                    // exists.
                    if (bottomBarHeight == 0.0F) {
                        Resources resources = ctx.getResources();
                        int resourceId = ctx.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
                        if (resourceId > 0) {
                            bottomBarHeight = (float) resources.getDimensionPixelSize(resourceId);
                        }
                    }

                    this.drawer.setCanvasSize(ctx, width, height, statusBarHeight, bottomBarHeight);
                }

                // The device match runs only while the state name's hash equals this fixed value
                // and no match has been recorded yet.
                if (stateHash == 1288378719 && this.orientationScore < 0.33333334F) {
                    this.orientationScore = this.computeDeviceMatch() > 0 ? 1.0F : 0.0F;
                }

                this.viewWidth = width;
                this.viewHeight = height;
                // Falls back to the view size while no preview size is known
                int previewW = width;
                int previewH = height;
                if (this.previewSize != null) {
                    previewW = this.previewSize.width;
                    previewH = this.previewSize.height;
                }

                // Sizes are forced to at least 1, so an empty layout cannot send a zero dimension
                // to the drawer.
                if (previewW <= 0) {
                    previewW = 1;
                }

                if (previewH <= 0) {
                    previewH = 1;
                }

                // Example with a 1280x720 preview: when landscapeMode is false, previewW and
                // previewH become 720 and 1280, and without swap_camera_dimensions the drawer gets
                // camera_width 1280 and camera_height 720; when landscapeMode is true, it gets 720
                // and 1280.
                if (!this.landscapeMode) {
                    int tmp = previewH;
                    previewH = previewW;
                    previewW = tmp;
                }

                HashMap<String, Object> params = new HashMap<>();
                params.put("state", this.currentStateName);
                params.put("statePrev", this.previousStateName);
                params.put("debug", this.debugEnabled);
                params.put("progress", 0.0F);
                // getBooleanParam throws AssertionError for any value other than "true" or
                // "false", so a bad configuration stops layout here.
                if (this.getBooleanParam("swap_camera_dimensions", false)) {
                    params.put("camera_width", previewW);
                    params.put("camera_height", previewH);
                } else {
                    params.put("camera_width", previewH);
                    params.put("camera_height", previewW);
                }

                params.put("camera_rotation", this.cameraRotation);
                this.layoutRect = this.drawer.getLayout(null, null, null, 0.0F, 0.0F, "Normal", params);
                if (this.layoutRect != null) {
                    this.surfaceView.layout((int) this.layoutRect.left, (int) this.layoutRect.top, (int) this.layoutRect.right, (int) this.layoutRect.bottom);
                } else {
                    this.surfaceView.layout(-1, -1, 0, 0);
                }

                // While in UCNothing, each layout sends the mode message again, so the graph sees
                // the configured mode once layout has run.
                if (this.getState().equals("UCNothing")) {
                    this.sendModeMessage();
                }

                this.overlayView.layout(left, top, right, bottom);
            }
        }
    }

    /**
     * Turns hover events into touch events so exploration with a screen reader runs through
     * onTouch: HOVER_MOVE (7) becomes MOVE (2), HOVER_ENTER (9) becomes DOWN (0), HOVER_EXIT (10)
     * becomes UP (1). Other actions pass through unchanged.
     */
    @Override
    public boolean onHoverEvent(MotionEvent event) {
        int action = event.getAction();
        int mappedAction = 2;
        if (action != 7) {
            if (action != 9) {
                if (action == 10) {
                    mappedAction = 1;
                    event.setAction(mappedAction);
                }
            } else {
                mappedAction = 0;
                event.setAction(mappedAction);
            }
        } else {
            event.setAction(mappedAction);
        }

        return this.onTouch(this, event);
    }

    /**
     * Called from the graph to switch state. It resets the frame count, records the previous state
     * name, loads the new view's elements and video, resets timers, and informs the drawer and
     * graph. stateChanging brackets the whole switch so frames and draws in between are skipped.
     */
    @Override
    public void newState(IWidgetState state, String stateName) {
        this.stateChanging = true;
        this.stateFrameCount = 0;
        this.ZRJ = this.stateFrameCount;
        this.previousStateName = this.currentStateName;
        this.currentStateName = stateName;
        this.fht = this.currentStateName;
        this.currentState = state;
        this.elements = null;
        // A state with no view id keeps elements null and leaves the video and focus list as they
        // were.
        this.viewId = this.drawer.getViewIdFromState(stateName);
        if (this.viewId != null) {
            this.elements = this.resourceManager.getElements(this.viewId);
            this.playVideoForState();
            this.focusableElements = null;
        }

        this.focusedId = null;
        this.nowMillis = System.currentTimeMillis();
        this.stateEnteredMillis = System.currentTimeMillis();
        this.drawer.setState(this.currentStateName, this.previousStateName);
        // "StateChange" is reported only when graph.enterState returns false.
        if (!this.graph.enterState(this, this.currentStateName)) {
            this.notifyEvent("StateChange", stateName);
        }

        // Posted after the drawer and graph know the new state; the layout request then re-runs
        // onLayout with the new state name.
        this.graph.postMessage("SetStatusFinished");
        this.requestLayout();
        this.stateChanging = false;
    }

    /**
     * Draws one overlay frame for the current state. It computes the warning mode and the
     * per-state data sources, asks the drawer to lay out and draw each element, collects
     * accessibility text for the focused or visible elements, and adds a debug text block when
     * enabled. Nothing is drawn while a state change is in progress.
     */
    public void drawFrame(Canvas c) {
        ++this.stateFrameCount;
        this.ZRJ = this.stateFrameCount;
        long lastNowMs = this.nowMillis;
        this.nowMillis = System.currentTimeMillis();
        this.canvasRateMs = (float) (this.nowMillis - lastNowMs);
        String stateName = this.currentStateName;
        String viewId = this.viewId;
        if (!this.stateChanging) {
            // Face-lost timeout: 2000 ms by default, otherwise 2.2 times the state timeout with a
            // 500 ms floor. Example: 1000 ms gives 2200 ms, and 100 ms gives 220 ms, raised to 500
            // ms.
            long faceLostTimeout = 2000L;
            if (this.stateTimeoutMs != -1L) {
                faceLostTimeout = Math.max((long) ((float) this.stateTimeoutMs * 2.2F), 500L);
            }

            this.previousOverlayMode = this.overlayMode;
            this.overlayMode = "Normal";
            // Once more than the timeout has passed since bze, a warning code is chosen with
            // priority CGk, then stabilizationFailed, then the generic one; the first code chosen
            // stays until the gap closes and it returns to 0.
            if (this.nowMillis - this.bze > faceLostTimeout) {
                if (this.CGk) {
                    if (this.warningCode == 0) {
                        this.warningCode = 1;
                    }
                } else if (this.stabilizationFailed) {
                    if (this.warningCode == 0) {
                        this.warningCode = 2;
                    }
                } else if (this.warningCode == 0) {
                    this.warningCode = 3;
                }
            } else {
                this.warningCode = 0;
            }

            // Face-lost warnings show only while extracting or stabilizing and only while a region
            // of interest exists; iSN is cleared, and the error event fires only on the frame
            // where the mode turns from Normal to Warning.
            if ((stateName.equals("UCExtracting") || stateName.equals("UCLivenessMoveStabilizing")) && this.warningCode != 0) {
                this.iSN = 0;
                if (this.xfl != null) {
                    this.overlayMode = "Warning";
                    if (this.previousOverlayMode.equals("Normal")) {
                        if (stateName.equals("UCExtracting")) {
                            this.notifyEvent("ExtractionError", "NoFaceDetected");
                        } else if (stateName.equals("UCLivenessMoveStabilizing")) {
                            this.notifyEvent("StabilizationError", "NoFaceDetected");
                        }
                    }
                }
            } else if (stateName.equals("UCQR") && !this.sAh && (float) (this.nowMillis - this.NDJ) / 1000.0F < 1.0F) {
                this.overlayMode = "Warning";
                if (this.previousOverlayMode.equals("Normal")) {
                    this.notifyEvent("QRError", "InvalidQR");
                }
            }

            // totalState is seconds since the widget started and partialState seconds since the
            // current state was entered; both go to the drawer for animation timing.
            long currentTime = this.nowMillis;
            float totalState = (float) (currentTime - this.startMillis) / 1000.0F;
            float partialState = (float) (currentTime - this.stateEnteredMillis) / 1000.0F;
            HashMap<String, Object> dataSources = new HashMap<>();
            dataSources.put("state", stateName);
            dataSources.put("statePrev", this.previousStateName);
            dataSources.put("debug", this.debugEnabled);
            if (this.previewSize != null) {
                dataSources.put("width", this.previewSize.width);
                dataSources.put("height", this.previewSize.height);
            }

            RectF focusedBounds;
            if (this.elements != null) {
                dataSources.put("progress", 0.0F);
                dataSources.put("player", this.surface);
                dataSources.put("eyesYLevel", this.ZpJ);
                if (this.qrEnabled) {
                    // Seconds since the QR code was detected, or -1 when it has not been.
                    dataSources.put("qr_detected", this.oDo < 0L ? -1.0F : (float) (this.nowMillis - this.oDo) / 1000.0F);
                }

                if (this.stabilizationEnabled) {
                    dataSources.put("liveness_move_last_result", this.livenessMoveLastResult);
                    dataSources.put("liveness_move_attempts", this.livenessRetries + this.livenessMoveCount);
                }

                switch (stateName) {
                    case "UCLivenessMoveDetecting":
                        dataSources.put("liveness_move_direction", this.livenessMoveDirection);
                        break;
                    case "UCShowResults":
                    case "UCWizardCompleted":
                        // A failing template score read leaves progress at 0; the best image is
                        // passed as it stands.
                        try {
                            dataSources.put("progress", this.feT.getResult().getTemplateInfo().getTemplateScore());
                        } catch (ExtractorException e) {
                        }

                        dataSources.put("bestImage", this.cXU);
                        break;
                    case "UCLivenessMoveStabilizing":
                    case "UCLivenessMoveStabilized":
                        dataSources.put("faceStabilizedStatus", this.iSN);
                        dataSources.put("facePitch", this.Nip);
                        dataSources.put("faceYaw", this.AmA);
                        dataSources.put("leftEye", this.JIq);
                        dataSources.put("rightEye", this.ivv);
                        dataSources.put("faceRect", this.faceRectCopy);
                        break;
                    case "UCExtracting":
                        // Progress advances only while no warning is shown and kBR is set, by the
                        // time since the previous draw. Example: draws 33 ms apart add 33 ms, so
                        // with the 1000 ms duration progress reaches 1 after about 30 frames, and
                        // CLAMP01 holds it there.
                        if (this.overlayMode.equals("Normal") && this.kBR) {
                            this.extractionElapsedMillis = System.currentTimeMillis() - lastNowMs + this.extractionElapsedMillis;
                        }

                        dataSources.put("progress", FPhiUtils.CLAMP01((float) this.extractionElapsedMillis / (float) this.extractionDurationMs));
                        dataSources.put("extractionDuration", (float) this.extractionDurationMs / 1000.0F);
                        dataSources.put("showWarningState", this.warningCode);
                        break;
                    case "UCWaitingEyeDetection":
                        if (this.eyeDetectionStartMillis >= 0L) {
                            dataSources.put("clockEyeDetectionDetected", (float) (this.nowMillis - this.eyeDetectionStartMillis) / 1000.0F);
                        }
                        break;
                    default:
                        break;
                }

                String focusedDescription = "";
                String otherDescriptions = "";
                focusedBounds = null;

                for (int sourceIterator = 0; sourceIterator < this.elements.size(); ++sourceIterator) {
                    HashMap<String, Object> element = this.elements.get(sourceIterator);
                    String elementId = (String) element.get("id");
                    String elementType = (String) element.get("type");
                    // The drawer returns null for elements not shown in this state; those keep
                    // their previous "layout" and are skipped for drawing and focus.
                    RectF originalBounds = this.drawer.getLayout(viewId, elementId, elementType, totalState, partialState, this.overlayMode, dataSources);
                    if (originalBounds != null) {
                        RectF bounds = this.applyLayoutOverride(viewId, elementId, originalBounds);
                        element.put("layout", bounds);
                        boolean drawAllowed = true;
                        String mode = (String) element.get("mode");
                        // "mode" lists the overlay modes an element appears in, separated by "|".
                        // Example: "Warning" draws only during a warning, and "Normal|Warning"
                        // draws in both; without the key the element always draws.
                        if (mode != null) {
                            drawAllowed = false;
                            for (String string : mode.split("\\|")) {
                                if (string.equals(this.overlayMode)) {
                                    drawAllowed = true;
                                    break;
                                }
                            }
                        }

                        if (drawAllowed) {
                            // "order" is the grid cell index that sorts the focus list, and hidden
                            // elements get null so buildFocusList leaves them out.
                            element.put("order", this.gridCellIndex(bounds));
                            element.put("focusable", this.isButtonType(elementType));
                            this.drawer.draw(c, bounds, viewId, elementId, elementType, totalState, partialState, this.overlayMode, dataSources);
                            // Only the focused element's description is kept; each other element's
                            // text is appended once as a sentence.
                            if (this.accessibilityEnabled && elementId != null) {
                                if (elementId.equals(this.focusedId)) {
                                    focusedDescription = this.trimmedOrDefault(this.drawer.getContentDescriptor(true, viewId, elementId, elementType, totalState, partialState, this.overlayMode, dataSources), focusedDescription);
                                    focusedBounds = bounds;
                                } else {
                                    otherDescriptions = this.appendSentence(this.drawer.getContentDescriptor(false, viewId, elementId, elementType, totalState, partialState, this.overlayMode, dataSources), otherDescriptions);
                                }
                            }
                        } else {
                            element.put("order", null);
                            element.put("focusable", null);
                        }
                    }
                }

                // A change of overlay mode changes the set of drawn elements, so the focus list is
                // rebuilt. The focused element's text wins over the combined text of the others.
                if (this.accessibilityEnabled) {
                    if (!this.previousOverlayMode.equals(this.overlayMode)) {
                        this.focusableElements = null;
                    }

                    this.buildFocusList();
                    if (!focusedDescription.isEmpty()) {
                        this.setAccessibilityAnnouncement(focusedDescription);
                    } else if (!otherDescriptions.isEmpty()) {
                        this.setAccessibilityAnnouncement(otherDescriptions);
                    }
                }

                // With an empty element list, or no list at all below, the drawer gets one call
                // for the whole canvas with null ids.
                if (this.elements.size() == 0) {
                    this.drawer.draw(c, new RectF(0.0F, 0.0F, (float) c.getWidth(), (float) c.getHeight()), null, null, null, totalState, partialState, this.overlayMode, dataSources);
                }
            } else {
                focusedBounds = null;
                this.drawer.draw(c, new RectF(0.0F, 0.0F, (float) c.getWidth(), (float) c.getHeight()), null, null, null, totalState, partialState, this.overlayMode, dataSources);
            }

            // Highlights the element focused through accessibility navigation
            if (this.accessibilityEnabled && focusedBounds != null) {
                // A 3 dp green rounded outline marks the element that holds accessibility focus.
                Paint paint = new Paint();
                paint.setColor(Color.argb(255, 0, 196, 0));
                paint.setStrokeWidth(this.toPixels(3.0F));
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setStyle(Paint.Style.STROKE);
                c.drawRoundRect(focusedBounds, 3.0F, 3.0F, paint);
            }

            // Debug block: it starts below the smaller of the status bar height and 20 dp plus a
            // 10 dp margin, and each line advances the y position by 14 dp before it is drawn.
            if (this.debugEnabled) {
                int statusBarHeight = 0;
                int statusBarId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
                if (statusBarId > 0) {
                    statusBarHeight = this.getResources().getDimensionPixelSize(statusBarId);
                }

                int margin = (int) this.toPixels(10.0F);
                int lineHeight = Math.round(this.toPixels(14.0F));
                int y = Math.min(statusBarHeight, (int) this.toPixels(20.0F)) + margin;
                this.debugPaint.setTextSize((float) lineHeight);
                this.debugPaint.setColor(-16777216);
                this.debugPaint.setStyle(Paint.Style.FILL);
                this.debugPaint.setStrokeWidth(0.0F);
                int livenessDiagnosticIndex = -1;
                if (this.getLivenessDiagnostic() != null) {
                    livenessDiagnosticIndex = this.getLivenessDiagnostic().ordinal();
                }

                c.drawText("State: " + this.currentStateName, (float) margin, (float) (y += lineHeight), this.debugPaint);
                c.drawText("Canvas size: " + c.getWidth() + "x" + c.getHeight(), (float) margin, (float) (y += lineHeight), this.debugPaint);
                if (this.previewSize != null) {
                    c.drawText("Camera size: " + this.previewSize.width + "x" + this.previewSize.height, (float) margin, (float) (y += lineHeight), this.debugPaint);
                }

                c.drawText("Canvas rate: " + Math.round(this.canvasRateMs) + " ms", (float) margin, (float) (y += lineHeight), this.debugPaint);
                c.drawText("Extractor rate: " + Math.round(this.bzQ) + " ms", (float) margin, (float) (y += lineHeight), this.debugPaint);
                c.drawText("Camera image rate: " + Math.round(this.cameraFrameRateMs) + " ms", (float) margin, (float) (y += lineHeight), this.debugPaint);
                c.drawText("State time: " + partialState, (float) margin, (float) (y += lineHeight), this.debugPaint);
                c.drawText("livenessDiagnostic: " + livenessDiagnosticIndex, (float) margin, (float) (y += lineHeight), this.debugPaint);
                c.drawText("faceStabilizedStatus: " + this.iSN, (float) margin, (float) (y += lineHeight), this.debugPaint);
                c.drawText("Eyes distance: " + this.wpf, (float) margin, (float) (y += lineHeight), this.debugPaint);
                if (this.previewSize != null) {
                    // Example: a 120x100 face rectangle with a 1280x720 preview gives 100 * 720 /
                    // 480 = 150.
                    float camTam = Math.min(this.IXx.width(), this.IXx.height());
                    camTam = camTam * Math.min(this.previewSize.width, this.previewSize.height) / 480.0F;
                    c.drawText("FaceTam: " + (int) camTam, (float) margin, (float) (y += lineHeight), this.debugPaint);
                }
                if (this.extraDebugD != null && !this.extraDebugD.isEmpty()) {
                    c.drawText(this.extraDebugD, (float) margin, (float) (y += lineHeight), this.debugPaint);
                }

                if (this.extraDebugA != null && !this.extraDebugA.isEmpty()) {
                    c.drawText(this.extraDebugA, (float) margin, (float) (y += lineHeight), this.debugPaint);
                }

                if (this.extraDebugB != null && !this.extraDebugB.isEmpty()) {
                    c.drawText(this.extraDebugB, (float) margin, (float) (y += lineHeight), this.debugPaint);
                }

                if (this.extraDebugC != null && !this.extraDebugC.isEmpty()) {
                    c.drawText(this.extraDebugC, (float) margin, (float) (y + lineHeight), this.debugPaint);
                }
            }

            // Requests a redraw of the overlay view after each frame.
            this.overlayView.invalidate();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /**
     * Completion in UCWizardCompleted posts "Timeout" and leaves the video stopped; in any other
     * state the video restarts and the graph gets "VideoFinished", so state videos loop.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        if (this.currentStateName.equals("UCWizardCompleted")) {
            this.graph.postMessage("Timeout");
        } else {
            mp.start();
            this.graph.postMessage("VideoFinished");
        }

    }

    /**
     * Records the decoded video size and redraws, since the size is only known after preparation.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        this.videoWidth = mp.getVideoWidth();
        this.videoHeight = mp.getVideoHeight();
        this.invalidate();
    }

    /**
     * Press records the start point and the focusable element under it, and returns false so the
     * view's own handling can still produce a click. Release moves focus only when it lands on the
     * same element it started on. Move detects swipes in dp along the dominant axis.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int dir = -1;
        switch (event.getAction()) {
            case 0:
                this.touchX = event.getX();
                this.touchY = event.getY();
                this.swiping = true;
                this.touchDownX = event.getX();
                this.touchDownY = event.getY();
                this.touchDownId = this.findElementAt(this.touchX, this.touchY, true);
                this.swipedFocus = false;
                return false;
            case 1:
                this.touchX = event.getX();
                this.touchY = event.getY();
                String upId = this.findElementAt(this.touchX, this.touchY, true);
                if (upId != null && upId.equals(this.touchDownId)) {
                    this.focusedId = upId;
                } else if (upId == null && !this.swipedFocus) {
                    this.focusedId = null;
                }

                this.touchDownId = null;
                break;
            case 2:
                this.touchX = event.getX();
                this.touchY = event.getY();
                if (this.swiping) {
                    float swipeLengthX = event.getX() - this.touchDownX;
                    float swipeLengthY = event.getY() - this.touchDownY;
                    if (this.density != 0.0F) {
                        swipeLengthX /= this.density;
                        swipeLengthY /= this.density;
                    }

                    // The angle is set after 10 dp along the dominant axis and the swipe commits
                    // after 30 dp, once per gesture because swiping turns false. Example: dx = +40
                    // dp and dy = 5 dp gives angle 0, then dir 0, reported as "Right".
                    if (Math.abs(swipeLengthX) > Math.abs(swipeLengthY)) {
                        int swipeAngle = -1;
                        if (Math.abs(swipeLengthX) > 10.0F) {
                            if (swipeLengthX > 0.0F) {
                                swipeAngle = 0;
                            } else {
                                swipeAngle = 180;
                            }
                        }

                        if (Math.abs(swipeLengthX) > 30.0F) {
                            this.swiping = false;
                            if (swipeLengthX > 0.0F && swipeAngle == 0) {
                                dir = 0;
                            } else if (swipeLengthX < 0.0F && swipeAngle == 180) {
                                dir = 180;
                            }
                        }
                    } else {
                        int swipeAngle = -1;
                        if (Math.abs(swipeLengthY) > 10.0F) {
                            if (swipeLengthY > 0.0F) {
                                swipeAngle = 90;
                            } else {
                                swipeAngle = 270;
                            }
                        }

                        if (Math.abs(swipeLengthY) > 30.0F) {
                            this.swiping = false;
                            if (swipeLengthY > 0.0F && swipeAngle == 90) {
                                dir = 90;
                            } else if (swipeLengthY < 0.0F && swipeAngle == 270) {
                                dir = 270;
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }

        if (dir == 270) {
            this.notifyEvent("Swipe", "Up");
            this.graph.postMessage("Swipe//Up");
            return true;
        } else if (dir == 90) {
            this.notifyEvent("Swipe", "Down");
            this.graph.postMessage("Swipe//Down");
            return true;
        } else if (dir == 180) {
            this.notifyEvent("Swipe", "Left");
            // With a screen reader on, horizontal swipes move accessibility focus, and clearing
            // the announcement state lets the new element be read at once; otherwise they go to
            // the graph as "Swipe//Left" or "Swipe//Right".
            if (this.accessibilityEnabled) {
                this.focusedId = this.nextFocusableId(this.focusedId, -1);
                this.resetAccessibilityState();
                this.swipedFocus = true;
                return true;
            } else {
                this.graph.postMessage("Swipe//Left");
                return true;
            }
        } else if (dir == 0) {
            this.notifyEvent("Swipe", "Right");
            if (this.accessibilityEnabled) {
                this.focusedId = this.nextFocusableId(this.focusedId, 1);
                this.resetAccessibilityState();
                this.swipedFocus = true;
                return true;
            } else {
                this.graph.postMessage("Swipe//Right");
                return true;
            }
        } else {
            // Once a swipe commits, swiping stays false for the rest of the gesture, so later
            // moves and the release are consumed and the release does not become a click.
            return !this.swiping;
        }
    }

    /**
     * Uses the accessibility focus when a screen reader is on and an element is focused, otherwise
     * the element under the last touch point (any type). "Click//<id>" is posted only if the graph
     * has that transition; otherwise a plain "Click" is posted.
     */
    @Override
    public void onClick(View v) {
        String highId = this.focusedId;
        if (!this.accessibilityEnabled || highId == null) {
            highId = this.findElementAt(this.touchX, this.touchY, false);
        }

        if (highId != null) {
            String highName = "Click//" + highId;
            if (this.graph.hasTransition(highName, false)) {
                this.notifyEvent("Click", highId);
                this.graph.postMessage(highName);
                return;
            }
        }

        this.graph.postMessage("Click");
    }

    public void sendUserCancel() {
        this.graph.postMessage("UserCancel");
    }

    /**
     * Builds the per-frame camera callback. Frames are skipped while data is null or a state
     * change is in progress. The first frame applies metering and focus, a pending drawer message
     * replaces the frame, and other frames go to the graph.
     */
    private Camera.PreviewCallback createPreviewCallback() {
        final WidgetPreviewView view = this;
        return new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                if (data == null) {
                    return;
                }

                if (WidgetPreviewView.this.stateChanging) {
                    return;
                }

                long prevFrameMs = WidgetPreviewView.this.lastFrameMillis;
                WidgetPreviewView.this.lastFrameMillis = System.currentTimeMillis();
                WidgetPreviewView.this.cameraFrameRateMs = (float) (WidgetPreviewView.this.lastFrameMillis - prevFrameMs);
                // While recording, each preview frame is encoded before it reaches the graph.
                if (WidgetPreviewView.this.recording) {
                    WidgetPreviewView.this.encodeFrame(data);
                }

                if (WidgetPreviewView.this.firstFrameMillis < 0L) {
                    WidgetPreviewView.this.firstFrameMillis = WidgetPreviewView.this.lastFrameMillis;
                    WidgetPreviewView.this.configureMetering();
                    WidgetPreviewView.this.setContinuousFocus();
                }

                FPhiWidgetDrawerAbstract drawer = WidgetPreviewView.this.drawer;
                if (drawer != null) {
                    // When the drawer has a message, the graph gets the message and this frame is
                    // not processed.
                    String msg = drawer.getDrawerMessage();
                    if (msg != null) {
                        WidgetPreviewView.this.graph.postMessage(msg);
                        return;
                    }
                }

                WidgetPreviewView.this.graph.processFrame(view, data, camera);
            }
        };
    }

    /**
     * Recording starts only with a configured filename and a known preview size; the start time in
     * nanoseconds is the base for each frame's presentation time.
     */
    public void startRecordingIfConfigured() {
        if (!this.recording) {
            String filename = this.getConfiguration().getVideoFilename();
            if (this.startRecording(filename)) {
                this.recording = true;
                this.Mie = this.recording;
                this.recordingStartNanos = System.nanoTime();
                this.notifyEvent("Recording", "Start");
            }

        }
    }

    /**
     * Sets up an H.264 encoder and an MP4 muxer for the preview size. Each failure releases what
     * was created, sends a "RecordingError" with the failing step, and returns false. The muxer is
     * not started here: its track is added when the encoder first reports its output format.
     */
    private boolean startRecording(String filename) {
        if (filename == null) {
            return false;
        } else if (this.previewSize == null) {
            return false;
        } else {
            this.encoderStarted = false;

            try {
                this.encoder = MediaCodec.createEncoderByType("video/avc");
            } catch (IOException e) {
                e.printStackTrace();
                this.releaseEncoder();
                this.notifyEvent("RecordingError", "MediaCodec not created");
                return false;
            }

            int width = this.previewSize.width;
            int height = this.previewSize.height;
            MediaFormat mFormat = MediaFormat.createVideoFormat("video/avc", width, height);
            // Bitrate is 15 bits per pixel per second. Example: 1280x720 gives 13,824,000 bps. It
            // records at 15 fps, key frames every 5 s, and input color format 21, which is
            // COLOR_FormatYUV420SemiPlanar.
            mFormat.setInteger("bitrate", width * height * 15);
            mFormat.setInteger("frame-rate", 15);
            mFormat.setInteger("color-format", 21);
            mFormat.setInteger("i-frame-interval", 5);

            try {
                // Flag 1 is MediaCodec.CONFIGURE_FLAG_ENCODE.
                this.encoder.configure(mFormat, null, null, 1);
            } catch (Exception e) {
                e.printStackTrace();
                this.releaseEncoder();
                this.notifyEvent("RecordingError", "MediaCodec not configured properly");
                return false;
            }

            try {
                this.encoder.start();
                this.encoderStarted = true;
            } catch (Exception e) {
                e.printStackTrace();
                this.releaseEncoder();
                this.notifyEvent("RecordingError", "MediaCodec unable to start");
                return false;
            }

            this.bufferInfo = new MediaCodec.BufferInfo();

            try {
                // Output format 0 is MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4.
                this.muxer = new MediaMuxer(filename, 0);
                this.notifyEvent("RecordingFile", filename);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                this.releaseEncoder();
                this.releaseMuxer();
                this.notifyEvent("RecordingError", "InvalidFilename");
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                this.releaseEncoder();
                this.releaseMuxer();
                this.notifyEvent("RecordingError", "MediaMuxer not created");
                return false;
            }

            this.videoTrackIndex = -1;
            this.muxerStarted = false;
            return true;
        }
    }

    /**
     * recording is cleared first so the preview callback stops encoding. The null frame then sends
     * end-of-stream and drains the encoder before the encoder and muxer are released.
     */
    public void stopRecording() {
        if (this.recording) {
            this.recording = false;
            this.Mie = this.recording;
            this.encodeFrame(null);
            this.releaseEncoder();
            this.releaseMuxer();
            this.notifyEvent("Recording", "Stop");
        }
    }

    // A null frame signals end of stream and drains the encoder
    private synchronized void encodeFrame(byte[] data) {
        // Synchronized because the preview callback and stopRecording both call it.
        if (this.encoder == null) {
            return;
        }
        boolean eosFlag = false;
        if (data == null) {
            eosFlag = true;
        }

        ByteBuffer[] inputBuffers = this.encoder.getInputBuffers();
        // Non-blocking: when no input buffer is free, this frame or the end-of-stream marker is
        // not queued.
        int inputBufIndex = this.encoder.dequeueInputBuffer(0L);
        if (inputBufIndex < 0) {
            return;
        }
        ByteBuffer inputBuffer = inputBuffers[inputBufIndex];
        long presentationTimeUs = (System.nanoTime() - this.recordingStartNanos) / 1000L;
        ((Buffer) inputBuffer).clear();
        if (!eosFlag) {
            // Copies the first two thirds of the frame as-is, then one byte from the second chroma
            // position, then the chroma bytes from the first position up to the last but one.
            // Example: a 1280x720 frame has 1,382,400 bytes, so 921,600 + 1 + 460,799 bytes fill
            // the buffer to the same length.
            int length = data.length * 4 / 6;
            int lengthU = data.length / 6;
            inputBuffer.put(data, 0, length);
            System.nanoTime();
            inputBuffer.put(data, length + 1, 1);
            inputBuffer.put(data, length, lengthU * 2 - 1);
            this.encoder.queueInputBuffer(inputBufIndex, 0, data.length, presentationTimeUs, 0);
        } else {
            // Flag 4 is BUFFER_FLAG_END_OF_STREAM, queued with no data.
            this.encoder.queueInputBuffer(inputBufIndex, 0, 0, presentationTimeUs, 4);
        }

        int outputBufIndex = this.encoder.dequeueOutputBuffer(this.bufferInfo, 0L);
        ByteBuffer[] outputBuffers = this.encoder.getOutputBuffers();

        // Drains whatever output is ready. Data is written only after the muxer has started. -3
        // means the output buffers changed, and -2 means the output format is known, which adds
        // the track, sets the orientation hint to the camera rotation in degrees, and starts the
        // muxer. At end of stream it keeps polling until the buffer flagged end-of-stream comes
        // out.
        do {
            if (outputBufIndex >= 0) {
                if (this.muxerStarted) {
                    ByteBuffer outBuffer = outputBuffers[outputBufIndex];
                    byte[] deymy = new byte[this.bufferInfo.size];
                    outBuffer.get(deymy);
                    if (this.bufferInfo.size != 0) {
                        this.muxer.writeSampleData(this.videoTrackIndex, outBuffer, this.bufferInfo);
                    }
                }

                this.encoder.releaseOutputBuffer(outputBufIndex, false);
                if ((this.bufferInfo.flags & 4) != 0) {
                    return;
                }
            } else if (outputBufIndex == -3) {
                this.encoder.getOutputBuffers();
            } else if (outputBufIndex == -2) {
                MediaFormat newFormat = this.encoder.getOutputFormat();
                this.videoTrackIndex = this.muxer.addTrack(newFormat);
                this.muxer.setOrientationHint(this.cameraRotation * 90);
                this.muxer.start();
                this.muxerStarted = true;
            }

            outputBufIndex = this.encoder.dequeueOutputBuffer(this.bufferInfo, 0L);
            outputBuffers = this.encoder.getOutputBuffers();
        } while (outputBufIndex >= 0 || eosFlag);
    }

    /**
     * stop is called only on an encoder that started, because configure or start failures also
     * come here.
     */
    private void releaseEncoder() {
        if (this.encoder != null) {
            if (this.encoderStarted) {
                this.encoder.stop();
            }

            this.encoder.release();
            this.encoder = null;
        }
    }

    /**
     * Likewise, the muxer is stopped only if the encoder's format arrived and started it.
     */
    private void releaseMuxer() {
        if (this.muxer != null) {
            if (this.muxerStarted) {
                this.muxer.stop();
            }

            this.muxer.release();
            this.muxer = null;
        }
    }

    public void sendModeMessage() {
        // Sends "SetMode//1," followed by the liveness mode value and 0/1 flags for QR and
        // tutorial. Example with QR on and tutorial off: "SetMode//1,<mode value>,1,0".
        this.graph.postMessage("SetMode//1," + this.livenessMode.getValue() + "," + (this.qrEnabled ? 1 : 0) + "," + (this.tutorialEnabled ? 1 : 0));
    }

    /**
     * Maps a rectangle from camera-frame coordinates to view coordinates: rotate by the camera
     * rotation, scale to the surface view's width, mirror horizontally, then offset by the surface
     * view's position in this layout.
     */
    public Rect rotateRectToView(Rect rect, Rect originalCanvasSize, int cameraRotation) {
        Rect rotated = this.rotateRectForOrientation(rect, originalCanvasSize, cameraRotation);
        Rect newSize = this.rotateRectForOrientation(originalCanvasSize, originalCanvasSize, cameraRotation);
        Rect to = new Rect(0, 0, this.surfaceView.getWidth(), this.surfaceView.getHeight());
        Rect result = this.mirrorRectHorizontally(this.scaleRect(rotated, newSize, to), to);
        result.left = this.surfaceView.getLeft() + result.left;
        result.top = this.surfaceView.getTop() + result.top;
        result.right = this.surfaceView.getLeft() + result.right;
        result.bottom = this.surfaceView.getTop() + result.bottom;
        return result;
    }

    public Point mapPointToRect(Point point, Rect originalRect, int rotation) {
        // Maps a 2x2 rectangle around the point and returns its center, so the point goes through
        // the same rotation, scale and mirror.
        Rect originalRect2 = new Rect(point.x - 1, point.y - 1, point.x + 1, point.y + 1);
        originalRect2 = this.rotateRectToView(originalRect2, originalRect, rotation);
        return new Point(originalRect2.centerX(), originalRect2.centerY());
    }

    /**
     * Rotation indices 1 to 3 rebuild the rectangle in the rotated frame; 0 and any other value
     * return the same object. Example for index 1 in a 640x480 frame: (10,20,110,220) becomes
     * (480-220, 10, 480-20, 110) = (260,10,460,110).
     */
    public Rect rotateRectForOrientation(Rect originalRect, Rect originalRectSize, int cameraRotation) {
        Rect rotatedRect = originalRect;
        switch (cameraRotation) {
            case 0:
            default:
                break;
            case 1:
                rotatedRect = new Rect(originalRectSize.height() - originalRect.bottom, originalRect.left, originalRectSize.height() - originalRect.top, originalRect.right);
                break;
            case 2:
                rotatedRect = new Rect(originalRectSize.width() - originalRect.right, originalRectSize.height() - originalRect.bottom, originalRectSize.width() - originalRect.left, originalRectSize.height() - originalRect.top);
                break;
            case 3:
                rotatedRect = new Rect(originalRect.top, originalRectSize.width() - originalRect.right, originalRect.bottom, originalRectSize.width() - originalRect.left);
        }

        return rotatedRect;
    }

    public Rect scaleRect(Rect from, Rect fromSize, Rect toSize) {
        // Only the width ratio is used, for both axes. Example: 480 wide onto 1080 gives 2.25, so
        // (100,50,200,150) becomes (225,112,450,337) after int truncation.
        float widthFactor = (float) toSize.width() / (float) fromSize.width();
        return new Rect((int) ((float) from.left * widthFactor), (int) ((float) from.top * widthFactor), (int) ((float) from.right * widthFactor), (int) ((float) from.bottom * widthFactor));
    }

    public Rect mirrorRectHorizontally(Rect rect, Rect canvasSize) {
        // Example: in a width of 1000, a rectangle from x 100 to 300 becomes 700 to 900; the
        // vertical edges are kept.
        return new Rect(canvasSize.width() - rect.right, rect.top, canvasSize.width() - rect.right + rect.width(), rect.bottom);
    }

    /**
     * In-place selection sort by facial score, highest first; each pass moves the first maximum
     * found to position i. A list of 0 or 1 items is left unchanged.
     */
    public void sortResultsByScoreDesc(List<CapturedFrame> results) {
        int vSize = results.size();

        for (int i = 0; i < vSize - 1; ++i) {
            float maxScore = -3.4028235E38F;
            int maxIndex = 0;

            for (int j = i; j < vSize; ++j) {
                float score = results.get(j).getResult().getFacialScore();
                if (score > maxScore) {
                    maxScore = score;
                    maxIndex = j;
                }
            }

            CapturedFrame tmp = results.get(maxIndex);
            results.set(maxIndex, results.get(i));
            results.set(i, tmp);
        }

    }

    // Checks the device properties against the alternatives listed in the raw resource
    private int computeDeviceMatch() {
        String rawConfig = this.loadRawConfig();
        if (rawConfig != null && !rawConfig.isEmpty()) {
            String[] alternatives = rawConfig.split(Pattern.quote("|"));
            boolean match = false;

            for (String alternative : alternatives) {
                boolean altMatch = true;
                String[] conditions = alternative.split(Pattern.quote(";"));

                for (String condition : conditions) {
                    String[] condX = condition.split(Pattern.quote(":"));
                    String key = condX[0];
                    String value = condX[1];
                    boolean negated = false;
                    if (value.charAt(0) == '!') {
                        negated = true;
                        value = value.substring(1);
                    }

                    String fieldText = null;
                    boolean knownKey = true;
                    if (this.hasBRPrefix(key)) {
                        fieldText = this.brand;
                    } else if (this.hasDEPrefix(key)) {
                        fieldText = this.device;
                    } else if (this.hasFIPrefix(key)) {
                        fieldText = this.fingerprint;
                    } else if (this.hasHAPrefix(key)) {
                        fieldText = this.hardware;
                    } else if (this.hasMOPrefix(key)) {
                        fieldText = this.model;
                    } else if (this.hasMAPrefix(key)) {
                        fieldText = this.manufacturer;
                    } else if (this.hasHOPrefix(key)) {
                        fieldText = this.host;
                    } else if (this.hasPRPrefix(key)) {
                        fieldText = this.product;
                    } else {
                        knownKey = false;
                    }

                    boolean equal = knownKey && this.containsText(fieldText, value);
                    if (negated) {
                        equal = !equal;
                    }

                    if (!altMatch || !equal) {
                        altMatch = false;
                    }
                }

                if (match || altMatch) {
                    match = true;
                }
            }

            return match ? 1 : 0;
        } else {
            // An empty or unreadable configuration reports BadConfiguration, which also finishes
            // the widget through reportError.
            this.reportBadConfiguration();
            return 0;
        }
    }

    /**
     * Reads the raw resource named "e" from the app package as UTF-8 in 1024-character chunks,
     * transforms it with shiftCharsInString, and accepts it only when the result's hash equals the
     * fixed value; any other result reports a bad configuration and returns null.
     */
    private String loadRawConfig() {
        String pkg = this.getContext().getPackageName();
        Resources res = this.getContext().getResources();
        int nameId = res.getIdentifier("e", "raw", pkg);
        InputStream inputStream = this.getContext().getResources().openRawResource(nameId);
        if (inputStream == null) {
            this.reportBadConfiguration();
            return null;
        } else {
            char[] buffer = new char[1024];
            StringBuilder out = new StringBuilder();

            try {
                Reader in = new InputStreamReader(inputStream, "UTF-8");

                int readBytes;
                while ((readBytes = in.read(buffer, 0, 1024)) > 0) {
                    out.append(buffer, 0, readBytes);
                }
            } catch (UnsupportedEncodingException e) {
                this.reportBadConfiguration();
                return null;
            } catch (IOException e) {
                this.reportBadConfiguration();
                return null;
            }

            String decrypted = this.shiftCharsInString(out.toString());
            if (decrypted.hashCode() != -1853718936) {
                this.reportBadConfiguration();
                return null;
            } else {
                return decrypted;
            }
        }
    }

    // Shifts each printable ASCII character by a position-dependent offset
    private String shiftCharsInString(String in) {
        StringBuilder out = new StringBuilder(in);

        for (int i = 0; i < out.length(); i++) {
            int k = out.charAt(i);
            if (k >= 32 && k < 127) {
                k -= 32;
                out.setCharAt(i, (char) ((95 - ((i + 1) * 47 + 741) % 51 + k) % 95 + 32));
            }
        }

        return out.toString();
    }

    private void reportBadConfiguration() {
        this.reportError(WidgetExceptionType.BadConfiguration, "");
    }

    /**
     * Each prefix test reads the first two characters, so keys need at least two characters. "MO"
     * and "MA" share the first letter but are told apart by the second.
     */
    private boolean hasBRPrefix(String key) {
        return key.charAt(0) == 'B' && key.charAt(1) == 'R';
    }

    private boolean hasDEPrefix(String key) {
        return key.charAt(0) == 'D' && key.charAt(1) == 'E';
    }

    private boolean hasFIPrefix(String key) {
        return key.charAt(0) == 'F' && key.charAt(1) == 'I';
    }

    private boolean hasHAPrefix(String key) {
        return key.charAt(0) == 'H' && key.charAt(1) == 'A';
    }

    private boolean hasMOPrefix(String key) {
        return key.charAt(0) == 'M' && key.charAt(1) == 'O';
    }

    private boolean hasMAPrefix(String key) {
        return key.charAt(0) == 'M' && key.charAt(1) == 'A';
    }

    private boolean hasHOPrefix(String key) {
        return key.charAt(0) == 'H' && key.charAt(1) == 'O';
    }

    private boolean hasPRPrefix(String key) {
        return key.charAt(0) == 'P' && key.charAt(1) == 'R';
    }

    /**
     * Case-sensitive substring test, so a value matches anywhere inside the Build property.
     */
    private boolean containsText(String input, String substring) {
        return input.contains(substring);
    }

    /**
     * Keeps sizes whose shorter side is between 320 and 1080, defaults the desired size to 640x480
     * when either side is unset, and lets ExtractorConfigurationManager choose among them for the
     * available area. Example: 1280x720 and 1920x1080 qualify, while 2560x1440 does not. The
     * chosen rectangle is mapped back to the camera's own Size object, and null is returned when
     * none matches.
     */
    private Camera.Size chooseBestPreviewSize(int desiredWidth, int desiredHeight, int availWidth, int availHeight, float maxPixelAR, List<Camera.Size> validSizes) {
        Rectangle desired = new Rectangle(0, 0, desiredWidth, desiredHeight);
        Rectangle avail = new Rectangle(0, 0, availWidth, availHeight);
        ArrayList<Rectangle> rects = new ArrayList<>();

        for (Camera.Size val : validSizes) {
            int min = Math.min(val.width, val.height);
            if (min >= 320 && min <= 1080) {
                rects.add(new Rectangle(0, 0, val.width, val.height));
            }
        }

        if (desired.width <= 0 || desired.height <= 0) {
            desired.width = 640;
            desired.height = 480;
        }

        Rectangle bestSize = ExtractorConfigurationManager.getBestResolution(rects, avail, desired, maxPixelAR, 320, 1080);
        if (this.camera.getParameters() == null) {
            return null;
        }

        for (Camera.Size val : validSizes) {
            if (bestSize.width == val.width && bestSize.height == val.height) {
                return val;
            }
        }

        return null;
    }

    /**
     * The extractor is built on a new thread because its construction can take time. It is sized
     * from the preview size, or 640x480 before one is known. The volatile field and its mirror are
     * set once it is ready, and a failure is reported as BadExtractorConfiguration, which finishes
     * the widget.
     */
    public void startExtractorInit() {
        if (this.extractor == null) {
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    Point center;
                    if (WidgetPreviewView.this.previewSize != null) {
                        center = new Point(WidgetPreviewView.this.previewSize.width, WidgetPreviewView.this.previewSize.height);
                    } else {
                        center = new Point(640, 480);
                    }

                    try {
                        Log.i("FPhiWidget", "Initializing extractor...");
                        ExtractorConfigurationManager config = ExtractorConfigurationManager.getSuggestedExtractorConfigurationManager(center.x, center.y);
                        int halfMinSide = Math.min(center.x, center.y) / 2;
                        WidgetPreviewView.this.extractor = new Extractor(config);
                        WidgetPreviewView.this.wDd = WidgetPreviewView.this.extractor;
                        Log.i("FPhiWidget", "Extractor initialized");
                    } catch (ExtractorException e) {
                        e.printStackTrace();
                        WidgetPreviewView.this.reportError(WidgetExceptionType.BadExtractorConfiguration, e.getMessage());
                    }

                }
            });
            t.start();
        }

    }

    /**
     * A missing parameter gives the default, and only "true" and "false" are accepted; anything
     * else throws AssertionError.
     */
    private boolean getBooleanParam(String paramName, boolean defaultValue) {
        boolean value = defaultValue;
        String param = this.getConfiguration().getParam(paramName);
        if (param == null) {
            return defaultValue;
        } else {
            if (param.equals("true")) {
                value = true;
            } else {
                if (!param.equals("false")) {
                    throw new AssertionError("SetParam Error: \"" + param + "\" is not a valid value for \"" + paramName + "\". Use \"true\" or \"false\" only");
                }

                value = false;
            }

            return value;
        }
    }

    /**
     * Fixed options: Authenticate mode, liveness tag 0, low quality filter and low liveness
     * precision, with smart ROI and smart minimum eye distance on. The ROI is the face region when
     * one is known, otherwise the drawer's expected face region rotated into frame coordinates by
     * the camera rotation. One raw template is requested, compressed when jpegImages is set.
     */
    public ExtractionOptions buildExtractionOptions(WidgetLivenessMode livenessMode, byte[] userTags, boolean jpegImages, Camera.Size frameSize) {
        ExtractionOptions options = new ExtractionOptions();

        try {
            options.setExtractionMode(ExtractionMode.Authenticate);
            options.setLivenessTag(0);
            options.setImageQualityFilter(ImageQualityFilter.Low);
            options.setLivenessDetectionPrecision(LivenessDetectionPrecision.Low);
        } catch (ExtractorException e) {
            e.printStackTrace();
        }

        options.setUserTags(userTags);
        options.setSmartROI(true);
        options.setSmartMinIOD(true);
        options.setFrontalFaceDetectorOnly(this.frontalOnly);
        Rect roi = this.xfl;
        if (roi == null) {
            roi = this.rotateRectForOrientation(this.drawer.getExpectedFaceRegion(frameSize.width, frameSize.height), new Rect(0, 0, frameSize.width, frameSize.height), this.cameraRotation);
        }

        // Rectangle takes x, y, width and height, so the Rect edges are converted here.
        Rectangle rect = new Rectangle(roi.left, roi.top, roi.width(), roi.height());
        options.setROI(rect);
        options.setRawTemplates(1);
        options.setRawTemplatesCompressed(jpegImages);
        return options;
    }

    public void scheduleExtractor() {
        // In QR mode the extractor is not started while still in UCNothing; the extraction
        // duration is set to one second either way.
        if (!this.qrEnabled || !this.currentStateName.equals("UCNothing")) {
            this.startExtractorInit();
        }

        this.extractionDurationMs = 1000L;
    }

    /**
     * Standard Camera display-orientation formula, 1 being CAMERA_FACING_FRONT; the front camera
     * is mirrored. Example: a back camera mounted at 90 degrees with display rotation 0 gives 90
     * degrees, returned as index 1. A front camera at 270 with display rotation 1 (90 degrees)
     * gives (360 - 0) % 360 = 0.
     */
    public int applyCameraOrientation(int cameraId, Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int rotation = 0;
        switch (this.displayRotation) {
            case 0:
                rotation = 0;
                break;
            case 1:
                rotation = 90;
                break;
            case 2:
                rotation = 180;
                break;
            case 3:
                rotation = 270;
        }

        int result;
        if (info.facing == 1) {
            result = (360 - (info.orientation + rotation) % 360) % 360;
        } else {
            result = (info.orientation - rotation + 360) % 360;
        }

        camera.setDisplayOrientation(result);
        return result / 90;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    /**
     * Does nothing more than request layout until onMeasure has chosen a preview size. With a
     * size, it sets the preview size, NV21 format (17) and a picture size of the same aspect,
     * works out the rotation, attaches the callback and the display, and starts the preview once.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int arg2, int arg3) {
        if (this.camera != null) {
            Camera.Parameters cp = this.camera.getParameters();
            int currentFormat = cp.getPreviewFormat();
            if (this.previewSize != null) {
                cp.setPreviewSize(this.previewSize.width, this.previewSize.height);
                if (currentFormat != 17) {
                    cp.setPreviewFormat(17);
                    Log.v("FPhiWidget", "Setting preview format to: 17 (was " + currentFormat + " before");
                }

                float previewAR = (float) this.previewSize.width / (float) this.previewSize.height;

                // The first picture size whose aspect ratio is within 0.01 of the preview's is
                // used, so stills match the preview framing.
                for (Camera.Size vSize : cp.getSupportedPictureSizes()) {
                    float aspectRatio = (float) vSize.width / (float) vSize.height;
                    if (Math.abs(aspectRatio - previewAR) < 0.01F) {
                        cp.setPictureSize(vSize.width, vSize.height);
                        break;
                    }
                }

                // force_camera_rotation overrides the computed rotation; values outside 0 to 3
                // throw AssertionError, and non-numeric text throws NumberFormatException.
                String customRotString = this.getConfiguration().getParam("force_camera_rotation");
                int customRot = -1;
                if (customRotString != null) {
                    customRot = Integer.parseInt(customRotString);
                    if (customRot < 0 || customRot > 3) {
                        throw new AssertionError("SetParam Error: \"" + customRotString + "\" is not a valid value for \"force_camera_rotation\". Use 0, 1, 2 or 3 only");
                    }
                }

                if (customRot != -1) {
                    this.cameraRotation = customRot;
                    this.cLL = this.cameraRotation;
                    this.camera.setDisplayOrientation(customRot * 90);
                } else {
                    this.cameraRotation = this.applyCameraOrientation(this.cameraId, this.camera);
                    this.cLL = this.cameraRotation;
                }

                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(this.cameraId, info);
                // For a front camera the rotation index is mirrored, (4 - r) % 4: 1 becomes 3 and
                // 0 stays 0, so face coordinates rotate the other way.
                if (info.facing == 1) {
                    this.cameraRotation = (4 - this.cameraRotation) % 4;
                    this.cLL = this.cameraRotation;
                }

                this.camera.setPreviewCallback(this.createPreviewCallback());

                // The preview display must be attached before startPreview; if that fails, a
                // HardwareError is reported and the preview is never started.
                try {
                    this.camera.setPreviewDisplay(this.surfaceView.getHolder());
                } catch (Exception e) {
                    e.printStackTrace();
                    this.reportError(WidgetExceptionType.HardwareError, e.getMessage());
                    return;
                }

                if (!this.preferredCamera && this.getConfiguration().isCameraFlash()) {
                    String flashMode = this.pickFlashMode(cp);
                    if (flashMode != null) {
                        cp.setFlashMode(flashMode);
                    }
                }

                // Parameters are applied and the preview started only once; later surface changes
                // just lay out again.
                if (!this.previewRunning) {
                    Log.v("FPhiWidget", "Setting preview size (" + this.previewSize.width + "x" + this.previewSize.height + ")");
                    this.camera.setParameters(cp);
                    this.camera.startPreview();
                    this.previewRunning = true;
                }
            }

            this.requestLayout();
        }
    }

    /**
     * Stops and releases the camera when the surface goes away and removes this view from the
     * holder's callbacks. If a step throws, the camera reference is dropped without further
     * release.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Camera camera = this.camera;
        if (camera != null) {
            try {
                camera.stopPreview();
                this.camera.setPreviewCallback(null);
                this.camera.release();
                this.camera = null;
                this.HXC = this.camera;
                this.previewRunning = false;
                this.holder.removeCallback(this);
                return;
            } catch (Exception e) {
                this.camera = null;
                this.HXC = this.camera;
            }
        }

        this.previewRunning = false;
    }

    /**
     * Clearing the preview size makes the next onMeasure choose one again and schedule the
     * extractor; the surfaceChanged call then only requests that layout.
     */
    public void setCamera(Camera camera, int cameraId) {
        this.cameraReleased = false;
        this.previewRunning = false;
        this.camera = camera;
        this.HXC = this.camera;
        this.cameraId = cameraId;
        this.previewSize = null;
        this.PAu = this.previewSize;
        this.surfaceChanged(this.holder, 3, 0, 0);
    }

    /**
     * Picks the strongest supported flash mode: torch, then on, then auto. Without any of them it
     * sends "FeatureNotSupported" and returns null, and the flash is left unset.
     */
    private String pickFlashMode(Camera.Parameters cp) {
        List<String> modes = cp.getSupportedFlashModes();
        if (modes != null && modes.contains("torch")) {
            return "torch";
        } else if (modes != null && modes.contains("on")) {
            return "on";
        } else if (modes != null && modes.contains("auto")) {
            return "auto";
        } else {
            this.notifyEvent("FeatureNotSupported", "Camera Flash");
            Log.w("FPhiWidget", "Camera flash not supported");
            return null;
        }
    }

    public void markDestroyed() {
        this.destroyed = true;
    }

    /**
     * Rebuilds the surface view with a new holder and re-adds both children, then re-enters the
     * current state unless it is UCNothing, so the elements, video and graph state are set up
     * again.
     */
    public void resetSurface(Context context) {
        this.markDestroyed();
        this.removeAllViews();
        this.surfaceView = new SurfaceView(context);
        this.holder = this.surfaceView.getHolder();
        this.vlj = this.holder;
        this.holder.addCallback(this);
        this.holder.setType(3);
        this.addChildViews();
        this.nowMillis = System.currentTimeMillis();
        if (!this.currentStateName.equals("UCNothing")) {
            this.newState(this.currentState, this.currentStateName);
        }

    }

    private void addChildViews() {
        this.addView(this.surfaceView);
        this.addView(this.overlayView);
    }

    private float toPixels(float dp) {
        return dp * this.density;
    }

    // Returns the id of the topmost element under the point, with a minimum touch area of 48dp
    private String findElementAt(float x, float y, boolean onlyFocusable) {
        float minTouchSize = this.toPixels(48.0F);
        float minElementSize = this.toPixels(5.0F);
        if (this.elements == null) {
            return null;
        }

        for (int i = this.elements.size() - 1; i >= 0; i--) {
            HashMap<String, Object> element = this.elements.get(i);
            RectF layout = (RectF) element.get("layout");
            if (layout != null && (!onlyFocusable || this.isButtonType((String) element.get("type"))) && !(layout.width() < minElementSize) && !(layout.height() < minElementSize)) {
                float paddingX = Math.max(minTouchSize - layout.width(), 0.0F) / 2.0F;
                float paddingY = Math.max(minTouchSize - layout.height(), 0.0F) / 2.0F;
                if (x >= layout.left - paddingX && x < layout.right + paddingX && y >= layout.top - paddingY && y < layout.bottom + paddingY) {
                    return (String) element.get("id");
                }
            }
        }

        return null;
    }

    /**
     * Built only when null. It keeps elements flagged focusable that have both a layout and an
     * order, then selection-sorts them by ascending "order". The order is read as Long because
     * gridCellIndex returns long.
     */
    private void buildFocusList() {
        if (this.focusableElements == null) {
            this.focusableElements = new ArrayList<>();

            int a;
            for (a = 0; a < this.elements.size(); ++a) {
                Boolean focusable = (Boolean) this.elements.get(a).get("focusable");
                if (focusable != null && this.elements.get(a).get("layout") != null && this.elements.get(a).get("order") != null && focusable) {
                    this.focusableElements.add(this.elements.get(a));
                }
            }

            for (a = 0; a < this.focusableElements.size() - 1; ++a) {
                int b = a;
                long minOrder = (Long) this.focusableElements.get(a).get("order");

                for (int c = a + 1; c < this.focusableElements.size(); ++c) {
                    long order = (Long) this.focusableElements.get(c).get("order");
                    if (order < minOrder) {
                        b = c;
                        minOrder = order;
                    }
                }

                HashMap<String, Object> tmp = this.focusableElements.get(b);
                this.focusableElements.set(b, this.focusableElements.get(a));
                this.focusableElements.set(a, tmp);
            }

        }
    }

    /**
     * With no current focus, a backward move selects the last element and a forward move the
     * first. Moves wrap around: with 3 elements, going back from index 0 gives (0-1) % 3 = -1,
     * then +3 = 2. An id not in the list is returned unchanged, and an empty list gives null.
     */
    private String nextFocusableId(String currentId, int dir) {
        if (this.focusableElements != null && this.focusableElements.size() != 0) {
            if (currentId == null) {
                return dir < 0 ? (String) this.focusableElements.get(this.focusableElements.size() - 1).get("id") : (String) this.focusableElements.get(0).get("id");
            } else {
                for (int i = 0; i < this.focusableElements.size(); ++i) {
                    if (((String) this.focusableElements.get(i).get("id")).equals(currentId)) {
                        int size = this.focusableElements.size();
                        int next = (i + dir) % size;
                        if (next < 0) {
                            next += size;
                        }
                        return (String) this.focusableElements.get(next).get("id");
                    }
                }

                return currentId;
            }
        } else {
            return null;
        }
    }

    private void setLastContentDescription(String content) {
        this.lastDescription = content;
        this.lastAnnouncementMillis = System.currentTimeMillis();
        // 50 ms per character as the expected reading time. Example: a 40-character text blocks
        // new announcements for 2000 ms.
        this.announcementGapMillis = content.length() * 50L + 0L;
    }

    /**
     * Keeps the fallback when it already contains the trimmed text, which includes an empty
     * trimmed text, since every string contains "".
     */
    private String trimmedOrDefault(String text, String fallback) {
        if (text == null) {
            return fallback;
        } else {
            String trimmed = text.trim();
            return fallback.contains(trimmed) ? fallback : trimmed;
        }
    }

    /**
     * Appends the trimmed text once, adding ". " when it does not already end with a period.
     * Example: "Look" appended to "" gives "Look. ". Null, blank, or text already in the buffer
     * leave the buffer unchanged.
     */
    private String appendSentence(String text, String buffer) {
        if (text == null) {
            return buffer;
        } else {
            String trimmed = text.trim();
            if (trimmed.isEmpty()) {
                return buffer;
            } else if (buffer.contains(trimmed)) {
                return buffer;
            } else {
                String ending = trimmed.charAt(trimmed.length() - 1) != '.' ? trimmed + ". " : trimmed;
                return buffer + ending;
            }
        }
    }

    /**
     * Cells are 48 pixels, not dp, and the index is row * viewWidth + column, so the focus order
     * runs top to bottom, then left to right. Example: viewWidth 1080 and bounds at (100,200) give
     * column 2 and row 4, so 4 * 1080 + 2 = 4322.
     */
    private long gridCellIndex(RectF bounds) {
        long cellWidth = 48L;
        long cellHeight = 48L;
        long column = (long) bounds.left / cellWidth;
        long row = (long) bounds.top / cellHeight;
        return row * (long) this.viewWidth + column;
    }

    /**
     * Types counted as focusable for touch and focus navigation; a null type is not.
     */
    public boolean isButtonType(String viewType) {
        if (viewType == null) {
            return false;
        }
        switch (viewType) {
            case "buttonImage":
            case "button":
            case "text":
                return true;
            default:
                return false;
        }
    }

    /**
     * With a screen reader on, every timeout is four times longer. Example: 5 s becomes 20 s.
     */
    public boolean isTimeoutElapsed(long sinceMillis, float seconds) {
        float timeoutSeconds = seconds;
        if (this.accessibilityEnabled) {
            timeoutSeconds = seconds * 4.0F;
        }

        float timeoutMillis = timeoutSeconds * 1000.0F;
        return System.currentTimeMillis() - sinceMillis > timeoutMillis;
    }

    /**
     * Returns the drawer's rectangle unchanged.
     */
    private RectF applyLayoutOverride(String viewId, String elementKey, RectF rect) {
        return rect;
    }

    /**
     * Stores the error for the host to read later and ends the widget through the preview
     * listener.
     */
    public void reportError(WidgetExceptionType errorType, String message) {
        this.lastError = new WidgetException(errorType, message);
        if (this.previewListener != null) {
            this.previewListener.onFinish();
        }

    }

    /**
     * Plays the first video element that the drawer lays out and whose resource resolves to a
     * non-empty path; preparation is synchronous and runs on the calling thread. After that first
     * attempt it returns whether or not playback succeeded. With no such element, the player is
     * stopped and the video surface cleared with -1.
     */
    public void playVideoForState() {
        for (HashMap<String, Object> element : this.elements) {
            String type = (String) element.get("type");
            if (type != null && type.equals("video")) {
                String elementKey = (String) element.get("id");
                if (this.drawer.getLayout(this.viewId, elementKey, type, 0.0F, 0.0F, "", new HashMap<>()) != null) {
                    String videoResId = this.resourceManager.getResourceId(this.viewId, elementKey, "value");
                    String videoPath = this.resourceManager.getVideoPath(videoResId);
                    if (videoPath != null && !videoPath.equals("")) {
                        try {
                            if (this.videoPlayer != null) {
                                this.videoPlayer.reset();
                                this.videoPlayer.setDataSource(videoPath);
                                this.videoPlayer.prepare();
                                this.videoPlayer.start();
                                this.surface.cleared = false;
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        return;
                    }
                }
            }
        }

        this.videoPlayer.stop();
        this.surface.clear(-1);
    }

    /**
     * Stops the preview only if it runs and releases the camera only once per setCamera, then
     * drops the reference and stops listening to the holder.
     */
    public void releaseCamera() {
        if (this.previewRunning) {
            this.previewRunning = false;
            this.camera.stopPreview();
            this.camera.setPreviewCallback(null);
            Log.i("FPhiWidget", "Camera stopped!");
        }

        if (!this.cameraReleased) {
            this.cameraReleased = true;
            this.camera.release();
            Log.i("FPhiWidget", "Camera released!");
        }

        this.camera = null;
        this.HXC = this.camera;
        this.holder.removeCallback(this);
    }

    /**
     * Uses "infinity" when the camera supports it, but a back camera (facing 0) always gets
     * "continuous-video" instead. An exception from applying the mode is printed and the previous
     * mode stays.
     */
    public void setContinuousFocus() {
        if (this.camera != null) {
            Camera.Parameters cp = this.camera.getParameters();
            List<String> focusModes = cp.getSupportedFocusModes();
            String newFocusMode = "";
            if (focusModes != null && focusModes.contains("infinity")) {
                newFocusMode = "infinity";
            }

            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(this.cameraId, info);
            boolean isFront = info.facing == 1;

            if (!isFront && info.facing == 0) {
                newFocusMode = "continuous-video";
            }

            if (!newFocusMode.equals("")) {
                try {
                    cp.setFocusMode(newFocusMode);
                    this.camera.setParameters(cp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * After this the resource manager is null, so newState and playVideoForState can no longer
     * look up elements or videos.
     */
    public void releaseResources() {
        this.resourceManager.cleanup();
        this.resourceManager = null;
        this.vRp = this.resourceManager;
    }

    public void interruptAccessibility() {
        AccessibilityManager ar = (AccessibilityManager) this.getContext().getSystemService("accessibility");
        if (ar != null && ar.isEnabled()) {
            ar.interrupt();
        }

    }

    /**
     * Skips a text identical to the last one within 15 s, and any text while the previous one is
     * still within its expected reading time. Otherwise it interrupts current speech and sends an
     * announcement event (16384 is TYPE_ANNOUNCEMENT).
     */
    public void setAccessibilityAnnouncement(String message) {
        if (message != null) {
            long deltaTimeMillis = System.currentTimeMillis() - this.lastAnnouncementMillis;
            if (message.equals(this.lastDescription) && deltaTimeMillis < 15000L) {
                return;
            }

            if (deltaTimeMillis < this.announcementGapMillis) {
                return;
            }

            AccessibilityManager ar = (AccessibilityManager) this.getContext().getSystemService("accessibility");
            if (ar != null && ar.isEnabled()) {
                AccessibilityEvent event = AccessibilityEvent.obtain();
                event.setEventType(16384);
                event.setSource(this);
                event.setClassName(this.getClass().getName());
                event.setPackageName(this.getContext().getPackageName());
                event.getText().add(message);
                ar.interrupt();
                ar.sendAccessibilityEvent(event);
                this.setLastContentDescription(message);
            }
        }

    }

    /**
     * Clearing the last text and its timing lets the next announcement be sent right away.
     */
    private void resetAccessibilityState() {
        this.lastDescription = "";
        this.lastAnnouncementMillis = 0L;
        this.announcementGapMillis = 0L;
    }

    /**
     * -1 asks for services of every feedback type. A null name is true when any service is
     * enabled; otherwise the class name of an enabled service must contain the given name.
     */
    private boolean isAccessibilityServiceEnabled(Context context, String serviceName) {
        AccessibilityManager am = (AccessibilityManager) context.getSystemService("accessibility");
        List<AccessibilityServiceInfo> enabledServices = am.getEnabledAccessibilityServiceList(-1);

        for (AccessibilityServiceInfo enabledService : enabledServices) {
            ServiceInfo enabledServiceInfo = enabledService.getResolveInfo().serviceInfo;
            if (serviceName == null) {
                return true;
            }

            if (enabledServiceInfo.name.contains(serviceName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Must run after setMode because it reads the liveness mode. Passive liveness is turned into
     * stabilization at a desired 1280x720 with the frontal detector only, and the mode itself
     * becomes LIVENESS_NONE. Then the screen reader is detected and the graph starts in UCNothing.
     */
    public void initialize() {
        WidgetLivenessMode mode = this.livenessMode;
        if (mode == WidgetLivenessMode.LIVENESS_PASSIVE) {
            this.stabilizationEnabled = true;
            this.BAP = this.stabilizationEnabled;
            this.desiredWidth = 1280;
            this.desiredHeight = 720;
            this.frontalOnly = true;
        }

        if (mode == WidgetLivenessMode.LIVENESS_PASSIVE) {
            this.livenessMode = WidgetLivenessMode.LIVENESS_NONE;
            this.GJH = this.livenessMode;
        }

        this.accessibilityEnabled = this.isAccessibilityServiceEnabled(this.getContext(), "TalkBackService");
        this.MiX = this.accessibilityEnabled;
        this.graph.start("UCNothing");
    }

    /**
     * Sets the window brightness override from 0 to 1; the context must be an Activity.
     */
    public void setBrightness(float brightness) {
        Window window = ((Activity) this.getContext()).getWindow();
        WindowManager.LayoutParams layoutpars = window.getAttributes();
        layoutpars.screenBrightness = brightness;
        window.setAttributes(layoutpars);
    }

    /**
     * A null string leaves the unlimited default; text that is not a number throws
     * NumberFormatException.
     */
    public void setResolutionDesiredTolerance(String tol) {
        if (tol != null) {
            this.resolutionTolerance = Float.parseFloat(tol);
        }
    }

    /**
     * Applies one metering area covering the middle half of the frame, in the camera's -1000 to
     * 1000 coordinates, at the maximum weight of 1000. disable_custom_metering or an earlier
     * disable skips it. A runtime failure is printed and leaves meteringState unchanged.
     */
    private void configureMetering() {
        if (this.getBooleanParam("disable_custom_metering", false)) {
            this.meteringEnabled = false;
        }

        if (!this.meteringEnabled) {
            Log.v("FPhiWidget", "Camera Metering disabled. Using default configuration.");
            this.meteringState = 0;
        } else {
            try {
                Camera.Parameters params = this.camera.getParameters();
                int maxMeteringSurfaces = params.getMaxNumMeteringAreas();
                if (maxMeteringSurfaces == 0) {
                    Log.i("FPhiWidget", "Camera Metering not available.");
                    this.notifyEvent("FeatureNotSupported", "Camera Metering");
                    this.meteringState = 2;
                    return;
                }

                params.getMeteringAreas();
                List<Camera.Area> meteringAreas = new ArrayList<>();
                Log.v("FPhiWidget", "Camera Metering enabled");
                Rect area = new Rect(-500, -500, 500, 500);
                meteringAreas.add(new Camera.Area(area, 1000));
                params.setMeteringAreas(meteringAreas);
                this.camera.setParameters(params);
                this.meteringState = 1;
            } catch (RuntimeException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * A null string keeps the previous value; 0 lets chooseBestPreviewSize fall back to 640x480.
     */
    public void setResolutionDesiredWidth(String desiredWidth) {
        if (desiredWidth != null) {
            this.desiredWidth = Integer.parseInt(desiredWidth);
        }

    }

    public void setResolutionDesiredHeight(String desiredHeight) {
        if (desiredHeight != null) {
            this.desiredHeight = Integer.parseInt(desiredHeight);
        }

    }

    /**
     * Copies the configuration into the view and its mirrors. The user tags are copied only up to
     * the 4-byte array; a shorter array leaves the remaining bytes as they were.
     */
    public void setMode(WidgetConfiguration configuration) {
        this.livenessMode = configuration.getLivenessMode();
        this.GJH = this.livenessMode;
        this.stabilizationEnabled = configuration.getStabilizationMode();
        this.BAP = this.stabilizationEnabled;
        this.qrEnabled = configuration.getQRFlag();
        this.tutorialEnabled = configuration.getTutorialFlag();
        byte[] configUserTags = configuration.getUserTags();
        System.arraycopy(configUserTags, 0, this.userTags, 0, Math.min(configUserTags.length, this.userTags.length));
        this.preferredCamera = configuration.getPreferredCamera();
    }

    public void setDebug(boolean debug) {
        this.debugEnabled = debug;
        this.ZCi = this.debugEnabled;
    }

    /**
     * Keeps preview sizes whose aspect ratio is within 0.01 of some picture size. Example:
     * 1280x720 (1.778) matches 1920x1080. When none match, all preview sizes are returned.
     */
    public List<Camera.Size> getAvailablePreviewSizes() {
        List<Camera.Size> filteredSizes = new ArrayList<>();
        List<Camera.Size> pictureSizes = this.camera.getParameters().getSupportedPictureSizes();
        List<Camera.Size> previewSizes = this.camera.getParameters().getSupportedPreviewSizes();

        for (Camera.Size ss : previewSizes) {
            float ssAR = (float) ss.width / (float) ss.height;

            for (Camera.Size ps : pictureSizes) {
                float psAR = (float) ps.width / (float) ps.height;
                if (Math.abs(psAR - ssAR) < 0.01F) {
                    filteredSizes.add(ss);
                    break;
                }
            }
        }

        if (filteredSizes.size() == 0) {
            return previewSizes;
        } else {
            return filteredSizes;
        }
    }

    /**
     * Picks the frame with the lowest facial-score diagnostic; the first with 0 ends the search,
     * and ties keep the earlier frame. An empty list leaves the previous best in place.
     */
    public void selectBestResult(List<CapturedFrame> result) {
        int bestScore = Integer.MAX_VALUE;

        for (CapturedFrame r : result) {
            int errcode = r.getResult().getFacialScoreDiagnostic();
            if (errcode < bestScore) {
                this.KUO = r;
                if (errcode == 0) {
                    return;
                }

                bestScore = errcode;
            }
        }

    }

    public CapturedFrame getBestResult() {
        return this.KUO;
    }

    public List<CapturedFrame> getResults() {
        return this.results;
    }

    public String getDeviceInfo() {
        // Builds JSON by hand from Build fields. The comma after the ABI array is replaced by a
        // space before the closing brace, so it ends like "\"abis\": [\"arm64-v8a\"] }".
        StringBuilder builder = new StringBuilder(512);
        builder.append("{");
        builder.append(" \"manufacturer\": \"");
        builder.append(this.manufacturer).append("\",").append(" \"brand\": \"");
        builder.append(this.brand).append("\",").append(" \"model\": \"");
        builder.append(this.model).append("\",").append(" \"device\": \"");
        builder.append(this.device).append("\",").append(" \"os_version\": \"Android ");
        builder.append(Build.VERSION.RELEASE).append("\",").append(" \"os_sdk\": \"");
        builder.append(Build.VERSION.SDK_INT);
        builder.append("\",");
        builder.append(" \"board\": \"");
        builder.append(Build.BOARD).append("\",").append(" \"hardware\": \"");
        builder.append(this.hardware).append("\",").append(" \"display\": \"");
        builder.append(Build.DISPLAY).append("\",").append(" \"product\": \"");
        builder.append(this.product).append("\",").append(" \"os_incremental\": \"");
        builder.append(Build.VERSION.INCREMENTAL).append("\",").append(" \"fingerprint\": \"");
        builder.append(this.fingerprint).append("\",").append(" \"abis\": [");
        boolean first = true;
        for (String abi : Build.SUPPORTED_ABIS) {
            if (!first) {
                builder.append(",");
            }
            builder.append("\"");
            builder.append(abi);
            builder.append("\"");
            first = false;
        }
        builder.append("],");
        // Replaces the trailing comma
        builder.setCharAt(builder.length() - 1, ' ');
        String info = builder.append("}").toString();
        Log.i("FPhiWidget", "DeviceInfo: " + info);
        return info;
    }

    public LivenessDiagnostic getLivenessDiagnostic() {
        return this.livenessDiagnostic;
    }

    public String getQRData() {
        return this.zQf;
    }

    public String getStatFinalString() {
        return this.oTo;
    }

    public String getState() {
        return this.currentStateName;
    }

    /**
     * Frames without an extraction result are skipped. Below the limit a frame is appended; once
     * full, it replaces the lowest-scoring frame only with a strictly higher score and a
     * diagnostic of 0. Example: limit 3 and scores [0.4, 0.7, 0.5], a new 0.6 frame with
     * diagnostic 0 replaces 0.4.
     */
    public void addResultLimited(List<CapturedFrame> results, CapturedFrame result, int maxResults) {
        if (result.getResult() == null) {
            Log.i("FPhiWidget", "Image NOT ADDED (No ExtractionResult");
        } else {
            if (results.size() < maxResults) {
                results.add(result);
            } else {
                int index = this.indexOfLowestScore(results);
                float lastScore = results.get(index).getResult().getFacialScore();
                float thisScore = result.getResult().getFacialScore();
                if (thisScore > lastScore && result.getResult().getFacialScoreDiagnostic() == 0) {
                    results.set(index, result);
                }
            }

        }
    }

    /**
     * The first frame of equal lowest scores is chosen; an empty list gives 0.
     */
    private int indexOfLowestScore(List<CapturedFrame> results) {
        int index = 0;
        float lowestv = Float.MAX_VALUE;

        for (int i = 0; i < results.size(); ++i) {
            float v = results.get(i).getResult().getFacialScore();
            if (v < lowestv) {
                lowestv = v;
                index = i;
            }
        }

        return index;
    }

    /**
     * Each event runs on its own new thread, so the caller never waits for the listener and no
     * order between events is enforced. The time passed is nowMillis from the last draw or state
     * change, not the moment of the call.
     */
    public void notifyEvent(String widgetEvent, String eventArgs) {
        if (this.eventListener != null) {
            final long eventMillis = this.nowMillis;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    WidgetPreviewView.this.eventListener.onEvent(eventMillis, widgetEvent, eventArgs);
                }
            }).start();
        }

    }

    /**
     * Text for stabilization codes 0 to 19; any other code gives "<Unknown>".
     */
    public String livenessCodeToString(int liv) {
        switch (liv) {
            case 0:
                return "None";
            case 1:
                return "Ok";
            case 2:
                return "NotStabilized";
            case 3:
                return "NotStabilizedTooFar";
            case 4:
                return "NotStabilizedSunGlasses";
            case 5:
                return "NotStabilizedTooClose";
            case 6:
                return "NotStabilizedTooMovement";
            case 7:
                return "NotStabilizedLowPerformance";
            case 8:
                return "NotStabilizedNoFrontal";
            case 9:
                return "NotStabilizedNoFrontalTooLeft";
            case 10:
                return "NotStabilizedNoFrontalTooRight";
            case 11:
                return "NotStabilizedNoFrontalTooDown";
            case 12:
                return "NotStabilizedNoFrontalTooUp";
            case 13:
                return "NotStabilizedNoColor";
            case 14:
                return "NotStabilizedLowQuality";
            case 15:
                return "NotStabilizedLowFaceQuality";
            case 16:
                return "NotStabilizedLowPatternQuality";
            case 17:
                return "OkGlasses";
            case 18:
                return "NotStabilizedInvalidResolution";
            case 19:
                return "NotStabilizedMask";
            default:
                return "<Unknown>";
        }
    }

    // Methods the widget states call under their short names.

    /** Same as notifyEvent. */
    public void fht(String widgetEvent, String eventArgs) {
        this.notifyEvent(widgetEvent, eventArgs);
    }

    /** Same as reportError. */
    public void MBh(WidgetExceptionType errorType, String message) {
        this.reportError(errorType, message);
    }

    /** Same as isTimeoutElapsed. */
    public boolean MBh(long sinceMillis, float seconds) {
        return this.isTimeoutElapsed(sinceMillis, seconds);
    }

    /** Same as buildExtractionOptions. */
    public ExtractionOptions MBh(WidgetLivenessMode livenessMode, byte[] userTags, boolean jpegImages, Camera.Size frameSize) {
        return this.buildExtractionOptions(livenessMode, userTags, jpegImages, frameSize);
    }

    /**
     * Same as addResultLimited, counting the frame in NIb (the extraction ends once NIb passes
     * cmm).
     */
    public void MBh(List<CapturedFrame> results, CapturedFrame result, int maxResults) {
        // The frame is counted even when addResultLimited drops it for lacking a result or a
        // better score.
        ++this.NIb;
        this.addResultLimited(results, result, maxResults);
    }

    /** Same as rotateRectForOrientation. */
    public Rect pJC(Rect originalRect, Rect originalRectSize, int cameraRotation) {
        return this.rotateRectForOrientation(originalRect, originalRectSize, cameraRotation);
    }

    /** Same as rotateRectToView. */
    public Rect MBh(Rect rect, Rect originalCanvasSize, int cameraRotation) {
        return this.rotateRectToView(rect, originalCanvasSize, cameraRotation);
    }

    /** Same as mapPointToRect. */
    public Point MBh(Point point, Rect originalRect, int rotation) {
        return this.mapPointToRect(point, originalRect, rotation);
    }

    /** Same as livenessCodeToString. */
    public String MBh(int liv) {
        return this.livenessCodeToString(liv);
    }

    /** Same as selectBestResult: KUO becomes the frame with the lowest facial-score diagnostic. */
    public void nNE(List<CapturedFrame> results) {
        this.selectBestResult(results);
    }

    /**
     * Fallback pick of the best frame: the highest facial score of the list, or, with an empty
     * list, the last extracted frame if it has a result.
     */
    public void MBh(List<CapturedFrame> results) {
        if (!results.isEmpty()) {
            // Sorting reorders the caller's list in place, so after this the list itself is in
            // descending score order.
            this.sortResultsByScoreDesc(results);
            this.KUO = results.get(0);
        } else if (this.feT != null && this.feT.getResult() != null) {
            this.KUO = this.feT;
        }
    }

    /**
     * Prepares a new extraction session: the region of interest is dropped, so the session's
     * options take the drawer's expected face region until a face is found again.
     */
    public void YPs() {
        this.xfl = null;
    }

    /** Same as startRecordingIfConfigured. */
    public void Ttn() {
        this.startRecordingIfConfigured();
    }

    /** Same as stopRecording. */
    public void tHX() {
        this.stopRecording();
    }

    /** Same as interruptAccessibility. */
    public void hpc() {
        this.interruptAccessibility();
    }
}
