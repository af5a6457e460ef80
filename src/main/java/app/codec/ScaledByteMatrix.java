/*
 * Holds a fixed stack of rows and turns them into a byte grid scaled by whole factors, with the
 * rows reversed top to bottom. index starts at -1, so currentRow throws until index is set to a
 * row.
 */
package app.codec;

import java.lang.reflect.Array;

import app.barcode.Row;

public final class ScaledByteMatrix {

    public final Row[] rows;
    public final int width;
    public final int rowCount;
    public int index;

    public ScaledByteMatrix(int i, int i2) {
        this.rows = new Row[i];
        for (int i3 = 0; i3 < this.rows.length; i3++) {
            this.rows[i3] = new Row((i2 + 4) * 17 + 1, 2);
        }
        this.width = i2 * 17;
        this.rowCount = i;
        this.index = -1;
    }

    public Row currentRow() {
        return this.rows[this.index];
    }

    // Scales every row horizontally by i and vertically by i2; rows come out bottom-up.
    public byte[][] expand(int i, int i2) {
        byte[][] bArr = (byte[][]) Array.newInstance(byte.class, this.rowCount * i2, this.width * i);
        int length = this.rowCount * i2;
        for (int i3 = 0; i3 < length; i3++) {
            // Destination index counts down: with a vertical factor of 3, rows[0] fills the last
            // three output rows, and each preallocated row is replaced by one sized from that
            // row's data.
            int length2 = (length - i3) - 1;
            Row row = this.rows[i3 / i2];
            int length3 = ((byte[]) row.data).length * i;
            byte[] bArr2 = new byte[length3];
            for (int i4 = 0; i4 < length3; i4++) {
                bArr2[i4] = ((byte[]) row.data)[i4 / i];
            }
            bArr[length2] = bArr2;
        }
        return bArr;
    }
}
