/*
 * Holds one pattern candidate: an integer key, its run-length pattern, and two points marking its
 * start and end on row y. Equality and hashing use only the key.
 */
package app.decoder;

import com.google.zxing.ResultPoint;

public final class Candidate {

  public final int key;
  public final int[] pattern;
  public final ResultPoint[] bounds;

  public Candidate(int key, int[] pattern, int startX, int endX, int y) {
    this.key = key;
    this.pattern = pattern;
    bounds = new ResultPoint[] { new ResultPoint(startX, y), new ResultPoint(endX, y) };
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof Candidate))
      return false;

    Candidate other = (Candidate) obj;
    // Candidates with the same key are equal even when their pattern or bounds differ, so a
    // HashSet keeps only the first one added.
    return key == other.key;
  }

  @Override
  public int hashCode() {
    return key;
  }
}
