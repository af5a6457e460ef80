/*
 * Static helpers for animation and camera frames, with no shared state between calls. Easing
 * functions map a progress value, usually in 0..1, to a shaped output, and the public ones pass
 * fixed start, change and duration values to private time-based curves. Scalar helpers normalise
 * and remap values between ranges. Image helpers load assets, rotate bitmaps, and expand a luma
 * plane followed by interleaved chroma pairs into ARGB pixels or packed RGB bytes. They also pull
 * one channel out of a bitmap, encode bitmaps as Base64 PNG text, and map a point between two
 * rectangles under a rotation.
 */
package com.zaldedor.fphiwidgetcore;

import interpolation.InterpolationHelper;

import app.core.util.FragmentHelper;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Declares no fields, so each result depends only on the arguments passed in.
 */
public class FPhiUtils {

    /**
     * Uses time-based arguments: n is elapsed time, b the start value, c the total change and d
     * the duration. The two early returns give exact endpoints, which the exponential terms alone
     * never reach.
     */
    private static float expoInOut(float n, float b, float c, float d) {
        if (n == 0f) return b;
        if (n == d) return b + c;

        // Rescales n to 0..2 so that values below 1 are the first half. For example, n = d/2
        // becomes 1, takes the second branch, where --n makes it 0, and gives c/2 + b.
        n /= d / 2.0f;
        float c2 = c / 2.0f;

        return n < 1 ? c2 * (float) Math.pow(2.0f, 10 * (n - 1)) + b : c2 * (-(float) Math.pow(2.0f, -10 * --n) + 2) + b;
    }

    /**
     * The n == 0 case is explicit because the power term would give c/1024 + b there. At n == d
     * the exponent is 0, so the result is b + c.
     */
    private static float expoIn(float n, float b, float c, float d) {
        return n == 0.0f ? b : c * (float) Math.pow(2, 10 * (n / d - 1.0f)) + b;
    }

    /**
     * Mirrors expoIn: n == 0 already yields b, and n == d is special-cased because 1 - 2^-10 falls
     * just short of b + c.
     */
    private static float expoOut(float n, float b, float c, float d) {
        return n == d ? b + c : c * (-(float) Math.pow(2, -10 * n / d) + 1.0f) + b;
    }

    /**
     * Splits normalised time into four parabolic segments. Each later segment is shifted to its
     * own centre and lifted to a higher floor. At n = d the last segment gives 7.5625 * (1 -
     * 2.625/2.75)^2 = 0.015625, plus 0.984375, which is exactly c + b.
     */
    private static float bounceOut(float n, float b, float c, float d) {
        // The assignment inside the condition normalises n once. The later comparisons therefore
        // test the 0..1 value, not raw time.
        if ((n /= d) < (1.0f / 2.75f)) return c * (7.5625f * n * n) + b;

        if (n < (2.0f / 2.75f)) return c * (7.5625f * (n -= (1.5f / 2.75f)) * n + 0.75f) + b;

        if (n < (2.5f / 2.75f)) return c * (7.5625f * (n -= (2.25f / 2.75f)) * n + 0.9375f) + b;

        return c * (7.5625f * (n -= (2.625f / 2.75f)) * n + 0.984375f) + b;
    }

    /**
     * Reverses time and flips the value. At n = 0, bounceOut(d) returns c, so the result is c - c
     * + b = b.
     */
    private static float bounceIn(float n, float b, float c, float d) {
        return c - bounceOut(d - n, 0.0f, c, d) + b;
    }

    /**
     * Runs each half of the curve at double speed with half the height. At n = d/2 the second
     * branch calls bounceOut(0), which is 0, so the result is b + c/2 and the halves meet.
     */
    private static float bounceInOut(float n, float b, float c, float d) {
        return n < d / 2.0f ? bounceIn(n * 2.0f, 0, c, d) * .5f + b : bounceOut(n * 2.0f - d, 0, c, d) * .5f + c * .5f + b;
    }

