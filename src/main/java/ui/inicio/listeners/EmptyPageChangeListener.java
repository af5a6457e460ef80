package ui.inicio.listeners;

import androidx.viewpager.widget.ViewPager;

import com.zentelix.bim.inicio.InicioFragment;

/**
 * Takes the fragment but keeps no reference to it and adds no behaviour of its own.
 */
public class EmptyPageChangeListener implements ViewPager.PageTransformer {
    public EmptyPageChangeListener(InicioFragment fragment) {}

    // Pages are left as the pager lays them out.
    @Override
    public void transformPage(android.view.View page, float position) {}
}
