/*
 * Finds the four corners of a dark region in a BitMatrix, starting from a small square around a
 * given point. The constructor fixes that square and rejects it when any edge falls outside the
 * image. detectCorners pushes each side outward until its border line holds no set pixel. From
 * each corner of the grown box it then walks ever longer diagonals inward with findDarkPoint until
 * one meets a set pixel, and returns those four points shifted by one pixel. scanForDark tests a
 * row or column segment.
 */
package app.vision;

import com.google.zxing.common.detector.MathUtils;

import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;

import com.google.zxing.common.BitMatrix;

public final class CornerLocator {
  public final BitMatrix matrix;
  public final int bottom;
  public final int height;
  public final int left;
  public final int right;
  public final int top;
  public final int width;

  /**
   * halfSize rounds down: initSize 10 at (50, 40) gives left 45, right 55, top 35, bottom 45, and
   * the box must lie inside the image, with bottom below height and right below width.
   */
  public CornerLocator(BitMatrix matrix, int initSize, int x, int y) throws NotFoundException {
    this.matrix = matrix;
    this.height = matrix.getHeight();
    this.width = matrix.getWidth();
    int halfSize = initSize / 2;
    this.left = x - halfSize;
    this.right = x + halfSize;
    this.top = y - halfSize;
    this.bottom = y + halfSize;
    if (this.top < 0 || this.left < 0 || this.bottom >= this.height || this.right >= this.width) {
      throw NotFoundException.getNotFoundInstance();
    }
  }

