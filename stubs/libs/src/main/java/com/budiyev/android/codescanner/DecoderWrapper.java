/*
 * Part of the stand-in for the CodeScanner library (com.budiyev.android:code-scanner), which
 * can't be had here: no registry reachable from this build serves it. Only what the app uses.
 */
package com.budiyev.android.codescanner;

/**
 * The decoding session a CodeScanner holds while it is initialised: its {@link #decoder} decodes
 * the frames and holds the callback that gets the results.
 */
public final class DecoderWrapper {

    public final Decoder decoder;

    public DecoderWrapper(Decoder decoder) {
        this.decoder = decoder;
    }
}
