package interpolation;

/**
 * Linear interpolation helper (FPhiUtils.LERP calls it as interpolate(b, a, t, a) to get
 * a + (b - a) * t).
 */
public final class InterpolationHelper {

    private InterpolationHelper() {
    }

    /**
     * @return (to - from) * fraction + base.
     */
    public static float interpolate(float to, float from, float fraction, float base) {
        return (to - from) * fraction + base;
    }
}