    // CUBIC
    public static float easingInCubic(float input) {
        // Each easing function below returns 0 at input 0 and 1 at input 1, except where a comment
        // says otherwise.
        return input * input * input;
    }

    public static float easingOutCubic(float input) {
        float invinput = input - 1;
        return invinput * invinput * invinput + 1;
    }

    public static float easingInOutCubic(float x) {
        // The halves meet at 0.5: the second branch gives 1 + (-0.5)(-1)(-1) = 0.5.
        return x < 0.5
                ? 4 * x * x * x : 1 + (x - 1) * (2 * x - 2) * (2 * x - 2);
    }

    // QUADRATIC
    public static float easingInQuad(float input) {
        return input * input;
    }

    public static float easingOutQuad(float input) {
        // Expands to 2x - x², so the curve starts with slope 2 and flattens to slope 0 at x = 1.
        return -1 * input * (input - 2);
    }

    public static float easingInOutQuad(float x) {
        // At x = 0.5 both branches give 0.5: 2 * 0.25, and (4 - 1) * 0.5 - 1.
        return x < 0.5
                ? 2 * x * x : (4 - 2 * x) * x - 1;
    }

    // CIRCLE
    public static float easingInCircle(float x) {
        // Traces a quarter circle. For |x| > 1 the square root argument is negative, so the result
        // is NaN.
        return (float) (1 - Math.sqrt(1 - (x * x)));
    }

    public static float easingOutCircle(float x) {
        return 1 - easingInCircle(1 - x);
    }

    public static float easingInOutCircle(float x) {
        // Compresses each circular half into half the domain and half the range, then lifts the
        // second half by 0.5.
        return x < 0.5 ? easingInCircle(x * 2) * 0.5f : easingOutCircle(x * 2 - 1) * 0.5f + 0.5f;
    }

    // SINE

    public static float easingInSin(float input) {
        // Equals 1 - cos(x·π/2), so it starts flat and ends with its steepest slope.
        return (float) (Math.sin(input * (Math.PI / 2) - Math.PI / 2) + 1f);
    }

    public static float easingOutSin(float input) {
        return (float) Math.sin(input * (Math.PI / 2));
    }

    public static float easingInOutSin(float x) {
        // Equals (1 - cos(πx)) / 2, which is flat at both ends and passes 0.5 at x = 0.5.
        return (float) ((Math.sin(Math.PI * x - Math.PI / 2) + 1) / 2);
    }

    // BOUNCE
    public static float easingInBounce(float x) {
        // Fixing start 0, change 1 and duration 1 lets x act directly as normalised time for the
        // bounce curves.
        return bounceIn(x, 0f, 1f, 1f);
    }

    public static float easingOutBounce(float x) {
        return bounceOut(x, 0f, 1f, 1f);
    }

    public static float easingInOutBounce(float x) {
        return bounceInOut(x, 0.0f, 1f, 1f);
    }

    // QUART

    public static float easingInQuart(float input) {
        return input * input * input * input;
    }

    public static float easingOutQuart(float input) {
        float invinput = input - 1;
        return 1 - invinput * invinput * invinput * invinput;
    }

    public static float easingInOutQuart(float x) {
        // At x = 0.5 the second branch gives 1 - 8 * 0.0625 = 0.5, matching the first.
        return x < 0.5
                ? 8 * x * x * x * x : 1 - (float) (8 * (x - 1) * (x - 1) * (x - 1) * (x - 1));
    }

    // QUINT

    public static float easingInQuint(float input) {
        return input * input * input * input * input;
    }

    public static float easingOutQuint(float input) {
        float invinput = input - 1;
        return invinput * invinput * invinput * invinput * invinput + 1;
    }

    public static float easingInOutQuint(float x) {
        // At x = 0.5 the second branch gives 1 + 16 * (-0.03125) = 0.5.
        return x < 0.5
                ? 16 * x * x * x * x * x : 1 + 16 * (x - 1) * (x - 1) * (x - 1) * (x - 1) * (x - 1);
    }

