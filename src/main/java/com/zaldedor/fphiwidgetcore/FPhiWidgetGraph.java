package com.zaldedor.fphiwidgetcore;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zaldedor.fphiwidgetcore.states.IWidgetState;

import java.util.HashMap;
import java.util.Map;

import app.widget.state.BrightnessResetState;
import app.widget.state.CameraChangeState;
import app.widget.state.CaptureState;
import app.widget.state.ExtractionState;
import app.widget.state.FinishState;
import app.widget.state.FinishedState;
import app.widget.state.InitState;
import app.widget.state.QrDetectState;
import app.widget.state.StabilizationState;
import app.widget.state.StartState;
import app.widget.state.StoppedState;
import app.widget.state.TimerState;

/**
 * The widget's state graph ("UC" states). Each state name has a state object (IWidgetState) that
 * acts on entry and on every camera frame, and a table of transitions: message -&gt; next state.
 * Messages come from the view (SetMode, SetStatusFinished, Click//id, Swipe//dir, UserCancel,
 * VideoFinished) and from the states (Timer, Timeout, FaceStabilized//..., SetStabilizationMode,
 * AuthenticationFinished, ShowFinished, QR...). A message names a transition either whole
 * ("Click//button_finish") or by the part before "//" ("FaceStabilized").
 * <p>
 * Messages are handled on the main thread, in order. A message posted while an earlier state was
 * current is dropped, so a state's late messages (one "Timer" per frame, for instance) never move
 * the state after it.
 * <p>
 * Flow of a capture: UCNothing (Start) -SetMode-&gt; [UCTutorialRegister1/2] -&gt; UCWaitingFacePrev
 * (Init: waits for the extractor) -Timer-&gt; UCWaitingFaceStart (Timer) -Timer-&gt;
 * UCLivenessMoveStabilizing (Stabilization) when stabilization is on, else UCExtracting;
 * -FaceStabilized-&gt; UCExtracting (Extraction) -AuthenticationFinished-&gt; UCShowResults (Capture)
 * -ShowFinished or button_finish-&gt; UCWizardCompleted (BrightnessReset) -Timeout-&gt; UCFinish
 * (Finish, ends the run). Timeouts go through UCTimeout to UCFinished, a cancel through
 * UCCancelByUser to UCStopped; both end the run as well. With QR on, UCQR (QrDetect) comes before
 * the face capture.
 */
public class FPhiWidgetGraph {

    /**
     * Told of every state change; the view then calls enterState.
     */
    public interface IFPhiWidgetGraph {
        void newState(IWidgetState state, String stateName);
    }

    private static final String TAG = "FPhiWidget";

    private final Context context;
    private final int flags;
    private final IFPhiWidgetGraph listener;
    private final Handler handler;
    private final Map<String, IWidgetState> states = new HashMap<>();
    private final Map<String, Map<String, String>> transitions = new HashMap<>();
    /** Transitions taken from every state that is not terminal. */
    private final Map<String, String> globalTransitions = new HashMap<>();

    private volatile String currentStateName = "";
    private String previousStateName = "";
    private volatile IWidgetState currentState = null;
    /** Bumped on every state change; messages carry the value they were posted under. */
    private volatile int generation = 0;

    private boolean stabilizationMode = true;

    public FPhiWidgetGraph(Context context, int flags, IFPhiWidgetGraph listener) {
        this.context = context;
        this.flags = flags;
        this.listener = listener;
        this.handler = new Handler(Looper.getMainLooper());
        this.build();
    }

