package com.zaldedor.sdk.extractor;

/**
 * Diagnostic a LivenessTimer gives on the frame timing of a sequence; a handle to a native object
 * built by LivenessTimer.evaluate and passed back to Extractor.evaluateLiveness by its pointer.
 */
public class LivenessTimerDiagnostic {

    /**
     * The pointer to the native diagnostic.
     */
    private final long nativePtr;

    public LivenessTimerDiagnostic(long native_ptr) {
        this.nativePtr = native_ptr;
    }

    public long getPtr() {
        return nativePtr;
    }
}