    // ELASTIC
    public static float easingInElastic(float t) {
        // Oscillates at 25 radians per unit of t. The second argument grows from negative values
        // toward 0 as t approaches 1.
        return (float) FragmentHelper.sineOffset(25*t, 0.04-(0.04/t), 1);
    }

    public static float easingOutElastic(float x) {
        // Multiplies a sine of frequency 25 by an envelope x * 0.04 / (x - 1). The envelope's size
        // grows as x nears 1.
        return (float) (Math.sin(25*(x - 1)) * (x * 0.04 / (x - 1)));
    }

    public static float easingInOutElastic(float x) {
        // Centres the input on 0.5, so the sign of shifted picks the half. The frequency of 50
        // packs the 25-per-unit oscillation into each half-width domain.
        float shifted = (float) (x - 0.5);
        return shifted < 0
                ? (float) (Math.sin(shifted * 50) * (0.01 / shifted + 0.01)) : (float) FragmentHelper.sineOffset(shifted * 50, 0.02-(0.01/shifted), 1);
    }

    // EXPO

    public static float easingInExpo(float x) {
        return (float) expoIn(x, 0f, 1f, 1f);
    }

    public static float easingOutExpo(float x) {
        return (float) expoOut(x, 0f, 1f, 1f);
    }

    public static float easingInOutExpo(float x) {
        return (float) expoInOut(x, 0f, 1f, 1f);
    }

    // BACK
    public static float easingInBack(float x) {
        // Subtracts a sine hump, 0.2x·sin(πx), from x³. The hump is zero at both ends, so the
        // endpoints stay 0 and 1, but the curve dips below zero early on. For example, x = 0.3
        // gives 0.027 - 0.0485 ≈ -0.022.
        return (float) (x * x * x - Math.sin(x * Math.PI) * (0.2f * x));
    }

    public static float easingOutBack(float x) {
        // Point-reflects easingInBack, so the overshoot appears above 1 near the end.
        return 1.0f - easingInBack(1.0f - x);
    }

    public static float easingInOutBack(float x) {
        // Joins the two back curves, each squeezed into half the domain and half the range.
        return x < 0.5 ? easingInBack(2.0f * x) * .5f : easingOutBack(2.0f * x - 1.0f) * .5f + .5f;
    }

    // STEPS
    public static float easingSmoothStep(float x) {
        // Equals 3x² - 2x³, which has zero slope at both ends and gives 0.5 at 0.5.
        return x * x * (3 - 2 * x);
    }

    public static float easingSmootherStep(float x) {
        // Equals 6x⁵ - 15x⁴ + 10x³, which flattens both the first and second derivatives at the
        // ends.
        return x * x * x * (x * (6 * x - 15) + 10);
    }

    public static float CLAMP(float v, float lo, float hi) {
        // Applies max before min, so when lo > hi the result is always hi. For example, CLAMP(5,
        // 0, 3) returns 3.
        return Math.min(Math.max(v, lo), hi);
    }

    public static float CLAMP01(float v) {
        return CLAMP(0.0f, v, 1.0f);
    }

    public static float LERP(float a, float b, float t) {
        return InterpolationHelper.interpolate(b, a, t, a);
    }

    public static float UNLERP(float v, float min, float max) {
        // Gives the fraction of the way from min to max and does not clamp. For example, (15, 10,
        // 20) gives 0.5 and (25, 10, 20) gives 1.5. Equal min and max divide by zero.
        return (v - min) / (max - min);
    }

    public static float REMAP(float v, float imin, float imax, float omin, float omax) {
        // Normalises v against the input range, then feeds that fraction to LERP over the output
        // range. For example, v = 15 in 10..20 passes t = 0.5.
        return LERP(omin, omax, UNLERP(v, imin, imax));
    }

    public static float STEP(float edge1, float edge2, float v) {
        // Converts v to its fraction between the two edges before passing it on.
        return CLAMP01(UNLERP(v, edge1, edge2));
    }

