/*
 * Reads a Data Matrix symbol from a binary image and returns its text, raw bytes, corner points
 * and format. With the PURE_BARCODE hint, the image is taken to hold only the symbol. Its black
 * bounds and the width of its first dark run give a module grid, which is sampled at module
 * centres. Otherwise a Detector finds four corners and the two sides with the fewest transitions
 * are taken as the solid L. The fourth corner is then refined and the grid size is derived from
 * transition counts before sampling. Both paths hand the bit grid to the one shared Decoder, then
 * copy byte segments and error-correction level into the Result when the decoder supplied them.
 */
package datamatrix;

import com.google.zxing.BinaryBitmap;

import common.BitMatrix;
import common.DecoderResult;

import decoder.Decoder;

import detector.Detector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zxing.BarcodeFormat;
import zxing.ChecksumException;
import zxing.DecodeHintType;
import zxing.FormatException;
import zxing.NotFoundException;
import zxing.Reader;
import zxing.Result;
import zxing.ResultMetadataType;
import zxing.ResultPoint;

public final class DataMatrixReader implements Reader {

    /**
     * Corner array for results from the pure path, which finds no corners; being zero-length, it
     * has no elements anyone could change, so one instance is shared.
     */
    public static final ResultPoint[] NO_POINTS = new ResultPoint[0];

    /**
     * One Decoder serves every decode call made on this reader.
     */
    public final Decoder decoder = new Decoder(0);

    @Override
    public Result decode(BinaryBitmap image) throws ChecksumException, FormatException, NotFoundException {
        // Passing null hints always selects the detector path, because the pure path needs a
        // non-null map holding PURE_BARCODE.
        return decode(image, null);
    }

