/*
 * Holds one of two structures, chosen by the constructor: a byte grid with accessors and a text
 * dump, or an object array that grow() doubles while rotating its contents. kind records which one
 * is held. The grid methods cast data to byte[][] and grow() casts it to Object[], so calling a
 * method on the wrong form throws ClassCastException. In the array form, width and height serve as
 * counters updated by grow().
 */
package dorvalin;

import kotlin.collections.ArraysKt;

public class DorvaLin {
    // 0: byte matrix indexed [y][x]; 1: object array that grow() doubles
    public final int kind;
    public Object data;
    /**
     * Grid form: the number of columns. Array form: the index grow() treats as the start of the
     * contents, set back to 0 after growth.
     */
    public int width; 

    @Override
    public String toString() {
        switch (kind) {
            case 0: {
                // Two characters per cell; for width 3 and height 2 it reserves 14, exactly 2 rows
                // of 6 characters plus one newline each.
                final StringBuilder sb = new StringBuilder(width * 2 * height + 2);
                for (int y = 0; y < height; ++y) {
                    final byte[] row = ((byte[][]) data)[y];
                    for (int x = 0; x < width; ++x) {
                        // Cells holding 0 or 1 print as " 0" or " 1"; any other value prints as
                        // two spaces, which keeps the columns aligned.
                        switch (row[x]) {
                            case 0:
                                sb.append(" 0");
                                break;
                            case 1:
                                sb.append(" 1");
                                break;
                            default:
                                sb.append("  ");
                                break;
                        }
                    }
                    sb.append('\n');
                }
                return sb.toString();
            }
            case 1:
            default:
                return super.toString();
        }
    }

    /**
     * Grid form: the number of rows. Array form: set by grow() to the array length before
     * doubling.
     */
    public int height; 

    public DorvaLin() {
        kind = 1;
        // The array form starts with 16 slots, and width and height stay 0.
        data = new Object[16];
    }

    public DorvaLin(final int width, final int height) {
        kind = 0;
        // Row-major layout: the outer array holds height rows of width bytes, so cells are
        // addressed as [y][x].
        data = new byte[height][width];
        this.width = width;
        this.height = height;
    }

    public void grow() {
        // Doubles the array; the part from index width on comes first, the part before it follows
        final Object[] nd = new Object[((Object[]) data).length << 1];
        // Worked case: with length 16 and width 5, old slots 5..15 go to new 0..10, then old 0..4
        // go to new 11..15, and slots 16..31 stay empty.
        ArraysKt.copyInto((Object[]) data, nd, 0, width, ((Object[]) data).length);

        final Object[] a = (Object[]) data;
        ArraysKt.copyInto(a, nd, a.length - width, 0, width);

        data = nd;
        width = 0;
        height = a.length;
    }

    /**
     * There is no check beyond Java's own; an x or y outside the grid throws
     * ArrayIndexOutOfBoundsException.
     */
    public byte get(final int x, final int y) {
        return ((byte[][]) data)[y][x];
    }

    /**
     * Only the low 8 bits of value are kept, so 257 is stored as 1.
     */
    public void set(final int x, final int y, final int value) {
        ((byte[][]) data)[y][x] = (byte) value;
    }

    /**
     * Stores 1 for true and 0 for false, the two values toString prints as digits.
     */
    public void setBit(final int x, final int y, final boolean value) {
        ((byte[][]) data)[y][x] = (byte) (value ? 1 : 0);
    }
}
