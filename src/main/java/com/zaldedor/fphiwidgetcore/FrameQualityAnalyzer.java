/*
 * Scores a short run of camera frames and keeps the highest score seen; a high score, per
 * isHighScore, marks a capture as injected or synthetic. processFrame must be called once per
 * frame. The first call runs the block-size and repeated-line checks, and the second runs the
 * extrema-spacing check. The first call arriving more than 500 ms after the first frame compares
 * that frame with the stored first frame. Once a third frame has arrived and the time check has
 * run, isDone turns true, the stored frame is released and later calls do nothing. Every helper
 * reads frame as width*height single-byte pixels in row-major order, and their results combine by
 * maximum.
 */
package com.zaldedor.fphiwidgetcore;

import java.util.Arrays;

    public class FrameQualityAnalyzer {
        private final int width;
        private final int height;
        /**
         * A value of 0 means no frame has arrived yet; it is set from the clock on the first call.
         */
        private long startTime;
        /**
         * Counts the calls after the first, and selects which stage processFrame runs.
         */
        private int frameCount = 0;
        private boolean done;
        private boolean frameLimitReached;
        private boolean timeThresholdPassed;
        private float bestScore;
        /**
         * Holds a reference to the first frame's array, not a copy. It is assigned only on the
         * first call, so the difference test always compares against that array as it stands at
         * that moment.
         */
        private byte[] previousFrame;

        public FrameQualityAnalyzer(int width, int height) {
            this.width = width;
            this.height = height;
            startTime = 0;
            done = false;
            frameLimitReached = false;
            timeThresholdPassed = false;
            bestScore = 0.0f;
        }

        public void processFrame(byte frame[]) {
            if (done) {
                return;
            }

            // previousFrame is still null on the first call, so the calls see frameCount 0, then
            // 1, then 2 and upward.
            if (previousFrame != null) {
                frameCount++;
            }

            long currentTime = System.currentTimeMillis();
            if (startTime == 0) {
                startTime = currentTime;  //First frame received
                previousFrame = frame;
            }

            // frameCount 0 runs the two checks that need no second frame, and 1 runs the extrema
            // check. Any later count only marks the frame limit.
            switch (frameCount) {
                case (0):
                    assert (frameCount < 2);
                    bestScore = Math.max(bestScore, computeBlockScore(frame, width, height));
                    bestScore = Math.max(bestScore, scoreRepetition(frame, width, height));
                    break;
                case (1):
                    assert (frameCount < 2);
                    bestScore = Math.max(bestScore, scoreLocalExtrema(frame, width, height));
                    break;
                default:
                    frameLimitReached = true;
                    break;
            }


            // On the first call the elapsed time is 0, so this never runs before a later frame.
            // The flag limits it to one run, on the first frame past 500 ms.
            if ((currentTime - startTime) > 500 && (!timeThresholdPassed)) {
                bestScore = Math.max(bestScore, scoreFrameDifference(frame, width, height));
                timeThresholdPassed = true;
            }


            // Both conditions are needed. For example, three frames within 300 ms leave done false
            // until a later frame passes the 500 ms mark.
            if (frameLimitReached && timeThresholdPassed) {
                done = true;
                clearPreviousFrame();
            }
        }

        public float getBestScore() {
            return bestScore;
        }

        public boolean isDone() {
            return done;
        }

        /**
         * Scores the frame dimensions alone; the pixel data is never read.
         */
        private float computeBlockScore(byte frame[], int width, int height) {
            int blockWidth = 0;
            float score = 0.0f;
            float maxAspectRatio = 1.3f;

            // For example, 640x480 gives a ratio of 1.33, which is not below 1.3, so score stays
            // 0. A 480x480 frame gives 1.0, and score becomes 1.
            if ((float) Math.max(width, height) / (float) Math.min(width, height) < maxAspectRatio) {
                //Nearly square frame
                score = 1.0f;
            }
            //Count how many of the dimensions are multiples of 2, 4 and 8
            switch (width % 2) {
                case (0):
                    blockWidth = blockWidth + 1;
                    break;
            }
            switch (height % 2) {
                case (0):
                    blockWidth = blockWidth + 1;
                    break;
            }
            switch (width % 4) {
                case (0):
                    blockWidth = blockWidth + 1;
                    break;
            }
            switch (height % 4) {
                case (0):
                    blockWidth = blockWidth + 1;
                    break;
            }
            switch (width % 8) {
                case (0):
                    blockWidth = blockWidth + 1;
                    break;
            }
            switch (height % 8) {
                case (0):
                    blockWidth = blockWidth + 1;
                    break;
            }

            // blockWidth ranges from 0 to 6. For example, 640x480 is divisible by 2, 4 and 8 in
            // both dimensions, giving 6, while 642x481 gives 1. The count passes through REMAP
            // with input bounds 2 and 3 and output bounds 2/3 and 1/3. The larger of that value
            // and the square score is then clamped by CLAMP01.
            return FPhiUtils.CLAMP01(Math.max(score, FPhiUtils.REMAP((float) blockWidth, 2.0f, 3.0f, 2.0f / 3.0f, 1.0f / 3.0f)));
        }

        /**
         * Measures how much of the current frame is unchanged relative to the stored first frame.
         */
        private float scoreFrameDifference(byte frame[], int width, int height) {
            float result = 0.0f;
            // An entry is true where the pixel byte equals the stored frame's byte at the same
            // index.
            boolean differences[] = new boolean[width * height];

            int valVxt = 0;

            for (int i = 0; i < differences.length; i++) {
                valVxt = frame[i] & 0xFF;

                //If the received pixel is a saturated one, we don't consider it
                if (valVxt >= 0xFD) {
                    differences[i] = false;
                    continue;
                }
                differences[i] = (frame[i] == previousFrame[i]);
            }

            // A pixel is kept only when at least two of its four neighbours are also unchanged, so
            // scattered matches do not count.
            boolean[] boolsBitmask = removeIsolatedPixels(differences, width, height);

            for (boolean val : boolsBitmask) {
                if (val) {
                    result += 1.0f;
                }
            }

            // Only the first width*height bytes were examined, but the count is divided by the
            // whole buffer length. A buffer carrying data beyond the width*height pixels therefore
            // yields a smaller fraction.
            result /= frame.length;
            // The fraction goes through REMAP with input bounds 0.075 and 0.150 and output bounds
            // 1/3 and 2/3, and is then clamped.
            result = (float) FPhiUtils.REMAP(result, 0.075f, 0.150f, 1.0f / 3.0f, 2.0f / 3.0f);

            return FPhiUtils.CLAMP01(result);
        }

        private void clearPreviousFrame() {
            previousFrame = null;
        }

        /**
         * Slides a window of four neighbours (top, right via y, bottom via i, left via x) over
         * each index iBegin from width up to length - width - 1. All four indices advance by one
         * per step. Entries in the first and last rows are never set in the result.
         */
        private boolean[] removeIsolatedPixels(boolean bitMask[], int width, int height) {
            assert (bitMask.length == height * width);
            int offset = width;
            boolean boolsBitmaskTmp[] = new boolean[bitMask.length];
            Arrays.fill(boolsBitmaskTmp, false);

            int iBegin = offset;

            int x = iBegin - 1;
            int y = iBegin + 1;
            int top = iBegin - width;

            for (int i = offset + width; i < bitMask.length; i++) {
                if (bitMask[iBegin]) {
                    // Packs the neighbours into a 4-bit code: top is 8, right 4, bottom 2 and left
                    // 1.
                    int code = ((bitMask[top] ? 1 : 0) << 3 | (bitMask[y] ? 1 : 0) << 2 | (bitMask[i] ? 1 : 0) << 1 | (bitMask[x] ? 1 : 0) << 0);

                    // Codes 0, 1, 2, 4 and 8 mean at most one neighbour is set, so the pixel is
                    // dropped. For example, top plus left gives 9, and the pixel survives.
                    switch (code) {
                        case 0:
                        case 1:
                        case 2:
                        case 4:
                        case 8:
                            break;
                        default:
                            boolsBitmaskTmp[iBegin] = bitMask[iBegin];
                            break;
                    }
                }

                iBegin++;
                x++;
                y++;
                top++;
            }

            return boolsBitmaskTmp;
        }

        /**
         * Returns 1 as soon as two vertically adjacent rows, or failing that two horizontally
         * adjacent columns, match byte for byte; otherwise it returns 0.
         */
        private float scoreRepetition(byte frame[], int width, int height) {
            float equalCandidate = 1.0f;
            for (int j = 0; j < (height - 1); j++) {
                boolean equal = true;
                for (int i = 0; i < width; i++) {
                    if (frame[j * width + i] != frame[(j + 1) * width + i]) {
                        equal = false;
                        break;
                    }
                }
                equalCandidate = equal ? 1.0f : 0.0f;
                // equalCandidate is only ever 0 or 1, so passing this test just means the pair
                // matched.
                if (equalCandidate > 2.0f / 3.0f) {
                    return equalCandidate;
                }
            }

            float compareThreshold = 2.0f / 3.0f;
            // Column pass: compares each pixel with its right-hand neighbour down the whole
            // height.
            for (int i = 0; i < width - 1; i++) {
                boolean equal = true;
                for (int j = 0; j < height; j++) {
                    int index = j * width + i;
                    if (frame[index] != frame[index + 1]) {
                        equal = false;
                        break;
                    }
                }
                equalCandidate = equal ? 1.0f : 0.0f;
                if (equalCandidate > compareThreshold) {
                    return equalCandidate;
                }
            }

            return 0;
        }

        /**
         * Builds histograms of the spacing between alternating local maxima and minima along every
         * fifth row and every fifth column. Each histogram is scored with scoreRatio, and pixels
         * are read as unsigned values.
         */
        private float scoreLocalExtrema(byte frame[], int width, int height) {
            int samplingJump = 5;
            // Index d counts how often the next opposite extremum came d steps after the previous
            // one.
            int[] greenExtremaVariable = new int[width];
            Arrays.fill(greenExtremaVariable, 0);

            int valGreen = 0;
            int greenLeft = 0;
            int greenRight = 0;

            int extremaDirection = 0;
            int candidateExtAux = 0;

            // Horizontal analysis ==============================
            for (int row = 0; row < height; row += samplingJump) {
                boolean startedMonotonic = false;

                // Skip the first extremum; the second one sets the initial direction
                int iBeginScanCol = 1;
                for (; iBeginScanCol < (width - 1); iBeginScanCol++) {
                    final int index = row * width + iBeginScanCol;
                    valGreen = frame[index] & 0xFF;
                    greenLeft = frame[index - 1] & 0xFF;
                    greenRight = frame[index + 1] & 0xFF;

                    // A pixel greater than both neighbours is a maximum. If a row has fewer than
                    // two extrema, this loop ends at width - 1, the next loop does nothing, and
                    // extremaDirection carries over from an earlier row.
                    if (greenLeft < valGreen && valGreen > greenRight) {
                        if (startedMonotonic) {
                            extremaDirection = 1;
                            break;
                        }

                        startedMonotonic = true;
                    }

                    if (greenLeft > valGreen && valGreen < greenRight) {
                        if (startedMonotonic) {
                            extremaDirection = -1;
                            break;
                        }

                        startedMonotonic = true;
                    }
                }

                // Starts at the column where the direction was set. candidateExtAux counts the
                // steps since the last recorded extremum and is not reset between rows, so a row's
                // first spacing includes steps from the previous row.
                for (int i = iBeginScanCol; i < (width - 1); i++) {
                    final int index = row * width + i;
                    valGreen = frame[index] & 0xFF;
                    greenLeft = frame[index - 1] & 0xFF;
                    greenRight = frame[index + 1] & 0xFF;

                    candidateExtAux++;
                    // With direction 1 only a maximum is recorded, after which the direction flips
                    // to wait for a minimum, so only alternating extrema count. For example, a
                    // maximum at column 10 and then a minimum at 13 adds one to index 3.
                    if (extremaDirection > 0) {
                        if (greenLeft < valGreen && valGreen > greenRight) {
                            // Find max
                            // Switch state
                            extremaDirection = -1;
                            greenExtremaVariable[candidateExtAux] += 1;
                            candidateExtAux = 0;
                        }
                    } else if (extremaDirection < 0) {
                        if (greenLeft > valGreen && valGreen < greenRight) {
                            // Find min
                            // Switch state
                            extremaDirection = 1;
                            greenExtremaVariable[candidateExtAux] += 1;
                            candidateExtAux = 0;
                        }
                    }
                }
            }

            // Picks the spacing that occurred most often.
            final int pointerExtremaGreenWidth = findPeakIndex(greenExtremaVariable);
            float greenWidthResult = scoreRatio(greenExtremaVariable, pointerExtremaGreenWidth);

            // Vertical analysis =============================
            int[] greenExtremaVariableHeight = new int[height];
            Arrays.fill(greenExtremaVariableHeight, 0);

            // Reset so the vertical pass does not inherit the horizontal pass's state.
            candidateExtAux = 0;
            extremaDirection = 0;

            for (int column = 0; column < width; column += samplingJump) {
                boolean startedMonotonic = false;

                // Skip the first extremum; the second one sets the initial direction
                int iBeginScanRow = 1;
                for (; iBeginScanRow < (height - 1); iBeginScanRow++) {
                    final int index = iBeginScanRow * width + column;
                    valGreen = frame[index] & 0xFF;
                    // The vertical neighbours lie one row, that is width entries, above and below.
                    greenLeft = frame[index - width] & 0xFF;
                    greenRight = frame[index + width] & 0xFF;

                    if (greenLeft < valGreen && valGreen > greenRight) {
                        if (startedMonotonic) {
                            extremaDirection = 1;
                            break;
                        }

                        startedMonotonic = true;
                    }

                    if (greenLeft > valGreen && valGreen < greenRight) {
                        if (startedMonotonic) {
                            extremaDirection = -1;
                            break;
                        }

                        startedMonotonic = true;
                    }

                }

                for (int j = iBeginScanRow; j < (height - 1); j++) {
                    final int index = j * width + column;
                    valGreen = frame[index] & 0xFF;
                    greenLeft = frame[index - width] & 0xFF;
                    greenRight = frame[index + width] & 0xFF;

                    candidateExtAux++;
                    if (extremaDirection > 0) {
                        if (greenLeft < valGreen && valGreen > greenRight) {
                            // Find max
                            // Switch state
                            extremaDirection = -1;
                            greenExtremaVariableHeight[candidateExtAux] += 1;
                            candidateExtAux = 0;
                        }
                    } else if (extremaDirection < 0) {
                        if (greenLeft > valGreen && valGreen < greenRight) {
                            // Find min
                            // Switch state
                            extremaDirection = 1;
                            greenExtremaVariableHeight[candidateExtAux] += 1;
                            candidateExtAux = 0;
                        }
                    }

                }
            }

            int pointerExtremaGreenHeight = findPeakIndex(greenExtremaVariableHeight);
            float greenHeightResult = scoreRatio(greenExtremaVariableHeight, pointerExtremaGreenHeight);

            float score = Math.max(greenWidthResult, greenHeightResult);
            float threshold2thirds = 2.0f / 3.0f;
            float threshold1third = 1.0f / 3.0f;
            // For example, a width result of 1.0 and a height result of 0.2: the maximum exceeds
            // 2/3 and the minimum is below 1/3, so the score becomes 0.6.
            if (score > threshold2thirds && Math.min(greenWidthResult, greenHeightResult) < threshold1third) {
                score = (score + Math.min(greenWidthResult, greenHeightResult)) / 2.0f;
            }

            // Capped at 2/3, so this check alone never passes isHighScore.
            return score > threshold2thirds ? threshold2thirds : score;
        }

        /**
         * Returns the first index holding the largest count, so ties keep the lower index and an
         * all-zero array gives 0. The array must not be empty.
         */
        private int findPeakIndex(int[] values) {
            int peakIndex = 0;
            int peakValue = values[0];

            for (int i = 1; i < values.length; i++) {
                if (values[i] > peakValue) {
                    peakIndex = i;
                    peakValue = values[i];
                }
            }

            return peakIndex;
        }

        /**
         * A peak spacing above 2 scores 1. Otherwise the score depends on how the count at spacing
         * 1 compares with the count at spacing 2.
         */
        private float scoreRatio(int[] values, int peakIndex) {
            if (peakIndex > 2) {
                return 1.0f;
            }

            // If values[2] is 0, float division gives Infinity, which takes the first branch. If
            // values[1] is also 0 it gives NaN, which fails both comparisons and takes the last
            // branch.
            float greenRatio = (float) values[1] / (float) values[2];

            float tmpGreenRatio;
            // For example, 30 at spacing 1 and 60 at spacing 2 give 0.5, which falls in the middle
            // branch with input bounds 0.25 and 1.0.
            if (greenRatio > 1.0f) {
                tmpGreenRatio = (float) FPhiUtils.REMAP(greenRatio, 1.0f, 1.75f, (1.0f / 3.0f), 0.0f);
            } else if (greenRatio > 0.25f) {
                tmpGreenRatio = (float) FPhiUtils.REMAP(greenRatio, 0.25f, 1.0f, (2.0f / 3.0f), (1.0f / 3.0f));
            } else {
                tmpGreenRatio = (float) FPhiUtils.REMAP(greenRatio, 0.0f, 0.25f, 1.0f, (2.0f / 3.0f));
            }

            return FPhiUtils.CLAMP01(tmpGreenRatio);
        }

        public static boolean isHighScore(float score) {
            return score > (2.0f / 3.0f);
        }

        public static boolean isMidScore(float score) {
            // Both bounds are inclusive, so exactly 2/3 counts as mid and not high.
            return (score >= (1.0f / 3.0f)) && (score <= (2.0f / 3.0f));
        }

        // Short names the widget states call these methods by.

        /** Same as processFrame. */
        public void MBh(byte[] frame) {
            processFrame(frame);
        }

        /** Same as isDone. */
        public boolean pJC() {
            return isDone();
        }

        /** Same as getBestScore. */
        public float nNE() {
            return getBestScore();
        }

        /** Same as isHighScore: a score that marks an injected or synthetic capture. */
        public static boolean pJC(float score) {
            return isHighScore(score);
        }
    }
