/*
 * Adds values read from the insets argument onto the padding object it receives and applies all
 * four padding fields to the view, swapping the two side values when the view's layout direction
 * is right-to-left.
 */
package app.layout;

import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.internal.m_2;

import java.util.WeakHashMap;

import k0.a0_2;
import k0.d0_2;
import k0.w_2;

public class InsetsApplier implements m_2.c_2 {
    @Override
    public d0_2 a(View view, d0_2 insets, m_2.d_2 initialPadding) {
        initialPadding.d += insets.b();
        WeakHashMap<View, a0_2> viewMap = w_2.a;

        boolean isRtl =
                w_2.e_2.d(view)
                        == View.LAYOUT_DIRECTION_RTL;

        int Sum = insets.c();
        int Sum2 = insets.d();

        // In right-to-left layouts the start and end insets trade places.
        initialPadding.a += isRtl ? Sum2 : Sum;
        initialPadding.c += isRtl ? Sum : Sum2;
        // The padding object was changed in place, so the values pushed here are the ones it keeps
        // after the call.
        w_2.e_2.k(
                view,
                initialPadding.a,
                initialPadding.b,
                initialPadding.c,
                initialPadding.d);
        return insets;
    }

    public InsetsApplier(BottomNavigationView view) {}
}
