/*
 * Stand-in for the CodeScanner library (com.budiyev.android:code-scanner), which can't be had
 * here: no registry reachable from this build serves it. Only what the app uses.
 */
package com.budiyev.android.codescanner;

import com.google.zxing.Result;

/** Receives each code the scanner decodes, on the thread that handed the scanner the frame. */
public interface DecodeCallback {
    void onDecoded(Result result);
}
