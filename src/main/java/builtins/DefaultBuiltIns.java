/*
 * Defines the DefaultBuiltIns subclass of xd.f_2 and its shared instance f.
 */
package builtins;

public final class DefaultBuiltIns extends xd.f_2 {
    public final static DefaultBuiltIns f;

    static  {
        f = new DefaultBuiltIns(false, 1);
    }

    public DefaultBuiltIns(boolean isFallback, int i) {
        super(new of.d_2("DefaultBuiltIns"));
        // Bit 0 of i forces isFallback to true; f passes (false, 1), so d(false) runs.
        if ((i & 1) != 0) {
            isFallback = true;
        }
        if (isFallback) {
            d(false);
        }
    }
}
