package torbetia;

import android.widget.ScrollView;

import app.ids.ViewIds;
import app.veltevo.ui.SendRemittanceFragment;

/**
 * Posted to the send screen's scroll view after a cost was calculated (ResponseTask kind 16):
 * scrolls to the bottom so the cost panel and Continue are in view.
 */
public final class ScrollTask implements Runnable {
    public final SendRemittanceFragment fragment;
    public final int kind;

    public ScrollTask(SendRemittanceFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        ScrollView scrollView = (ScrollView) fragment.findCachedView(ViewIds.scrollView);
        if (scrollView != null) {
            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
        }
    }
}
