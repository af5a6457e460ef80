package ui.inicio.listeners;

import androidx.viewpager.widget.ViewPager;

import com.zentelix.bim.inicio.InicioFragment;

/**
 * Takes the fragment but keeps no reference to it and adds no behaviour of its own.
 */
public class EmptyPageChangeListener implements ViewPager.j_2 {
    public EmptyPageChangeListener(InicioFragment fragment) {}
}
