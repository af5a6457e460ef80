/*
 * Touch handler whose behaviour is picked by kind. Kinds 0 to 2 treat target as a List and consume
 * the touch only when it holds exactly two items. Any other kind treats target as an
 * InicioFragment, counts taps on it and consumes every touch.
 */
package app.async;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.zentelix.bim.inicio.InicioFragment;

import app.core.ConfigHolder;

import java.util.List;

public final class DoubleTapTouchListener implements View.OnTouchListener {
   public final int kind;
   public final Object target;

   public DoubleTapTouchListener( Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final boolean onTouch( final View view,  final MotionEvent event) {
      switch (this.kind) {
         case 0:
            return ((List) this.target).size() == 2;
         case 1:
            return ((List) this.target).size() == 2;
         case 2:
            return ((List) this.target).size() == 2;
         default: {
            final InicioFragment fragment = (InicioFragment) this.target;
            // Counts taps made within 5 seconds of the first one; the 13th shows and copies the config value
            if (event.getAction() == MotionEvent.ACTION_UP) {
               final long currentTimeMillis = System.currentTimeMillis();
               final long lastSlideTime = fragment.lastSlideTime;
               // A lastSlideTime of 0 means no window is open. The field is set only on reset, so
               // the 5000 ms span runs from the first tap, and a tap exactly 5000 ms later still
               // counts. Example: a first tap at time t sets position 1, and twelve more taps
               // before t+5000 raise it to 13.
               if (lastSlideTime != 0L && currentTimeMillis - lastSlideTime <= 5000L) {
                  ++fragment.sliderPosition;
               }
               else {
                  fragment.lastSlideTime = currentTimeMillis;
                  fragment.sliderPosition = 1;
               }
               // The check is for equality, so the action fires once per window; a 14th tap in the
               // same window goes past 13 and does nothing.
               if (fragment.sliderPosition == 13) {
                  Context context = fragment.getContext();
                  Toast.makeText(context, ConfigHolder.instance.value, Toast.LENGTH_SHORT).show();
                  ((ClipboardManager) fragment.getContext().getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("label", ConfigHolder.instance.value));
               }
            }
            return true;
         }
      }
   }
}
