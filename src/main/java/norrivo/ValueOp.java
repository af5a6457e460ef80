/*
 * Appends a stored value as a fixed number of bits; both value and bitCount are kept as shorts.
 */
package norrivo;

import com.google.zxing.common.BitArray;

public final class ValueOp extends Op {

    public final short value;
    public final short bitCount;

    public ValueOp(final Op parent, final int value, final int bitCount) {
        super(parent);
        this.value = (short) value;
        this.bitCount = (short) bitCount;
    }

    @Override
    public void write(final BitArray writer, final byte[] bytes) {
        writer.appendBits(value, bitCount);
    }

    @Override
    public String toString() {
        // The extra top bit keeps leading zeros until substring(1) removes it: value 5 with
        // bitCount 5 gives 100101, shown as "<00101>".
        return "<" + Integer.toBinaryString((value & ((1 << bitCount) - 1)) | (1 << bitCount) | (1 << bitCount)).substring(1) + ">";
    }

}
