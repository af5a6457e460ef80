/*
 * Keeps the dot indicators under a ViewPager in step with the page on screen. When a page is
 * selected, it walks gridSliderContainer, whose children must all be ImageViews, fills the dot
 * whose index equals the page and empties the rest. The scroll callbacks do nothing.
 */
package ui.inicio.listeners;

import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.zentelix.bim.R;
import com.zentelix.bim.inicio.InicioFragment;

public class IndicatorPageChangeListener implements ViewPager.OnPageChangeListener {

    public final InicioFragment fragment;

    public IndicatorPageChangeListener(InicioFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int i2, float f, int i) {

    }

    @Override
    public void onPageSelected(int i2) {
        int numChildren = fragment.gridSliderContainer.getChildCount();
        for (int i = 0; i < numChildren; i++) {
            ImageView iv = (ImageView) fragment.gridSliderContainer.getChildAt(i);
            // For example, selecting page 2 with 4 dots fills the third dot. If there are fewer
            // dots than pages, a later page fills none.
            if (i == i2) {
                iv.setImageResource(R.drawable.ic_filled_slider_indicator);
            }else {
                iv.setImageResource(R.drawable.ic_empty_slider_indicator);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
