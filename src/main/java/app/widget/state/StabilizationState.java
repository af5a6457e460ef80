/*
 * Runs liveness stabilization. Entry resets the per-attempt statistics and timers, then passes
 * extraction options to wDd. Each frame checks the state timeout and, unless a worker is busy or a
 * face has already stabilized, starts a background thread. The thread builds a CapturedFrame, runs
 * the next stabilization step, validates the face and raises "FaceStabilized..." or
 * "StabilizationError..." through Fyh.pJC. CIB is the busy flag shared by the frame callback and
 * the worker, and qZL stops new workers once stabilized.
 */
package app.widget.state;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.Log;

import com.zaldedor.fphiwidgetcore.WidgetPreviewView;
import com.zaldedor.fphiwidgetcore.CapturedFrame;
import com.zaldedor.fphiwidgetcore.FrameQualityAnalyzer;
import com.zaldedor.fphiwidgetcore.states.IWidgetState;
import com.zaldedor.sdk.extractor.ExtractionOptions;
import com.zaldedor.sdk.extractor.ExtractionResult;
import com.zaldedor.sdk.extractor.ExtractorException;
import com.zaldedor.sdk.imaging.ImagingException;

public class StabilizationState implements IWidgetState {

    @Override
    public void onEnterState(final WidgetPreviewView widget, String prevStateName) {
        widget.fht("StateChange", prevStateName);

        // Timeouts are measured from xBE. bze starts equal to it and moves forward each time a
        // valid face is seen.
        widget.xBE = System.currentTimeMillis();
        widget.bze = widget.xBE;
        // The value -1 marks each statistic as unset. FinishState compares aSK, mhR and yyi
        // against -1 when it builds the attempt record.
        widget.aSK = -1L;
        widget.Hey = -1;
        widget.mhR = -1L;
        widget.yyi = -1L;
        widget.JAZ = -1;
        widget.iSN = 0;
        widget.qZL = false;
        widget.kwz = false;
        widget.hMO.clear();
        widget.CIB = false;

        widget.YPs();

        ExtractionOptions options = widget.MBh( widget.GJH,
                widget.hJj, widget.getConfiguration().isTemplateRawOptimized(),
                widget.PAu );

        widget.wDd.initLivenessHMCCStabilization( options );
    }