  public ResultPoint[] detectCorners() throws NotFoundException {
    int left = this.left;
    int right = this.right;
    int top = this.top;
    int bottom = this.bottom;
    boolean expanded = true;
    boolean rightHit = false;
    boolean bottomHit = false;
    boolean leftHit = false;
    boolean anyExpansion = false;
    boolean topHit = false;
    boolean outOfBounds;
    // Grow the box on each side while its border still crosses dark pixels
    while (true) {
      if (!expanded) {
        outOfBounds = false;
        break;
      }
      boolean rightDark = true;
      expanded = false;
      // Until a side first meets a set pixel it keeps moving out across light lines; after that,
      // as its hit flag persists across rounds, it moves only while its border is dark. Sides run
      // right, bottom, left, top, each using the bounds the earlier ones just moved.
      while ((rightDark || !rightHit) && right < this.width) {
        rightDark = scanForDark(top, bottom, right, false);
        if (rightDark) {
          right++;
          rightHit = true;
          expanded = true;
        } else if (!rightHit) {
          right++;
        }
      }
      if (right < this.width) {
        boolean bottomDark = true;
        while ((bottomDark || !bottomHit) && bottom < this.height) {
          bottomDark = scanForDark(left, right, bottom, true);
          if (bottomDark) {
            bottom++;
            bottomHit = true;
            expanded = true;
          } else if (!bottomHit) {
            bottom++;
          }
        }
        if (bottom < this.height) {
          boolean leftDark = true;
          while ((leftDark || !leftHit) && left >= 0) {
            leftDark = scanForDark(top, bottom, left, false);
            if (leftDark) {
              left--;
              leftHit = true;
              expanded = true;
            } else if (!leftHit) {
              left--;
            }
          }
          if (left >= 0) {
            boolean topDark = true;
            while ((topDark || !topHit) && top >= 0) {
              topDark = scanForDark(left, right, top, true);
              if (topDark) {
                top--;
                expanded = true;
                topHit = true;
              } else if (!topHit) {
                top--;
              }
            }
            if (top >= 0) {
              if (expanded) {
                anyExpansion = true;
              }
              continue;
            }
          }
        }
      }
      // Reached when any side hits the image edge, which also happens when a side never meets a
      // set pixel.
      outOfBounds = true;
      break;
    }
    if (outOfBounds || !anyExpansion) {
      throw NotFoundException.getNotFoundInstance();
    }
    // In the last round every side's border scan was light, so each corner search starts on light
    // lines; right - left caps the diagonal length.
    int maxSize = right - left;
    ResultPoint bottomLeftPoint = null;
    int step = 1;
    while (bottomLeftPoint == null && step < maxSize) {
      // Step 1 samples only (left, bottom-1), because findDarkPoint stops before its end point;
      // each larger step cuts further into the corner until a set pixel turns up or step reaches
      // maxSize.
      bottomLeftPoint = findDarkPoint(left, bottom - step, left + step, bottom);
      step++;
    }
    if (bottomLeftPoint == null) {
      throw NotFoundException.getNotFoundInstance();
    }
    ResultPoint topLeftPoint = null;
    step = 1;
    while (topLeftPoint == null && step < maxSize) {
      topLeftPoint = findDarkPoint(left, top + step, left + step, top);
      step++;
    }
    if (topLeftPoint == null) {
      throw NotFoundException.getNotFoundInstance();
    }
    ResultPoint topRightPoint = null;
    step = 1;
    while (topRightPoint == null && step < maxSize) {
      topRightPoint = findDarkPoint(right, top + step, right - step, top);
      step++;
    }
    if (topRightPoint == null) {
      throw NotFoundException.getNotFoundInstance();
    }
    ResultPoint bottomRightPoint = null;
    step = 1;
    while (bottomRightPoint == null && step < maxSize) {
      bottomRightPoint = findDarkPoint(right, bottom - step, right - step, bottom);
      step++;
    }
    if (bottomRightPoint == null) {
      throw NotFoundException.getNotFoundInstance();
    }
    float bottomRightX = bottomRightPoint.getX();
    float bottomRightY = bottomRightPoint.getY();
    float bottomLeftX = bottomLeftPoint.getX();
    float bottomLeftY = bottomLeftPoint.getY();
    float topRightX = topRightPoint.getX();
    float topRightY = topRightPoint.getY();
    float topLeftX = topLeftPoint.getX();
    float topLeftY = topLeftPoint.getY();
    // The shift set depends on which half of the image holds the bottom-right point: with width
    // 100, a bottom-right x of 40 takes the first set and moves top-left to (x-1, y+1). The array
    // order is top-left, bottom-left, top-right, bottom-right.
    return bottomRightX < this.width / 2.0f ? new ResultPoint[]{new ResultPoint(topLeftX - 1.0f, topLeftY + 1.0f), new ResultPoint(bottomLeftX + 1.0f, bottomLeftY + 1.0f), new ResultPoint(topRightX - 1.0f, topRightY - 1.0f), new ResultPoint(bottomRightX + 1.0f, bottomRightY - 1.0f)} : new ResultPoint[]{new ResultPoint(topLeftX + 1.0f, topLeftY + 1.0f), new ResultPoint(bottomLeftX + 1.0f, bottomLeftY - 1.0f), new ResultPoint(topRightX - 1.0f, topRightY + 1.0f), new ResultPoint(bottomRightX - 1.0f, bottomRightY - 1.0f)};
  }

  /**
   * With horizontal true it tests x from..to on row fixed, otherwise y from..to on column fixed,
   * both ends included, and returns at the first set pixel.
   */
  public final boolean scanForDark(int from, int to, int fixed, boolean horizontal) {
    if (horizontal) {
      while (from <= to) {
        if (this.matrix.get(from, fixed)) {
          return true;
        }
        from++;
      }
      return false;
    }
    while (from <= to) {
      if (this.matrix.get(fixed, from)) {
        return true;
      }
      from++;
    }
    return false;
  }

  public final ResultPoint findDarkPoint(float fromX, float fromY, float toX, float toY) {
    // Samples as many points as the rounded length, from the start toward the end but never at it:
    // (10, 20) to (13, 16) has length 5 and steps 0.6 and -0.8, and visits (10,20), (11,19),
    // (11,18), (12,18) and (12,17).
    int steps = MathUtils.round(MathUtils.distance(fromX, fromY, toX, toY));
    float stepCount = (float) steps;
    float stepX = (toX - fromX) / stepCount;
    float stepY = (toY - fromY) / stepCount;
    for (int i = 0; i < steps; i++) {
      float index = (float) i;
      int x = MathUtils.round((index * stepX) + fromX);
      int y = MathUtils.round((index * stepY) + fromY);
      if (this.matrix.get(x, y)) {
        return new ResultPoint((float) x, (float) y);
      }
    }
    return null;
  }
}
