/*
 * Stand-in for the CodeScanner library (com.budiyev.android:code-scanner), which can't be had
 * here: no registry reachable from this build serves it. Only what the app uses.
 */
package com.budiyev.android.codescanner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The place of the camera preview on screen. With no camera in this stand-in it shows nothing of
 * its own; it is the view a {@link CodeScanner} is tied to.
 */
public class CodeScannerView extends FrameLayout {

    public CodeScannerView(Context context) {
        super(context);
    }

    public CodeScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CodeScannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