    // Implement liveness stabilization
    //
    @Override
    public void onNewFrame(final WidgetPreviewView widget, final byte[] data, Camera camera) {
        long nowMillis = System.currentTimeMillis();
        // Milliseconds since entry, cast to int. A negative value, as when the clock moves
        // backwards, makes the frame be ignored.
        final int timerStabilizing = (int)(nowMillis - widget.xBE);

        if(timerStabilizing < 0)
            return;

        // Longer timeout when MiX is set
        long stateTimeout = (widget.MiX)?60000:15000;
        // For example, with MiX false, a frame 15001 ms after entry raises "Timeout" and nothing
        // else runs for that frame.
        if( timerStabilizing > stateTimeout ) {
            widget.Fyh.pJC("Timeout");
            return;
        }

        if(!widget.Mie) {
            String fName = widget.getConfiguration().getVideoFilename();
            if (fName != null && !fName.equals(""))
                widget.Ttn();
        }

        // aSK is stored before the busy checks, so elapsed time keeps updating even for frames
        // that are skipped.
        widget.aSK = timerStabilizing;

        if(widget.CIB)
            return;

        if(widget.qZL)
            return;

        // CIB is set before the thread starts, so frames that arrive while the worker runs return
        // early above. The worker clears CIB at its end, after the caught exceptions, and before
        // its early return.
        widget.CIB = true;
        new Thread(new Runnable() {

            @Override
            public void run() {
                long now = System.currentTimeMillis();
                widget.bzQ = now - widget.soO;
                widget.soO = now;

                // Maximum score capture
                if (!widget.LjG.pJC()) {
                    // While the analyzer's pJC returns false, each frame is fed to it. After that,
                    // dQY keeps the largest nNE value seen.
                    widget.LjG.MBh(data);
                }
                else
                    widget.dQY = Math.max(widget.dQY, widget.LjG.nNE());

                try {
                    // If this block throws ExtractorException or ImagingException, the trace is
                    // printed, the frame gets no verdict and CIB is still cleared below.
                    widget.mqH = new CapturedFrame(widget.getContext(),
                            data, timerStabilizing, widget.cLL, widget.PAu.width,
                            widget.PAu.height);

                    long actualMillis = System.currentTimeMillis();
                    ExtractionResult result = widget.wDd.nextLivenessHMCCStabilization(
                            widget.mqH.fht(),
                            widget.mqH.MBh(),
                            widget.mqH.YPs(),
                            widget.mqH.Kcn(),
                            widget.mqH.pJC(),
                            timerStabilizing);
                    long extractTimeMs = System.currentTimeMillis() - actualMillis;

                    // CGk stays true when no face is found or FrameQualityAnalyzer.pJC(dQY) holds; only the face
                    // path recomputes it.
                    widget.CGk = true;
                    // Check valid centered face
                    if (result.getFaceAvailable() && !FrameQualityAnalyzer.pJC(widget.dQY)) {
                        widget.RYd = extractTimeMs;
                        widget.Nip = result.getPitch();
                        widget.AmA = result.getYaw();

                        // When mqH is null here, CIB is cleared before returning, because the
                        // return skips the clear at the end.
                        if (widget.mqH != null) {
                            widget.mqH.MBh(result);
                            widget.feT = widget.mqH;
                        }
                        else {
                            widget.CIB = false;
                            return;
                        }

                        Rect faceRect = result.getFace();
                        Rect rectViewport = new Rect(0, 0, widget.mqH.YPs(), widget.mqH.Kcn());

                        // The face rectangle is mapped against the frame viewport with the frame's
                        // pJC value into xfl and cfM. BrightnessResetState later clears xfl.
                        widget.xfl = widget.pJC(faceRect, rectViewport, widget.mqH.pJC());
                        widget.cfM.set(widget.MBh(faceRect, rectViewport, widget.mqH.pJC()));
                        Point leftEye = new Point(result.getLeftEye().x, result.getLeftEye().y);
                        Point rightEye = new Point(result.getRightEye().x, result.getRightEye().y);
                        // iIi checks the face box and both eye points against the frame size. A
                        // false result takes the OUT_OF_BOUNDS branch.
                        widget.CGk = widget.iIi.isValidExtractionResult(
                                faceRect, leftEye, rightEye,
                                widget.mqH.YPs(), widget.mqH.Kcn());

                        if (widget.CGk) {
                            widget.bze = System.currentTimeMillis();

                            // With ZCi set, wpf is the distance between the eyes in pixels. Eyes
                            // at (100,200) and (160,280) give dx 60, dy 80 and wpf 100.
                            if(widget.ZCi && widget.feT.nNE() != null) {
                                float dx = widget.feT.nNE().getRightEye().x - widget.feT.nNE().getLeftEye().x;
                                float dy = widget.feT.nNE().getRightEye().y - widget.feT.nNE().getLeftEye().y;

                                widget.wpf = (int) Math.sqrt(dx*dx + dy*dy);

                                Rect faceDetection = widget.feT.nNE().getFace();
                                if(faceDetection != null)
                                    widget.IXx = faceDetection;

                                widget.JIq = widget.MBh(widget.feT.nNE().getLeftEye(), rectViewport, widget.feT.pJC());
                                widget.ivv = widget.MBh(widget.feT.nNE().getRightEye(), rectViewport, widget.feT.pJC());
                            }

                            Log.v("FPhiWidget", "STABILIZING..." + "(" + extractTimeMs + "ms)");

                            // Right after entry xJY receives 0, because iSN was reset there.
                            widget.xJY = widget.iSN;
                            widget.iSN = result.getFaceStabilizedStatus();

                            // Swap status codes 9 and 10
                            if (widget.iSN == 9) widget.iSN = 10;
                            else if (widget.iSN == 10) widget.iSN = 9;

                            // yCf counts statuses only while fht equals
                            // "UCLivenessMoveStabilizing", and only for codes 0 to 49, the range
                            // StartState clears.
                            if (widget.fht.equals("UCLivenessMoveStabilizing")) {
                                if (widget.iSN >= 0 && widget.iSN < 50)
                                    widget.yCf[widget.iSN]++;
                                widget.Hey = widget.iSN;
                            }

                            // Status 1 or 17 ends stabilization. qZL blocks further workers,
                            // status 17 also sets kwz, and the event carries GJH's ordinal. With
                            // image logging on, mqH.MBh(0L) runs first and then the frame goes to
                            // MBh with hMO and 30.
                            if (widget.iSN == 1 || widget.iSN == 17) {
                                if (widget.getConfiguration().isLogImages()) {
                                    widget.mqH.MBh(0L);
                                    widget.MBh( widget.hMO, widget.mqH, 30 );
                                }
                                widget.qZL = true;
                                if (widget.iSN == 17)
                                    widget.kwz = true;
                                widget.Fyh.pJC("FaceStabilized//EM1,LM" + widget.GJH.ordinal());
                            } else {
                                // The event embeds the status and its current count. For example,
                                // status 4 with yCf[4] = 2 gives "StabilizationError//4,2".
                                widget.Fyh.pJC("StabilizationError//" + widget.iSN + "," + widget.yCf[widget.iSN]);

                                // Notify only when the status changed
                                if (widget.xJY != widget.iSN) {
                                    // Only the listed codes also call fht("StabilizationError",
                                    // ...) with the text from MBh(iSN). Other codes send only the
                                    // event above.
                                    switch(widget.iSN) {
                                        case 8:
                                        case 9:
                                        case 10:
                                        case 11:
                                        case 12:
                                        case 3:
                                        case 4:
                                        case 5:
                                        case 19:
                                            widget.fht("StabilizationError", widget.MBh(widget.iSN));
                                            break;
                                    }
                                }
                            }
                        } else {
                            // Hey falls back to -1 whenever a frame has no valid face, so the
                            // recorded status reflects only the latest frame.
                            widget.Hey = -1;
                            Log.v("FPhiWidget", "STABILIZING(" + "OUT_OF_BOUNDS" + ")..." + "(" + extractTimeMs + "ms)");
                        }
                    } else {
                        widget.Hey = -1;
                        Log.v("FPhiWidget", "STABILIZING(" + "NO_FACE" + ")..." + "(" + extractTimeMs + "ms)");
                    }
                } catch (ExtractorException e) {
                    e.printStackTrace();
                } catch (ImagingException e) {
                    e.printStackTrace();
                }
                widget.CIB = false;
            }
        }).start();
    }

    @Override
    public void onDraw(WidgetPreviewView widget, Canvas canvas) {
    }



}
