package compat.geometry;

import android.graphics.Insets;

import androidx.annotation.Nullable;

/**
 * Insets represent a change in a rectangle's edges.
 */
public final class EdgeInsets {

    /**
     * Returns an empty {@link EdgeInsets} instance. No insets are applied by this
     * instance.
     */
    public static final EdgeInsets EMPTY = new EdgeInsets(0, 0, 0, 0);

    /**
     * Offsets may be negative; no range is enforced.
     */
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public EdgeInsets(int left, int top, int right, int bottom) {
        this.left   = left;
        this.top    = top;
        this.right  = right;
        this.bottom = bottom;
    }

    /**
     * Creates an EdgeInsets instance with the given offsets, or {@link #EMPTY} when all are zero.
     **/
    public static EdgeInsets of(int left, int top, int right, int bottom) {

        // All-zero input returns the shared EMPTY instance. The public constructor can still
        // create other zero instances, so compare with equals, not ==.
        if (left == 0 && top == 0 && right == 0 && bottom == 0) {
            return EMPTY;
        }

        return new EdgeInsets(left, top, right, bottom);
    }

    /**
     * {@link android.graphics.Insets} bridge.
     */
    public static EdgeInsets fromInsets(Insets insets) {
        // android.graphics.Insets exists only from API 29, and the same applies to toInsets().
        return of(insets.left, insets.top, insets.right, insets.bottom);
    }

    /**
     * {@link android.graphics.Insets} bridge.
     */
    public Insets toInsets() {
        return Insets.of(left, top, right, bottom);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null || EdgeInsets.class != obj.getClass()) {
            return false;
        }

        EdgeInsets insets = (EdgeInsets) obj;

        return bottom == insets.bottom
                && left == insets.left
                && right == insets.right
                && top == insets.top;
    }

    @Override
    public int hashCode() {
        // Equal insets always produce equal hashes. For example, (1,2,3,4) gives
        // ((1*31+2)*31+3)*31+4 = 31810; large values wrap on int overflow.
        int result = left;
        result = 31 * result + top;
        result = 31 * result + right;
        result = 31 * result + bottom;
        return result;
    }

    @Override
    public String toString() {
        return "Insets{"
                + "left=" + left
                + ", top=" + top
                + ", right=" + right
                + ", bottom=" + bottom
                + '}';
    }
}
