package app.welrelor;

import android.content.IntentSender;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.IntentSenderRequest;

import app.points.SelectableFilterAdapter;

import java.util.Objects;

/**
 * A single listener serving three callback interfaces. The mode value is stored but is not read by
 * the methods here.
 */
public final class ResultListener implements w4.d_2, SelectableFilterAdapter.SelectionListener, androidx.activity.result.a_2 {
    public final WelreLorFragment fragment;
    public final int mode;
    public ResultListener(WelreLorFragment welreLorFragment, int mode) {
        this.mode = mode;
        this.fragment = welreLorFragment;
    }

    @Override
    public void onComplete(w4.i_2 task) {
        WelreLorFragment welreLorFragment = this.fragment;
        int defaultMode = WelreLorFragment.DEFAULT_MODE;
        Objects.requireNonNull(welreLorFragment);
        if (task.p()) {
            m4.f_2 response = (m4.f_2) task.l();
            return;
        }
        Exception exception = task.k();
        // Only an m3.g_2 exception leads to a resolution launch. m3.b_2 and every other failure
        // return without any UI.
        if (!(exception instanceof m3.g_2)) {
            if (exception instanceof m3.b_2) {
                int statusCode = ((m3.b_2) exception).t.u;
                return;
            }
            return;
        }
        // The error can be resolved by the user, so the resolution screen is launched
        IntentSender intentSender = ((m3.g_2) exception).t.w.getIntentSender();
        // The request has no fill-in intent and zero flag values.
        IntentSenderRequest intentSenderRequest = new IntentSenderRequest(intentSender, null, 0, 0);
        welreLorFragment.resolutionLauncher.a(intentSenderRequest, null);
    }

    @Override
    public void c(Object obj) {
        WelreLorFragment.handleActivityResult(this.fragment, (ActivityResult) obj);
    }
}
