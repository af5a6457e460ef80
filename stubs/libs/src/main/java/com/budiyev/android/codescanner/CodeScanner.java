/*
 * Stand-in for the CodeScanner library (com.budiyev.android:code-scanner), which can't be had
 * here: no registry reachable from this build serves it. Only what the app uses. The real
 * library drives a camera; this one has none, so it decodes only the frames handed to
 * {@link #decodeFrame(byte[], int, int)} (whoever stands in for the camera) and never makes up
 * a scan.
 */
package com.budiyev.android.codescanner;

import android.content.Context;

import com.google.zxing.Result;


/**
 * A code scanner tied to a {@link CodeScannerView}. It holds the decode callback, starts and
 * stops the preview, and decodes preview frames with ZXing (all formats ZXing reads). It scans
 * once per preview: after a code is decoded the preview stops, and {@link #startPreview()}
 * starts it again.
 *
 * <p>The app reads the fields itself: {@link #initializeLock} guards the callback and the
 * session, {@link #decodeCallback} is the decode callback, {@link #decoderWrapper} the decoding
 * session (there while the scanner is {@link #initialized}).
 */
public final class CodeScanner {

    /** Lock for {@link #decodeCallback}, {@link #decoderWrapper} and {@link #initialized}. */
    public final Object initializeLock = new Object();
    /** Receives decoded codes; the session's worker holds the same callback. */
    public DecodeCallback decodeCallback;
    /** The decoding session, made when the scanner is initialised. */
    public DecoderWrapper decoderWrapper;
    /** Whether the scanner is initialised (it has a decoding session). */
    public boolean initialized;

    public final Context context;
    public final CodeScannerView view;
    private boolean previewActive;

    public CodeScanner(Context context, CodeScannerView view) {
        this.context = context;
        this.view = view;
    }

    /** Starts the preview, initialising the scanner first if needed. */
    public void startPreview() {
        synchronized (initializeLock) {
            if (!initialized) {
                decoderWrapper = new DecoderWrapper(new Decoder(decodeCallback));
                initialized = true;
            }
            previewActive = true;
        }
    }

    /** Stops the preview and drops the decoding session; {@link #startPreview()} makes a new one. */
    public void releaseResources() {
        synchronized (initializeLock) {
            previewActive = false;
            decoderWrapper = null;
            initialized = false;
        }
    }

    /**
     * Hands the scanner one preview frame: {@code frame} holds at least width*height luminance
     * bytes, row by row (the Y plane that starts an NV21 camera frame). While the preview runs,
     * the frame is decoded; a found code stops the preview and goes to the callback, on this
     * thread. Returns whether a code was found.
     */
    public boolean decodeFrame(byte[] frame, int width, int height) {
        Decoder decoder;
        synchronized (initializeLock) {
            if (!previewActive || decoderWrapper == null) {
                return false;
            }
            decoder = decoderWrapper.decoder;
        }
        Result result = decoder.decode(frame, width, height);
        if (result == null) {
            return false;
        }
        DecodeCallback callback;
        synchronized (initializeLock) {
            previewActive = false;
            callback = decoder.callback;
        }
        if (callback != null) {
            callback.onDecoded(result);
        }
        return true;
    }
}