    /**
     * Returns null when the asset cannot be opened. BitmapFactory also returns null for data it
     * cannot decode.
     */
    public static Bitmap getBitmapFromAssets(Context context, String fileName) {
        AssetManager mngr = context.getAssets();
        InputStream is = null;

        try {
            is = mngr.open(fileName);
            return BitmapFactory.decodeStream(is);
        } catch (final IOException e) {
            return null;
        } finally {
            // The stream is closed on both the success and failure paths. A close failure is
            // ignored because the decode result is already settled.
            if (is != null) {
                try {
                    is.close();
                } catch (final IOException ignored) {
                }
            }
        }
    }

    /**
     * Takes angle as a quarter-turn code, not degrees: 1, 2 and 3 select 90, 180 and 270. Any
     * other value leaves the matrix as identity, so the image is not rotated.
     */
    public static Bitmap RotateImage(Bitmap source, int angle) {
        Matrix matrix = new Matrix();
        switch (angle)
        {
            case 1:
                matrix.postRotate(90);
                break;
            case 2:
                matrix.postRotate(180);
                break;
            case 3:
                matrix.postRotate(270);
                break;
        }
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    // Converts a luma plane followed by interleaved chroma pairs into ARGB pixels, two rows at a time.
    private static int[] yuvToArgbPixels(byte[] yuv, int width, int height) {
        // Each loop step handles a 2x2 pixel block that shares one chroma pair, so both dimensions
        // must be even. The input must hold width * height luma bytes followed by width * height /
        // 2 chroma bytes.
        if ((width & 1) != 0 || (height & 1) != 0)
            throw new AssertionError("Image dimensions are not even!");

        int[] pixels_out = new int[width * height];
        final int yuv_offset_u = width * height;
        // Within each chroma pair, the second byte is read through this offset and the first
        // through yuv_offset_u.
        final int yuv_offset_v = yuv_offset_u + 1;

        final int out_width = width;

        int p_rgb = 0;
        int p_yuv = 0;
        int p_v = 0;

        // Loops over row pairs and column pairs. p_yuv and p_rgb point at the top-left pixel of
        // the current block, and p_v at its chroma pair.
        for(int y = 0; y < (height >> 1); y++)
        {
            for (int x = 0; x < (width >> 1); x++)
            {
                int u = (int)yuv[yuv_offset_u + p_v + 0];
                int v = (int)yuv[yuv_offset_v + p_v + 0];

                // Java bytes are signed, so each chroma byte is shifted into a range centred on
                // zero before use.
                u = (u < 0) ? u+127 : u - 128;
                v = (v < 0) ? v+127 : v - 128;

                // Uses fixed-point arithmetic: shifting right by 13 divides by 8192. For example,
                // u = 10 gives 112290 >> 13 = 13. The shift binds looser than multiplication, so
                // the whole product is shifted.
                final int d_red =  u * +11229                                              >> 13;
                final int d_green = -(v * 2766 + u * 5718 >> 13);
                final int d_blue =                               (v * +14192) >> 13;

                // Negative luma bytes are lifted by 255 before the chroma offset is added. The
                // four writes fill the top-left, top-right, bottom-left and bottom-right pixels of
                // the block. All four share the three offsets.
                pixels_out[p_rgb + 0]                = Color.argb(255,
                        FragmentHelper.clampSum(yuv[p_yuv + 0] < 0 ? yuv[p_yuv + 0]+255 : yuv[p_yuv + 0], d_red, 0, 255) & 0xFF,
                        FragmentHelper.clampSum(yuv[p_yuv + 0] < 0 ? yuv[p_yuv + 0]+255 : yuv[p_yuv + 0], d_green, 0, 255) & 0xFF,
                        FragmentHelper.clampSum(yuv[p_yuv + 0] < 0 ? yuv[p_yuv + 0]+255 : yuv[p_yuv + 0], d_blue, 0, 255) & 0xFF);
                pixels_out[p_rgb + 1]                = Color.argb(255,
                        FragmentHelper.clampSum(yuv[p_yuv + 1] < 0 ? yuv[p_yuv + 1]+255 : yuv[p_yuv + 1], d_red, 0, 255) & 0xFF,
                        FragmentHelper.clampSum(yuv[p_yuv + 1] < 0 ? yuv[p_yuv + 1]+255 : yuv[p_yuv + 1], d_green, 0, 255) & 0xFF,
                        FragmentHelper.clampSum(yuv[p_yuv + 1] < 0 ? yuv[p_yuv + 1]+255 : yuv[p_yuv + 1], d_blue, 0, 255) & 0xFF);
                pixels_out[p_rgb + out_width]        = Color.argb(255,
                        FragmentHelper.clampSum(yuv[p_yuv + width] < 0 ? yuv[p_yuv + width]+255 : yuv[p_yuv + width], d_red, 0, 255) & 0xFF,
                        FragmentHelper.clampSum(yuv[p_yuv + width] < 0 ? yuv[p_yuv + width]+255 : yuv[p_yuv + width], d_green, 0, 255) & 0xFF,
                        FragmentHelper.clampSum(yuv[p_yuv + width] < 0 ? yuv[p_yuv + width]+255 : yuv[p_yuv + width], d_blue, 0, 255) & 0xFF);
                pixels_out[p_rgb + out_width + 1]    = Color.argb(255,
                        FragmentHelper.clampSum(d_red, yuv[p_yuv + width + 1] < 0 ? yuv[p_yuv + width + 1]+255 : yuv[p_yuv + width + 1], 0, 255) & 0xFF,
                        FragmentHelper.clampSum(d_green, yuv[p_yuv + width + 1] < 0 ? yuv[p_yuv + width + 1]+255 : yuv[p_yuv + width + 1], 0, 255) & 0xFF,
                        FragmentHelper.clampSum(yuv[p_yuv + width + 1] < 0 ? yuv[p_yuv + width + 1]+255 : yuv[p_yuv + width + 1], d_blue, 0, 255) & 0xFF);

                p_yuv += 2;
                // p_v advances without a per-row skip, because each chroma row holds width bytes,
                // one pair per block.
                p_v += 2;
                p_rgb += 2;
            }

            // Skips the second luma row and output row, since the inner loop already wrote them
            // through the + width offsets.
            p_yuv += width;
            p_rgb += out_width;
        }

        return pixels_out;
    }

    /**
     * Mirrors yuvToArgbPixels but packs each pixel into three bytes in red, green, blue order.
     * Each row of the result therefore spans width * 3 bytes. Values above 127 read back as
     * negative Java bytes.
     */
    public static byte[] YUV2RGBBuffer(byte[] yuv, int width, int height) {
        if ((width & 1) != 0 || (height & 1) != 0)
            throw new AssertionError("Image dimensions are not even!");

        byte[] rgb = new byte[width * height * 3];
        final int yuv_offset_u = width * height;
        final int yuv_offset_v = yuv_offset_u + 1;

        final int out_linestep = width * 3;

        int p_rgb = 0;
        int p_yuv = 0;
        int p_v = 0;

        for(int y = 0; y < (height >> 1); y++)
        {
            for (int x = 0; x < (width >> 1); x++)
            {
                int u = (int)yuv[yuv_offset_u + p_v + 0];
                int v = (int)yuv[yuv_offset_v + p_v + 0];

                u = (u < 0) ? u+127 : u - 128;
                v = (v < 0) ? v+127 : v - 128;

                final int d_red =  u * +11229                                              >> 13;
                final int d_green = -(v * 2766 + u * 5718 >> 13);
                final int d_blue =                               (v * +14192) >> 13;

                rgb[p_rgb + 0]                =
                        (byte) (FragmentHelper.clampSum(yuv[p_yuv + 0] < 0 ? yuv[p_yuv + 0]+255 : yuv[p_yuv + 0], d_red, 0, 255) & 0xFF);
                rgb[p_rgb + 1]                =
                        (byte) (FragmentHelper.clampSum(yuv[p_yuv + 0] < 0 ? yuv[p_yuv + 0]+255 : yuv[p_yuv + 0], d_green, 0, 255) & 0xFF);
                rgb[p_rgb + 2]                =
                        (byte) (FragmentHelper.clampSum(yuv[p_yuv + 0] < 0 ? yuv[p_yuv + 0]+255 : yuv[p_yuv + 0], d_blue, 0, 255) & 0xFF);
                rgb[p_rgb + 3]                =
                        (byte) (FragmentHelper.clampSum(yuv[p_yuv + 1] < 0 ? yuv[p_yuv + 1]+255 : yuv[p_yuv + 1], d_red, 0, 255) & 0xFF);
                rgb[p_rgb + 4]                =
                        (byte) (FragmentHelper.clampSum(yuv[p_yuv + 1] < 0 ? yuv[p_yuv + 1]+255 : yuv[p_yuv + 1], d_green, 0, 255) & 0xFF);
                rgb[p_rgb + 5]                =
                        (byte) (FragmentHelper.clampSum(yuv[p_yuv + 1] < 0 ? yuv[p_yuv + 1]+255 : yuv[p_yuv + 1], d_blue, 0, 255) & 0xFF);
                rgb[p_rgb + out_linestep + 0]        =
                        (byte) (FragmentHelper.clampSum(yuv[p_yuv + width] < 0 ? yuv[p_yuv + width]+255 : yuv[p_yuv + width], d_red, 0, 255) & 0xFF);
                rgb[p_rgb + out_linestep + 1]        =
                        (byte) (FragmentHelper.clampSum(yuv[p_yuv + width] < 0 ? yuv[p_yuv + width]+255 : yuv[p_yuv + width], d_green, 0, 255) & 0xFF);
                rgb[p_rgb + out_linestep + 2]        =
                        (byte) (FragmentHelper.clampSum(yuv[p_yuv + width] < 0 ? yuv[p_yuv + width]+255 : yuv[p_yuv + width], d_blue, 0, 255) & 0xFF);
                rgb[p_rgb + out_linestep + 3]    =
                        (byte) (FragmentHelper.clampSum(d_red, yuv[p_yuv + width + 1] < 0 ? yuv[p_yuv + width + 1]+255 : yuv[p_yuv + width + 1], 0, 255) & 0xFF);
                rgb[p_rgb + out_linestep + 4]    =
                        (byte) (FragmentHelper.clampSum(d_green, yuv[p_yuv + width + 1] < 0 ? yuv[p_yuv + width + 1]+255 : yuv[p_yuv + width + 1], 0, 255) & 0xFF);
                rgb[p_rgb + out_linestep + 5]    =
                        (byte) (FragmentHelper.clampSum(yuv[p_yuv + width + 1] < 0 ? yuv[p_yuv + width + 1]+255 : yuv[p_yuv + width + 1], d_blue, 0, 255) & 0xFF);

                p_yuv += 2;
                p_v += 2;
                // Moves six bytes per block: two pixels of three bytes each on the current row.
                p_rgb += 6;
            }

            p_yuv += width;
            // Skips the output row already filled through out_linestep.
            p_rgb += out_linestep;
        }

        return rgb;
    }

    public static Bitmap createBitmapFromLuma(byte[] luma, int width, int height) {
        // Builds an opaque grey pixel from each luma byte read as unsigned. Extra input bytes are
        // ignored, and a short array throws ArrayIndexOutOfBoundsException.
        int[] bitmap_data = new int[width * height];
        for(int i = 0; i < bitmap_data.length; ++i)
            bitmap_data[i] = Color.argb(255, (int)luma[i] & 0xFF, (int)luma[i] & 0xFF, (int)luma[i] & 0xFF);

        return Bitmap.createBitmap(bitmap_data, width, height, Bitmap.Config.ARGB_8888);
    }

    public static Bitmap createBitmapFromYUV(byte[] yuv, int width, int height) {
        int[] bitmap_data = yuvToArgbPixels(yuv, width, height);
        // The pixels are copied with a stride of width, so the array is read row by row without
        // padding.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(bitmap_data, 0, width, 0, 0, width, height);
        return bitmap;
    }
    /**
     * Returns one byte per pixel in row-major order. Component 0 is red, 1 is green, 2 is blue and
     * 3 is alpha, and any other value throws AssertionError after the pixels are read.
     */
    public static byte[] createByteArrayFromComponent(Bitmap bitmap, int component) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        byte[] buffer = new byte[w * h];
        int[] pixels = new int[w*h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);

        switch(component) {
            case 0: {
                for(int i = 0; i < buffer.length; ++i)
                    buffer[i] = (byte)(Color.red(pixels[i]) & 0xFF);

                break;
            }

            case 1: {
                for(int i = 0; i < buffer.length; ++i)
                    buffer[i] = (byte)(Color.green(pixels[i]) & 0xFF);

                break;
            }

            case 2: {
                for(int i = 0; i < buffer.length; ++i)
                    buffer[i] = (byte)(Color.blue(pixels[i]) & 0xFF);

                break;
            }

            case 3: {
                for(int i = 0; i < buffer.length; ++i)
                    buffer[i] = (byte)(Color.alpha(pixels[i]) & 0xFF);

                break;
            }

            default: {
                throw new AssertionError(FragmentHelper.concatThree("Invalid component ", component, ". Use 0 for RED, 1 for GREEN, 2 for BLUE or 3 for ALPHA."));
            }
        }

        return buffer;
    }

