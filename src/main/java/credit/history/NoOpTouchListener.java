package credit.history;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/* Item touch listener that intercepts every touch, blocking interaction with the list */
public class NoOpTouchListener implements RecyclerView.OnItemTouchListener {

    public NoOpTouchListener(CreditHistoryStep1Fragment creditHistoryStep1Fragment) {
    }

    /* Always returns true to consume the touch event */
    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        // Claiming every gesture means list items never receive touches. The selected document
        // type cannot change while this listener is attached.
        return true;
    }

    /* Does nothing when a touch event occurs */
    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
    }

    /* Ignores requests to stop intercepting */
    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallow) {
    }
}
