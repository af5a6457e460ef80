package com.zaldedor.sdk.extractor;

import java.util.Objects;

/**
 * Controls frames timestamps to determine liveness.
 *
 * For each frame, a time is added to the timer; the collected information is then evaluated.
 */
public class LivenessTimer {

    /**
     * The pointer to native LivenessTimer.
     */
    private long nativePtr = 0;

    /**
     * Native JNI library load.
     */
    static {
        // Loaded once per class initialization, before any native call on a LivenessTimer.
        NativeLoader.load();
    }

    /**
     * Constructor of LivenessTimer.
     */
    public LivenessTimer() {
        // Creates an empty native timer owned by this object.
        NativeLoader.ensureLoaded();
        nativePtr = nCreate();
    }

    /**
     * Constructor of LivenessTimer using a native pointer referencing to a native LivenessTimer.
     *
     * @param native_ptr pointer to a native LivenessTimer.
     */
    public LivenessTimer(long native_ptr) {
        // Wraps an existing native pointer without copying it. Because finalize destroys it, only
        // one object may hold a given pointer.
        nativePtr = native_ptr;
    }

    /**
     * Copy constructor of LivenessTimer.
     *
     * @param copy The LivenessTimer which properties will be used to create a new LivenessTimer.
     * @throws java.lang.NullPointerException if the LivenessTimer is null.
     */
    public LivenessTimer(LivenessTimer copy) {
        Objects.requireNonNull(copy);
        // The copy gets its own native timer, so adding frames to one does not change the other.
        nativePtr = nCreate2(copy.nativePtr);
    }

    /**
     * Adds a frame timestamp to the timer.
     *
     * @param native_ptr the pointer to LivenessTimer.
     * @param time Timestamp.
     * @return  the native result.
     */
    private native boolean nAdd(long native_ptr, int time);

    /**
     * Creates a new liveness_timer.
     *
     * @return Pointer to a new liveness_timer.
     */
    private native long nCreate();

    /**
     * Creates a new liveness_timer.
     *
     * @param copy Pointer to a liveness_timer used to build the new one.
     * @return Pointer to a new liveness_timer.
     */
    private native long nCreate2(long copy);

    /**
     * Deletes a liveness_timer.
     *
     * @param native_ptr Pointer to a liveness_timer.
     */
    private native void nDestroy(long native_ptr);

    /**
     * Determines whether the timer is full.
     *
     * @param native_ptr Pointer to a liveness_timer.
     * @return   true if it is full or false otherwise.
     */
    private native boolean nIsFull(long native_ptr);

    /**
     * Evaluates the liveness_timer.
     *
     * @param native_ptr Pointer to a liveness_timer.
     * @return The diagnostic of liveness_timer.
     */
    private native LivenessTimerDiagnostic nEvaluate(long native_ptr);

    /**
     * Resets the timer.
     *
     * @param native_ptr Pointer to a liveness_timer.
     */
    private native void nReset(long native_ptr);

    /**
     * Gets the fps during the sequence.
     *
     * @param native_ptr Pointer to a liveness_timer.
     * @return the number of video frames per second.
     */
    private native int nGetFps(long native_ptr);

    /**
     * Gets the time lapse of the sequence.
     *
     * @param native_ptr Pointer to a liveness_timer.
     * @return Time lapse of the sequence.
     */
    private native int nGetTimeLapse(long native_ptr);

    /**
     * Sets the timer values.
     *
     * @param native_ptr Pointer to a liveness_timer.
     * @param ts_frame_0 First value.
     * @param ts_frame_1 Second value.
     * @return   the native result.
     */
    private native boolean nSetValues(long native_ptr, int ts_frame_0, int ts_frame_1);

    /**
     * Sets the timer values with an offset.
     *
     * @param native_ptr Pointer to a liveness_timer.
     * @param ts_frame_0 First value.
     * @param ts_frame_1 Second value.
     * @param n Offset.
     * @return   the native result.
     */
    private native boolean nSetValuesOffset(long native_ptr, int ts_frame_0, int ts_frame_1, int n);

    /**
     * Adds a frame timestamp to the timer.
     *
     * @param time Timestamp.
     * @return  the native result.
     */
    public boolean add(int time) {
        // Each timestamp goes straight to the native timer. The boolean comes back from native
        // code unchanged.
        boolean result = nAdd(nativePtr, time);
        return result;
    }

    /**
     * Evaluates the liveness_timer.
     *
     * @return The diagnostic of liveness_timer.
     */
    public LivenessTimerDiagnostic evaluate() {
        // Evaluation reads the timestamps collected so far and returns a diagnostic object built
        // by native code.
        LivenessTimerDiagnostic result = nEvaluate(nativePtr);
        return result;
    }

    /**
     * Releases the native resources of this object.
     *
     * @throws  Throwable if garbage collector cannot finalize.
     */
    @Override
    public void finalize() throws Throwable {
        // This is the only place the native timer is freed, so it lives until garbage collection
        // finalizes this object.
        nDestroy(nativePtr);
        super.finalize();
    }

    /**
     * Gets the fps during the sequence.
     *
     * @return the number of video frames per second.
     */
    public int getFps() {
        // The frame rate is computed by the native timer; it is not tracked in Java.
        int result = nGetFps(nativePtr);
        return result;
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
     * Gets the time lapse of the sequence.
     *
     * @return Time lapse of the sequence.
     */
    public int getTimeLapse() {
        int result = nGetTimeLapse(nativePtr);
        return result;
    }

    /**
     * Determines whether the timer is full.
     *
     * @return   true if it is full or false otherwise.
     */
    public boolean isFull() {
        // Whether the timer is full is decided in native code; nothing is counted in Java.
        boolean result = nIsFull(nativePtr);
        return result;
    }

    /**
     * Resets the timer.
     */
    public void reset() {
        // Resets the native timer in place. The pointer stays the same, so objects holding it keep
        // working.
        nReset(nativePtr);
    }

    /**
     * Sets the timer values.
     *
     * @param ts_frame_0 First value.
     * @param ts_frame_1 Second value.
     * @return the native result.
     */
    public boolean setValues(int ts_frame_0, int ts_frame_1) {
        // Both values are forwarded in order, and the native boolean is returned unchanged.
        boolean result = nSetValues(nativePtr, ts_frame_0, ts_frame_1);
        return result;
    }

    /**
     * Sets the timer values with an offset.
     *
     * @param ts_frame_0  First value.
     * @param ts_frame_1 Second value.
     * @param offset Offset.
     * @return the native result.
     */
    public boolean setValues(int ts_frame_0, int ts_frame_1, int offset) {
        // Same as the two-value overload but with the offset as a third argument. It uses a
        // separate native entry point.
        boolean result = nSetValuesOffset(nativePtr, ts_frame_0, ts_frame_1, offset);
        return result;
    }
}