    private void build() {
        this.state("UCNothing", new StartState());
        this.state("UCTutorialRegister1", null);
        this.state("UCTutorialRegister2", null);
        this.state("UCQR", new QrDetectState());
        this.state("UCQRChangeCamera", new CameraChangeState());
        this.state("UCQRCameraChanged", new CaptureState(0));
        this.state("UCWaitingFacePrev", new InitState());
        this.state("UCWaitingFaceStart", new TimerState(0));
        this.state("UCLivenessMoveStabilizing", new StabilizationState());
        this.state("UCExtracting", new ExtractionState());
        this.state("UCShowResults", new CaptureState(1));
        this.state("UCWizardCompleted", new BrightnessResetState());
        this.state("UCTimeout", null);
        this.state("UCCancelByUser", null);
        this.state("UCFinish", new FinishState());
        this.state("UCFinished", new FinishedState());
        this.state("UCStopped", new StoppedState());

        // SetMode is resolved in handle(), from its arguments.
        this.transition("UCTutorialRegister1", "Click//button_next", "UCTutorialRegister2");
        this.transition("UCTutorialRegister1", "Swipe//Left", "UCTutorialRegister2");
        this.transition("UCTutorialRegister1", "Click//button_skip", "UCWaitingFacePrev");
        this.transition("UCTutorialRegister2", "Click//button_start", "UCWaitingFacePrev");
        this.transition("UCTutorialRegister2", "Click//button_next", "UCWaitingFacePrev");
        this.transition("UCTutorialRegister2", "Click//button_skip", "UCWaitingFacePrev");
        this.transition("UCTutorialRegister2", "Swipe//Right", "UCTutorialRegister1");
        this.transition("UCTutorialRegister2", "Click//button_back", "UCTutorialRegister1");

        this.transition("UCQR", "QRDetectedTransitionFinished", "UCWaitingFacePrev");
        this.transition("UCQR", "Timeout", "UCTimeout");
        this.transition("UCQRChangeCamera", "QRCameraChanged", "UCQRCameraChanged");
        this.transition("UCQRCameraChanged", "QRAdquisitionFinished", "UCQR");

        this.transition("UCWaitingFacePrev", "Timer", "UCWaitingFaceStart");
        // UCWaitingFaceStart's Timer is resolved in handle(), from the stabilization mode.
        this.transition("UCLivenessMoveStabilizing", "FaceStabilized", "UCExtracting");
        this.transition("UCLivenessMoveStabilizing", "Timeout", "UCTimeout");
        this.transition("UCExtracting", "AuthenticationFinished", "UCShowResults");
        this.transition("UCExtracting", "SetStabilizationMode", "UCLivenessMoveStabilizing");
        this.transition("UCExtracting", "Timeout", "UCTimeout");
        this.transition("UCShowResults", "ShowFinished", "UCWizardCompleted");
        this.transition("UCShowResults", "Click//button_finish", "UCWizardCompleted");
        this.transition("UCShowResults", "Click//button_done", "UCWizardCompleted");
        this.transition("UCShowResults", "Click//button_repeat", "UCWaitingFacePrev");
        this.transition("UCWizardCompleted", "Timeout", "UCFinish");
        this.transition("UCWizardCompleted", "Click//button_finish", "UCFinish");
        this.transition("UCTimeout", "SetStatusFinished", "UCFinished");
        this.transition("UCCancelByUser", "SetStatusFinished", "UCStopped");

        this.globalTransitions.put("UserCancel", "UCCancelByUser");
        this.globalTransitions.put("Click//button_exit", "UCCancelByUser");
        this.globalTransitions.put("Click//button_back", "UCCancelByUser");
    }

    private void state(String name, IWidgetState state) {
        this.states.put(name, state);
        this.transitions.put(name, new HashMap<String, String>());
    }

    private void transition(String from, String message, String to) {
        this.transitions.get(from).put(message, to);
    }

    private boolean isTerminal(String stateName) {
        return stateName.equals("UCFinish") || stateName.equals("UCFinished") || stateName.equals("UCStopped");
    }

    public int getFlags() {
        return this.flags;
    }

    public String getCurrentStateName() {
        return this.currentStateName;
    }

    /**
     * Enters the first state. Runs on the calling thread (the main thread, from initialize).
     */
    public void start(String stateName) {
        this.changeState(stateName);
    }

