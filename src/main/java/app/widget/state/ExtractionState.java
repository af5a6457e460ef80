/*
 * Runs face extraction on preview frames through a one-slot handoff between the camera callback
 * and a worker thread. onNewFrame enforces the time limit, ends the session once cmm is 0 or NIb
 * exceeds it, and otherwise fills the slot mqH when it is empty. onEnterState resets the
 * per-attempt fields and restarts stream extraction. It then builds the worker that drains mqH,
 * sorts each SampleDiagnostic into the TDF, Wnl and CGk flags, and records geometry for accepted
 * faces. The worker loops until zks is set, so onEnterState must clear zks before the thread
 * starts.
 */
package app.widget.state;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;

import com.zaldedor.fphiwidgetcore.WidgetPreviewView;
import com.zaldedor.fphiwidgetcore.CapturedFrame;
import com.zaldedor.fphiwidgetcore.FrameQualityAnalyzer;
import com.zaldedor.fphiwidgetcore.WidgetExceptionType;
import com.zaldedor.fphiwidgetcore.states.IWidgetState;
import com.zaldedor.sdk.extractor.ExtractionOptions;
import com.zaldedor.sdk.extractor.ExtractionResult;
import com.zaldedor.sdk.extractor.ExtractorException;
import com.zaldedor.sdk.extractor.SampleDiagnostic;
import com.zaldedor.sdk.imaging.ImagingException;

/**
 * Runs face extraction on the preview frames in a background thread.
 */
public class ExtractionState implements IWidgetState {
    @Override
    public void onNewFrame(WidgetPreviewView widgetView, byte[] data, Camera camera) {
        // The limit is 80000 when MiX is set and 20000 otherwise, compared with ApH minus gGw;
        // with MiX false and a difference of 20001, Timeout is requested and the frame is dropped.
        long timeout = widgetView.MiX ? 80000 : 20000;

        long timePassedSinceExtractionStarted = widgetView.ApH - widgetView.gGw;
        if (timePassedSinceExtractionStarted > timeout) {
            widgetView.Fyh.pJC("Timeout");
            return;
        }

        // Check video recording status
        if (!widgetView.Mie) {
            // Ttn is called only while Mie is false and a non-empty video filename is configured.
            String videoFile = widgetView.getConfiguration().getVideoFilename();
            if (videoFile != null && !videoFile.equals("")) {
                widgetView.Ttn();
            }
        }

        // The timestamp is measured from YqM, which onEnterState sets to the wall-clock time of
        // entering this state.
        long relativeTimestamp = widgetView.ApH - widgetView.YqM;

        // Setting zks here makes the worker leave its loop and stop stream extraction.
        if (widgetView.cmm == 0 || widgetView.NIb > widgetView.cmm){
            widgetView.zks = true;
            widgetView.Fyh.pJC("AuthenticationFinished");
        }
        else if (widgetView.mqH == null) {
            widgetView.mqH = new CapturedFrame(widgetView.getContext(), data, relativeTimestamp, widgetView.cLL,
                    widgetView.PAu.width, widgetView.PAu.height);
        }
    }

