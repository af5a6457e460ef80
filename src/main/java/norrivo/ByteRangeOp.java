/*
 * Appends a slice of a caller-supplied byte array to a zxing BitArray, each byte as 8 bits, after
 * a run header and a length field. The slice runs from bytes[start] to bytes[start + count - 1].
 * start and count are stored as shorts, so values above 32767 wrap.
 */
package norrivo;

import com.google.zxing.common.BitArray;

public final class ByteRangeOp extends Op {

    public final short start;
    public final short count;

    public ByteRangeOp(final Op parent, final int start, final int count) {
        super(parent);
        this.start = (short) start;
        this.count = (short) count;
    }

    @Override
    public void write(final BitArray writer, final byte[] bytes) {
        for (int i = 0; i < count; ++i) {
            // 31 in 5 bits announces a run of raw bytes, followed by its length
            if (i == 0 || (i == 31 && count <= 62)) {
                writer.appendBits(31, 5);
                if (count > 62) {
                    writer.appendBits(count - 31, 16);
                } else if (i == 0) {
                    writer.appendBits(Math.min(count, 31), 5);
                } else {
                    writer.appendBits(count - 31, 5);
                }
            }
            // Only the low 8 bits are appended, so a negative byte is written as its unsigned bit
            // pattern.
            writer.appendBits(bytes[start + i], 8);
        }
    }

    @Override
    public String toString() {
        // Shows the inclusive range; start 5 with count 3 gives "<5::7>".
        return "<" + start + "::" + (start + count - 1) + ">";
    }

}
