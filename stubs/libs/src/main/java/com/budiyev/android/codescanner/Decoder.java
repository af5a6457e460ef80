/*
 * Part of the stand-in for the CodeScanner library (com.budiyev.android:code-scanner), which
 * can't be had here: no registry reachable from this build serves it. Only what the app uses.
 */
package com.budiyev.android.codescanner;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * Decodes preview frames with ZXing's MultiFormatReader and holds the callback that receives
 * what it finds.
 */
public final class Decoder {

    /** Receives decoded codes. */
    public volatile DecodeCallback callback;

    private final MultiFormatReader reader = new MultiFormatReader();

    public Decoder(DecodeCallback callback) {
        this.callback = callback;
    }

    /**
     * Decodes one frame of width*height luminance bytes (row by row); returns the code found, or
     * null when the frame holds none.
     */
    public synchronized Result decode(byte[] frame, int width, int height) {
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(frame, width, height, 0, 0, width, height, false);
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return null;
        } finally {
            reader.reset();
        }
    }
}
