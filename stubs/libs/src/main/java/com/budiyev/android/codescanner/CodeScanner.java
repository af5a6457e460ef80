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

import scanning.ScanSession;
import scanning.ScanWorker;

/**
 * A code scanner tied to a {@link CodeScannerView}. It holds the decode callback, starts and
 * stops the preview, and decodes preview frames with ZXing (all formats ZXing reads). It scans
 * once per preview: after a code is decoded the preview stops, and {@link #h()} starts it again.
 *
 * <p>Field and method names are the ones the app uses: {@link #a} is the lock that guards the
 * callback and the session, {@link #p} the decode callback, {@link #q} the decoding session
 * (there while {@link #s}, the scanner is initialised), {@link #h()} starts the preview and
 * {@link #b()} releases the scanner.
 */
public final class CodeScanner {

    /** Lock for {@link #p}, {@link #q} and {@link #s}. */
    public final Object a = new Object();
    /** Receives decoded codes; the session's worker holds the same callback. */
    public DecodeCallback p;
    /** The decoding session, made when the scanner is initialised. */
    public ScanSession q;
    /** Whether the scanner is initialised (it has a decoding session). */
    public boolean s;

    public final Context context;
    public final CodeScannerView view;
    private boolean previewActive;

    public CodeScanner(Context context, CodeScannerView view) {
        this.context = context;
        this.view = view;
    }

    /** Starts the preview, initialising the scanner first if needed. */
    public void h() {
        synchronized (a) {
            if (!s) {
                q = new ScanSession(new ScanWorker(p));
                s = true;
            }
            previewActive = true;
        }
    }

    /** Stops the preview and drops the decoding session; {@link #h()} makes a new one. */
    public void b() {
        synchronized (a) {
            previewActive = false;
            q = null;
            s = false;
        }
    }

    /**
     * Hands the scanner one preview frame: {@code frame} holds at least width*height luminance
     * bytes, row by row (the Y plane that starts an NV21 camera frame). While the preview runs,
     * the frame is decoded; a found code stops the preview and goes to the callback, on this
     * thread. Returns whether a code was found.
     */
    public boolean decodeFrame(byte[] frame, int width, int height) {
        ScanWorker worker;
        synchronized (a) {
            if (!previewActive || q == null) {
                return false;
            }
            worker = q.worker;
        }
        Result result = worker.decode(frame, width, height);
        if (result == null) {
            return false;
        }
        DecodeCallback callback;
        synchronized (a) {
            previewActive = false;
            callback = worker.callback;
        }
        if (callback != null) {
            callback.onDecoded(result);
        }
        return true;
    }
}
