package app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.barcode.maxicode.MaxiCodeReader;
import app.codec.TextCompaction;
import app.decoder.PatternDecoder;
import app.ecc.GaloisField;
import app.ecc.GaloisPolynomial;
import app.reflect.Caller;
import app.tiers.TierConfig;
import app.vision.CornerLocator;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.common.BitArray;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.detector.WhiteRectangleDetector;
import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonEncoder;
import com.google.zxing.datamatrix.decoder.Version;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.LuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import dorvalin.DorvaLin;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import norrivo.ByteRangeOp;
import norrivo.ValueOp;
import org.junit.Test;

/** The library copies in the first commit (ZXing, Kotlin parts), each through its public call. */
public class LibraryCopiesTest {

    @Test
    public void maxiCodeReaderDecodesAPureSymbolAndNeedsThePureHint() throws Exception {
        // a mode-4 symbol "MAXI 42" built with ZXing's own Reed-Solomon encoder and module map
        int[] cw = new int[144];
        String text = "MAXI 42";
        String setA = "\nABCDEFGHIJKLMNOPQRSTUVWXYZ\uFFFA\u001C\u001D\u001E\uFFFB \uFFFC\"#$%&'()*+,-./0123456789:";
        cw[0] = 4;
        for (int i = 1; i < 10; i++) cw[i] = 33;
        for (int i = 20; i < 104; i++) cw[i] = 33;
        for (int i = 0; i < text.length(); i++) cw[i < 9 ? 1 + i : 11 + i] = setA.indexOf(text.charAt(i));
        ReedSolomonEncoder rs = new ReedSolomonEncoder(GenericGF.MAXICODE_FIELD_64);
        int[] primary = Arrays.copyOf(cw, 20);
        rs.encode(primary, 10);
        System.arraycopy(primary, 0, cw, 0, 20);
        for (int parity = 0; parity < 2; parity++) {
            int[] half = new int[62];
            for (int i = 0; i < 124; i += 2) half[i / 2] = i < 84 ? cw[20 + i + parity] : 0;
            rs.encode(half, 20);
            for (int i = 0; i < 124; i += 2) cw[20 + i + parity] = half[i / 2];
        }
        Field f = Class.forName("com.google.zxing.maxicode.decoder.BitMatrixParser").getDeclaredField("BITNR");
        f.setAccessible(true);
        int[][] bitnr = (int[][]) f.get(null);
        BitMatrix image = new BitMatrix(64, 70);
        for (int y = 0; y < 33; y++) {
            for (int x = 0; x < 30; x++) {
                int bit = bitnr[y][x];
                boolean on = bit >= 0 ? (cw[bit / 6] & (1 << (5 - bit % 6))) != 0 : (x + y) % 2 == 0;
                if (on) image.setRegion(1 + 2 * x + (y & 1), 1 + 2 * y, 2, 2);
            }
        }
        image.setRegion(1, 1, 1, 1);
        image.setRegion(61, 66, 1, 1);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(luminance(image)));
        MaxiCodeReader reader = new MaxiCodeReader();
        assertTrue(reader.decode(bitmap, Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE))
                .getText().startsWith(text));
        try {
            reader.decode(bitmap);
            fail("decoded without the pure-barcode hint");
        } catch (NotFoundException expected) {
        }
    }

    private static LuminanceSource luminance(BitMatrix m) {
        int[] pixels = new int[m.getWidth() * m.getHeight()];
        for (int y = 0; y < m.getHeight(); y++)
            for (int x = 0; x < m.getWidth(); x++) pixels[y * m.getWidth() + x] = m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
        return new RGBLuminanceSource(m.getWidth(), m.getHeight(), pixels);
    }

    @Test
    public void pdf417CompactionEncodesTextNumbersAndBytes() {
        StringBuilder sb = new StringBuilder();
        assertEquals(0, TextCompaction.encode("ABCDE", 0, 5, sb, 0));
        // pairs h*30+l: AB=1, CD=63, E + pad = 4*30+29
        assertEquals("\u0001\u003f\u0095", sb.toString());
        sb.setLength(0);
        assertEquals(1, TextCompaction.encode("Ab", 0, 2, sb, 0));
        assertEquals("\u001b" + (char) (1 * 30 + 29), sb.toString()); // A, latch 27, b + pad
        sb.setLength(0);
        TextCompaction.appendNumericCompaction("123", 0, 3, sb);
        assertEquals("\u0001\u00df", sb.toString()); // 1123 = 1*900 + 223
        sb.setLength(0);
        byte[] six = {0, 0, 0, 0, 3, (byte) 0x84};
        TextCompaction.appendByteCompaction(six, 0, 6, 0, sb);
        assertEquals("\u039c\u0000\u0000\u0000\u0001\u0000", sb.toString()); // 924 latch, 900 = 1*900
        sb.setLength(0);
        TextCompaction.appendByteCompaction(new byte[] {65}, 0, 1, 0, sb);
        assertEquals("\u0391A", sb.toString()); // a single byte shifts with 913
    }

    @Test
    public void galoisFieldInvertsMultipliesAndEvaluatesProducts() {
        for (GaloisField field : new GaloisField[] {GaloisField.FIELD_256, GaloisField.FIELD_64, GaloisField.FIELD_16}) {
            for (int a = 1; a < field.size; a++) assertEquals(1, field.multiply(a, field.inverse(a)));
            // (x + 3)(x + 5) vanishes at 3 and 5 (addition is XOR)
            GaloisPolynomial p = new GaloisPolynomial(field, new int[] {1, 3}).multiply(new GaloisPolynomial(field, new int[] {1, 5}));
            assertEquals(2, p.getDegree());
            assertEquals(0, p.evaluateAt(3));
            assertEquals(0, p.evaluateAt(5));
            assertTrue(p.add(p).isZero());
        }
        try {
            GaloisField.FIELD_256.inverse(0);
            fail("zero has no inverse");
        } catch (ArithmeticException expected) {
        }
    }

    @Test
    public void rssFinderPatternRules() throws Exception {
        assertTrue(PatternDecoder.isValidPattern(new int[] {10, 9, 2, 2}));
        assertFalse(PatternDecoder.isValidPattern(new int[] {5, 5, 5, 5}));
        assertFalse(PatternDecoder.isValidPattern(new int[] {40, 40, 10, 1}));
        int[][] patterns = {{1, 1, 1, 1}, {3, 8, 2, 1}};
        assertEquals(1, PatternDecoder.matchPattern(new int[] {6, 16, 4, 2}, patterns));
        try {
            PatternDecoder.matchPattern(new int[] {1, 9, 9, 1}, patterns);
            fail("matched an unknown pattern");
        } catch (NotFoundException expected) {
        }
        int[] counts = {4, 4, 4, 4};
        PatternDecoder.decrementLowest(counts, new float[] {0.5f, 0.1f, 0.1f, 0.9f});
        PatternDecoder.incrementHighest(counts, new float[] {0.5f, 0.1f, 0.1f, 0.9f});
        assertArrayEquals(new int[] {4, 3, 4, 5}, counts);
    }

    @Test
    public void dataMatrixTiersCountTheCodewordsOfEachSymbolSize() throws Exception {
        for (TierConfig tier : TierConfig.TIERS) {
            Version version = Version.getVersionForDimensions(tier.cols, tier.rows);
            assertEquals(tier.toString(), version.getVersionNumber(), tier.level);
            assertEquals(tier.toString(), version.getTotalCodewords(), tier.totalCost);
        }
    }

    @Test
    public void cornerLocatorFindsTheCornersZxingFinds() throws Exception {
        BitMatrix m = new BitMatrix(60, 60);
        m.setRegion(15, 18, 25, 22);
        assertArrayEquals(new WhiteRectangleDetector(m, 10, 30, 30).detect(), new CornerLocator(m, 10, 30, 30).detectCorners());
        try {
            new CornerLocator(m, 10, 2, 30);
            fail("start box outside the matrix");
        } catch (NotFoundException expected) {
        }
    }

    @Test
    public void aztecOpsWriteValuesAndByteRuns() {
        BitArray bits = new BitArray();
        new ValueOp(null, 5, 4).write(bits, null);
        assertEquals("<0101>", new ValueOp(null, 5, 4).toString());
        byte[] data = new byte[40];
        new ByteRangeOp(null, 0, 40).write(bits, data);
        // 4 value bits, then 31 and 31 in 5 bits, 31 bytes, 31 and 9, 9 bytes
        assertEquals(4 + 10 + 31 * 8 + 10 + 9 * 8, bits.getSize());
        StringBuilder head = new StringBuilder();
        for (int i = 4; i < 14; i++) head.append(bits.get(i) ? '1' : '0');
        assertEquals("1111111111", head.toString());
    }

    @Test
    public void dorvaLinPrintsItsMatrixAndGrowsItsQueue() throws Exception {
        DorvaLin grid = new DorvaLin(2, 2);
        grid.setBit(0, 0, true);
        grid.set(1, 1, 0x102); // only the low byte, 2, is kept: printed blank
        assertEquals(" 1 0\n 0  \n", grid.toString());
        ByteMatrix reference = Encoder.encode("BIM", ErrorCorrectionLevel.L).getMatrix();
        DorvaLin copy = new DorvaLin(reference.getWidth(), reference.getHeight());
        for (int y = 0; y < reference.getHeight(); y++)
            for (int x = 0; x < reference.getWidth(); x++) copy.set(x, y, reference.get(x, y));
        assertEquals(reference.toString(), copy.toString());

        DorvaLin queue = new DorvaLin();
        Object[] items = (Object[]) queue.data;
        for (int i = 0; i < 16; i++) items[i] = i;
        queue.width = 5;
        queue.grow();
        Object[] grown = (Object[]) queue.data;
        assertEquals(32, grown.length);
        assertEquals(Arrays.asList(5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 0, 1, 2, 3, 4), Arrays.asList(grown).subList(0, 16));
        assertEquals(16, queue.height);
    }

    @Test
    public void callerArgumentCountIsChecked() {
        Caller<Member> caller = new Caller<Member>() {
            public Object call(Object[] args) { return null; }
            public Member getMember() { return null; }
            public Type getReturnType() { return Void.TYPE; }
            public List<Type> getParameterTypes() { return Arrays.asList((Type) String.class, Integer.TYPE); }
        };
        Caller.ArgumentChecks.checkArgumentCount(caller, new Object[2]);
        try {
            Caller.ArgumentChecks.checkArgumentCount(caller, new Object[3]);
            fail("three arguments accepted");
        } catch (IllegalArgumentException e) {
            assertEquals("Callable expects 2 arguments, but 3 were provided.", e.getMessage());
        }
    }
}
