package norrivo;

import w7.a_2;

/**
 * Emits the range as raw bytes behind 31-marked length headers. Count 40 writes 31,31, then 31
 * bytes, then 31,9, then 9 bytes. Count 100 writes 31, then 69 in 16 bits, then 100 bytes.
 */
public final class ByteRangeOp extends Op {

    public final short start;
    public final short count;

    public ByteRangeOp(final Op parent, final int start, final int count) {
        super(parent);
        // Both values are narrowed to short. A count of 0 writes nothing at all.
        this.start = (short) start;
        this.count = (short) count;
    }

    @Override
    public void write(final a_2 writer, final byte[] bytes) {
        for (int i = 0; i < count; ++i) {
            // 31 in 5 bits announces a run of raw bytes, followed by its length
            if (i == 0 || (i == 31 && count <= 62)) {
                writer.d(31, 5);
                if (count > 62) {
                    writer.d(count - 31, 16);
                } else if (i == 0) {
                    writer.d(Math.min(count, 31), 5);
                } else {
                    writer.d(count - 31, 5);
                }
            }
            writer.d(bytes[start + i], 8);
        }
    }

    @Override
    public String toString() {
        return "<" + start + "::" + (start + count - 1) + ">";
    }

}