    /**
     * Queues a message for the current state; it is handled on the main thread.
     */
    public void postMessage(final String message) {
        if (message == null) {
            return;
        }
        final int postedIn = this.generation;
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                if (postedIn != FPhiWidgetGraph.this.generation) {
                    return;
                }
                FPhiWidgetGraph.this.handle(message);
            }
        });
    }

    /** Same as postMessage; the name the widget states use. */
    public void pJC(String message) {
        this.postMessage(message);
    }

    /**
     * @param message      a message, whole or with arguments after "//".
     * @param onlyOwnState true to look only at the current state's own transitions, false to also
     *                     count the transitions every state has (UserCancel, button_exit...).
     * @return whether the message would change the current state.
     */
    public boolean hasTransition(String message, boolean onlyOwnState) {
        String stateName = this.currentStateName;
        if (stateName.equals("UCNothing") && message.startsWith("SetMode//")) {
            return true;
        }
        if (stateName.equals("UCWaitingFaceStart") && message.equals("Timer")) {
            return true;
        }
        return this.findTarget(message, onlyOwnState) != null;
    }

    private String findTarget(String message, boolean onlyOwnState) {
        String stateName = this.currentStateName;
        Map<String, String> table = this.transitions.get(stateName);
        if (table == null) {
            return null;
        }
        String name = message;
        int sep = message.indexOf("//");
        String base = sep >= 0 ? message.substring(0, sep) : message;
        String target = table.get(name);
        if (target == null) {
            target = table.get(base);
        }
        if (target == null && !onlyOwnState && !this.isTerminal(stateName)) {
            target = this.globalTransitions.get(name);
            if (target == null) {
                target = this.globalTransitions.get(base);
            }
        }
        return target;
    }

    private void handle(String message) {
        String stateName = this.currentStateName;
        String target = null;
        if (stateName.equals("UCNothing") && message.startsWith("SetMode//")) {
            target = this.targetForMode(message.substring("SetMode//".length()));
        } else if (stateName.equals("UCWaitingFaceStart") && message.equals("Timer")) {
            target = this.stabilizationMode ? "UCLivenessMoveStabilizing" : "UCExtracting";
        } else {
            target = this.findTarget(message, false);
        }
        if (target != null) {
            Log.v(TAG, "Graph: " + stateName + " --" + message + "--> " + target);
            this.changeState(target);
        }
    }

    /**
     * "SetMode//1,&lt;liveness&gt;,&lt;qr 0|1&gt;,&lt;tutorial 0|1&gt;": QR first when asked, else the
     * tutorial when asked, else the capture.
     */
    private String targetForMode(String args) {
        String[] values = args.split(",");
        boolean qr = values.length > 2 && values[2].trim().equals("1");
        boolean tutorial = values.length > 3 && values[3].trim().equals("1");
        if (qr) {
            return "UCQR";
        }
        if (tutorial) {
            return "UCTutorialRegister1";
        }
        return "UCWaitingFacePrev";
    }

    private void changeState(String stateName) {
        this.generation++;
        this.previousStateName = this.currentStateName;
        this.currentStateName = stateName;
        this.currentState = this.states.get(stateName);
        this.listener.newState(this.currentState, stateName);
    }

    /**
     * Runs the entry of the state the view just switched to.
     *
     * @return true when the state has a state object (it reports the change itself), false when
     * the view should report it.
     */
    public boolean enterState(WidgetPreviewView view, String stateName) {
        IWidgetState state = this.states.get(stateName);
        view.RJP = System.currentTimeMillis();
        if (state == null) {
            return false;
        }
        this.stabilizationMode = view.BAP;
        state.onEnterState(view, this.previousStateName);
        return true;
    }

    /**
     * Hands a camera frame to the current state; ApH is the frame's time.
     */
    public void processFrame(WidgetPreviewView view, byte[] data, Camera camera) {
        IWidgetState state = this.currentState;
        view.ApH = System.currentTimeMillis();
        if (state != null) {
            state.onNewFrame(view, data, camera);
        }
    }
}
