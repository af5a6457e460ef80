package com.zaldedor.selphi;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.zaldedor.fphiwidgetcore.CapturedFrame;
import com.zaldedor.fphiwidgetcore.FPhiImage;
import com.zaldedor.fphiwidgetcore.FPhiUtils;
import com.zaldedor.fphiwidgetcore.FPhiWidgetAndroid;
import com.zaldedor.fphiwidgetcore.FPhiWidgetBase;
import com.zaldedor.fphiwidgetcore.WidgetConfiguration;
import com.zaldedor.fphiwidgetcore.WidgetException;
import com.zaldedor.fphiwidgetcore.WidgetExceptionType;
import com.zaldedor.fphiwidgetcore.WidgetPermissions;
import com.zaldedor.fphiwidgetcore.WidgetPersistentData;
import com.zaldedor.fphiwidgetcore.WidgetPreviewView;
import com.zaldedor.fphiwidgetcore.WidgetResourceManager;
import com.zaldedor.fphiwidgetcore.WidgetResult;
import com.zaldedor.sdk.extractor.ExtractionResult;
import com.zaldedor.sdk.extractor.ExtractorException;
import com.zaldedor.sdk.extractor.FinalDiagnostic;
import com.zaldedor.sdk.extractor.NativeLoader;
import com.zaldedor.sdk.extractor.TemplateInfo;

/**
 * The Selphi face-capture activity. Callers start it with a WidgetConfiguration in the
 * "configuration" extra and get a WidgetResult back in the "result" extra: RESULT_OK when a
 * template was captured, RESULT_CANCELED otherwise (cancel, timeout, or an error, which the
 * result's getException() names). The best frame is left in WidgetPersistentData, where
 * WidgetResult.getBestImage reads it.
 * <p>
 * Before any capture it checks the configuration's params (BadConfiguration), the native extractor library (ExtractorNotAvailable when it cannot
 * be loaded), the CAMERA permission (declared and granted; CameraPermissionDenied otherwise) and
 * the resource bundle (BadConfiguration when it cannot be opened). Then it builds the
 * WidgetPreviewView with selphi.Drawer, opens the front camera (the back one when configured or
 * when there is no front one) and lets the view's state graph run until it calls onFinish.
 */
public class Widget extends FPhiWidgetAndroid {
    public static final String EXTRA_CONFIGURATION = FPhiWidgetBase.EXTRA_CONFIGURATION;
    public static final String EXTRA_RESULT = "result";

    private static final String TAG = "FPhiWidget";
    private static final int CAMERA_PERMISSION_REQUEST = 2000;

