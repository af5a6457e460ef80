/*
 * Base of ops that each append bits to a zxing BitArray; each keeps a parent, and EMPTY, which has
 * none, writes zero bits.
 */
package norrivo;

import com.google.zxing.common.BitArray;

public abstract class Op {

    public static final Op EMPTY = new ValueOp(null, 0, 0);

    public final Op parent;

    public Op(final Op parent) {
        this.parent = parent;
    }

    public abstract void write(final BitArray writer, final byte[] b);

}
