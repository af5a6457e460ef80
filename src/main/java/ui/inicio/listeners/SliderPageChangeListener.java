/*
 * Keeps the image slider's indicator dots in step with the page and restarts its auto-advance
 * timer on every page change. For the selected position, the dot at that index in
 * imageSliderContainer is filled and every other dot is emptied.
 */
package ui.inicio.listeners;

import android.widget.ImageView;

import androidx.viewpager2.widget.ViewPager2;

import com.zentelix.bim.R;
import com.zentelix.bim.inicio.InicioFragment;

public class SliderPageChangeListener extends ViewPager2.OnPageChangeCallback {

    public final InicioFragment fragment;

    public SliderPageChangeListener(InicioFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < fragment.imageSliderContainer.getChildCount(); i++) {
            // Every child of the container must be an ImageView, one per page, in page order.
            ImageView iv = (ImageView) fragment.imageSliderContainer.getChildAt(i);
            if (i == position) {
                iv.setImageResource(R.drawable.ic_filled_slider_indicator);
            }else {
                iv.setImageResource(R.drawable.ic_empty_slider_indicator);
            }

        }

        // Restart the auto-slide timer
        fragment.sliderHandler.removeCallbacks(fragment.slideRunnable);
        // Removing the pending run first avoids queuing a second one. Each page selection, by
        // swipe or otherwise, pushes the next advance 5000 ms out.
        fragment.sliderHandler.postDelayed(fragment.slideRunnable, 5000);
    }
}
