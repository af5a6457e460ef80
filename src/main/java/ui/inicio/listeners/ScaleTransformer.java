package ui.inicio.listeners;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

public final class ScaleTransformer implements ViewPager2.PageTransformer {
    public static final ScaleTransformer INSTANCE = new ScaleTransformer();

    @Override
    public final void transformPage(View view, float f) {
        // Pages shrink vertically as they move away from the centre
        view.setScaleY((1.0F - Math.abs(f)) * 0.15F + 0.85F);
    }
}