    @Override
    public void onEnterState(final WidgetPreviewView widgetView, String reason) {
        widgetView.setBrightness(1.0F);

        // Both YqM and bze start at the entry time, and gGw takes RJP as the base for the timeout
        // in onNewFrame.
        widgetView.YqM = System.currentTimeMillis();
        widgetView.gGw = widgetView.RJP;
        widgetView.bze = widgetView.YqM;
        widgetView.xhq = 0.0F;
        widgetView.CGk = false;
        widgetView.kBR = false;
        // Extraction is set up when BAP is false or qZL is true; when BAP is set and qZL is clear,
        // stabilization mode is requested instead.
        if (!widgetView.BAP || widgetView.qZL){
            boolean streamInitialised = true;
            try {
                if (widgetView.cmm > 0) {
                    widgetView.YPs();
                    ExtractionOptions options = widgetView.MBh(widgetView.GJH, widgetView.hJj, widgetView.getConfiguration().isTemplateRawOptimized(), widgetView.PAu);
                    // The running stream is stopped before it is reinitialised with options built
                    // from GJH, hJj, the raw-optimized flag and the frame size PAu.
                    widgetView.wDd.stopStreamExtraction();
                    widgetView.wDd.initStreamExtractionSmart(options);
                }
            } catch (ExtractorException e) {
                // Extractor failures are printed and reported, which ends the widget; the state
                // still resets and builds the worker, but the worker is not started.
                e.printStackTrace();
                streamInitialised = false;
                widgetView.reportError(WidgetExceptionType.BadExtractorConfiguration, e.getMessage());
            }
            // These resets must come before the worker exists: with zks still true the loop would
            // exit at once, and a stale mqH would be extracted as a new frame.
            widgetView.hMO.clear();
            widgetView.NIb = 0;
            widgetView.zks = false;
            widgetView.mqH = null;

            widgetView.oDg = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (!widgetView.zks) {
                        if (widgetView.mqH != null) {
                            // bzQ holds the milliseconds since the previous processed frame; on
                            // the first frame soO still holds its earlier value.
                            long auxTime = widgetView.soO;
                            widgetView.soO = System.currentTimeMillis();
                            widgetView.bzQ = widgetView.soO - auxTime;

                            // LjG receives frame data until its pJC() reports true; after that,
                            // dQY only grows, by taking the larger of itself and LjG.nNE().
                            if(!widgetView.LjG.pJC()) {
                                widgetView.LjG.MBh(widgetView.mqH.MBh());
                            } else {
                                widgetView.dQY = Math.max(widgetView.dQY, widgetView.LjG.nNE());
                            }

                            try {
                                // This nanosecond start feeds RYd, which is recorded only for
                                // accepted Ok results.
                                long t = System.nanoTime();
                                ExtractionResult result = widgetView.wDd.extractNextSmart(widgetView.mqH.fht(), widgetView.mqH.MBh(), widgetView.mqH.YPs(), widgetView.mqH.Kcn(), widgetView.mqH.pJC());
                                SampleDiagnostic sampleDiagnostic = result.getSampleDiagnostic();
                                byte[] template = result.getTemplate();
                                // When FrameQualityAnalyzer.pJC(dQY) holds or the sample is NotRated, the frame is
                                // rejected. NotRated also sets dQY to 1.0.
                                if (FrameQualityAnalyzer.pJC(widgetView.dQY) || sampleDiagnostic == SampleDiagnostic.NotRated) {
                                    if (sampleDiagnostic == SampleDiagnostic.NotRated) {
                                        widgetView.dQY = 1.0f;
                                    }
                                    widgetView.CGk = false;
                                } else if (sampleDiagnostic == SampleDiagnostic.FaceTooClose) {
                                    widgetView.TDF = false;
                                    widgetView.Wnl = true;
                                    widgetView.CGk = false;
                                } else if (sampleDiagnostic == SampleDiagnostic.FaceTooFar) {
                                    widgetView.TDF = true;
                                    widgetView.Wnl = false;
                                    widgetView.CGk = false;
                                } else if (sampleDiagnostic == SampleDiagnostic.Ok &&
                                        result.getValidPatterns() > 0 &&
                                        template != null) {

                                    // Converts nanoseconds to milliseconds by integer division, so
                                    // 35,400,000 ns gives 35.
                                    widgetView.RYd = (System.nanoTime() - t) / 1000000;

                                    Point leftEye = new Point(result.getLeftEye().x, result.getLeftEye().y);
                                    Point rightEye = new Point(result.getRightEye().x, result.getRightEye().y);

                                    //Check face
                                    widgetView.CGk = widgetView.iIi.isValidExtractionResult(result.getFace(), leftEye, rightEye, widgetView.mqH.YPs(), widgetView.mqH.Kcn());
                                    // Only results that pass the iIi check update pose, clear both
                                    // distance flags, refresh bze and set kBR.
                                    if (widgetView.CGk) {
                                        widgetView.Nip = result.getPitch();
                                        widgetView.AmA = result.getYaw();
                                        widgetView.TDF = false;
                                        widgetView.Wnl = false;
                                        widgetView.bze = System.currentTimeMillis();
                                        widgetView.kBR = true;
                                        // If mqH has been cleared by another thread, run returns
                                        // here and never reaches the stopStreamExtraction call
                                        // after the loop.
                                        if (widgetView.mqH == null) return;

                                        // The frame-sized bounds and the frame's pJC() value are
                                        // used to map the face rectangle and the eye positions
                                        // below into view coordinates.
                                        Rect bounds = new Rect(0, 0, widgetView.mqH.YPs(), widgetView.mqH.Kcn());
                                        widgetView.xfl = widgetView.pJC(result.getFace(), bounds, widgetView.mqH.pJC());
                                        widgetView.cfM.set(widgetView.MBh(result.getFace(), bounds, widgetView.mqH.pJC()));

                                        widgetView.mqH.MBh(result);
                                        widgetView.feT = widgetView.mqH;
                                        widgetView.MBh(widgetView.hMO, widgetView.feT, 5);

                                        // The left eye becomes a 2 by 2 rectangle so it can go
                                        // through the same rectangle mapping, and only its mapped
                                        // top is kept in ZpJ.
                                        Rect eye = new Rect(result.getLeftEye().x, result.getLeftEye().y, result.getLeftEye().x + 2, result.getLeftEye().y + 2);
                                        eye = widgetView.MBh(eye, bounds, widgetView.mqH.pJC());
                                        widgetView.ZpJ = eye.top;
                                        // Mapped eye points are stored only when ZCi is set and
                                        // feT holds a result.
                                        if(widgetView.ZCi && widgetView.feT.nNE() != null) {
                                            widgetView.JIq = widgetView.MBh(widgetView.feT.nNE().getLeftEye(), bounds, widgetView.feT.pJC());
                                            widgetView.ivv = widgetView.MBh(widgetView.feT.nNE().getRightEye(), bounds, widgetView.feT.pJC());
                                        }
                                    }
                                } else {
                                    widgetView.CGk = false;
                                }
                            } catch (ExtractorException | ImagingException e) {
                                e.printStackTrace();
                            }
                            // The slot is emptied after every attempt, including failed ones, so
                            // onNewFrame can hand over the next frame.
                            widgetView.mqH = null;
                        } else {
                            try {
                                // Polls an empty slot every millisecond; an interruption is
                                // printed and the loop continues.
                                Thread.sleep(1);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    try {
                        // Runs once zks ends the loop, so the stream is stopped on the worker
                        // thread.
                        widgetView.wDd.stopStreamExtraction();
                    } catch (ExtractorException e) {
                        e.printStackTrace();
                    }
                }
            });
            // The thread starts only when cmm is above 0 and the stream was initialised. With cmm
            // 0, the next frame requests AuthenticationFinished instead.
            if (widgetView.cmm > 0 && streamInitialised) {
                // StateChange is reported only in the branch that starts the worker.
                widgetView.fht("StateChange", reason);
                widgetView.oDg.start();
            }
        }else if(!widgetView.qZL){
            widgetView.Fyh.pJC("SetStabilizationMode");
        }
    }

    @Override
    public void onDraw(WidgetPreviewView widgetView, Canvas canvas) {

    }
}