    @Override
    public Result decode(BinaryBitmap image, Map<DecodeHintType, ?> hints)
            throws ChecksumException, FormatException, NotFoundException {
        DecoderResult decoderResult;
        ResultPoint[] points;
        // Only the presence of the key matters; its value is never read.
        if (hints != null && hints.containsKey(DecodeHintType.PURE_BARCODE)) {
            BitMatrix bits = image.getBlackMatrix();
            int[] leftTopBlack = bits.f();
            int[] rightBottomBlack = bits.d();
            if (leftTopBlack == null || rightBottomBlack == null) {
                throw NotFoundException.getNotFoundInstance();
            }
            int moduleSize = moduleSize(leftTopBlack, bits);

            int top = leftTopBlack[1];
            int bottom = rightBottomBlack[1];
            int left = leftTopBlack[0];
            int right = rightBottomBlack[0];

            // Sizes are counted in whole modules and truncated. For example, left 10, right 109
            // and moduleSize 5 give (109 - 10 + 1) / 5 = 20 columns. A span narrower than one
            // module gives 0 and is rejected below.
            int matrixWidth = (right - left + 1) / moduleSize;
            int matrixHeight = (bottom - top + 1) / moduleSize;
            if (matrixWidth <= 0 || matrixHeight <= 0) {
                throw NotFoundException.getNotFoundInstance();
            }

            // Moving half a module right and down makes each sample land in the middle of its
            // module: with left 10 and moduleSize 5, column x is read at pixel 12 + 5x.
            int nudge = moduleSize / 2;
            top += nudge;
            left += nudge;

            BitMatrix bits2 = new BitMatrix(matrixWidth, matrixHeight);
            for (int y = 0; y < matrixHeight; y++) {
                int iOffset = top + y * moduleSize;
                for (int x = 0; x < matrixWidth; x++) {
                    // Each dark sample is passed to bits2.g with its grid column and row.
                    if (bits.get(left + x * moduleSize, iOffset)) {
                        bits2.g(x, y);
                    }
                }
            }
            decoderResult = decoder.decode(bits2);
            points = NO_POINTS;
        } else {
            Detector detector = new Detector(image.getBlackMatrix());
            // The result is read as four corners at indexes 0 to 3. The sides tested below pair
            // 0-1, 0-2, 1-3 and 2-3, so 0 and 3 are treated as opposite corners, as are 1 and 2.
            ResultPoint[] corners = detector.rectangleDetector.detect();
            ResultPoint pointA = corners[0];
            ResultPoint pointB = corners[1];
            ResultPoint pointC = corners[2];
            ResultPoint pointD = corners[3];

            // The two sides with the fewest transitions form the solid "L" of the symbol
            List<Detector.ResultPointsAndTransitions> sides = new ArrayList<>(4);
            sides.add(detector.transitionsBetween(pointA, pointB));
            sides.add(detector.transitionsBetween(pointA, pointC));
            sides.add(detector.transitionsBetween(pointB, pointD));
            sides.add(detector.transitionsBetween(pointC, pointD));
            // Only the first two entries after sorting are used; the other two sides are dropped.
            Collections.sort(sides, new Detector.ResultPointsAndTransitionsComparator(null));
            Detector.ResultPointsAndTransitions lSideOne = sides.get(0);
            Detector.ResultPointsAndTransitions lSideTwo = sides.get(1);

            // The corner shared by both sides of the "L" is counted twice
            HashMap<ResultPoint, Integer> pointCount = new HashMap<>();
            Detector.increment(pointCount, lSideOne.from);
            Detector.increment(pointCount, lSideOne.to);
            Detector.increment(pointCount, lSideTwo.from);
            Detector.increment(pointCount, lSideTwo.to);

            ResultPoint firstEnd = null;
            ResultPoint sharedCorner = null;
            ResultPoint secondEnd = null;
            // Points counted once are the two free ends of the L, and whichever the map's
            // iteration yields first becomes firstEnd. If the two sides share no corner, no count
            // reaches 2 and the check below throws NotFoundException.
            for (Map.Entry<ResultPoint, Integer> entry : pointCount.entrySet()) {
                ResultPoint point = entry.getKey();
                if (entry.getValue().intValue() == 2) {
                    sharedCorner = point;
                } else if (firstEnd == null) {
                    firstEnd = point;
                } else {
                    secondEnd = point;
                }
            }
            if (firstEnd == null || sharedCorner == null || secondEnd == null) {
                throw NotFoundException.getNotFoundInstance();
            }

            ResultPoint[] ordered = {firstEnd, sharedCorner, secondEnd};
            // orderBestPatterns rearranges the three points in place; the code then reads
            // positions 0, 1 and 2 as bottomRight, bottomLeft and topLeft.
            ResultPoint.orderBestPatterns(ordered);
            ResultPoint bottomRight = ordered[0];
            ResultPoint bottomLeft = ordered[1];
            ResultPoint topLeft = ordered[2];

            // The remaining corner is the one not on the "L"
            ResultPoint topRight = pointA;
            // pointCount holds the corners on the L, so the first of pointA to pointD missing from
            // it is the fourth corner. pointA is the default for the case where it is the missing
            // one.
            if (pointCount.containsKey(pointA)) {
                if (!pointCount.containsKey(pointB)) {
                    topRight = pointB;
                } else if (!pointCount.containsKey(pointC)) {
                    topRight = pointC;
                } else {
                    topRight = pointD;
                }
            }

            int transitionsTop = detector.transitionsBetween(topLeft, topRight).transitions;
            int transitionsRight = detector.transitionsBetween(bottomRight, topRight).transitions;
            // Transition counts along the far edges are rounded up to even and then 2 is added: 9
            // transitions give 10 + 2 = 12, and 10 transitions give 12 as well.
            int dimensionTop = ((transitionsTop & 1) == 1 ? transitionsTop + 1 : transitionsTop) + 2;
            int dimensionRight = ((transitionsRight & 1) == 1 ? transitionsRight + 1 : transitionsRight) + 2;

            int sampleWidth;
            int sampleHeight;
            ResultPoint corrected;
            // The symbol is taken as square when each dimension is below 7/4 of the other. Top 12
            // and right 14 pass (48 < 98 and 56 < 84). Top 12 and right 26 fail, because 104 is
            // not below 84, so that symbol goes to the rectangular branch.
            if (dimensionTop * 4 < dimensionRight * 7 && dimensionRight * 4 < dimensionTop * 7) {
                // Square symbol: extrapolate the top right corner along both edges
                int dimension = Math.min(dimensionRight, dimensionTop);

                // Each candidate pushes topRight one module further out. One moves along the top
                // edge by the bottom edge's length over dimension, the other along the right edge
                // by the left edge's length over dimension. Each direction is scaled by its edge's
                // own length.
                float correctionOne = Detector.distance(bottomLeft, bottomRight) / (float) dimension;
                int normOne = Detector.distance(topLeft, topRight);
                ResultPoint candidateOne = new ResultPoint(
                        (topRight.x - topLeft.x) / normOne * correctionOne + topRight.x,
                        (topRight.y - topLeft.y) / normOne * correctionOne + topRight.y);

                float correctionTwo = Detector.distance(bottomLeft, topLeft) / (float) dimension;
                int normTwo = Detector.distance(bottomRight, topRight);
                ResultPoint candidateTwo = new ResultPoint(
                        (topRight.x - bottomRight.x) / normTwo * correctionTwo + topRight.x,
                        (topRight.y - bottomRight.y) / normTwo * correctionTwo + topRight.y);

                // A candidate outside the image is dropped. When both are valid, the one whose
                // transition counts from topLeft and from bottomRight are closer to equal wins,
                // with ties going to candidateOne. If neither is valid, topRight stays as
                // detected.
                if (!detector.isValid(candidateOne)) {
                    corrected = detector.isValid(candidateTwo) ? candidateTwo : null;
                } else if (!detector.isValid(candidateTwo)
                        || Math.abs(detector.transitionsBetween(topLeft, candidateOne).transitions
                                - detector.transitionsBetween(bottomRight, candidateOne).transitions)
                        <= Math.abs(detector.transitionsBetween(topLeft, candidateTwo).transitions
                                - detector.transitionsBetween(bottomRight, candidateTwo).transitions)) {
                    corrected = candidateOne;
                } else {
                    corrected = candidateTwo;
                }
                if (corrected != null) {
                    topRight = corrected;
                }

                // The grid side is the larger transition count plus 1, rounded up to even: 11
                // gives 12, while 12 gives 13 and then 14. The same value is used for both width
                // and height.
                int dimensionCorrected = Math.max(
                        detector.transitionsBetween(topLeft, topRight).transitions,
                        detector.transitionsBetween(bottomRight, topRight).transitions) + 1;
                sampleWidth = (dimensionCorrected & 1) == 1 ? dimensionCorrected + 1 : dimensionCorrected;
                sampleHeight = sampleWidth;
            } else {
                // Rectangular symbol: each edge is corrected with its own dimension
                float correctionOne = (float) Detector.distance(bottomLeft, bottomRight) / dimensionTop;
                int normOne = Detector.distance(topLeft, topRight);
                ResultPoint candidateOne = new ResultPoint(
                        (topRight.x - topLeft.x) / normOne * correctionOne + topRight.x,
                        (topRight.y - topLeft.y) / normOne * correctionOne + topRight.y);

                float correctionTwo = (float) Detector.distance(bottomLeft, topLeft) / dimensionRight;
                int normTwo = Detector.distance(bottomRight, topRight);
                ResultPoint candidateTwo = new ResultPoint(
                        (topRight.x - bottomRight.x) / normTwo * correctionTwo + topRight.x,
                        (topRight.y - bottomRight.y) / normTwo * correctionTwo + topRight.y);

                // Here each candidate is scored by how far its counts from topLeft and bottomRight
                // stray from dimensionTop and dimensionRight. The lower sum wins and ties go to
                // candidateOne. For example, counts 12 and 20 against expected 12 and 22 score 2.
                if (!detector.isValid(candidateOne)) {
                    corrected = detector.isValid(candidateTwo) ? candidateTwo : null;
                } else if (detector.isValid(candidateTwo)) {
                    int errorOne = Math.abs(dimensionTop - detector.transitionsBetween(topLeft, candidateOne).transitions)
                            + Math.abs(dimensionRight - detector.transitionsBetween(bottomRight, candidateOne).transitions);
                    int errorTwo = Math.abs(dimensionTop - detector.transitionsBetween(topLeft, candidateTwo).transitions)
                            + Math.abs(dimensionRight - detector.transitionsBetween(bottomRight, candidateTwo).transitions);
                    corrected = errorOne <= errorTwo ? candidateOne : candidateTwo;
                } else {
                    corrected = candidateOne;
                }
                if (corrected != null) {
                    topRight = corrected;
                }

                int widthTransitions = detector.transitionsBetween(topLeft, topRight).transitions;
                int heightTransitions = detector.transitionsBetween(bottomRight, topRight).transitions;
                // Width and height are the refined transition counts rounded up to even, with no 2
                // added, unlike dimensionTop and dimensionRight.
                sampleWidth = (widthTransitions & 1) == 1 ? widthTransitions + 1 : widthTransitions;
                sampleHeight = (heightTransitions & 1) == 1 ? heightTransitions + 1 : heightTransitions;
            }

            // The grid is sampled from the four corners in this order at the computed size, and
            // the same order is reported as the result points.
            BitMatrix sampled = Detector.sampleGrid(detector.image, topLeft, bottomLeft, bottomRight, topRight,
                    sampleWidth, sampleHeight);
            points = new ResultPoint[]{topLeft, bottomLeft, bottomRight, topRight};
            decoderResult = decoder.decode(sampled);
        }
        Result result = new Result(
                decoderResult.text,
                decoderResult.rawBytes,
                points,
                BarcodeFormat.DATA_MATRIX);
        List<byte[]> byteSegments = decoderResult.byteSegments;
        // Metadata keys are added only when the decoder filled the matching field, so a result may
        // carry neither, one or both.
        if (byteSegments != null) {
            result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
        }
        String ecLevel = decoderResult.ecLevel;
        if (ecLevel != null) {
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
        }
        return result;
    }

    /**
     * The reader keeps no per-image state, so there is nothing to clear.
     */
    @Override
    public void reset() {
    }

    /**
     * Measures the module size as the length of the dark run that starts at leftTopBlack and goes
     * right along its row. Reaching the image's right edge while still dark throws
     * NotFoundException. A run of zero also throws, which happens when the starting pixel itself
     * is not dark.
     */
    private static int moduleSize(int[] leftTopBlack, BitMatrix image) throws NotFoundException {
        int x = leftTopBlack[0];
        int y = leftTopBlack[1];
        int width = image.width;
        while (x < width && image.get(x, y)) {
            x++;
        }
        if (x == width) {
            throw NotFoundException.getNotFoundInstance();
        }

        int moduleSize = x - leftTopBlack[0];
        if (moduleSize == 0) {
            throw NotFoundException.getNotFoundInstance();
        }
        return moduleSize;
    }
}