    private WidgetConfiguration configuration;
    private WidgetResourceManager resourceManager;
    private WidgetPreviewView view;
    private Camera camera;
    private int cameraId = -1;
    private boolean finished = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();
        Bundle extras = intent != null ? intent.getExtras() : null;
        if (extras != null) {
            extras.setClassLoader(WidgetConfiguration.class.getClassLoader());
            this.configuration = extras.getParcelable(EXTRA_CONFIGURATION);
        }
        if (this.configuration == null) {
            this.configuration = new WidgetConfiguration();
        }
        if (this.configuration.getFullscreen()) {
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        WidgetPersistentData.Reset();
        String badParam = this.configuration.checkParams();
        if (badParam != null) {
            this.finishWithError(WidgetExceptionType.BadConfiguration, badParam);
            return;
        }

        if (!NativeLoader.isAvailable()) {
            Throwable cause = NativeLoader.getLoadError();
            this.finishWithError(WidgetExceptionType.ExtractorNotAvailable,
                    "Native library " + NativeLoader.LIBRARY_NAME + " not available" + (cause != null ? ": " + cause.getMessage() : ""));
            return;
        }
        if (!WidgetPermissions.checkCameraPermission(this)) {
            this.finishWithError(WidgetExceptionType.CameraPermissionDenied, "CAMERA permission is not declared in the manifest");
            return;
        }
        if (Build.VERSION.SDK_INT >= 23 && this.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Asks for CAMERA with request code 2000; the answer comes to onRequestPermissionsResult.
            WidgetPermissions.CheckPermissionsActivity(this);
            return;
        }
        this.startCapture();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != CAMERA_PERMISSION_REQUEST) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            this.startCapture();
        } else {
            this.finishWithError(WidgetExceptionType.CameraPermissionDenied, "CAMERA permission denied");
        }
    }

    private void startCapture() {
        try {
            this.resourceManager = new WidgetResourceManager(this.configuration.getResourcesPath(), this.configuration.getLocale(), this);
        } catch (RuntimeException e) {
            Log.e(TAG, "Resource bundle " + this.configuration.getResourcesPath() + " could not be loaded", e);
            this.finishWithError(WidgetExceptionType.BadConfiguration, "Resource bundle not available: " + this.configuration.getResourcesPath());
            return;
        }
        Drawer drawer = new Drawer(this.resourceManager, this.configuration);
        int rotation = this.getWindowManager().getDefaultDisplay().getRotation();
        try {
            this.view = new WidgetPreviewView(this, rotation, this.getIntent().getExtras(), this.getContentResolver(), 0, this.resourceManager, drawer);
        } catch (ExtractorException e) {
            this.finishWithError(WidgetExceptionType.ExtractorNotAvailable, "Extractor not available");
            return;
        }
        this.view.setMode(this.configuration);
        this.view.setDebug(this.configuration.getDebug());
        this.setContentView(this.view);
        this.view.initialize();
        this.requestCamera(false);
    }

    /**
     * Opens the preferred camera, or with changeCamera the one facing the other way, and hands it
     * to the view.
     */
    @Override
    public void requestCamera(final boolean changeCamera) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Widget.this.openCamera(changeCamera);
            }
        });
    }

    private void openCamera(boolean changeCamera) {
        if (this.finished || this.view == null) {
            return;
        }
        int count = Camera.getNumberOfCameras();
        if (count <= 0) {
            this.view.reportError(WidgetExceptionType.HardwareError, "No camera available");
            return;
        }
        int wantedFacing = this.configuration.getPreferredCamera() ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        int configuredId = this.configuration.getCameraId();
        int id = -1;
        Camera.CameraInfo info = new Camera.CameraInfo();
        if (changeCamera && this.cameraId >= 0) {
            Camera.getCameraInfo(this.cameraId, info);
            wantedFacing = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        } else if (configuredId >= 0 && configuredId < count) {
            id = configuredId;
        }
        if (id < 0) {
            for (int i = 0; i < count; i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == wantedFacing) {
                    id = i;
                    break;
                }
            }
        }
        if (id < 0) {
            id = 0;
        }
        try {
            this.camera = Camera.open(id);
        } catch (RuntimeException e) {
            Log.e(TAG, "Camera " + id + " could not be opened", e);
            this.camera = null;
        }
        if (this.camera == null) {
            this.view.reportError(WidgetExceptionType.HardwareError, "Camera " + id + " could not be opened");
            return;
        }
        this.cameraId = id;
        this.view.setCamera(this.camera, id);
    }

    /**
     * Called by the view (on any thread) when the run ends: after the final state, or after an
     * error it reported.
     */
    @Override
    public void onFinish() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Widget.this.finishWithViewResult();
            }
        });
    }

    private void finishWithViewResult() {
        if (this.finished) {
            return;
        }
        WidgetPreviewView v = this.view;
        if (v == null) {
            this.finishWithResult(RESULT_CANCELED, new WidgetResult(new WidgetException(WidgetExceptionType.Unknown, "Widget finished before starting")));
            return;
        }
        if (v.lastError != null) {
            this.releaseCamera();
            this.finishWithResult(RESULT_CANCELED, new WidgetResult(v.lastError));
            return;
        }
        CapturedFrame best = v.KUO != null ? v.KUO : v.getBestResult();
        ExtractionResult extraction = best != null ? best.getResult() : null;
        byte[] template = extraction != null ? extraction.getTemplate() : null;
        byte[] templateRaw = extraction != null ? extraction.getTemplateRaw() : null;
        if (templateRaw == null) {
            templateRaw = template;
        }
        TemplateInfo templateInfo = null;
        int facialScoreDiagnostic = 0;
        if (extraction != null) {
            try {
                templateInfo = extraction.getTemplateInfo();
            } catch (ExtractorException e) {
                templateInfo = null;
            }
            facialScoreDiagnostic = extraction.getFacialScoreDiagnostic();
        }
        FinalDiagnostic diagnostic;
        if (templateRaw != null) {
            diagnostic = FinalDiagnostic.TemplateCaptured;
            this.keepBestImage(v, best);
        } else if ("Timeout".equals(v.SkO)) {
            diagnostic = FinalDiagnostic.Timeout;
        } else if ("Canceled".equals(v.SkO)) {
            diagnostic = FinalDiagnostic.CancelledByUser;
        } else {
            diagnostic = FinalDiagnostic.NoValidCaptureFound;
        }
        WidgetResult result = new WidgetResult(diagnostic, template, templateRaw, templateInfo,
                v.getLivenessDiagnostic(), v.getQRData(), facialScoreDiagnostic, v.getStatFinalString());
        this.releaseCamera();
        this.finishWithResult(templateRaw != null ? RESULT_OK : RESULT_CANCELED, result);
    }

    /**
     * Stores the best frame (and its face crop) as images in WidgetPersistentData.
     */
    private void keepBestImage(WidgetPreviewView v, CapturedFrame best) {
        Bitmap image = v.cXU;
        if (image == null) {
            image = FPhiUtils.RotateImage(FPhiUtils.createBitmapFromYUV(best.getData(), best.getWidth(), best.getHeight()), best.getRotation());
        }
        WidgetPersistentData data = WidgetPersistentData.getInstance();
        data.setBestImage(new FPhiImage(image));
        Rect face = best.getResult().getFace();
        if (face != null && best.getRotation() == 0) {
            Rect bounds = new Rect(face);
            if (bounds.intersect(0, 0, image.getWidth(), image.getHeight()) && bounds.width() > 0 && bounds.height() > 0) {
                data.setBestImageCropped(new FPhiImage(Bitmap.createBitmap(image, bounds.left, bounds.top, bounds.width(), bounds.height())));
            }
        }
    }

    private void finishWithError(WidgetExceptionType type, String message) {
        Log.e(TAG, "Widget error " + type + ": " + message);
        this.finishWithResult(RESULT_CANCELED, new WidgetResult(new WidgetException(type, message)));
    }

    private void finishWithResult(int resultCode, WidgetResult result) {
        if (this.finished) {
            return;
        }
        this.finished = true;
        Intent data = new Intent();
        data.putExtra(EXTRA_RESULT, result);
        this.setResult(resultCode, data);
        this.finish();
    }

    private void releaseCamera() {
        if (this.view != null && this.view.camera != null) {
            try {
                this.view.releaseCamera();
            } catch (RuntimeException e) {
                Log.e(TAG, "Camera release failed", e);
            }
        } else if (this.camera != null) {
            this.camera.release();
        }
        this.camera = null;
    }

    @Override
    public void onBackPressed() {
        if (this.view != null && !this.finished) {
            this.view.sendUserCancel();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (!this.finished) {
            this.finished = true;
        }
        this.releaseCamera();
        if (this.resourceManager != null) {
            this.resourceManager.cleanup();
            this.resourceManager = null;
        }
        super.onDestroy();
    }
}