    public static String createPNGFromBitmap(Bitmap bitmap) {
        // A null bitmap yields null instead of an encoded string.
        if(bitmap == null)
            return null;

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        // NO_WRAP keeps the Base64 text on one line with no line breaks.
        return Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Returns null only if the luma bitmap is null.
     */
    public static String createPNGFromLuma(byte[] luma, int width, int height) {
        return createPNGFromBitmap(createBitmapFromLuma(luma, width, height));
    }

    /**
     * Returns null if any of the three arguments is null. Otherwise it rotates the point by
     * angleDeg, scales each axis from the source width or height to the destination, then shifts
     * by the difference between the rectangles' origins.
     */
    public static PointF transformCoordinates(PointF coords, RectF src_rect, float angleDeg, RectF dst_rect) {
        if (coords == null)
            return null;
        if (src_rect == null)
            return null;
        if (dst_rect == null)
            return null;

        final float src_width = src_rect.width();
        final float src_height = src_rect.height();

        final float dst_width = dst_rect.width();
        final float dst_height = dst_rect.height();

        final float theta = (float) (angleDeg * Math.PI / 180.0);
        final float csa = (float)Math.cos(theta);
        final float sna = (float)Math.sin(theta);

        // The terms multiplied by 0 come from a zero origin component and add nothing. The four
        // values form a 2x2 matrix whose first column scales coords.x and whose second column
        // scales coords.y.
        final float scalex = (csa*src_width + sna*0)/dst_width;
        final float scaley = (-sna*src_width + csa*0)/dst_height;
        final float startx = (csa*0 + sna*src_height)/dst_width;
        final float starty = (-sna*0 + csa*src_height)/dst_height;

        PointF coordinates = new PointF();
        // For example, angle 0 with a 100x50 source and a 200x100 destination gives scalex 0.5,
        // starty 0.5 and zero cross terms. The point (1, 1) then becomes (0.5, 0.5) before the
        // offset is added.
        coordinates.x = scalex*coords.x + startx*coords.y;
        coordinates.y = scaley*coords.x + starty*coords.y;

        // The offset is added after scaling, so it is not divided by the destination size.
        coordinates.x = dst_rect.left - src_rect.left + coordinates.x;
        coordinates.y = dst_rect.top - src_rect.top + coordinates.y;

        return coordinates;
    }

    /**
     * Accepts any angle in degrees. For angles that are not multiples of 90, createBitmap sizes
     * the result to the rotated bounds, and filtering smooths the resampled pixels.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, float angle) {
        if (bitmap == null)
            return null;

        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
