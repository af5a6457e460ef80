/*
 * Consumes a touch only when the list holds exactly two items; otherwise it returns false so the
 * event passes on.
 */
package app.async;

import android.view.MotionEvent;
import android.view.View;

import java.util.List;

public final class ListSizeTouchListener implements View.OnTouchListener {
   public final List list;

   public ListSizeTouchListener(List list) {
      this.list = list;
   }

   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      return this.list.size() == 2;
   }
}
