/*
 * Static helpers for a reader of four-run one-dimensional patterns. They match run counts against
 * known patterns, nudge a single count up or down by its score, and check the proportions of a
 * candidate. The public arrays are per-instance working buffers, and none of the static methods
 * here touch them.
 */
package app.decoder;

import com.google.zxing.NotFoundException;

import com.google.zxing.oned.OneDReader;

public abstract class PatternDecoder extends OneDReader {

  public final int[] runCounts = new int[4];
  public final int[] edgeCounts = new int[8];
  public final float[] runScores = new float[4];
  public final float[] runWeights = new float[4];

  /**
   * edgeCounts has 8 slots, so leftCounts and rightCounts get 4 each.
   */
  public final int[] leftCounts = new int[edgeCounts.length / 2];
  public final int[] rightCounts = new int[edgeCounts.length / 2];

  /**
   * Returns the index of the first pattern whose variance is under 0.20, allowing at most 0.45 per
   * run, so earlier patterns win ties. Throws NotFoundException when none match, including when
   * patterns is empty.
   */
  public static int matchPattern(int[] counts, int[][] patterns) throws NotFoundException {
    for (int i = 0; i < patterns.length; i++)
      if (OneDReader.patternMatchVariance(counts, patterns[i], 0.45f) < 0.20f)
        return i;

    throw NotFoundException.getNotFoundInstance();
  }

  /**
   * Lowers by one the count with the smallest score. On ties the earliest index wins, because only
   * a strictly smaller score replaces it. scores needs at least counts.length entries, and counts
   * must not be empty.
   */
  public static void decrementLowest(int[] counts, float[] scores) {
    int index = 0;
    float score = scores[0];

    for (int i = 1; i < counts.length; i++)
      if (scores[i] < score) {
        score = scores[i];
        index = i;
      }

    --counts[index];
  }

  /**
   * Mirror of decrementLowest: raises the count with the largest score, with the earliest index
   * winning ties.
   */
  public static void incrementHighest(int[] counts, float[] scores) {
    int index = 0;
    float score = scores[0];

    for (int i = 1; i < counts.length; i++)
      if (scores[i] > score) {
        score = scores[i];
        index = i;
      }

    ++counts[index];
  }

  public static boolean isValidPattern(int[] counts) {
    // share of the first two runs in the whole pattern
    int fdb = counts[0] + counts[1];
    // For counts {10,10,2,2}, fdb is 20 and the ratio is 20/24 = 0.833, which is inside the band.
    // All-zero counts give NaN, which fails both bounds, so false is returned.
    float aspectRatio = (float) fdb / (fdb + counts[2] + counts[3]);

    if (aspectRatio >= 0.7916667f && aspectRatio <= 0.89285713f) {
      int maxSize = Integer.MIN_VALUE;
      int minSize = Integer.MAX_VALUE;

      for (int v : counts) {
        if (v > maxSize)
          maxSize = v;

        if (v < minSize)
          minSize = v;
      }

      // Rejects patterns whose widest run is ten or more times the narrowest. {10,10,2,2} gives 10
      // < 20 and passes.
      return maxSize < 10 * minSize;
    }

    return false;
  }
}
