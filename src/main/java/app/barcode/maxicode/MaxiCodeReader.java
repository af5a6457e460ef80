/*
 * Reads a MaxiCode symbol only when the PURE_BARCODE hint is present. It finds the bounding box of
 * all black pixels, resamples that box onto the fixed 30x33 module grid, and hands the grid to the
 * ZXing MaxiCode Decoder. The decoded text, raw bytes and error-correction level become a Result
 * with no location points, because no finder pattern is searched for.
 */
package app.barcode.maxicode;

import com.google.zxing.maxicode.decoder.Decoder;

import com.google.zxing.BinaryBitmap;

import java.util.Map;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;

public final class MaxiCodeReader implements Reader {

  /**
   * Shared empty array, since the pure-barcode path locates no finder points to report.
   */
  public static final ResultPoint[] NO_POINTS = new ResultPoint[0];

  public final Decoder decoder = new Decoder();

  @Override
  public Result decode(BinaryBitmap image) throws ChecksumException, FormatException, NotFoundException {
    return decode(image, null);
  }

  @Override
  public Result decode(BinaryBitmap image, Map<DecodeHintType, ?> hints)
      throws ChecksumException, FormatException, NotFoundException {
    // Only the key's presence is checked, so a hint mapped to any value, even false, enables
    // decoding.
    if (hints == null || !hints.containsKey(DecodeHintType.PURE_BARCODE)) {
      throw NotFoundException.getNotFoundInstance();
    }

    BitMatrix bits = image.getBlackMatrix();
    // Bounding box of all set bits
    int minX = bits.getWidth();
    int minY = bits.getHeight();
    // -1 sentinels stay below the min values when no pixel is set, so the rect check below yields
    // null.
    int maxX = -1;
    int maxY = -1;
    for (int y = 0; y < bits.getHeight(); y++) {
      for (int x32 = 0; x32 < bits.getRowSize(); x32++) {
        // Each int packs 32 pixels of the row; x32 << 5 turns the word index into the x of its bit
        // 0.
        int theBits = bits.getRow(y, null).getBitArray()[x32];
        if (theBits != 0) {
          if (y < minY) minY = y;
          if (y > maxY) maxY = y;
          int bit;
          int left = x32 << 5;
          if (left < minX) {
            // Shifting left by 31-bit keeps only bits 0..bit, so the loop stops at the lowest set
            // bit; for theBits 0b1000 it stops at bit 3, giving minX = left + 3.
            bit = 0;
            while ((theBits << (31 - bit)) == 0) bit++;
            if (left + bit < minX) minX = left + bit;
          }
          int right = left + 31;
          if (right > maxX) {
            // Unsigned shift from bit 31 downward stops at the highest set bit, giving the
            // rightmost black pixel in this word.
            bit = 31;
            while ((theBits >>> bit) == 0) bit--;
            if (left + bit > maxX) maxX = left + bit;
          }
        }
      }
    }

    // The rect holds left, top, width and height, with both ends inclusive; it is null for an
    // all-white image.
    int[] rect = (maxX >= minX && maxY >= minY) ? new int[] {minX, minY, maxX - minX + 1, maxY - minY + 1} : null;
    if (rect == null) {
      throw NotFoundException.getNotFoundInstance();
    }

    int left = rect[0];
    int top = rect[1];
    int width = rect[2];
    int height = rect[3];

    // Sample the symbol onto a 30x33 module grid; odd rows are shifted by half a module
    BitMatrix matrix = new BitMatrix(30, 33);
    for (int y = 0; y < 33; y++) {
      // Adding height/2 samples near the middle of each module row; with height 66, row 0 reads
      // top + 33/33 = top + 1.
      int iy = top + (y * height + (height / 2)) / 33;
      for (int x = 0; x < 30; x++) {
        // On odd rows, an extra width/2 in the numerator adds about half a module. With width 60
        // and x 0, row 0 reads left + 1 and row 1 reads left + 2.
        int ix = left + (x * width + (width / 2) + (y&0x01) * (width / 2)) / 30;
        if (bits.get(ix, iy)) {
          matrix.set(x, y);
        }
      }
    }

    // Checksum and format failures from the decoder propagate to the caller unchanged.
    DecoderResult decoderResult = decoder.decode(matrix);
    Result result = new Result(decoderResult.getText(), decoderResult.getRawBytes(), NO_POINTS, BarcodeFormat.MAXICODE);
    String ecLevel = decoderResult.getECLevel();
    if (ecLevel != null) {
      result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
    }
    return result;
  }

  /**
   * The decoder field is reused across calls and this class keeps no per-image state, so there is
   * nothing to clear.
   */
  @Override
  public void reset() {
    // do nothing
  }

}
