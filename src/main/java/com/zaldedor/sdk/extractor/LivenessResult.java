package com.zaldedor.sdk.extractor;

import java.util.Objects;

/**
 * Result of the liveness test.
 */
public class LivenessResult {

    /**
     * The pointer to native LivenessResult.
     */
    private long nativePtr=0;

    /**
     * Native JNI library load.
     */
    static {
        // Loaded once per class initialization, before any native call on a LivenessResult.
        NativeLoader.load();
    }

    /**
     * Constructor of LivenessResult.
     */
    public LivenessResult() {
        // Creates a default native result owned by this object.
        NativeLoader.ensureLoaded();
        nativePtr = nCreate();
    }

    /**
     * Constructor of LivenessResult using a native pointer referencing to a native LivenessResult.
     *
     * @param native_ptr pointer to a native LivenessResult.
     */
    public LivenessResult(long native_ptr) {
        // Wraps an existing native pointer without copying it. finalize destroys it, so the same
        // pointer must not be wrapped by two objects.
        nativePtr = native_ptr;
    }

    /**
     * Copy constructor of LivenessResult.
     *
     * @param copy The LivenessResult which properties will be used to create a new LivenessResult.
     * @throws java.lang.NullPointerException if the LivenessResult is null.
     */
    public LivenessResult(LivenessResult copy) {
        Objects.requireNonNull(copy);
        // The copy gets its own native object, so changing or freeing one does not affect the
        // other.
        nativePtr = nCreate2(copy.nativePtr);
    }

    /**
     * Creates a new, default instance of LivenessResult.
     *
     * @return the pointer to LivenessResult.
     */
    private native long nCreate();

    /**
     * Copy constructor of LivenessResult.
     *
     * @param copy_ptr The native pointer of LivenessResult which properties will be used to create a new LivenessResult.
     * @return the pointer to LivenessResult.
     */
    private native long nCreate2(long copy_ptr);

    /**
     * Destroys a LivenessResult.
     *
     * @param native_ptr the pointer to LivenessResult.
     */
    private native void nDestroy(long native_ptr);

    /**
     * Gets the LivenessResult diagnostic.
     *
     * @param native_ptr the pointer to LivenessResult.
     * @return the LivenessResult diagnostic.
     */
    private native int nGetLivenessDiagnostic(long native_ptr);

    /**
     * Gets the LivenessResult head movement.
     *
     * @param native_ptr the pointer to LivenessResult.
     * @return the LivenessResult head movement.
     */
    private native int nGetLivenessHeadMovement(long native_ptr);

    /**
     * Gets the LivenessResult penalty.
     *
     * @param native_ptr the pointer to LivenessResult.
     * @return the LivenessResult penalty.
     */
    private native int nGetPenalty(long native_ptr);

    /**
     * Sets the LivenessResult diagnostic.
     *
     * @param native_ptr the pointer to LivenessResult.
     * @param diagnostic the new diagnostic.
     */
    private native void nSetLivenessDiagnostic(long native_ptr, int diagnostic);

    /**
     * Sets the LivenessResult head movement.
     *
     * @param native_ptr the pointer to LivenessResult.
     * @param head_movement the new head movement.
     */
    private native void nSetLivenessHeadMovement(long native_ptr, int head_movement);

    /**
     * Sets the LivenessResult penalty.
     *
     * @param native_ptr the pointer to LivenessResult.
     * @param penalty the new penalty.
     */
    private native void nSetPenalty(long native_ptr, int penalty);

    /**
     * Releases the native resources of this object.
     *
     * @throws java.lang.Throwable if garbage collector cannot finalize.
     */
    @Override
    public void finalize() throws Throwable {
        // This is the only place nDestroy is called, so the native result lives until this object
        // is finalized.
        nDestroy(nativePtr);
        super.finalize();
    }

    /**
     * Gets the LivenessResult diagnostic.
     *
     * @return LivenessResult diagnostic.
     */
    public LivenessDiagnostic getLivenessDiagnostic() {
        // The native integer is converted to the Java enum through getEnum, the reverse of
        // getValue used in the setters.
        return LivenessDiagnostic.getEnum(nGetLivenessDiagnostic(nativePtr));
    }

    /**
     * Gets the LivenessResult head movement
     *
     * @return LivenessResult head movement.
     */
    public LivenessHeadMovement getLivenessHeadMovement() {
        return LivenessHeadMovement.getEnum(nGetLivenessHeadMovement(nativePtr));
    }

    /**
     * Gets the LivenessResult penalty
     *
     * @return LivenessResult penalty.
     */
    public int getPenalty() {
        // The penalty is a plain int read straight from native code.
        return nGetPenalty(nativePtr);
    }

    /**
     * Gets the native pointer of this object.
     *
     * @return The pointer to the native c++ object.
     */
    public long getPtr() {
        return nativePtr;
    }

    /**
     * Sets the LivenessResult diagnostic.
     *
     * @param diagnostic the new diagnostic.
     */
    public void setLivenessDiagnostic(LivenessDiagnostic diagnostic) {
        Objects.requireNonNull(diagnostic);
        // A null diagnostic throws NullPointerException before getValue is called on it.
        nSetLivenessDiagnostic(nativePtr, LivenessDiagnostic.getValue(diagnostic));
    }

    /**
     * Sets the LivenessResult head movement.
     *
     * @param head_movement the new head movement.
     */
    public void setLivenessHeadMovement(LivenessHeadMovement head_movement) {
        Objects.requireNonNull(head_movement);
        // The head movement crosses to native code as its getValue integer.
        nSetLivenessHeadMovement(nativePtr, LivenessHeadMovement.getValue(head_movement));
    }

    /**
     * Sets the LivenessResult penalty.
     *
     * @param penalty the new penalty.
     */
    public void setPenalty(int penalty) {
        nSetPenalty(nativePtr, penalty);
    }
}
